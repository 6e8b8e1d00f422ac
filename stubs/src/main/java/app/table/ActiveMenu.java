// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.Map;
import java.util.WeakHashMap;

/** The task that is active for each button bar. */
public class ActiveMenu {
  private static final Map<ButtonBar, Object> ACTIVE = new WeakHashMap<>();

  public static Object get(ButtonBar bar) {
    return ACTIVE.get(bar);
  }

  public static void set(ButtonBar bar, Object task) {
    if (task == null) ACTIVE.remove(bar); else ACTIVE.put(bar, task);
  }

  public static boolean isBusy(ButtonBar bar) {
    return false;
  }
}
