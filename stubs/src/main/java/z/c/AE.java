// Stand-in for the host platform: only what the parts call.
package z.c;

/** A class of the graph library whose message bundle the graph builder sets up; the stand-in has no bundle field. */
public class AE {
}
