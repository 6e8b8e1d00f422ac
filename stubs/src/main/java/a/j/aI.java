// Stand-in for the host platform: only what the parts call.
package a.j;

public class aI {
    public double b;
    public double c;
    private double rotation;

    public aI(double distance, double angle, double rotation) {
        this.c = distance;
        this.b = angle;
        this.rotation = rotation;
    }

    public double b() {
        return rotation;
    }
}
