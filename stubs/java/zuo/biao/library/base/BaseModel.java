/*
 * isCorrect(model) is false for null and otherwise runs the subclass's check.
 */
package zuo.biao.library.base;

import java.io.Serializable;

/**
 * Stand-in for ZBLibrary's BaseModel (not served by any registry): an id and a validity check.
 */
public abstract class BaseModel implements Serializable {
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    protected abstract boolean isCorrect();

    public static boolean isCorrect(BaseModel model) {
        return model != null && model.isCorrect();
    }
}
