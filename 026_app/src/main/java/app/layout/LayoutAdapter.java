/*
 * Runs a PatchSweep layout with determineProps temporarily registered under the layout's key.
 * applyLayout saves the provider the graph already holds under that key and installs
 * determineProps. It then runs the layout in mode 2, removes determineProps and puts back the
 * saved provider.
 */
package app.layout;

import app.base.DoubleProperty;
import sweep.PatchSweep;

public class LayoutAdapter implements LayoutCommand {

	PatchSweep layout;
	
	public LayoutAdapter() {
		layout = new PatchSweep();
		
		layout.setMinimalDistance(0.0);
	}

	public Object getValue() {
		return layout.getKey();
	}

	public void setValue(Object v) {
		layout.setKey(v);
	}

	public void applyLayout(LayoutGraph g, DoubleProperty selectProps, DoubleProperty determineProps) {
		//register the given provider under the layout's key
		Object disjoint = getValue();
		
		DoubleProperty layoutProps = g.getDataProvider(disjoint);
		g.addDataProvider(disjoint, determineProps);
		layout.setKey(disjoint);
		layout.setMode((byte) 2);
		layout.doLayout(g);

		//and assign the original provider afterwards again
		g.removeDataProvider(disjoint);
		// A null here means the key had no provider before, so the graph is left without one.
		if(layoutProps != null)
			g.addDataProvider(disjoint, layoutProps);
	}

	public PatchSweep getLayout() {
		return layout;
	}

	public void setLayout(PatchSweep layout) {
		this.layout = layout;
	}
}
