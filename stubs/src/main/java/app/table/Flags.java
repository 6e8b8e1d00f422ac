// Stand-in for the host platform: only what the parts call.
package app.table;

/** The library's debug switch; never set here. */
public class Flags {
  public static boolean enabled;
}
