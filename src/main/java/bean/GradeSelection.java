/*
 * A plain holder of three ints with getters and setters; nothing here checks the stated ranges,
 * and unset fields stay 0, outside grade 1-6 and term 1-2.
 */
package bean;

/**
 * The chosen grade (1-6), term (1-2) and textbook version.
 */
public class GradeSelection {
    private int grade;
    private int term;
    private int textbook;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getTextbook() {
        return textbook;
    }

    public void setTextbook(int textbook) {
        this.textbook = textbook;
    }
}
