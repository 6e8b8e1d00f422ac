// Stand-in for the host platform: only what the parts call.
package app.ui;

import javax.swing.ActionMap;

public class ActionSet {
    public static Object PRIMARY;
    public static Object SECONDARY;

    public ActionSet(GraphPanel panel) {
    }

    public ActionMap map() {
        return new ActionMap();
    }
}
