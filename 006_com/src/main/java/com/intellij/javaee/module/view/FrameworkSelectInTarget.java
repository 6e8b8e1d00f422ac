/*
 * Base for framework "Select In" targets supplied through an extension point; it reports no minor
 * view, and toString returns the presentable name so lists of targets show it.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for framework-specific "Select In" targets, registered through {@link #EXTENSION_POINT_NAME}.
 */
public abstract class FrameworkSelectInTarget implements SelectInTarget {
  public static final ExtensionPointName<FrameworkSelectInTarget> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javaee.frameworkSelectInTarget");

  public String getMinorViewId() {
    return null;
  }

  @NotNull
  protected abstract String getPresentableName();

  @Override
  public String toString() {
    return getPresentableName();
  }
}
