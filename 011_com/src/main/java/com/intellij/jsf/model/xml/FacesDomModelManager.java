/*
 * Gives each project one faces-config model service, fetched from the project's services. Callers
 * ask it whether a file is a faces-config, for one file's model, for every file model of a web
 * facet or for their combined model, and for the facet's model factory and value converters.
 */
package com.intellij.jsf.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.List;

/**
 * The project's faces-config models, per web facet (project service).
 */
public abstract class FacesDomModelManager {
  /**
   * Each project has its own registered service instance.
   */
  public static FacesDomModelManager getInstance(Project project) {
    return project.getService(FacesDomModelManager.class);
  }

  public abstract boolean isFacesConfig(XmlFile file);

  public abstract FacesDomModel getFacesDomModel(XmlFile file, WebFacet webFacet);

  public abstract List<FacesDomModel> getAllModels(WebFacet webFacet);

  public abstract FacesDomModel getCombinedModel(WebFacet webFacet);

  public abstract GenericDomValueConvertersRegistry getValueConvertersRegistry();

  public abstract FacesDomModelFactory getModelFactory(WebFacet webFacet);
}
