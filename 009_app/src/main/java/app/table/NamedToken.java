/*
 * Wraps a string so that toString returns it unchanged.
 */
package app.table;

final class NamedToken {
    private final String text;

    NamedToken(String text) {
        this.text = text;
    }

    public String toString() {
        return this.text;
    }
}
