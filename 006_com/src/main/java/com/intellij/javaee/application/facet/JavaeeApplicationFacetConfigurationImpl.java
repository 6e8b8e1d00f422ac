/*
 * Holds the Java EE application facet's settings on top of the shared descriptor-configuration
 * base, and builds the single editor tab shown for the facet together with its validator.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.module.view.app.JavaeeApplicationFacetEditor;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

public class JavaeeApplicationFacetConfigurationImpl extends JavaeeFacetConfigurationBase
  implements JavaeeApplicationFacetConfiguration {

  public JavaeeApplicationFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  /**
   * The cast assumes the editor context's facet is a JavaeeApplicationFacetImpl. The validator is
   * registered with the same manager that is handed to the editor tab.
   */
  public FacetEditorTab[] createEditorTabs(final FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    JavaeeApplicationFacetImpl facet = (JavaeeApplicationFacetImpl)editorContext.getFacet();
    validatorsManager.registerValidator(new JavaeeFacetEditorValidator(facet, editorContext));
    FacetEditorTab facetEditor = new JavaeeApplicationFacetEditor(facet, editorContext, validatorsManager);
    return new FacetEditorTab[]{facetEditor};
  }
}
