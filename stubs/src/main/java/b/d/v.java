// Stand-in for the host platform: only what the parts call.
package b.d;

public interface v {
    void a(c event);
}
