// Stand-in for the host platform: only what the parts call.
package b.i.a;

public class b_2 extends a_2 {
}
