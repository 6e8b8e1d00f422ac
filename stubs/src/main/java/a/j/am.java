// Stand-in for the host platform: only what the parts call.
package a.j;

import java.util.Comparator;

public class am {
    public static Comparator e;

    public double a(at candidate, a.g.e edge, boolean upwardFlow) {
        return 0;
    }

    public double a(at candidate, a.g.e edge, boolean upwardFlow, double targetY, double targetXRel) {
        return 0;
    }
}
