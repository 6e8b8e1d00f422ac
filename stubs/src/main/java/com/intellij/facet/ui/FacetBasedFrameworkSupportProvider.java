// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;

/** Adds a framework's support as a facet of its type. */
public abstract class FacetBasedFrameworkSupportProvider<F extends Facet> extends FrameworkSupportProviderBase {
  private final FacetType<F, ?> myFacetType;

  protected FacetBasedFrameworkSupportProvider(FacetType<F, ?> facetType) {
    myFacetType = facetType;
  }

  /** Whether the module has a facet of the type already. */
  /** The id of the support provider of the facet type of that id. */
  public static String getProviderId(com.intellij.facet.FacetTypeId<?> typeId) {
    return "facet:" + typeId;
  }

  public boolean isSupportAlreadyAdded(Module module, FacetsProvider facetsProvider) {
    return !facetsProvider.getFacetsByType(module, myFacetType.getId()).isEmpty();
  }

  protected abstract void setupConfiguration(F facet, ModifiableRootModel rootModel, FrameworkVersion version);

  protected void onFacetCreated(F facet, ModifiableRootModel rootModel, FrameworkVersion version) {
  }

  public void processAddedLibraries(Module module, java.util.List<com.intellij.openapi.roots.libraries.Library> addedLibraries) {
  }
}
