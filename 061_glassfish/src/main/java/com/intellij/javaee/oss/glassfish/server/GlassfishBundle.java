/*
 * Looks up GlassFish messages by key in the resources.glassfish bundle, loaded once when the class
 * is initialised, and formats them with their parameters through CommonBundle.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/** The GlassFish integration's messages (resources/glassfish.properties). */
public final class GlassfishBundle {
  @NonNls private static final String PATH = "resources.glassfish";
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  private GlassfishBundle() {
  }

  public static String getText(@PropertyKey(resourceBundle = PATH) String key, Object... params) {
    return CommonBundle.message(BUNDLE, key, params);
  }
}
