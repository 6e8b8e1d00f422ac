/*
 * An extension point whose implementations may override any of four getters, each taking a module.
 * Every default returns an empty list, so a contributor overrides only the kinds of element it
 * adds.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

/** Adds web elements of a module that neither its descriptors nor its annotated classes declare (a framework's own). */
public abstract class WebModelContributor {
  /**
   * The name under which contributors are registered and looked up.
   */
  public static final ExtensionPointName<WebModelContributor> EP_NAME = ExtensionPointName.create("com.intellij.javaee.web.webModelContributor");

  public @NotNull List<CommonServlet> getServlets(@NotNull Module module) {
    // Collections.emptyList() is immutable, so callers must not add to a default result.
    return Collections.emptyList();
  }

  public @NotNull List<CommonServletMapping<CommonServlet>> getServletMappings(@NotNull Module module) {
    return Collections.emptyList();
  }

  public @NotNull List<CommonFilter> getFilters(@NotNull Module module) {
    return Collections.emptyList();
  }

  public @NotNull List<CommonListener> getListeners(@NotNull Module module) {
    return Collections.emptyList();
  }
}
