/*
 * Builds batch.xml models the same way the job factory builds job models, with BatchArtifacts as
 * the DOM root class. It reuses that factory's file walk to find a module's candidate files.
 */
package com.intellij.batch.model.impl;

import com.intellij.batch.model.BatchXmlModel;
import com.intellij.batch.model.batch.BatchArtifacts;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Makes the model of each batch.xml file (a file whose root element is batch-artifacts) of a module. */
class BatchXmlModelFactory {
  private final Project myProject;

  BatchXmlModelFactory(Project project) {
    myProject = project;
  }

  BatchXmlModel getModelByConfigFile(XmlFile file) {
    DomFileElement<BatchArtifacts> root = file == null ? null : DomManager.getDomManager(myProject).getFileElement(file, BatchArtifacts.class);
    // Null for a null file, or for one whose root is not batch-artifacts.
    if (root == null) return null;
    return new BatchXmlModel() {
      @Override
      public BatchArtifacts getBatchArtifacts() {
        return root.getRootElement();
      }

      @Override
      public Set<XmlFile> getConfigFiles() {
        return Set.of(file);
      }
    };
  }

  List<BatchXmlModel> getAllModels(Module module) {
    List<BatchXmlModel> models = new ArrayList<>();
    // Every file found has a BatchArtifacts root, so no null model is added.
    for (XmlFile file : BatchJobXmlModelFactory.findFiles(module, BatchArtifacts.class)) {
      models.add(getModelByConfigFile(file));
    }
    return models;
  }
}
