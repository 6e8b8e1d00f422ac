// Stand-in for the host platform: only what the parts call.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public class DynamicBundle {
  private final String myPathToBundle;

  public DynamicBundle(String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  public String getMessage(String key, Object... params) {
    String pattern = ResourceBundle.getBundle(myPathToBundle, java.util.Locale.ROOT, getClass().getClassLoader()).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  public Supplier<String> getLazyMessage(String key, Object... params) {
    return () -> getMessage(key, params);
  }

  /** The message, or null where the bundle has no such key. */
  public String messageOrNull(String key, Object... params) {
    try {
      return getMessage(key, params);
    }
    catch (java.util.MissingResourceException e) {
      return null;
    }
  }
}
