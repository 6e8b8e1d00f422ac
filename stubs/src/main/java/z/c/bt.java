// Stand-in for the host platform: only what the parts call.
package z.c;

/** The renamed engine's arrow types. */
public class bt {
  public static final bt z_3 = new bt();
}
