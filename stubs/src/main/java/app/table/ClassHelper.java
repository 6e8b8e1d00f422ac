// Stand-in for the host platform: only what the parts call.
package app.table;

/** Drag-and-drop helper of the overview. */
public class ClassHelper {
  private Object active;

  public static void setActive(ClassHelper helper, Object active) {
    helper.active = active;
  }
}
