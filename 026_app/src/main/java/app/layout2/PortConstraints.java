/*
 * Writes port constraints for edges into two per-edge maps registered on the graph, one for source
 * ends and one for target ends, or removes those maps altogether. doLayout first makes sure both
 * maps exist and then picks the edges to touch. It either hands the constraints to
 * FixedPortAssigner or writes one side code and fixed flag to every chosen edge. For the
 * selected-nodes scope, it swaps the map fields for filtered wrappers during the run and puts the
 * originals back afterwards.
 */
package app.layout2;

import app.base.DoubleProperty;
import app.base.Port;
import app.graph.Link;
import app.graph.PortMap;
import app.layout.FixedPortAssigner;
import app.layout.LayoutGraph;
import app.layout.PortMapKeys;
import app.layout.PortSides;
import app.table.FigureBuilder;
import app.table.FigurePorts;
import app.ui.editor.ChoiceOption;
import app.ui.editor.Condition;
import app.ui.editor.OptionDependencies;
import app.ui.editor.OptionSet;
import app.util.Maps;
import app.util.PortPredicates;

import java.util.WeakHashMap;

/**
 * A {@link GraphChangeListener} that assigns port constraints
 * to the edges of the graph, either taken from the current
 * sketch or entered manually.
 */
public class PortConstraints extends GraphChangeListener {
	
	static final String PORT_CONSTRAINTS_OPTION = "PORT_CONSTRAINTS";
	static final String CONFIGURATION_METHOD_OPTION = "CONFIGURATION_METHOD";
	static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
	static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
	static final String NORTH_VALUE = "NORTH";
	static final String SOUTH_VALUE = "SOUTH";
	static final String WEST_VALUE = "WEST";
	static final String EAST_VALUE = "EAST";
	static final String ANYSIDE_VALUE = "ANYSIDE";
	static final String ALL_VALUE = "ALL";
	static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
	static final String SELECTED_NODES_VALUE = "SELECTED_NODES";
	static final String SIDE_AT_SOURCE_OPTION = "SIDE_AT_SOURCE";
	static final String SIDE_AT_TARGET_OPTION = "SIDE_AT_TARGET";
	static final String SOURCE_PORT_FIXED_OPTION = "SOURCE_PORT_FIXED";
	static final String TARGET_PORT_FIXED_OPTION = "TARGET_PORT_FIXED";
	
	static final String SPHERE_OF_ACTION_OPTION = "SPHERE_OF_ACTION";
	static final String REMOVE_ALL_OPTION = "REMOVE_ALL";
	
	static final String[] CONFIGURATION_METHOD_VALUES = new String[]{
		FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE,
	};
	static final String[] SIDE_VALUES = new String[]{
		NORTH_VALUE, SOUTH_VALUE, EAST_VALUE, WEST_VALUE, ANYSIDE_VALUE,
	};
	static final String[] SPHERE_OF_ACTION_VALUES = new String[]{
		ALL_VALUE, SELECTED_EDGES_VALUE, SELECTED_NODES_VALUE,
	};
	
	/**
	 * Refreshed from the graph by initPortMaps at the start of every run.
	 */
	private FigureBuilder layoutGraph;
	private PortMap sourcePortMap;
	private PortMap targetPortMap;

	public PortConstraints() {
		super(PORT_CONSTRAINTS_OPTION);
	}
	
	/**
	 * Creates the {@link OptionSet} of this module.
	 * @return An {@link OptionSet}.
	 */
	protected OptionSet buildOptions() {
		OptionSet options = new OptionSet(getModuleName());

		options.addChoice(CONFIGURATION_METHOD_OPTION, CONFIGURATION_METHOD_VALUES, 0);
		ChoiceOption sourceSide = options.addChoice(SIDE_AT_SOURCE_OPTION, SIDE_VALUES, 0);		
		ChoiceOption targetSide = options.addChoice(SIDE_AT_TARGET_OPTION, SIDE_VALUES, 0);
		options.addBool(SOURCE_PORT_FIXED_OPTION, false);
		options.addBool(TARGET_PORT_FIXED_OPTION, false);
		
		options.addChoice(SPHERE_OF_ACTION_OPTION, SPHERE_OF_ACTION_VALUES, 0);
		options.addBool(REMOVE_ALL_OPTION, false);
		
		OptionDependencies dependencies = new OptionDependencies(options);
		// Every option except REMOVE_ALL is disabled while REMOVE_ALL is true, because doLayout
		// returns before reading any of them.
		dependencies.enableOnNamedValue(REMOVE_ALL_OPTION, Boolean.FALSE, CONFIGURATION_METHOD_OPTION);
		Condition removeAllOff = dependencies.valueCondition(REMOVE_ALL_OPTION, Boolean.FALSE);
		// Index 1 of CONFIGURATION_METHOD_VALUES is ENTER_MANUALLY. The side choices are read only
		// on that path, so they need both conditions.
		Condition configurationMethodIsEnterManually = dependencies.valueCondition(
						CONFIGURATION_METHOD_OPTION,
						CONFIGURATION_METHOD_VALUES[1]).and(removeAllOff);

		dependencies.enableWhen(configurationMethodIsEnterManually, sourceSide);
		dependencies.enableWhen(configurationMethodIsEnterManually, targetSide);

		dependencies.enableOnNamedValue(REMOVE_ALL_OPTION, Boolean.FALSE, SPHERE_OF_ACTION_OPTION);

		dependencies.enableOnNamedValue(REMOVE_ALL_OPTION, Boolean.FALSE,
				SOURCE_PORT_FIXED_OPTION);
		dependencies.enableOnNamedValue(REMOVE_ALL_OPTION, Boolean.FALSE,
				TARGET_PORT_FIXED_OPTION);

		return options;
	}
	
	/**
	 * Applies the defined port constraints to the graph.
	 */
	protected void doLayout() {
		// Runs even when everything is about to be removed, so that removePortMaps finds the
		// fields set to the maps registered on the graph.
		this.initPortMaps();
		
		OptionSet options = getOptions();
		if (options.getBool(REMOVE_ALL_OPTION)) {
			this.removePortMaps();
			return;
		}

		Link selection = null;
		PortMap oldSPM = null;
		PortMap oldTPM = null;
		String iSelection = options.getString(SPHERE_OF_ACTION_OPTION);
		boolean restrictedSelection = false;
		if (iSelection.equals(ALL_VALUE)) {
			selection = this.layoutGraph.edges();
		} else if (iSelection.equals(SELECTED_EDGES_VALUE)) {
			selection = this.layoutGraph.selectedEdges();			
		} else {
			// Any sphere value other than the first two is treated as SELECTED_NODES. All edges
			// are visited, and the restriction to selected nodes is left to the filtered maps.
			restrictedSelection = true;
			
			// temporarily restrict the maps to edge ends at selected nodes
			oldSPM = this.sourcePortMap;
			
			this.sourcePortMap = new FilteredPortMap(this.sourcePortMap,
					PortPredicates.atSource(FigurePorts.selectedNodes(this.layoutGraph)));
			
			oldTPM = this.targetPortMap;
			
			this.targetPortMap = new FilteredPortMap(this.targetPortMap,
					PortPredicates.atTarget(FigurePorts.selectedNodes(this.layoutGraph)));
			
			selection = this.layoutGraph.edges();
		}
		
		String configurationMethod = options
				.getString(CONFIGURATION_METHOD_OPTION);
		
		boolean sfixed = options.getBool(SOURCE_PORT_FIXED_OPTION);
		boolean tfixed = options.getBool(TARGET_PORT_FIXED_OPTION);

		// FROM_SKETCH hands the whole job to FixedPortAssigner with the same selection, maps and
		// fixed flags.
		if (configurationMethod.equals(FROM_SKETCH_VALUE)) {
			this.applyFixedPorts(this.layoutGraph, selection, 
					this.sourcePortMap, sfixed, 
					this.targetPortMap, tfixed);
		} else {
			byte[] suiSides = new byte[2];
			String[] ohoptions = new String[] {
				SIDE_AT_SOURCE_OPTION,
				SIDE_AT_TARGET_OPTION
			};
			// Index 0 fills the source side and index 1 the target side. Each side name becomes
			// one bit (EAST gives 0x04, for example), while ANYSIDE and any unknown value give
			// 0x00.
			for (int i = 0; i < suiSides.length; i++) {
				String side = options.getString(ohoptions[i]);
				if (side.equals(NORTH_VALUE)) {
					suiSides[i] = 0x01;
				} else if (side.equals(SOUTH_VALUE)) {
					suiSides[i] = 0x02;
				} else if (side.equals(EAST_VALUE)) {
					suiSides[i] = 0x04;
				} else if (side.equals(WEST_VALUE)) {
					suiSides[i] = 0x08;
				} else {
					suiSides[i] = 0x00;
				}
			}
			this.applySideConstraints(this.layoutGraph, selection,
					this.sourcePortMap, suiSides[0], sfixed,
					this.targetPortMap, suiSides[1], tfixed);
		}
		
		// Restores the unfiltered maps so the fields point at the maps registered on the graph
		// again.
		if (restrictedSelection) {
			this.sourcePortMap = oldSPM;
			oldSPM = null;
			this.targetPortMap = oldTPM;
			oldTPM = null;
		}
	}
	
	/**
	 * Reuses a PortMap already registered under each key. When there is none, or the provider is
	 * of another type, it creates a map backed by a WeakHashMap and registers it under that key.
	 * The WeakHashMap does not keep the edges used as keys reachable.
	 */
	private void initPortMaps() {
		this.layoutGraph = getGraph();
		
		DoubleProperty p = this.layoutGraph.getDataProvider(
				PortMapKeys.SOURCE);
		if (p == null || !(p instanceof PortMap)) {
			this.sourcePortMap = Maps.wrap(new WeakHashMap());
			this.layoutGraph.addDataProvider(PortMapKeys.SOURCE,
					this.sourcePortMap);
		} else {
			this.sourcePortMap = (PortMap) p;
		}
		
		p = this.layoutGraph.getDataProvider(PortMapKeys.TARGET);
		if (p == null || !(p instanceof PortMap)) {
			this.targetPortMap = Maps.wrap(new WeakHashMap());
			this.layoutGraph.addDataProvider(PortMapKeys.TARGET,
					this.targetPortMap);
		} else {
			this.targetPortMap = (PortMap) p;
		}
	}

	/**
	 * Unregisters whatever providers sit under both keys, then disposes the maps held in the
	 * fields and clears them. In doLayout these are the maps that initPortMaps has just looked up
	 * or created.
	 */
	private void removePortMaps() {
		this.layoutGraph = getGraph();
		
		DoubleProperty p = this.layoutGraph.getDataProvider(
				PortMapKeys.SOURCE);
		if (p != null) {
			this.layoutGraph.removeDataProvider(PortMapKeys.SOURCE);
		}

		p = this.layoutGraph.getDataProvider(PortMapKeys.TARGET);
		if (p != null) {
			this.layoutGraph.removeDataProvider(PortMapKeys.TARGET);
		}
		if (this.sourcePortMap != null) {
			this.layoutGraph.disposeEdgeMap(this.sourcePortMap);
			this.sourcePortMap = null;
		}
		if (this.targetPortMap != null) {
			this.layoutGraph.disposeEdgeMap(this.targetPortMap);
			this.targetPortMap = null;
		}
	}
		
	private void applyFixedPorts(LayoutGraph graph, Link selector,
			PortMap spm, boolean sfixed,
			PortMap tpm, boolean tfixed) {
		
		FixedPortAssigner fpa = new FixedPortAssigner();
		fpa.assign(graph, selector, spm, sfixed, tpm, tfixed);
	}

	/**
	 * Walks the cursor from its current position to its end and gives every edge the same source
	 * constraint and the same target constraint. The cursor is left exhausted.
	 */
	private void applySideConstraints(LayoutGraph graph, 
			Link selector, 
			PortMap spm, byte suiSide, boolean sfixed, 
			PortMap tpm, byte tuiSide, boolean tfixed) {
		
		while (selector.hasCurrent()) {
			Port e = selector.current();
			
			spm.set(e,
					PortSides.create(suiSide,
							sfixed));

			tpm.set(e,
					PortSides.create(tuiSide,
							tfixed));

			selector.next();
		}
	}

}
