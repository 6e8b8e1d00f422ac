// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class ForceParameter {
    public static int DEFAULT_MODE;
    public static Curve STANDARD_CURVE;
    public static Curve CENTER_CURVE;
    public static Curve DAMPING_CURVE;

    private final Force force;
    private double strength;
    private Curve curve;

    public ForceParameter(Force force, int mode, double min, double max) {
        this.force = force;
    }

    public Force getForce() {
        return force;
    }

    public double getStrength() {
        return strength;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }

    public Curve getCurve() {
        return curve;
    }

    public void setCurve(Curve curve) {
        this.curve = curve;
    }
}
