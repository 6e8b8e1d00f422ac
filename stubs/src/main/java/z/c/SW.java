// Stand-in for the host platform: only what the parts call.
package z.c;

/** The renamed engine's poly-line edge realizer. */
public class SW extends SH {
}
