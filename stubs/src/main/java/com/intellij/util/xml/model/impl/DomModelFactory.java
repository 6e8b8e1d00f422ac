// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.model.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.List;
import java.util.Set;

/** Makes the DOM models of a root class: a module's models, and the root of a file. */
public class DomModelFactory<T extends DomElement, M, C> {
  private final Class<T> myClass;
  private final Project myProject;

  public DomModelFactory(Class<T> aClass, Project project, String name) {
    myClass = aClass;
    myProject = project;
  }

  /** The file's DOM root of the class, or null. */
  public DomFileElement<T> getDomRoot(XmlFile file) {
    return file == null ? null : DomManager.getDomManager(myProject).getFileElement(file, myClass);
  }

  /** The root of the files' merged model (the stand-in merges none: the first file's root). */
  public DomFileElement<T> createMergedModelRoot(Set<XmlFile> configFiles) {
    return configFiles.isEmpty() ? null : getDomRoot(configFiles.iterator().next());
  }

  public List<M> getAllModels(Module module) {
    return computeAllModels(module);
  }

  protected List<M> computeAllModels(Module module) {
    return new java.util.ArrayList<>();
  }

  protected M computeModel(XmlFile psiFile, Module module) {
    return null;
  }

  protected M createCombinedModel(Set<XmlFile> configFiles, DomFileElement<T> mergedModel, M firstModel, Module module) {
    return null;
  }
}
