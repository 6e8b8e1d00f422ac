/*
 * Pushes a vertex away from center in the x-y plane, or toward it when invert is set, and sets the
 * z part to 0. Only vertices within distance of center are affected; beyond it target is returned
 * unchanged.
 */
package app.layout.forces;

public class ExponentialRepulsion extends RadialForce {

    public ExponentialRepulsion() {
        
    }
    
    public ExponentialRepulsion(Vector3 center,
            double distance, boolean invert) {
        super(center, distance, invert);
        
    }
    
    public ExponentialRepulsion(Vector3 center, double distance) {
        super(center, distance);
    }
    
    public ExponentialRepulsion(boolean invert) {
        super(invert);
    }

    public Vector3 applyForce(LayoutVertex vertex, LayoutState state, MutableVector3 target) {
        Vector3 pos = vertex.getPosition();
        double d1 = center.getX()-pos.getX();
        double d2 = center.getY()-pos.getY();        
        double d12 = d1*d1+d2*d2;
        
        
        double dr;
        // With invert the raw center distance is used; otherwise the radius is subtracted so the
        // vertex's edge is measured against distance.
        if(invert) {
            dr = Math.sqrt(d12);
            if(LayoutSettings.debugFlag)dr = Math.sqrt(d12)-vertex.getRadius();        
        } else {
            dr = Math.sqrt(d12)-vertex.getRadius();
        }
        
        double d = Math.max(dr,0.001);
        if(d>this.distance)return target;
        if(d<0.001)return target;
        
        // Magnitude is e*exp(-e), where e is the squared center distance over 4*distance^2,
        // peaking at a center distance of twice distance; e.g. distance 50 and center distance 50
        // give e 0.25 and a push of about 0.195.
        double e = d12/(this.distance*this.distance*4);
        double f = (Math.exp(-e)*e);
        
        // Clamped so the unit direction never divides by zero.
        double c = Math.max(Math.sqrt(d12),0.001);
        double fx=d1/c*f;
        double fy=d2/c*f;
        
        target.setX(invert?fx:-fx);
        target.setY(invert?fy:-fy);
        target.setZ(0.0);
        return target;
    }

}
