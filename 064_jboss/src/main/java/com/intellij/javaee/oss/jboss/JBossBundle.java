/*
 * Looks up JBoss integration text in the resources.jboss bundle, which is loaded once when the
 * class initializes; getName returns the text stored under the JBossIntegration.name key.
 */
package com.intellij.javaee.oss.jboss;

import com.intellij.CommonBundle;
import com.intellij.javaee.oss.JavaeeBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class JBossBundle extends JavaeeBundle {
  @NonNls private static final String PATH = "resources.jboss";
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  /**
   * Formats the text for key with params through CommonBundle, and the annotation ties key to the
   * same bundle path.
   */
  public static String getText(@PropertyKey(resourceBundle = PATH)String key, Object... params) {
    return CommonBundle.message(BUNDLE, key, params);
  }

  @NotNull
  protected String getName() {
    return getText("JBossIntegration.name");
  }
}
