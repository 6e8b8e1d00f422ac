package app.layout2;

import app.layout.Layouter;
import app.table.FigureBuilder;
import app.ui.editor.OptionSet;

import javax.swing.JComponent;

/**
 * Base of the layout modules: a module has a name and its options, and runs its layouter on the
 * graph it is started on.
 */
public abstract class GraphChangeListener {

	private final String moduleName;
	private OptionSet options;
	private FigureBuilder graph;
	private boolean routerMode;

	protected GraphChangeListener(String name) {
		this.moduleName = name;
	}

	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Creates the options of the module; a module without options returns null.
	 */
	protected OptionSet buildOptions() {
		return null;
	}

	/**
	 * The options of the module, created on the first call.
	 */
	public OptionSet getOptions() {
		if (options == null) {
			options = buildOptions();
		}
		return options;
	}

	/**
	 * Whether the module only routes the edges and leaves the nodes where they are.
	 */
	protected void setRouterMode(boolean routerMode) {
		this.routerMode = routerMode;
	}

	public FigureBuilder getGraph() {
		return graph;
	}

	/**
	 * The view that the graph is shown in, or null before the module runs.
	 */
	public JComponent getView() {
		return graph != null ? graph.getCurrentView() : null;
	}

	protected void initialize() {
	}

	protected void reset() {
	}

	/**
	 * The work of the module.
	 */
	protected abstract void doLayout();

	/**
	 * Runs the layouter on the module's graph.
	 */
	protected void launchLayouter(Layouter layouter) {
		if (layouter.canLayout(graph)) {
			layouter.doLayout(graph);
		}
	}

	/**
	 * Runs the module on the graph: it is set up, does its layout and is reset, also when the
	 * layout fails.
	 */
	public void start(FigureBuilder graph) {
		this.graph = graph;
		initialize();
		try {
			doLayout();
		} finally {
			reset();
		}
	}
}
