package app.table;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/** Resets the owner's active state when a drag ends. */
class DragEndListener extends DragSourceAdapter {
	private final ClassHelper owner;
	DragEndListener(ClassHelper owner) { this.owner = owner; }

	public void dragDropEnd(DragSourceDropEvent e) {
		// Runs after both completed and failed drops, so the active state always clears.
		ClassHelper.setActive(owner, null);
	}
}
