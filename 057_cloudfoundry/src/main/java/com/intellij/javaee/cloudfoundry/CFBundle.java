/*
 * Looks up text in the resources.cf bundle, which is loaded once when the class initializes, and
 * supplies the integration's display name from it.
 */
package com.intellij.javaee.cloudfoundry;

import com.intellij.CommonBundle;
import com.intellij.javaee.oss.JavaeeBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CFBundle extends JavaeeBundle {
  @NonNls private static final String PATH = "resources.cf";
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  /**
   * Formats the text stored under key through CommonBundle, filling in the given params.
   */
  public static String getText(@PropertyKey(resourceBundle = PATH)String key, Object... params) {
    return CommonBundle.message(BUNDLE, key, params);
  }

  @NotNull
  @Override
  protected String getName() {
    return getText("CFIntegration.name");
  }
}
