/*
 * Project-level manager that hands out faces-config models per web facet. On the first request for
 * a facet, a FacesDomModelFactory is created for it, and later requests for that facet reuse it;
 * model lookups by file, all models and the combined model all delegate to that factory. The
 * manager also owns one value-converter registry, filled with default converters at construction.
 * It checks whether an XML file has a FacesConfig root through the project's DomManager.
 */
package com.intellij.jsf.impl.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelFactory;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesDomModelManagerImpl extends FacesDomModelManager {

  private final Map<WebFacet, FacesDomModelFactory> myFactories;
  private final Project myProject;
  private final DomManager myDomManager;
  private final GenericDomValueConvertersRegistry myValueProvidersRegistry;

  public FacesDomModelManagerImpl(@NotNull final Project project) {
    myProject = project;
    myDomManager = DomManager.getDomManager(myProject);
    myValueProvidersRegistry = new GenericDomValueConvertersRegistry();
    // Defaults are registered in the constructor, so callers of getValueConvertersRegistry receive
    // a registry that is already filled.
    myValueProvidersRegistry.registerDefaultConverters();
    // FactoryMap builds the factory for a facet on its first get and keeps it. The anonymous
    // subclass reports that same facet as the scope of every XML file, so models never mix files
    // from different facets.
    myFactories = FactoryMap.create(facet -> new FacesDomModelFactory(myProject) {
      protected WebFacet getModelScope(final XmlFile file) {
        return facet;
      }
    });
  }

  public boolean isFacesConfig(@NotNull final XmlFile file) {
    // A non-null file element means the DOM manager maps this file to a FacesConfig root.
    return myDomManager.getFileElement(file, FacesConfig.class) != null;
  }

  @Nullable
  public FacesDomModel getFacesDomModel(@NotNull final XmlFile file, @NotNull final WebFacet webFacet) {
    return getModelFactory(webFacet).getModelByConfigFile(file);
  }

  @NotNull
  public List<FacesDomModel> getAllModels(@NotNull final WebFacet webFacet) {
    return getModelFactory(webFacet).getAllModels(webFacet);
  }

  public FacesDomModel getCombinedModel(@NotNull final WebFacet webFacet) {
    return getModelFactory(webFacet).getCombinedModel(webFacet);
  }

  @NotNull
  public GenericDomValueConvertersRegistry getValueConvertersRegistry() {
    return myValueProvidersRegistry;
  }

  @NotNull
  public FacesDomModelFactory getModelFactory(@NotNull final WebFacet webFacet) {
    // Never null, because the FactoryMap creates a factory for any facet not seen before.
    return myFactories.get(webFacet);
  }
}
