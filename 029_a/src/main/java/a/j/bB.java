/*
 * Holds a label model (aT) and a port state (ad) that starts as ad.b(0). a(byte) rebuilds the
 * state from combined flags, a_5 returns the f() and k() groups ORed, and a null state is
 * rejected.
 */
package a.j;

import app.table.la;

public class bB extends bK implements bt {

    private aT k;
    private ad j = ad.b((byte) 0);

    public aT b() {
        return this.k;
    }

    public void a(final aT labelModel) {
        this.k = labelModel;
    }

    public void a(final byte combinedFlags) {
        this.j = ad.b(combinedFlags);
    }

    public byte a_5() {
        return (byte) (this.j.f() | this.j.k());
    }

    public void a(final ad portState) {
        if(portState == null) {
            throw new IllegalArgumentException("null");
        } else {
            this.j = portState;
        }
    }

    public ad a_4() {
        return this.j;
    }

    private static final long l = la.a(7308327286895618205L, -8752892161037753227L, null).a(95581127769825L);
}
