// Stand-in for the host platform: only what the parts call.
package app.table;

/** The library's edge figure: its check flag. */
public class EdgeFigure {
  /** The library's check flag; never set here. */
  public static boolean branchFlag;
}
