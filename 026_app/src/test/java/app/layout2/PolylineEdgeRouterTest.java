/*
 * Tests PolylineEdgeRouter. applyRoutingOptions copies the user's option set into a RoutingOptions
 * object, and it can be called again on the same object to overwrite earlier values. The second
 * test checks how a run with the selected-edges scope treats the SELECTED_EDGES data provider on
 * the graph.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DoubleProperty;
import app.layout.LayoutKeys;
import app.table.FigureBuilder;
import app.ui.editor.OptionSet;
import org.junit.jupiter.api.Test;
import sweep.routing.RoutingOptions;

class PolylineEdgeRouterTest {

    @Test
    void theOptionsTheUserSetBecomeTheRoutersSettings() {
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        OptionSet options = router.getOptions();
        RoutingOptions settings = new RoutingOptions();
        // With untouched options, the scope is 0 and no grid is set.
        router.applyRoutingOptions(settings, options);
        assertEquals(0, settings.getScope());
        assertNull(settings.getGrid());

        options.setValue(PolylineEdgeRouter.SCOPE_OPTION, PolylineEdgeRouter.SCOPE_EDGES_AT_SELECTED_NODES_VALUE);
        options.setValue(PolylineEdgeRouter.MONOTONIC_RESTRICTION_OPTION, PolylineEdgeRouter.MONOTONIC_HORIZONTAL_VALUE);
        options.setValue(PolylineEdgeRouter.GRID_ENABLED_OPTION, true);
        options.setValue(PolylineEdgeRouter.GRID_SPACING_OPTION, 25.0);
        // The same settings object is reused. The edges-at-selected-nodes scope becomes 4,
        // horizontal monotonic becomes 1, and enabling the grid creates one with the given spacing
        // of 25.
        router.applyRoutingOptions(settings, options);
        assertEquals(4, settings.getScope());
        assertEquals(1, settings.getDistanceOptions().getMonotonicRestriction());
        assertEquals(25.0, settings.getGrid().getSpacing());

        // Only the monotonic choice changes; vertical becomes 2 on the next apply.
        options.setValue(PolylineEdgeRouter.MONOTONIC_RESTRICTION_OPTION, PolylineEdgeRouter.MONOTONIC_VERTICAL_VALUE);
        router.applyRoutingOptions(settings, options);
        assertEquals(2, settings.getDistanceOptions().getMonotonicRestriction());
    }

    @Test
    void aRunOnTheSelectedEdgesKeepsAProviderItFoundAndRemovesTheOneItAdded() {
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        router.getOptions().setValue(PolylineEdgeRouter.SCOPE_OPTION, PolylineEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
        FigureBuilder graph = new FigureBuilder();
        // The graph has no SELECTED_EDGES provider before this run, and none is left after it, so
        // whatever the run needs under that key is gone by the time start returns.
        router.start(graph);
        assertNull(graph.getDataProvider(LayoutKeys.SELECTED_EDGES));

        DoubleProperty own = new DoubleProperty();
        graph.addDataProvider(LayoutKeys.SELECTED_EDGES, own);
        // When the caller registered a provider itself, the run leaves that same object in place
        // rather than removing or replacing it.
        router.start(graph);
        assertSame(own, graph.getDataProvider(LayoutKeys.SELECTED_EDGES));
    }
}
