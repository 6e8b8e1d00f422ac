package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.jsf.yfilesGraph.FacesNavigationGraphComponent;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

/**
 * The navigation tab of a faces-config file: the graph of its navigation rules, its pages as nodes and its cases
 * as edges; the element selected in the graph is the one the editor shows selected.
 */
public class FacesNavigationFileEditor extends PerspectiveFileEditor {
  private final FacesConfig myFacesConfig;
  private FacesNavigationGraphComponent myComponent;

  public FacesNavigationFileEditor(Project project, VirtualFile file) {
    super(project, file);
    myFacesConfig = FacesConfigUtils.getFacesConfig(project, file);
  }

  public FacesNavigationGraphComponent getNavigationComponent() {
    return myComponent;
  }

  @Override
  protected JComponent createCustomComponent() {
    if (myComponent == null) {
      myComponent = new FacesNavigationGraphComponent(myFacesConfig);
      Disposer.register(this, myComponent);
    }
    return myComponent;
  }

  @Override
  protected DomElement getSelectedDomElement() {
    return myComponent == null ? null : myComponent.getSelectedDomElement();
  }

  @Override
  protected void setSelectedDomElement(DomElement element) {
    if (myComponent != null) myComponent.setSelectedDomElement(element);
  }

  /** Rebuilds the graph from the model; the graph writes its edits to the model itself. */
  @Override
  public void reset() {
    if (myComponent != null) myComponent.getBuilder().updateGraph();
  }

  @Override
  public String getName() {
    return FacesBundle.message("editor.tab.faces.navigation.y");
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myComponent == null ? null : myComponent.getBuilder().getGraph().getCurrentView().getJComponent();
  }
}
