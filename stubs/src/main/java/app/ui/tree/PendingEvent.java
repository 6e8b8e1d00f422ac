// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import java.util.List;
import javax.swing.event.TreeModelEvent;

public class PendingEvent {
    public TreeModelEvent event;

    public PendingEvent(TreeModelEvent event, byte kind) {
        this.event = event;
    }

    public void apply(List listeners) {
    }
}
