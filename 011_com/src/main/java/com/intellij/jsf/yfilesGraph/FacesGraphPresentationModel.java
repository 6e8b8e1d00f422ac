/*
 * Presentation model that draws every node of the whole-config navigation graph with the default
 * faces realizer.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import org.jetbrains.annotations.NotNull;

public class FacesGraphPresentationModel extends AbstractFacesGraphPresentationModel {

  public FacesGraphPresentationModel(FacesConfig facesConfig, Graph2D graph) {
    super(facesConfig, graph);
  }

  @NotNull
  public NodeRealizer getNodeRealizer(String nodeUserData) {
    return getDefaultFacesRealizer();
  }
}
