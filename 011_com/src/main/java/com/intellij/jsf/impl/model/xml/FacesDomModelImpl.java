/*
 * Holds a faces-config DOM model for one web facet. It keeps the merged FacesConfig element and
 * its config files, which are handed to DomModelImpl, and it records the owning facet.
 * getFacesConfig returns the merged root as the facet's single view of all its config files.
 */
package com.intellij.jsf.impl.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.model.impl.DomModelImpl;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FacesDomModelImpl extends DomModelImpl<FacesConfig> implements FacesDomModel{
  private final WebFacet myWebFacet;

  public FacesDomModelImpl(@NotNull final WebFacet webFacet, @NotNull DomFileElement<FacesConfig> mergedModel, @NotNull Set<XmlFile> configFiles) {
    super(mergedModel, configFiles);
    myWebFacet = webFacet;
  }

  public WebFacet getWebFacet() {
    return myWebFacet;
  }

  @NotNull
  public FacesConfig getFacesConfig() {
    return getMergedModel();
  }
}
