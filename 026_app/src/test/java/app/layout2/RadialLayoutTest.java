/*
 * Tests that RadialLayout.applyOptions turns the choices in its option set into the matching
 * RadialSettings values.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.layout.radial.RadialSettings;
import app.ui.editor.OptionSet;
import org.junit.jupiter.api.Test;

class RadialLayoutTest {

    @Test
    void theOptionsBecomeTheRadialSettings() {
        RadialLayout layout = new RadialLayout();
        OptionSet options = layout.getOptions();
        options.setValue(RadialLayout.CENTER_STRATEGY_OPTION, RadialLayout.CENTER_SELECTED_VALUE);
        options.setValue(RadialLayout.LAYERING_STRATEGY_OPTION, RadialLayout.LAYERING_BFS_VALUE);
        options.setValue(RadialLayout.EDGE_ROUTING_STRATEGY_OPTION, RadialLayout.EDGE_ARC_VALUE);
        options.setValue(RadialLayout.EDGE_SMOOTHNESS_OPTION, 7);
        options.setValue(RadialLayout.MINIMAL_NODE_DISTANCE_OPTION, 40);
        RadialSettings settings = new RadialSettings();

        layout.applyOptions(settings, options);

        // The expected values are center-selected 3, BFS layering 4 and arc routing 5. A
        // smoothness of 7 is expected as 1 + 3 * 4, that is 13, and the integer node distance of
        // 40 becomes 40.0.
        assertEquals(3, settings.getCenterStrategy());
        assertEquals(4, settings.getLayeringStrategy());
        assertEquals(5, settings.getEdgeRoutingStrategy());
        assertEquals(1 + 3 * 4, settings.getEdgeSmoothingValue());
        assertEquals(40.0, settings.getMinimalNodeDistance());
    }
}
