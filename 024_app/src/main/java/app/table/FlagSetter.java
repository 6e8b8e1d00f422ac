package app.table;

final class FlagSetter implements Switchable
{
	private final boolean valueOnApply, valueOnRevert;
	private final NodeRealizer target;

	/** Sets the flag to false on apply and to the given value on revert. */
	FlagSetter(NodeRealizer target, boolean valueOnRevert)
	{
		// Apply clears the flag.
		this(target, false, valueOnRevert);
	}

	FlagSetter(NodeRealizer target, boolean valueOnApply, boolean valueOnRevert)
	{
		this.target = target;
		this.valueOnApply = valueOnApply;
		this.valueOnRevert = valueOnRevert;
	}

	public void apply()
	{
		// Sets the flag outright rather than toggling, so repeated apply or revert calls give the
		// same state.
		target.setFixed(valueOnApply);
	}

	public void revert()
	{
		target.setFixed(valueOnRevert);
	}
}
