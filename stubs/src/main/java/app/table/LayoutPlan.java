// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Graph2;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class LayoutPlan {
    public Graph2 graph = new Graph2();
    public Object rootNode;
    public List buffer = new ArrayList();
    public BitSet visited = new BitSet();
    public List steps = new ArrayList();
}
