package com.intellij.batch.model;

import com.intellij.batch.model.batch.BatchArtifacts;
import com.intellij.psi.xml.XmlFile;

import java.util.Set;

/** The model of a batch.xml file. */
public interface BatchXmlModel {
  BatchArtifacts getBatchArtifacts();

  Set<XmlFile> getConfigFiles();
}
