/*
 * Collects converters declared in faces configuration files. It takes every faces DOM model of the
 * module and copies each config's converter list into the caller's set, which drops entries that
 * are already equal.
 */
package com.intellij.jsf.model.common;

import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfDomConvertersDiscoverer implements JsfConvertersDiscoverer
{
  public void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> converters) {

    final Collection<FacesDomModel> models = JsfCommonUtils.getAllFacesModels(module);

    for (FacesDomModel model : models) {
      converters.addAll(model.getFacesConfig().getConverters());
    }
  }
}
