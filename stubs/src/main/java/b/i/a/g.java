// Stand-in for the host platform: only what the parts call.
package b.i.a;

public class g extends f {
}
