/*
 * LayoutListener that writes the reported error into slot 0 of a caller-supplied array,
 * overwriting any earlier one; the array needs at least one slot.
 */
package app.table;

class ErrorCapture
implements LayoutListener {
    private final Throwable[] errors;
    private final TableHost host;

    ErrorCapture(TableHost h, Throwable[] t) {
        this.host = h;
        this.errors = t;
    }

    @Override
    public void onError(Throwable x) {
        this.errors[0] = x;
    }
}
