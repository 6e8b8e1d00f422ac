/*
 * Pulls a vertex toward its parent's center once it lies beyond half the parent's size, keeping
 * members inside their group. With no parent, a collapsed parent, or a vertex within that half
 * size, target is returned untouched; otherwise it is overwritten.
 */
package app.layout.forces;

final class EdgeAttractionForce implements Force {

    public Vector3 applyForce(LayoutVertex vertex, LayoutState state,MutableVector3 target) {
        LayoutVertex other = vertex.getParent();
        if(other==null||other.isCollapsed())return target;
        Vector3 t = vertex.getPosition();
        Vector3 t2 = other.getPosition();
        double d1 = t2.getX()-t.getX();
        double d2 = t2.getY()-t.getY();
        double d3 = t2.getZ()-t.getZ();
        double dist = Math.sqrt(d1*d1+d2*d2+d3*d3);
        
        // Distance beyond the parent's half size; the pull has magnitude th/s, so 30 beyond a half
        // size of 60 gives 0.5.
        double th = dist-other.getSize()*0.5;
        if(th<0.001)return target;
        
        double s = other.getSize()*0.5;
        int exponent = 1;
        if(s==0)s=0.001;
        
        double f;
        
        switch(exponent) {
                case 1:
                    f = th/(s*dist);
                    if(!LayoutSettings.debugFlag)break; 
                case 2:
                    f = th*th/(s*s*dist);                    
                    if(!LayoutSettings.debugFlag)break;
                default:
                    f= MathUtil.pow(th/s, exponent)/dist;
        }
        // A radius larger than the size strengthens the pull by the square root of radius over
        // size.
        if(other.getRadius()>other.getSize()){
            f*=Math.sqrt(other.getRadius()/(2*s));
        }
        target.set(d1*f,d2*f,d3*f);
        return target;
        
    }
    
}
