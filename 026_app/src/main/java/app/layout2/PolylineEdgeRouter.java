/*
 * Exposes the settings of an edge router as an editable option set and turns the chosen values
 * back into RoutingOptions for one routing run. buildOptions takes every default from a freshly
 * constructed RoutingOptions, so the defaults follow that class. applyRoutingOptions maps the
 * chosen strings back to the byte codes and numbers the router reads. doLayout ties the two
 * together. For the selection-based scopes it also registers selection data providers on the graph
 * for the length of the run, and uses the two flags to remember which providers it added itself.
 */
package app.layout2;

import app.layout.LayoutKeys;
import app.table.FigureBuilder;
import app.ui.editor.Option;
import app.ui.editor.OptionDependencies;
import app.ui.editor.OptionEntry;
import app.ui.editor.OptionSet;
import sweep.routing.DistanceOptions;
import sweep.routing.Grid;
import sweep.routing.RoutingOptions;
import sweep.routing.ScoreWeights;

public class PolylineEdgeRouter extends GraphChangeListener {
	
	private static final String ALGORITHM_ID = "POLYLINE_EDGE_ROUTER";

	protected static final String LAYOUT_GROUP = "LAYOUT";
	protected static final String SCOPE_OPTION = "SCOPE";
	protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";
	protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";
	protected static final String SCOPE_EDGES_AT_SELECTED_NODES_VALUE = "SCOPE_EDGES_AT_SELECTED_NODES";
	
	protected static final String OPTIMIZATION_STRATEGY_OPTION = "OPTIMIZATION_STRATEGY";
	protected static final String STRATEGY_BALANCED_VALUE = "STRATEGY_BALANCED";
	protected static final String STRATEGY_MINIMIZE_BENDS_VALUE = "STRATEGY_MINIMIZE_BENDS";
	protected static final String STRATEGY_MINIMIZE_CROSSINGS_VALUE = "STRATEGY_MINIMIZE_CROSSINGS";
	
	protected static final String MONOTONIC_RESTRICTION_OPTION = "MONOTONIC_RESTRICTION";
	protected static final String MONOTONIC_NONE_VALUE = "MONOTONIC_NONE";
	protected static final String MONOTONIC_HORIZONTAL_VALUE = "MONOTONIC_HORIZONTAL";
	protected static final String MONOTONIC_VERTICAL_VALUE = "MONOTONIC_VERTICAL";
	protected static final String MONOTONIC_BOTH_VALUE = "MONOTONIC_BOTH";
	
	protected static final String MINIMAL_DISTANCES_OPTION = "MINIMAL_DISTANCES";
	protected static final String MINIMAL_EDGE_TO_EDGE_DISTANCE_OPTION = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
	protected static final String MINIMAL_NODE_TO_EDGE_DISTANCE_OPTION = "MINIMAL_NODE_TO_EDGE_DISTANCE";
	protected static final String MINIMAL_NODE_CORNER_DISTANCE_OPTION = "MINIMAL_NODE_CORNER_DISTANCE";
	protected static final String MINIMAL_FIRST_SEGMENT_LENGTH_OPTION = "MINIMAL_FIRST_SEGMENT_LENGTH";
	protected static final String MINIMAL_LAST_SEGMENT_LENGTH_OPTION = "MINIMAL_LAST_SEGMENT_LENGTH";
	
	protected static final String GRID_SETTINGS_OPTION = "GRID_SETTINGS";
	protected static final String GRID_ENABLED_OPTION = "GRID_ENABLED";
	protected static final String GRID_SPACING_OPTION = "GRID_SPACING";
	
	protected static final String CONSIDER_NODE_LABELS_OPTION = "CONSIDER_NODE_LABELS";
	protected static final String CONSIDER_EDGE_LABELS_OPTION = "CONSIDER_EDGE_LABELS";
	protected static final String ENABLE_REROUTING_OPTION = "ENABLE_REROUTING";
	protected static final String MAXIMAL_DURATION_OPTION = "MAXIMAL_DURATION";
	protected static final String POLYLINE_ROUTING_OPTION = "POLYLINE_ROUTING";
	protected static final String ENABLE_POLYLINE_ROUTING_OPTION = "ENABLE_POLYLINE_ROUTING";
	protected static final String PREFERRED_POLYLINE_SEGMENT_LENGTH_OPTION = "PREFERRED_POLYLINE_SEGMENT_LENGTH";
	
	/**
	 * Set by installSelectionHandlers only when this class registered the selected-edges provider
	 * itself, so removeSelectionHandlers never removes a provider that was already on the graph.
	 */
	private boolean selectedEdgesHandlerAdded;
	/**
	 * Same bookkeeping as the flag above, for the selected-nodes provider.
	 */
	private boolean selectedNodesHandlerAdded;

	public PolylineEdgeRouter() {
		super(ALGORITHM_ID);
		this.setRouterMode(true);
	}
	
	protected OptionSet buildOptions() {
		OptionSet options = new OptionSet(getModuleName());
		OptionDependencies dependencies = new OptionDependencies(options);
		RoutingOptions defaultSettings = new RoutingOptions();
		DistanceOptions defaultDistanceOptions = defaultSettings.getDistanceOptions();
		Grid defaultGrid = defaultSettings.getGrid();
		
		options.beginSection(LAYOUT_GROUP);
		
		// A default scope code of 0 selects SCOPE_ALL_EDGES and any nonzero code selects the
		// second entry, SCOPE_SELECTED_EDGES. The third entry is reached only when the user picks
		// it.
		byte cType = defaultSettings.getScope();
		options.addChoice(SCOPE_OPTION, new String[] {
				SCOPE_ALL_EDGES_VALUE,
				SCOPE_SELECTED_EDGES_VALUE,
				SCOPE_EDGES_AT_SELECTED_NODES_VALUE,
		}, cType == 0 ? 0 : 1);
		
		options.addChoice(OPTIMIZATION_STRATEGY_OPTION, new String[] {
				STRATEGY_BALANCED_VALUE,
				STRATEGY_MINIMIZE_BENDS_VALUE,
				STRATEGY_MINIMIZE_CROSSINGS_VALUE,
		}, 0);
		
		// The default index is the router's own restriction code. It lines up with the list order
		// because applyRoutingOptions maps NONE, HORIZONTAL, VERTICAL and BOTH to 0, 1, 2 and 3,
		// so reordering this list would break that match.
		options.addChoice(MONOTONIC_RESTRICTION_OPTION, new String[]{
				MONOTONIC_NONE_VALUE,
				MONOTONIC_HORIZONTAL_VALUE,
				MONOTONIC_VERTICAL_VALUE,
				MONOTONIC_BOTH_VALUE,
		}, defaultDistanceOptions.getMonotonicRestriction());
				
		// Groups the five distance options under one titled entry. Only the node-to-edge default
		// comes from RoutingOptions itself; the others come from its DistanceOptions.
		OptionEntry distances = new OptionEntry();
		distances.setAttribute("OptionGroup.title", MINIMAL_DISTANCES_OPTION);
		
		distances.add(options.addDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_OPTION, defaultDistanceOptions.getMinimalEdgeToEdgeDistance()));
		distances.add(options.addDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_OPTION, defaultSettings.getMinimalNodeToEdgeDistance()));
		distances.add(options.addDouble(MINIMAL_NODE_CORNER_DISTANCE_OPTION, defaultDistanceOptions.getMinimalNodeCornerDistance()));
		distances.add(options.addDouble(MINIMAL_FIRST_SEGMENT_LENGTH_OPTION, defaultDistanceOptions.getMinimalFirstSegmentLength()));
		distances.add(options.addDouble(MINIMAL_LAST_SEGMENT_LENGTH_OPTION, defaultDistanceOptions.getMinimalLastSegmentLength()));
		
		OptionEntry grid = new OptionEntry();
		grid.setAttribute("OptionGroup.title", GRID_SETTINGS_OPTION);
		
		// The grid is on by default only when the default settings carry a grid. Without one, the
		// spacing falls back to 10.0.
		Option gridOption = grid.add(options.addBool(GRID_ENABLED_OPTION, defaultGrid != null));
		Option spacing = grid.add(options.addDouble(GRID_SPACING_OPTION, defaultGrid != null ? defaultGrid.getSpacing() : 10.0));
		// Spacing is editable only while the grid checkbox is true.
		dependencies.enableOnValue(gridOption, Boolean.TRUE, spacing);

		options.addBool(CONSIDER_NODE_LABELS_OPTION, defaultSettings.isConsiderNodeLabels());
		options.addBool(CONSIDER_EDGE_LABELS_OPTION, defaultSettings.isConsiderEdgeLabels());
		
		options.addBool(ENABLE_REROUTING_OPTION, defaultSettings.isReroutingEnabled());
		// A default of 0 stands for no time limit; the conversion happens at the end of
		// applyRoutingOptions.
		options.addInt(MAXIMAL_DURATION_OPTION, 0);
				
		options.beginSection(POLYLINE_ROUTING_OPTION);
		Option polyOption = options.addBool(ENABLE_POLYLINE_ROUTING_OPTION, true);
		Option overlap = options.addDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_OPTION, defaultSettings.getPreferredPolylineSegmentLength());
		// The preferred segment length is editable only while polyline routing is switched on.
		dependencies.enableOnValue(polyOption, Boolean.TRUE, overlap);
		
		return options;
		
	}
	
	/**
	 * Builds fresh settings on every run, so only the option values carry over from earlier runs.
	 */
	protected void doLayout() {
		RoutingOptions settings = new RoutingOptions();
		OptionSet options = getOptions();
		
		applyRoutingOptions(settings, options);

		FigureBuilder graph = getGraph();
		this.installSelectionHandlers(graph, options);
		// The finally block removes the providers added just before, even when launchLayouter
		// throws, so a failed run leaves the graph's data providers as it found them.
		try {
			launchLayouter(settings);
		} finally {
			this.removeSelectionHandlers(graph, options);
		}
	}

	/**
	 * Adds a sync provider only for the active scope, and only when the graph has none under that
	 * key. An existing provider is left in place and the flag records false.
	 */
	protected void installSelectionHandlers(FigureBuilder graph, OptionSet options) {
		if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
			this.selectedEdgesHandlerAdded = graph.getDataProvider(LayoutKeys.SELECTED_EDGES) == null;
			if (this.selectedEdgesHandlerAdded) {
				graph.addDataProvider(LayoutKeys.SELECTED_EDGES, new SelectedEdgesSync(this, graph));
			}
		}
		if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(options.getString(SCOPE_OPTION))) {
			this.selectedNodesHandlerAdded = graph.getDataProvider(LayoutKeys.SELECTED_NODES) == null;
			if (this.selectedNodesHandlerAdded) {
				graph.addDataProvider(LayoutKeys.SELECTED_NODES, new SelectionSync(this, graph));
			}
		}
	}
	
	/**
	 * Reads the scope option again, so it must still hold the value it had at install time. Each
	 * flag is cleared as its provider is removed, so a second call removes nothing.
	 */
	protected void removeSelectionHandlers(FigureBuilder graph, OptionSet options) {
		if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_OPTION))) {
			if (this.selectedEdgesHandlerAdded) {
				this.selectedEdgesHandlerAdded = false;
				graph.removeDataProvider(LayoutKeys.SELECTED_EDGES);
			}
		}
		if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(options.getString(SCOPE_OPTION))) {
			if (this.selectedNodesHandlerAdded) {
				this.selectedNodesHandlerAdded = false;
				graph.removeDataProvider(LayoutKeys.SELECTED_NODES);
			}
		}
	}

	protected void applyRoutingOptions(RoutingOptions settings, OptionSet options) {
		
		// Scope codes: edges at selected nodes gives 4, all edges gives 0, and any other value,
		// including SCOPE_SELECTED_EDGES, gives 2.
		String sValue = options.getString(SCOPE_OPTION);
		if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(sValue)) {
			settings.setScope((byte) 4);
		} else if (SCOPE_ALL_EDGES_VALUE.equals(sValue)) {
			settings.setScope((byte) 0);
		} else {
			settings.setScope((byte) 2);
		}
		
		DistanceOptions distances = settings.getDistanceOptions();
		
		String strategy = options.getString(OPTIMIZATION_STRATEGY_OPTION);
		ScoreWeights weights = distances.getScoreWeights();
		// Bend cost stays at 3 in every case and only crossing cost varies. Balanced uses 1,
		// minimizing bends uses 0 so crossings are not penalized, and the remaining choice uses 5,
		// which makes one crossing cost more than one bend (5 against 3).
		if (strategy.equals(STRATEGY_BALANCED_VALUE)) {
			weights.setBendCost(3d);
			weights.setCrossingCost(1d);
		} else if (strategy.equals(STRATEGY_MINIMIZE_BENDS_VALUE)) {
			weights.setBendCost(3d);
			weights.setCrossingCost(0d);
		} else {
			weights.setBendCost(3d);
			weights.setCrossingCost(5d);
		}
		
		String monotonic = options.getString(MONOTONIC_RESTRICTION_OPTION);
		if (monotonic.equals(MONOTONIC_BOTH_VALUE)) {
			distances.setMonotonicRestriction((byte) 3);
		} else if (monotonic.equals(MONOTONIC_HORIZONTAL_VALUE)) {
			distances.setMonotonicRestriction((byte) 1);
		} else if (monotonic.equals(MONOTONIC_VERTICAL_VALUE)) {
			distances.setMonotonicRestriction((byte) 2);
		} else {
			distances.setMonotonicRestriction((byte) 0);
		}
		
		// Only the node-to-edge distance lives on RoutingOptions; the other minimal distances go
		// to its DistanceOptions.
		distances.setMinimalEdgeToEdgeDistance(options.getDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_OPTION));
		settings.setMinimalNodeToEdgeDistance(options.getDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_OPTION));
		distances.setMinimalNodeCornerDistance(options.getDouble(MINIMAL_NODE_CORNER_DISTANCE_OPTION));
		distances.setMinimalFirstSegmentLength(options.getDouble(MINIMAL_FIRST_SEGMENT_LENGTH_OPTION));
		distances.setMinimalLastSegmentLength(options.getDouble(MINIMAL_LAST_SEGMENT_LENGTH_OPTION));
		
		if (options.getBool(GRID_ENABLED_OPTION)) {
			double gSpacing = options.getDouble(GRID_SPACING_OPTION);
			// Anchors the grid at the origin (0, 0) with the chosen spacing. A disabled grid is
			// passed as null instead of being left at its default.
			Grid grid = new Grid(0, 0, gSpacing);
			settings.setGrid(grid);
		} else {
			settings.setGrid((Grid) null);
		}
		
		settings.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_OPTION));
		settings.setConsiderEdgeLabels(options.getBool(CONSIDER_EDGE_LABELS_OPTION));

		settings.setReroutingEnabled(options.getBool(ENABLE_REROUTING_OPTION));
		
		settings.setPolylineRoutingEnabled(options.getBool(ENABLE_POLYLINE_ROUTING_OPTION));
		settings.setPreferredPolylineSegmentLength(options.getDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_OPTION));
		
		// a duration of 0 means no time limit; otherwise seconds are converted to milliseconds
		int duration = options.getInt(MAXIMAL_DURATION_OPTION);
		if (duration == 0) {
			settings.setMaximumDuration(Long.MAX_VALUE);
		} else {
			// For example, 30 seconds becomes 30000 milliseconds.
			settings.setMaximumDuration(duration * 1000);
		}
		
	}
	
}
