// Stand-in for the host platform: only what the parts call.
package a.j.k;

import a.j.aN;

public class n {
    public void c(double value) {
    }

    public Object n() {
        return null;
    }

    public void b(Object key) {
    }

    public void b(byte mode) {
    }

    public void doLayout(aN layouter) {
    }
}
