// Stand-in for the host platform: only what the parts call.
package app.table;

/** Drag-and-drop helper of the overview. */
public class ClassHelper {
  /** The drag event class, once loaded. */
  public static Class<?> dragEventClass;

  /** Loads a class by name. */
  public static Class<?> load(String name) throws ClassNotFoundException {
    return Class.forName(name);
  }

  private Object active;

  public static void setActive(ClassHelper helper, Object active) {
    helper.active = active;
  }
}
