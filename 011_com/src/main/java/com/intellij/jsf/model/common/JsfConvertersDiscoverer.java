/*
 * Extension point through which each registered contributor adds the JSF converters it knows for a
 * module into a set supplied by the caller.
 */
package com.intellij.jsf.model.common;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface JsfConvertersDiscoverer
{
  ExtensionPointName<JsfConvertersDiscoverer> EP_NAME = new ExtensionPointName<JsfConvertersDiscoverer>("com.intellij.jsf.jsfConvertersDiscoverer");

  void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> converters);
}
