// Stand-in for the host platform: only what the parts call.
package app.table;

public class DebugFlags {
  /** The library's check flag; never set here. */
  public static boolean FLAG;
}
