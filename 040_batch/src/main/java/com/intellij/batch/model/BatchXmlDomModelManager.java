/*
 * Gives access, per project, to the job XML and batch.xml models. It can check whether a file is
 * one or the other, build a file's model, and list a module's models of either kind.
 */
package com.intellij.batch.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;

import java.util.List;

/** The project's job XML and batch.xml models (a project service). */
public abstract class BatchXmlDomModelManager {
  public static BatchXmlDomModelManager getInstance(Project project) {
    // Returns whatever implementation is registered as a project service.
    return project.getService(BatchXmlDomModelManager.class);
  }

  public abstract boolean isBatchJobXml(XmlFile file);

  public abstract BatchJobXmlModel getBatchJobXmlModel(XmlFile file);

  public abstract List<BatchJobXmlModel> getAllBatchJobModels(Module module);

  public abstract boolean isBatchXml(XmlFile file);

  public abstract BatchXmlModel getBatchXmlModel(XmlFile file);

  public abstract List<BatchXmlModel> getAllBatchXmlModels(Module module);
}
