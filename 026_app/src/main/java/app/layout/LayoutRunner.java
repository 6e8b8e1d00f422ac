/*
 * Runs a RowLayouter in mode 5 with some links hidden. An ElementHider hides the ElementList built
 * from g.links() and determineProps, the layout runs, and restoreAll then brings the hidden
 * elements back.
 */
package app.layout;

import app.base.DoubleProperty;
import app.base.ElementList;
import app.util.ElementHider;

public class LayoutRunner implements LayoutTask {

	RowLayouter layout;
	
	public LayoutRunner() {
		layout = new RowLayouter();
		layout.setMode((byte)5);
	}

	public void runLayout(LayoutGraph g, DoubleProperty selectProps, DoubleProperty determineProps) {
		ElementHider moveAndSketch = new ElementHider(g);
		moveAndSketch.hide( new ElementList (g.links(), determineProps) );

		layout.doLayout(g);
		moveAndSketch.restoreAll();
	}

	public RowLayouter getLayout() {
		return layout;
	}

	public void setLayout(RowLayouter layout) {
		this.layout = layout;
	}
}
