/*
 * Applies a stored active flag to a port editor; undo always sets the flag to false instead of
 * restoring an earlier value.
 */
package app.table;

final class FlagSetter implements ColorTask {
    private final PortEditor target;
    private final boolean value;

    FlagSetter(PortEditor target, boolean value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void undo() {
        this.target.setActive(false);
    }

    @Override
    public void apply() {
        this.target.setActive(this.value);
    }
}
