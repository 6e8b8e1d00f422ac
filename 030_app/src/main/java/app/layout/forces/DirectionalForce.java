/*
 * Pulls a vertex toward each node joined to it by an edge, with the edge's stored length as the
 * scale. When the two endpoints have different parents the length is multiplied by scale and
 * secondaryExponent replaces exponent, so links across groups are tuned apart from links inside
 * one. If either endpoint is a group and one endpoint is an ancestor of the other, that edge adds
 * nothing. target is cleared first, self-loops are skipped, and the remaining contributions are
 * summed.
 */
package app.layout.forces;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;

final class DirectionalForce implements Force {
    /**
     * Exponent for edges whose endpoints share a parent.
     */
    private int exponent=1;
    /**
     * Used in place of exponent when the parents differ.
     */
    private int secondaryExponent=1;
    /**
     * Multiplies the edge length for endpoints with different parents; values above 1 weaken that
     * pull for every exponent.
     */
    private double scale=1;

    public int getExponent() {
        return exponent;
    }
    
    public void setExponent(int exponent) {
        this.exponent=exponent;
    }
    
    public int getSecondaryExponent() {
        return secondaryExponent;
    }
    
    public void setSecondaryExponent(int exponent) {
        this.secondaryExponent=exponent;
    }
    
    public double getScale() {
        return scale;
    }
    
    public void setScale(double scale) {
        this.scale=scale;
    }
    
    public Vector3 applyForce(LayoutVertex vertex, LayoutState state,MutableVector3 target) {
        Node node=vertex.getNode();
        Vector3 pos=vertex.getPosition();          
        LayoutVertex parent=vertex.getParent();
                
        target.clear();
        
        EdgeIterator iterator = node.edges();
        while(iterator.ok()){
             Edge edge = iterator.edge();
            
            Node adj=edge.opposite(node);
            // Self-loops have no direction and are ignored.
            if(adj!=node){
                ForceGraph g=state.getSpace();
                
                LayoutVertex vrt=g.getVertex(adj);
                double s = g.getEdgeData(edge).getLength();
                int ex=exponent;
                
                LayoutVertex oparent=vrt.getParent();
                
                LayoutVertex v=parent;
                LayoutVertex ov=oparent;
                // different parents: scaled length and secondary exponent; no force between a group and its own members
                search:while(true) {
                    if(v!=ov) {
                        s*=scale;
                        ex=this.secondaryExponent;

                        if(vertex.isGroup()||
                                vrt.isGroup()) {
                            // Walks up from the other vertex; meeting this vertex means this one
                            // contains it, so the edge is dropped.
                            LayoutVertex up=vrt.getParent();
                            while(up!=null){
                                v=up;
                                ov=vertex;
                                if(LayoutSettings.debugFlag)continue search;
                                if(v==ov)break search;
                                up=up.getParent();
                                if(LayoutSettings.debugFlag)break;
                            }
                            // Then walks up from this vertex's parent; meeting the other vertex
                            // means it contains this one.
                            up=parent;
                            while(up!=null){
                                v=up;
                                ov=vrt;
                                if(LayoutSettings.debugFlag)continue search;
                                if(v==ov)break search;
                                up=up.getParent();
                                if(LayoutSettings.debugFlag)break;
                            }
                        }
                    }
                    
                    Vector3 p2=vrt.getPosition();            
                    
                    double d1 = p2.getX()-pos.getX();
                    double d2 = p2.getY()-pos.getY();
                    double d3 = p2.getZ()-pos.getZ();
                    double d=Math.sqrt(d1*d1+d2*d2+d3*d3);
                    
                    // Coincident endpoints have no direction, so nothing is added.
                    if(d<0.001)break;
                    
                    if(s==0)s=0.001;
                    
                    double f;
                    // Every case yields magnitude (d/s)^ex toward the neighbour; e.g. ex 1 with
                    // the neighbour 80 away on a 40 length edge gives 2.
                    switch(ex) {
                        case 1:
                            f = 1/s;
                            if(!LayoutSettings.debugFlag)break; 
                        case 2:
                            f = d/(s*s);                    
                            if(!LayoutSettings.debugFlag)break;
                        default:
                            f= MathUtil.pow(d/s, ex)/d;
                    }
                    
                    target.add(d1*f, d2*f, d3*f);
                    break;
                }
            }
            iterator.next();
            if(LayoutSettings.debugFlag)break;
        }      
        
        return target;
    }
   
}
