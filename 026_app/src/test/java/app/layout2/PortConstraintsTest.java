/*
 * Tests the PortConstraints module. Its start writes PortSides values into the SOURCE and TARGET
 * port maps of the graph, limited by the sphere-of-action option, and the remove-all option takes
 * both maps off the graph again. Options are set on the module's OptionSet before each start, and
 * later runs see the values left by earlier ones.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.base.GraphNode;
import app.base.Port;
import app.graph.PortMap;
import app.layout.PortMapKeys;
import app.layout.PortSides;
import app.table.FigureBuilder;
import app.ui.editor.OptionSet;
import org.junit.jupiter.api.Test;

class PortConstraintsTest {

    @Test
    void enteredSidesGoToTheEdgeEndsAtSelectedNodesAndRemoveAllDropsTheMaps() {
        FigureBuilder graph = new FigureBuilder();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        Port ab = graph.createEdge(a, b);
        Port bc = graph.createEdge(b, c);
        // Only b is selected: it is the source of bc and the target of ab.
        graph.setSelected(b, true);
        PortConstraints module = new PortConstraints();
        OptionSet options = module.getOptions();
        options.setValue(PortConstraints.CONFIGURATION_METHOD_OPTION, PortConstraints.ENTER_MANUALLY_VALUE);
        options.setValue(PortConstraints.SIDE_AT_SOURCE_OPTION, PortConstraints.NORTH_VALUE);
        options.setValue(PortConstraints.SOURCE_PORT_FIXED_OPTION, true);
        options.setValue(PortConstraints.SIDE_AT_TARGET_OPTION, PortConstraints.WEST_VALUE);
        options.setValue(PortConstraints.SPHERE_OF_ACTION_OPTION, PortConstraints.SELECTED_NODES_VALUE);

        module.start(graph);

        PortMap sources = (PortMap) graph.getDataProvider(PortMapKeys.SOURCE);
        PortMap targets = (PortMap) graph.getDataProvider(PortMapKeys.TARGET);
        // With selected nodes as the sphere, the entered source side only goes to bc, whose source
        // b is selected. North with the fixed flag set equals PortSides.create(1, true).
        assertEquals(PortSides.create((byte) 1, true), sources.get(bc));
        assertNull(sources.get(ab));
        // The target side only goes to ab, whose target b is selected. West with the target not
        // fixed equals PortSides.create(8, false).
        assertEquals(PortSides.create((byte) 8, false), targets.get(ab));
        assertNull(targets.get(bc));

        options.setValue(PortConstraints.SPHERE_OF_ACTION_OPTION, PortConstraints.ALL_VALUE);
        options.setValue(PortConstraints.SIDE_AT_SOURCE_OPTION, PortConstraints.ANYSIDE_VALUE);
        module.start(graph);
        // The map read before this run shows the new value, so this run wrote into the same map
        // object. The any-side choice gives 0, and the source fixed flag is still true from the
        // earlier setting.
        assertEquals(PortSides.create((byte) 0, true), sources.get(ab));

        options.setValue(PortConstraints.REMOVE_ALL_OPTION, true);
        module.start(graph);
        // With remove-all set, the run takes both providers off the graph.
        assertNull(graph.getDataProvider(PortMapKeys.SOURCE));
        assertNull(graph.getDataProvider(PortMapKeys.TARGET));
    }
}
