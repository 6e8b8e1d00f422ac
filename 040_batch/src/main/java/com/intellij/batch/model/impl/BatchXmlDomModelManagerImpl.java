/*
 * Project-level BatchXmlDomModelManager that decides whether an XmlFile is a batch job file or a
 * batch artifacts file, and hands out DOM models for each kind. Detection asks the project's
 * DomManager for a file element with a Job or BatchArtifacts root. Model lookups go to two
 * factories, one for job XML and one for batch XML. The constructor builds both factories once for
 * the same project.
 */
package com.intellij.batch.model.impl;

import com.intellij.batch.model.BatchJobXmlModel;
import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.batch.model.BatchXmlModel;
import com.intellij.batch.model.batch.BatchArtifacts;
import com.intellij.batch.model.job.Job;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchXmlDomModelManagerImpl extends BatchXmlDomModelManager {

    private final BatchJobXmlModelFactory myModelFactory;
    private final BatchXmlModelFactory myBatchXmlModelFactory;
    private final DomManager myDomManager;

    public BatchXmlDomModelManagerImpl(Project project) {
        super();
        // The per-project DomManager is shared by both detection checks below.
        this.myDomManager = DomManager.getDomManager(project);
        this.myModelFactory = new BatchJobXmlModelFactory(project);
        this.myBatchXmlModelFactory = new BatchXmlModelFactory(project);
    }

    @Override
    public boolean isBatchJobXml(@NotNull XmlFile file) {
        // The result is true only when DOM yields a file element whose root is typed as Job for
        // this file.
        return myDomManager.getFileElement(file, Job.class) != null;
    }

    @Nullable
    @Override
    public BatchJobXmlModel getBatchJobXmlModel(@NotNull XmlFile file) {
        // The result may be null when the factory has no job model for the file.
        return myModelFactory.getModelByConfigFile(file);
    }

    @Override
    public @NotNull List<BatchJobXmlModel> getAllBatchJobModels(@NotNull Module module) {
        return myModelFactory.getAllModels(module);
    }

    @Override
    public boolean isBatchXml(@NotNull XmlFile file) {
        // This is the same check as the job test, but against the BatchArtifacts root type.
        return myDomManager.getFileElement(file, BatchArtifacts.class) != null;
    }

    @Nullable
    @Override
        public BatchXmlModel getBatchXmlModel(@NotNull XmlFile file) {
        return myBatchXmlModelFactory.getModelByConfigFile(file);
    }

    @Override
    public @NotNull List<BatchXmlModel> getAllBatchXmlModels(@NotNull Module module) {
        return myBatchXmlModelFactory.getAllModels(module);
    }



}
