/*
 * Checks the defaults of LayoutSettings and how applyPreset maps a value to gravity strength and
 * to node and edge step counts band by band. Also checks that TreeLayoutConfig accepts a preset
 * and answers its step getters.
 */
package app.layout.forces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LayoutSettingsTest {

    @Test
    void presetBandsSetGravityAndExponents() {
        LayoutSettings settings = new LayoutSettings();
        // Defaults before any preset: node strength 1 and gravity 0.
        assertEquals(1, settings.getNodeStrength());
        assertEquals(0, settings.getGravityStrength());

        // 0.65 gives no gravity and 3 node and 3 edge steps.
        settings.applyPreset(0.65);
        assertEquals(0.0, settings.getGravityStrength());
        assertEquals(3, settings.getNodeSteps());
        assertEquals(3, settings.getEdgeSteps());

        // 0.85 falls in a band that sets gravity 0.3.
        settings.applyPreset(0.85);
        assertEquals(0.3, settings.getGravityStrength());

        // 0.1 gives 2 node steps and 1 edge step, and 0 lowers the node steps to 1.
        settings.applyPreset(0.1);
        assertEquals(2, settings.getNodeSteps());
        assertEquals(1, settings.getEdgeSteps());

        settings.applyPreset(0);
        assertEquals(1, settings.getNodeSteps());

        // NaN fails every band and ends in the last one
        settings.applyPreset(Double.NaN);
        // The last band gives gravity 2.0 and 3 node steps.
        assertEquals(2.0, settings.getGravityStrength());
        assertEquals(3, settings.getNodeSteps());
    }

    @Test
    void treeConfigStepsGoToItsOwnForces() {
        TreeLayoutConfig config = new TreeLayoutConfig(true);
        // the inherited casts to PowerForce and EdgeForce would fail here
        config.applyPreset(0.65);
        // The two getters are only called to show they do not throw; their values are not checked.
        config.getNodeSteps();
        config.getEdgeSteps();
        assertEquals(0.0, config.getGravityStrength());
    }
}
