// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class ControlPanel {
    public void addParameter(ForceParameter parameter) {
    }

    public void addChoice(Object setting) {
    }

    public void addSelection(Object setting) {
    }

    public void addSwitch(Object setting) {
    }

    public void addRange(Object setting) {
    }

    public void setEnabled(boolean enabled) {
    }
}
