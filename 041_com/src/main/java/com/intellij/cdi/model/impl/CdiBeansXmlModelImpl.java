/*
 * Holds a beans.xml model tied to one module. The merged DOM root and its set of config files go
 * to the DOM model base class, and the module is kept alongside so callers can ask which module
 * owns the model.
 */
package com.intellij.cdi.model.impl;

import com.intellij.cdi.model.CdiBeansXmlModel;
import com.intellij.cdi.model.xml.Beans;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.model.impl.DomModelImpl;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CdiBeansXmlModelImpl extends DomModelImpl<Beans> implements CdiBeansXmlModel {

  private final Module myModule;

  public CdiBeansXmlModelImpl(@NotNull final Module module,
                              @NotNull final DomFileElement<Beans> mergedModel,
                              @NotNull final Set<XmlFile> configFiles) {
    super(mergedModel, configFiles);
    myModule = module;
  }

  @Override
  public Module getModule() {
    return myModule;
  }

}
