/*
 * Immutable pair of unparsed JSON strings; ChineseCharacterView parses them in setStrokes and
 * setMedians, where null or empty text means no strokes or medians.
 */
package stroke;

/**
 * One character's stroke order: its stroke outlines (a JSON array of SVG paths) and each stroke's
 * median line (a JSON array of point lists), in a 1024 box.
 */
public class CharacterData {
    private final String strokes;
    private final String medians;

    public CharacterData(String strokes, String medians) {
        this.strokes = strokes;
        this.medians = medians;
    }

    public String getStrokes() {
        return strokes;
    }

    public String getMedians() {
        return medians;
    }
}
