// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class BaseSettings {
    public void addControls(ControlPanel controls) {
    }
}
