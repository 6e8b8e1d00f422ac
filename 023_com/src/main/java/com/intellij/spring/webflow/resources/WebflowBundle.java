/*
 * Resolves the Web Flow plug-in's message keys to text from one resource bundle, filling in any
 * parameters.
 */
package com.intellij.spring.webflow.resources;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The Web Flow plug-in's messages (WebflowBundle.properties beside this class).
 */
public final class WebflowBundle {
  private static final String BUNDLE = "com.intellij.spring.webflow.resources.WebflowBundle";

  private WebflowBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    // The bundle is fetched on every call, relying on ResourceBundle.getBundle to cache the
    // bundles it loads.
    return CommonBundle.message(ResourceBundle.getBundle(BUNDLE), key, params);
  }
}
