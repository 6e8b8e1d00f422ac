// Stand-in for the host platform: only what the parts call.
package z.c;

/** The renamed engine's basic view mode. */
public class SQ {
  public void z(boolean value) {}
}
