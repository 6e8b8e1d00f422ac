/*
 * File editor tab that shows a page graph for one file, set against a given faces config. The
 * graph component is built lazily in createCustomComponent and registered with Disposer, so it is
 * released with the editor. reset rebuilds the graph through its builder, while commit and the DOM
 * selection hooks do nothing.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.FacesPageGraphComponent;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesPageFileEditor extends PerspectiveFileEditor {

  /**
   * Null until createCustomComponent runs; getFacesPageComponent and getPreferredFocusedComponent
   * rely on it being set.
   */
  protected FacesPageGraphComponent myFacesPageComponent;
  private final FacesConfig myFacesConfig;

  public FacesPageFileEditor(Project project, @NotNull VirtualFile file, @NotNull FacesConfig facesConfig) {
    super(project, file);
    myFacesConfig = facesConfig;
    // Runs inside the constructor, so an override sees subclass fields that are not yet
    // initialized.
    assertFile(project, file);
  }

  public FacesPageGraphComponent getFacesPageComponent() {
    assert myFacesPageComponent != null;
    return myFacesPageComponent;
  }

  protected void assertFile(Project project, VirtualFile file) {
  }

  private FacesPageGraphComponent createComponent() {
    final GenericValue<PathReference> pathReference = JsfCommonUtils.getViewId(getFacesConfig(), getVirtualFile());
    // Falls back to the file name when the config gives no view id for this file.
    final String viewId = pathReference != null ? pathReference.getStringValue() : getVirtualFile().getName();
    return new FacesPageGraphComponent(getFacesConfig(), viewId);
  }

  private FacesConfig getFacesConfig() {
    return myFacesConfig;
  }

  @Nullable
  protected DomElement getSelectedDomElement() {
    return null;
  }

  protected void setSelectedDomElement(DomElement element) {
  }

  public void commit() {
  }

  public void reset() {
    // Needs the component already created, or the assertion in getFacesPageComponent fails when
    // assertions are enabled.
    getFacesPageComponent().getBuilder().updateGraph();
  }

  @NotNull
  public String getName() {
    return FacesBundle.message("editor.tab.faces.navigation.y");
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return myFacesPageComponent.getBuilder().getGraph().getCurrentView().getJComponent();
  }

  @NotNull
  protected JComponent createCustomComponent() {
    // The null check keeps repeated calls from building and registering a second component.
    if (myFacesPageComponent == null) {
      myFacesPageComponent = createComponent();
      Disposer.register(this, myFacesPageComponent);
    }
    return myFacesPageComponent;
  }
}
