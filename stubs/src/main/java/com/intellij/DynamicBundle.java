// Stand-in for the host platform: only what the parts call.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public class DynamicBundle extends AbstractBundle {
  private final String myPathToBundle;

  public DynamicBundle(String pathToBundle) {
    super(pathToBundle);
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

  /** The bundle at that path (as forms name it, "messages/Name"), from the class's own resources. */
  public static ResourceBundle getBundle(String path, Class<?> aClass) {
    return ResourceBundle.getBundle(path, java.util.Locale.ROOT, aClass.getClassLoader());
  }
}
