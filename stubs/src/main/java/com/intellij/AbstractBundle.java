// Stand-in for the host platform: only what the parts call.
package com.intellij;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class AbstractBundle {
  private final String myPathToBundle;

  protected AbstractBundle(String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  public String getMessage(String key, Object... params) {
    // Uses Locale.ROOT, not the default locale that the platform's bundles follow.
    String pattern = ResourceBundle.getBundle(myPathToBundle, Locale.ROOT, getClass().getClassLoader()).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  public java.util.function.Supplier<String> getLazyMessage(String key, Object... params) {
    return () -> getMessage(key, params);
  }
}
