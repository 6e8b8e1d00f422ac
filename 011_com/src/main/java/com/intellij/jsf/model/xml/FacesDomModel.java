package com.intellij.jsf.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.xml.XmlFile;

import java.util.Set;

/**
 * The faces-config model of a web facet: one config file's, or all of them merged.
 */
public interface FacesDomModel {
  FacesConfig getFacesConfig();

  WebFacet getWebFacet();

  Set<XmlFile> getConfigFiles();
}
