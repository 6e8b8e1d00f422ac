/*
 * Holds three flags, selected, visible and locked, which default to false, true and false. The
 * copy constructor reads them through the other instance's getters, so lo must not be null.
 */
package app.layout;

public class LayoutOptions {

	private boolean selected;
	private boolean visible;
	private boolean locked;

	public LayoutOptions() {
		selected = false;
		visible = true;
		locked = false;
	}

	public LayoutOptions(LayoutOptions lo) {
		selected = lo.getSelected();
		visible = lo.getVisible();
		locked = lo.getLocked();
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean s) {
		selected = s;
	}

	public boolean getLocked() {
		return locked;
	}
	
	public void setLocked(boolean l) {
		locked = l;
	}
}
