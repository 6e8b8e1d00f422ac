// Stand-in for the host platform: only what the parts call.
package z.c;

/** The renamed engine's generic node realizer. */
public class b6 extends bp {
}
