// Stand-in for the host platform: only what the parts call.
package b.c;

public class go {
    public boolean nodeLines;
    public double margin;
    public boolean centerLines;

    public static boolean a(go owner) {
        return owner.nodeLines;
    }

    public static double b(go owner) {
        return owner.margin;
    }

    public static boolean c(go owner) {
        return owner.centerLines;
    }
}
