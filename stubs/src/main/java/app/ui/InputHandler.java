// Stand-in for the host platform: only what the parts call.
package app.ui;

public class InputHandler {
    public boolean canRun(MouseEventInfo info) {
        return false;
    }

    public void process(MouseEventInfo info) {
    }

    protected void consume() {
    }
}
