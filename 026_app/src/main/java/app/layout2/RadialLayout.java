/*
 * Presents the settings of a radial layout as an option set and copies the chosen values into a
 * fresh RadialSettings for each run. buildOptions reads its defaults from a new RadialSettings and
 * converts byte codes into list indexes and the edge smoothing value into a 1 to 10 scale.
 * applyOptions performs the reverse mapping before doLayout starts the layouter.
 */
package app.layout2;

import app.layout.EdgeBundles;
import app.layout.LayoutOptions;
import app.layout.radial.RadialSettings;
import app.ui.editor.ChoiceOption;
import app.ui.editor.Option;
import app.ui.editor.OptionDependencies;
import app.ui.editor.OptionSet;

/**
 * A {@link GraphChangeListener} that runs a radial layout
 * configured with the values determined by the user.
 *
 */
public class RadialLayout extends GraphChangeListener {
	
	/**
	 * Bounds of the user-facing smoothness scale. Together with SMOOTHNESS_SCALE they convert it
	 * to the settings' smoothing value.
	 */
	private static final int MAX_EDGE_SMOOTHNESS = 10;
	private static final int MIN_EDGE_SMOOTHNESS = 1;
	private static final int SMOOTHNESS_SCALE = 4;
	
	protected static final String RADIAL_ID = "RADIAL";
	
	protected static final String GENERAL_OPTION_GROUP = "GENERAL";
	protected static final String CENTER_STRATEGY_OPTION = "CENTER_STRATEGY";
	protected static final String CENTER_DIRECTED_VALUE = "CENTER_DIRECTED";
	protected static final String CENTER_CENTRAL_VALUE = "CENTER_CENTRAL";
	protected static final String CENTER_WEIGHTED_CENTRAL_VALUE = "CENTER_WEIGHTED_CENTRAL";
	protected static final String CENTER_SELECTED_VALUE = "CENTER_SELECTED";

	protected static final String LAYERING_STRATEGY_OPTION = "LAYERING_STRATEGY";
	protected static final String LAYERING_BFS_VALUE = "LAYERING_BFS";
	protected static final String LAYERING_HIERARCHICAL_VALUE = "LAYERING_HIERARCHICAL";

	protected static final String MINIMAL_LAYER_DISTANCE_OPTION = "MINIMAL_LAYER_DISTANCE";
	protected static final String MINIMAL_NODE_DISTANCE_OPTION = "MINIMAL_NODE_DISTANCE";
	protected static final String MAXIMAL_CHILD_SECTOR_SIZE_OPTION = "MAXIMAL_CHILD_SECTOR_SIZE";
	protected static final String EDGE_ROUTING_STRATEGY_OPTION = "EDGE_ROUTING_STRATEGY";
	protected static final String EDGE_POLYLINE_VALUE = "EDGE_POLYLINE";
	protected static final String EDGE_ARC_VALUE = "EDGE_ARC";
	protected static final String EDGE_BUNDLES_VALUE = "EDGE_BUNDLES";
	protected static final String EDGE_SMOOTHNESS_OPTION = "EDGE_SMOOTHNESS";
	protected static final String CONSIDER_NODE_LABELS_OPTION = "CONSIDER_NODE_LABELS";
	protected static final String EDGE_BUNDLING_STRENGTH_OPTION = "EDGE_BUNDLING_STRENGTH";

	public RadialLayout() {
		super(RADIAL_ID);
	}
	
	/**
	 * Creates the {@link OptionSet} of this module.
	 * @return An {@link OptionSet}.
	 */
	protected OptionSet buildOptions() {
		OptionSet options = new OptionSet(getModuleName());
		OptionDependencies dependencies = new OptionDependencies(options);
		RadialSettings defaultSettings = new RadialSettings();
		
		options.beginSection(GENERAL_OPTION_GROUP);
		
		// The default index is the settings' center code itself. The list order matches
		// applyOptions, which maps directed, central, weighted central and selected to 0, 1, 2 and
		// 3.
		options.addChoice(CENTER_STRATEGY_OPTION, new String[]{
				CENTER_DIRECTED_VALUE,
				CENTER_CENTRAL_VALUE,
				CENTER_WEIGHTED_CENTRAL_VALUE,
				CENTER_SELECTED_VALUE,
		}, defaultSettings.getCenterStrategy());
				
		// A default layering code of 4 selects BFS and any other code selects hierarchical. This
		// mirrors applyOptions, which writes 4 for BFS and 1 for hierarchical.
		options.addChoice(LAYERING_STRATEGY_OPTION, new String[]{
				LAYERING_BFS_VALUE,
				LAYERING_HIERARCHICAL_VALUE,
		}, defaultSettings.getLayeringStrategy() == 4 ? 0 : 1);
		
		options.addIntRange(MINIMAL_LAYER_DISTANCE_OPTION, (int) defaultSettings.getMinimalLayerDistance(), 1, 1000);
		options.addIntRange(MINIMAL_NODE_DISTANCE_OPTION, (int) defaultSettings.getMinimalNodeDistance(), 0, 300);
		options.addIntRange(MAXIMAL_CHILD_SECTOR_SIZE_OPTION, (int) defaultSettings.getMaximalChildSectorSize(), 15, 360);
		
		// A default routing code of 1 selects polyline and any other code selects arc, so bundles
		// is never the default.
		ChoiceOption edgeChoice = options.addChoice(EDGE_ROUTING_STRATEGY_OPTION, new String[]{
				EDGE_POLYLINE_VALUE,
				EDGE_ARC_VALUE,
				EDGE_BUNDLES_VALUE,
		}, defaultSettings.getEdgeRoutingStrategy() == 1 ? 0 : 1);
		
		// inverse of the conversion in applyOptions
		Option smoothness = options.addIntRange(EDGE_SMOOTHNESS_OPTION,
				(int) Math.min(10.0, (41.0 - defaultSettings.getEdgeSmoothingValue()) / 4.0),
				MIN_EDGE_SMOOTHNESS,
				MAX_EDGE_SMOOTHNESS);
		// Smoothness is editable only for arc routing, and bundling strength only for bundles.
		dependencies.enableWhen(dependencies.choiceCondition(edgeChoice, EDGE_ARC_VALUE), smoothness);

		// Defaults to 0.99 within 0.0 to 1.0, independent of RadialSettings.
		Option bundlingStrength = options.addDoubleRange(EDGE_BUNDLING_STRENGTH_OPTION, 0.99, 0.0, 1.0);
		dependencies.enableWhen(dependencies.choiceCondition(edgeChoice, EDGE_BUNDLES_VALUE), bundlingStrength);
		
		options.addBool(CONSIDER_NODE_LABELS_OPTION, defaultSettings.isConsiderNodeLabels());
		
		return options;
	}
		
	/**
	 * Applies the defined configuration to radial layout settings and
	 * runs the calculation.
	 */
	protected void doLayout() {
		RadialSettings settings = new RadialSettings();
		
		OptionSet options = getOptions();
		applyOptions(settings, options);
		
		launchLayouter(settings);
	}
	
	/**
	 * Applies the configured option values to the
	 * passed settings.
	 */
	protected void applyOptions(RadialSettings settings, OptionSet options) {
		
		settings.setMinimalNodeDistance(options.getInt(MINIMAL_NODE_DISTANCE_OPTION));
		
		if (options.getString(EDGE_ROUTING_STRATEGY_OPTION).equals(EDGE_POLYLINE_VALUE)) {
			settings.setEdgeRoutingStrategy((byte) 1);
		} else if (options.getString(EDGE_ROUTING_STRATEGY_OPTION).equals(EDGE_ARC_VALUE)) {
			settings.setEdgeRoutingStrategy((byte) 5);
		} else if (options.getString(EDGE_ROUTING_STRATEGY_OPTION).equals(EDGE_BUNDLES_VALUE)) {
			// This branch does not change the routing code, which stays as a fresh RadialSettings
			// holds it. Instead it switches bundling on with selected LayoutOptions and the chosen
			// strength.
			EdgeBundles eb = settings.getEdgeBundling();
			LayoutOptions egbundles = new LayoutOptions();
			egbundles.setSelected(true);
			eb.setBundleOptions(egbundles);
			eb.setBundlingStrength(options.getDouble(EDGE_BUNDLING_STRENGTH_OPTION));
		}
		// Maps the 1 to 10 scale onto smoothing values: smoothness 10 gives 1 + 0 * 4 = 1, and
		// smoothness 1 gives 1 + 9 * 4 = 37. buildOptions inverts this as (41 - v) / 4, so a
		// default of 21 shows as 5. The value is written whichever routing was chosen.
		settings.setEdgeSmoothingValue(MIN_EDGE_SMOOTHNESS +
				(MAX_EDGE_SMOOTHNESS - options.getInt(EDGE_SMOOTHNESS_OPTION)) * SMOOTHNESS_SCALE);
		
		settings.setMinimalLayerDistance(options.getInt(MINIMAL_LAYER_DISTANCE_OPTION));
		settings.setMaximalChildSectorSize(options.getInt(MAXIMAL_CHILD_SECTOR_SIZE_OPTION));
		
		if (options.getString(CENTER_STRATEGY_OPTION).equals(CENTER_CENTRAL_VALUE)) {
			settings.setCenterStrategy((byte) 1);
		} else if (options.getString(CENTER_STRATEGY_OPTION).equals(CENTER_WEIGHTED_CENTRAL_VALUE)) {
			settings.setCenterStrategy((byte) 2);
		} else if (options.getString(CENTER_STRATEGY_OPTION).equals(CENTER_SELECTED_VALUE)) {
			settings.setCenterStrategy((byte) 3);
		} else {
			settings.setCenterStrategy((byte) 0);
		}
		
		if (options.getString(LAYERING_STRATEGY_OPTION).equals(LAYERING_HIERARCHICAL_VALUE)) {
			settings.setLayeringStrategy((byte) 1);
		} else {
			settings.setLayeringStrategy((byte) 4);
		}
		settings.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_OPTION));
	}
	 
}
