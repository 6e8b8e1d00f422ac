package com.intellij.jsf.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.impl.model.xml.FacesDomModelImpl;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the faces-config models of the web facet that each config file belongs to.
 */
public abstract class FacesDomModelFactory {
  private final Project myProject;

  protected FacesDomModelFactory(Project project) {
    myProject = project;
  }

  /** The web facet whose model the file belongs to. */
  protected abstract WebFacet getModelScope(XmlFile file);

  /** The model of the one config file, or null where the file is no faces-config. */
  public FacesDomModel getModelByConfigFile(XmlFile file) {
    if (file == null) return null;
    DomFileElement<FacesConfig> root = DomManager.getDomManager(myProject).getFileElement(file, FacesConfig.class);
    WebFacet facet = getModelScope(file);
    return root == null || facet == null ? null : new FacesDomModelImpl(facet, root, Collections.singleton(file));
  }

  /** The model of each config file of the facet. */
  public List<FacesDomModel> getAllModels(WebFacet webFacet) {
    List<FacesDomModel> models = new ArrayList<>();
    for (XmlFile file : FacesConfigUtils.getConfigurationFiles(webFacet)) {
      FacesDomModel model = getModelByConfigFile(file);
      if (model != null) models.add(model);
    }
    return models;
  }

  /**
   * The model of all config files of the facet together; with more than one, its FacesConfig is the first file's
   * (the host merges them), and its config files are all of them.
   */
  public FacesDomModel getCombinedModel(WebFacet webFacet) {
    List<FacesDomModel> models = getAllModels(webFacet);
    if (models.isEmpty()) return null;
    if (models.size() == 1) return models.get(0);
    Set<XmlFile> files = new LinkedHashSet<>();
    for (FacesDomModel model : models) files.addAll(model.getConfigFiles());
    DomFileElement<FacesConfig> first = ((FacesDomModelImpl)models.get(0)).getRoot();
    return new FacesDomModelImpl(webFacet, first, files);
  }
}
