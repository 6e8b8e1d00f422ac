/*
 * Places nodes at random with a GraphTree set to mode 8, bounded by the view's visible rectangle
 * when a view exists. initialize must run before doLayout, which reseeds from the clock each time.
 */
package app.layout2;

import app.layout.LayoutParameters;
import app.layout.random.GraphTree;

public class RandomLayout extends GraphChangeListener {
	
	private GraphTree randomLayouter;
	
	public RandomLayout() {
		super("Random");
	}

	@Override
	public void initialize() {		
		this.randomLayouter = new GraphTree();
		LayoutParameters lp = this.randomLayouter.getParameters();
		lp.setMode((byte) 8);

		if (getView() != null) {
			this.randomLayouter.setBounds(this.getView()
					.getVisibleRect());
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void doLayout() {
		this.randomLayouter.setSeed(System
				.currentTimeMillis());
		launchLayouter(this.randomLayouter);
	}

}
