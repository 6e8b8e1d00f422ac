// Stand-in for the host platform: only what the parts call.
package app.table;

/** The library's check flag; never set here. */
public class ControlFlags {
  public static boolean alternate;
}
