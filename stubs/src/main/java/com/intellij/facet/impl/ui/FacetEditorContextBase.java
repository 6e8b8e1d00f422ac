// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.impl.ui;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext;

/** The settings context of a facet edited in the project's structure dialog. */
public abstract class FacetEditorContextBase implements FacetEditorContext {
  public abstract ArtifactsStructureConfigurableContext getArtifactsStructureContext();

  private final com.intellij.openapi.util.UserDataHolderBase mySharedModuleData = new com.intellij.openapi.util.UserDataHolderBase();

  /** Data kept for all facet editors of the module. */
  public com.intellij.openapi.util.UserDataHolder getSharedModuleData() {
    return mySharedModuleData;
  }
}
