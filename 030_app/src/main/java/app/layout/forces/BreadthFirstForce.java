/*
 * Pushes a vertex away from every node discovered within maxDepth steps of its node, expanding
 * neighbours outward through a list of pending nodes. Each discovered node adds a push along the
 * line between the two centers, sized by the layout width over the surface gap raised to exponent
 * and scaled by decay^(depth-1). The marked and depth arrays, indexed by node index, are rebuilt
 * on each call so a node counts once even when several paths reach it. target is cleared first and
 * returned holding the sum.
 */
package app.layout.forces;

import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;

class BreadthFirstForce implements Force {
    /**
     * Per-level falloff: with 0.5, depth 1 counts fully, depth 2 by half and depth 3 by a quarter.
     */
    private double decay=0.5;
    /**
     * Power applied to width over gap; 1 and 2 are computed directly, other values through
     * MathUtil.pow.
     */
    private int exponent=2;
    /**
     * With 1 only direct neighbours push; with 0 no neighbour is queued and the result stays zero.
     */
    private int maxDepth=1;
    
    public int getMaxDepth() {
        return maxDepth;
    }
    
    public void setMaxDepth(int depth) {
        this.maxDepth=depth;
    }
    
    public int getExponent() {
        return exponent;
    }
    
    public void setExponent(int exponent) {
        this.exponent=exponent;
    }

    public double getDecay() {
        return decay;
    }
    
    public void setDecay(double decay) {
        this.decay = decay;
    }

    public BreadthFirstForce() {
    }
    
    public Vector3 applyForce(LayoutVertex vertex, LayoutState state,MutableVector3 target) {
        ForceGraph graph = state.getSpace();
        // Sized by nodeCount, so every node index must lie below it.
        boolean[] marked = new boolean[graph.nodeCount()];
        int[] depth = new int[graph.nodeCount()];
        Vector3 pos =vertex.getPosition();        
        Node node = vertex.getNode();

        NodeList stack = new NodeList();
        
        target.clear();
                
        // The start node is marked at depth 0, so it is never queued and adds no force to itself.
        marked[node.index()] = true;
        depth[node.index()] = 0;
        DefaultVector3 tmp=new DefaultVector3();
      
        // breadth-first walk up to maxDepth; each level's contribution is scaled by decay^(level-1)
        while (node!=null) {
            int d = depth[node.index()];
            
            if(d!=0){
                 Vector3 op = graph.getVertex(node).getPosition();
                 pos.difference(op, tmp);
                 double ds = pos.distanceTo(op);
                 double dist = ds;
                // The surface gap, not the center distance, sets the strength; it is clamped to
                // 0.001 for touching or overlapping vertices.
                ds -= vertex.getRadius() + graph.getVertex(node).getRadius();
                if(ds<0.001)ds=0.001;             
                double g = state.getWidth();        
                // Divides by the center distance to make tmp a unit vector, skipped when the
                // centers coincide.
                if(dist>0)tmp.scale(1/dist);
                double factor;
                switch (exponent) {
                     case 1:
                         // Example with exponent 2: width 100 and gap 50 give factor 4, which is
                         // then multiplied by decay^(d-1).
                         factor = g/ds;
                         if(!LayoutSettings.debugFlag)break;
                     case 2:
                         factor = g*g/(ds*ds);
                         if(!LayoutSettings.debugFlag)break;
                     default:
                         factor = MathUtil.pow(g/ds, exponent);                     
                }
                tmp.scale(factor*MathUtil.pow(this.decay, d-1));
                target.addVector(tmp);
            }
            
            boolean stop;
            neighbors: {
                // Only nodes below maxDepth have their neighbours expanded, which bounds the walk.
                if (d < this.maxDepth) {
                    NodeIterator it = node.neighbors();
                    
                    while (it.ok()) {
                        Node next = it.node();
                        // Marked nodes are skipped, so each node is queued at most once, with the
                        // depth at which it was first found.
                        stop = marked[next.index()];
                        if(LayoutSettings.debugFlag)break neighbors;
                        
                        if (!stop) {
                            marked[next.index()] = true;
                            depth[next.index()] = d + 1;
                            stack.appendNode(next);
                        }
                        
                        it.next();
                        if(LayoutSettings.debugFlag)break;
                    }
                }
                stop = stack.isEmpty();
            }
            
            // The walk ends once no pending node is left.
            if(stop)break;
            node = stack.popNode();
            if(LayoutSettings.debugFlag)break;
        }
        
        return target;
    }



    

}
