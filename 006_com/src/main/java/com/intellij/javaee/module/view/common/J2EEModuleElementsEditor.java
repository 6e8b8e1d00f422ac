/*
 * Base settings tab for a Java EE facet. The component is built lazily on the first
 * createComponent call, which asks the subclass for a viewlets object through createViewlets and
 * caches both. apply, saveData, isModified and disposal all delegate to those viewlets. apply
 * wraps saving in a write action, and entering the tab re-runs the facet validators.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.facet.FacetType;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.openapi.application.WriteAction;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class J2EEModuleElementsEditor<F extends JavaeeFacet & JavaeeFacetEx> extends FacetEditorTab {
  protected final F myFacet;
  private J2EEGeneralModuleViewlets myViewlets;
  private JComponent myComponent;
  private final FacetEditorContext myContext;
  private final FacetValidatorsManager myValidatorsManager;

  protected J2EEModuleElementsEditor(F facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myContext = context;
    myFacet = facet;
    myValidatorsManager = validatorsManager;
  }

  /**
   * Does nothing when no component was ever created, because the viewlets are only assigned in
   * createComponentImpl.
   */
  public void disposeUIResources() {
    if (myViewlets != null) {
      myViewlets.dispose();
    }

  }

  public String getDisplayName() {
    return getEditorName(myFacet.getType());
  }

  public static String getEditorName(FacetType facetType) {
    return J2EEBundle.message("javaee.facet.settings.display.name", facetType.getPresentableName());
  }

  /**
   * saveData changes model data, so apply runs it inside a write action; saveData itself takes no
   * lock.
   */
  public void apply() {
    WriteAction.run(this::saveData);
  }

  public void saveData() {
    if (myViewlets != null) {
      myViewlets.saveData();
    }
  }

  /**
   * Expects createComponentImpl to have run already, as the viewlets are only assigned there.
   */
  public boolean isModified() {
    return myViewlets.isModified() || myViewlets.isEditing();
  }

  public JComponent createComponentImpl() {
    myViewlets = createViewlets(myContext);
    return myViewlets.createComponent();
  }

  protected abstract J2EEGeneralModuleViewlets createViewlets(FacetEditorContext context);

  @NotNull
  public JComponent createComponent() {
    // Cached so that repeated calls return the same component and the viewlets are created only
    // once.
    if (myComponent == null) {
      myComponent = createComponentImpl();

    }
    return myComponent;
  }

  public String getHelpTopic() {
    return "reference.settings.modules.facet.web.ejb.jee.settings";
  }

  @Override
  public void onTabEntering() {
    myValidatorsManager.validate();
  }
}
