/*
 * Immutable pairing of a value with a byte type tag.
 */
package app.table;

final class TypedValue {
    final Object value;
    final byte type;

    TypedValue(Object value, byte type) {
        this.value = value;
        this.type = type;
    }
}
