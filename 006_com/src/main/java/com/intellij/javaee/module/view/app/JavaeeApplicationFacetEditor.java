package com.intellij.javaee.module.view.app;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetImpl;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;

/**
 * The Java EE application facet's settings tab: its deployment descriptors (application.xml and the
 * server-specific ones), created or removed on apply.
 */
public class JavaeeApplicationFacetEditor extends J2EEModuleElementsEditor<JavaeeApplicationFacetImpl> {
  public JavaeeApplicationFacetEditor(JavaeeApplicationFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    super(facet, context, validatorsManager);
  }

  @Override
  protected J2EEGeneralModuleViewlets createViewlets(FacetEditorContext context) {
    return new J2EEGeneralModuleViewlets(myFacet, context);
  }
}
