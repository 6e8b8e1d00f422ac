/*
 * Adds the converters of the module's annotation-based JAM model, the list returned by
 * getConverters(true), to the caller's set.
 */
package com.intellij.jsf.model.common;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfJamConvertersDiscoverer implements JsfConvertersDiscoverer
{
  public void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> converters) {
    converters.addAll(JsfJamModel.getModel(module).getConverters(true));
  }
}
