/*
 * Loads the integration's message bundle once, on class initialization, and formats its messages
 * by key through the platform's common message helper.
 */
package com.intellij.javaee.oss.jetty;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/** The Jetty integration's messages (resources/jetty.properties). */
public final class JettyBundle {
  @NonNls private static final String PATH = "resources.jetty";
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  /**
   * The annotation ties the key to the bundle's properties; the params fill the message's
   * placeholders.
   */
  public static String getText(@PropertyKey(resourceBundle = PATH) String key, Object... params) {
    return CommonBundle.message(BUNDLE, key, params);
  }

  private JettyBundle() {
  }
}
