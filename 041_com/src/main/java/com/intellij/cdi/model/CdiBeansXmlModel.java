package com.intellij.cdi.model;

import com.intellij.cdi.model.xml.Beans;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;

import java.util.Set;

/** The beans.xml model of a module: its root and its files. */
public interface CdiBeansXmlModel {
  Module getModule();

  Beans getMergedModel();

  DomFileElement<Beans> getRoot();

  Set<XmlFile> getConfigFiles();
}
