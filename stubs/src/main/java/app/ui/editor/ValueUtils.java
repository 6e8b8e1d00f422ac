// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.util.Objects;

/** Value helpers of the option editors. */
public class ValueUtils {
  public static boolean differ(Object a, Object b) {
    return !Objects.equals(a, b);
  }
}
