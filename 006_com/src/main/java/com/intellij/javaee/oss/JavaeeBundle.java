package com.intellij.javaee.oss;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The messages of the application servers' common classes (the part's {@code resources/javaee.properties}). */
public class JavaeeBundle {
  private static final String BUNDLE = "resources.javaee";

  protected JavaeeBundle() {
  }

  public static String getText(String key, Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  /** The integration's name: the vendor bundles that extend this one give their own. */
  protected String getName() {
    return getText("JavaeeIntegration.name");
  }
}
