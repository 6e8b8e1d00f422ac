package app.table;

/**
 * Adapter that switches a boolean target off or to the given value.
 */
final class BooleanSetter implements Switchable
{
    private final Settable target;
    private final boolean value;

    BooleanSetter(Settable target, boolean value)
    {
        this.target = target;
        this.value = value;
    }

    /**
     * Turning off always sets false, whatever value was given.
     */
    @Override
    public void turnOff()
    {
        target.set(false);
    }

    @Override
    public void turnOn()
    {
        // Turning on sets the stored value, so a value of false makes both switches set false.
        target.set(value);
    }
}
