// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class DefaultVector3 implements MutableVector3 {
    private double x;
    private double y;
    private double z;

    public DefaultVector3() {
    }

    public DefaultVector3(double x, double y, double z) {
        set(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }
}
