// Stand-in for the host platform: only what the parts call.
package app.layout;

import java.util.HashMap;
import java.util.Map;

public class OverrideSource {
  private final Map<Object, Object> overrides = new HashMap<>();

  public static Map<Object, Object> overridesOf(OverrideSource source) {
    return source.overrides;
  }
}
