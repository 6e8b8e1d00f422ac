// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.List;

public class GroupStep implements Step {
    public GroupStep(LayoutPlan plan, List nodes) {
    }
}
