/*
 * Immutable wrapper around a string, which toString returns unchanged.
 */
package app.table;

final class LabelText2 {

    LabelText2(String s) {
        super();
        text = s;
    }

    @Override
    public String toString() {
        return text;
    }
    
    private final String text;
}
