/*
 * Loads localized text for this integration from the resources.cb bundle and formats it with the
 * given parameters through CommonBundle. The integration's display name comes from the
 * CBIntegration.name key.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.CommonBundle;
import com.intellij.javaee.oss.JavaeeBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CBBundle extends JavaeeBundle {

  @NonNls
  private static final String PATH = "resources.cb";

  /**
   * Loaded once, when the class initializes, so a missing bundle makes class initialization fail.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  public static String getText(@PropertyKey(resourceBundle = PATH) String key, Object... params) {
    return CommonBundle.message(BUNDLE, key, params);
  }

  @NotNull
  @Override
  protected String getName() {
    return getText("CBIntegration.name");
  }
}
