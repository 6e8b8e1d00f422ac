/*
 * Pulls a vertex toward each node joined to it by an edge, with each edge's stored length setting
 * the scale. The pull along one edge has magnitude (d/length)^exponent, where d is the center
 * distance, so with exponent 2 a neighbour 80 away on a 40 length edge pulls with 4. target is
 * cleared first and receives the sum; self-loops and coincident endpoints add nothing.
 */
package app.layout.forces;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;

class PowerForce implements Force {
    /**
     * 1 makes the pull grow linearly with distance; LayoutSettings.setNodeSteps writes it.
     */
    private int exponent=1;

    public int getExponent() {
        return exponent;
    }
    
    public void setExponent(int exponent) {
        this.exponent=exponent;
    }
    
    public Vector3 applyForce(LayoutVertex vertex,LayoutState state, MutableVector3 target) {
        Node node=vertex.getNode();
        Vector3 pos=vertex.getPosition();        
        
        target.clear();
        
        EdgeIterator iterator = node.edges();
        while(iterator.ok()){
             Edge edge = iterator.edge();
            
            Node adj=edge.opposite(node);
            if(adj!=node){
                ForceGraph g=state.getSpace();
                
                LayoutVertex vrt=g.getVertex(adj);
                double s = g.getEdgeData(edge).getLength();
                
                Vector3 p2=vrt.getPosition();            
                
                double d1 = p2.getX()-pos.getX();
                double d2 = p2.getY()-pos.getY();
                double d3 = p2.getZ()-pos.getZ();
                double d=Math.sqrt(d1*d1+d2*d2+d3*d3);
                
                if(!(d<0.001)){
                    // A zero length would divide by zero, so it becomes 0.001, which makes that
                    // pull very strong.
                    if(s==0)s=0.001;
                    
                    double f;
                    switch(exponent) {
                        case 1:
                            f = 1/s;
                            if(!LayoutSettings.debugFlag)break; 
                        case 2:
                            f = d/(s*s);                    
                            if(!LayoutSettings.debugFlag)break;
                        default:
                            f= MathUtil.pow(d/s, exponent)/d;
                    }
                    
                    target.add(d1*f, d2*f, d3*f);
                }
            }
            iterator.next();
            if(LayoutSettings.debugFlag)break;
        }       
        
        return target;
    }
   
}
