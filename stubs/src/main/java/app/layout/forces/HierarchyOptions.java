// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class HierarchyOptions {
    public Object getSelectionSetting() {
        return null;
    }

    public Object getRangeSetting() {
        return null;
    }

    public Object getChoiceSetting() {
        return null;
    }

    public Force getLevelForce() {
        return null;
    }

    public Force getSpacingForce() {
        return null;
    }
}
