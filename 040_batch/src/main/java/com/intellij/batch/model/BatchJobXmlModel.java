package com.intellij.batch.model;

import com.intellij.batch.model.job.Job;
import com.intellij.psi.xml.XmlFile;

import java.util.Set;

/** The model of a job XML file. */
public interface BatchJobXmlModel {
  Job getJob();

  Set<XmlFile> getConfigFiles();
}
