/*
 * Builds job XML models. getModelByConfigFile wraps a file whose DOM root is a Job, and
 * getAllModels walks the module's content roots to find such files and wraps each one. The
 * batch.xml factory reuses the findFiles walk with its own root class. A model holds the DOM file
 * element and reads the root element on every call.
 */
package com.intellij.batch.model.impl;

import com.intellij.batch.model.BatchJobXmlModel;
import com.intellij.batch.model.job.Job;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Makes the model of each job XML file (a file whose root element is a job) of a module. */
class BatchJobXmlModelFactory {
  private final Project myProject;

  BatchJobXmlModelFactory(Project project) {
    myProject = project;
  }

  BatchJobXmlModel getModelByConfigFile(XmlFile file) {
    DomFileElement<Job> root = file == null ? null : DomManager.getDomManager(myProject).getFileElement(file, Job.class);
    // Null for a null file, or for one whose root is not a job.
    if (root == null) return null;
    return new BatchJobXmlModel() {
      @Override
      public Job getJob() {
        return root.getRootElement();
      }

      @Override
      public Set<XmlFile> getConfigFiles() {
        return Set.of(file);
      }
    };
  }

  List<BatchJobXmlModel> getAllModels(Module module) {
    List<BatchJobXmlModel> models = new ArrayList<>();
    for (XmlFile file : findFiles(module, Job.class)) {
      // findFiles returns only files with a Job root, so no model added here is null.
      models.add(getModelByConfigFile(file));
    }
    return models;
  }

  /** The XML files under the module's content roots (outside other modules' roots in them) whose root element is of the DOM class. */
  static List<XmlFile> findFiles(Module module, Class<? extends DomElement> rootClass) {
    List<XmlFile> files = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      collect(module, root, rootClass, files);
    }
    return files;
  }

  private static void collect(Module module, VirtualFile file, Class<? extends DomElement> rootClass, List<XmlFile> files) {
    if (file == null) return;
    if (file.isDirectory()) {
      // Recurses into every child directory, to any depth.
      for (VirtualFile child : file.getChildren()) collect(module, child, rootClass, files);
      return;
    }
    // Skips files without an xml extension (case is ignored, so .XML counts) and files that belong
    // to another module, such as one nested inside this module's content root.
    if (!"xml".equalsIgnoreCase(file.getExtension()) || module != ModuleUtilCore.findModuleForFile(file, module.getProject())) return;
    PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
    if (psiFile instanceof XmlFile && DomManager.getDomManager(module.getProject()).getFileElement((XmlFile)psiFile, rootClass) != null) {
      files.add((XmlFile)psiFile);
    }
  }
}
