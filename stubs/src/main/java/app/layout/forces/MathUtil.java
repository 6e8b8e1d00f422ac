// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class MathUtil {
    public static double pow(double base, double exponent) {
        return Math.pow(base, exponent);
    }
}
