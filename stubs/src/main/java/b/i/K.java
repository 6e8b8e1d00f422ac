// Stand-in for the host platform: only what the parts call.
package b.i;

/** Listener of a package menu. */
public class K {
}
