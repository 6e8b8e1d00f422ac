/*
 * Immutable holder for one int value, fixed at construction.
 */
package app.table;

final class IntBox {
    final int value;

    IntBox(int value) {
		  this.value = value;
    }
}
