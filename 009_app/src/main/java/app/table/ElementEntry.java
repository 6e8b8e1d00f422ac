/*
 * Mutable pair of a Swing text Element and a name, set through package-private fields.
 */
package app.table;

import javax.swing.text.Element;

final class ElementEntry {
    Element element;
    String name;

    private ElementEntry() {
    }

    ElementEntry(EntryAccess access) {
        this();
    }
}
