/*
 * Looks up message patterns in the resources.os bundle and fills their placeholders with
 * MessageFormat.
 */
package com.intellij.javaee.openshift.cloud;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the OpenShift part, read from resources/os.properties.
 */
public class OSBundle {

  @NonNls
  private static final String PATH = "resources.os";

  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PATH);

  public static String getText(@PropertyKey(resourceBundle = PATH) String key, Object... params) {
    // getString throws MissingResourceException for an unknown key, and params fill {0}, {1} and
    // so on in order; the pattern always passes through MessageFormat, so single quotes in it act
    // as escapes.
    return MessageFormat.format(BUNDLE.getString(key), params);
  }
}
