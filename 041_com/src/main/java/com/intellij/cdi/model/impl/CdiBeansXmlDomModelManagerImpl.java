/*
 * Answers beans.xml questions for one project. A file counts as beans.xml when the DOM manager
 * maps it to a Beans root element. Model lookups, by file or by module, go straight to a single
 * model factory built for the project, and both helpers are created once in the constructor and
 * kept for the manager's lifetime.
 */
package com.intellij.cdi.model.impl;

import com.intellij.cdi.model.CdiBeansXmlDomModelManager;
import com.intellij.cdi.model.CdiBeansXmlModel;
import com.intellij.cdi.model.CdiBeansXmlModelFactory;
import com.intellij.cdi.model.xml.Beans;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiBeansXmlDomModelManagerImpl extends CdiBeansXmlDomModelManager {

  private final CdiBeansXmlModelFactory myModelFactory;
  private final DomManager myDomManager;

  public CdiBeansXmlDomModelManagerImpl(@NotNull final Project project) {
    myDomManager = DomManager.getDomManager(project);
    myModelFactory = new CdiBeansXmlModelFactory(project);
  }

  @Override
  public boolean isBeansXml(@NotNull final XmlFile file) {
    // A non-null file element means the DOM manager sees Beans as this file's root.
    return myDomManager.getFileElement(file, Beans.class) != null;
  }

  @Nullable
  @Override
  public CdiBeansXmlModel getBeansXmlModel(@NotNull final XmlFile file) {
    return myModelFactory.getModelByConfigFile(file);
  }

  @Override
  @NotNull
  public List<CdiBeansXmlModel> getAllModels(@NotNull final Module module) {
    return myModelFactory.getAllModels(module);
  }

}
