/*
 * Provides the string nodes and NavigationCase edges of a faces navigation graph. Subclasses fill
 * the model inside updateDataModel by calling addNode and addEdge. Each call to getNodes clears
 * the node set, the edge set and the edge-end map, then rebuilds them. getEdges, getSourceNode and
 * getTargetNode only read what the last rebuild left, so getNodes must run first.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.util.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFacesGraphDataModel extends GraphDataModel<String, NavigationCase> {
  /**
   * Placeholder node value; the presentation model shows it as "*" and its edge creation policy
   * refuses it as an edge target.
   */
  public static final String EMPTY_NODE = "EMPTY_NODE";
  private final FacesConfig myFacesConfig;
  private final Collection<String> myNodes = new HashSet<String>();
  private final Collection<NavigationCase> myEdges = new HashSet<NavigationCase>();
  /**
   * Source and target of each edge, keyed by the navigation case; adding the same case twice keeps
   * one edge with the later ends.
   */
  private final HashMap<NavigationCase, Pair<String, String>> myEdgeEnds = new HashMap<NavigationCase, Pair<String, String>>();

  public AbstractFacesGraphDataModel(FacesConfig facesConfig) {
    myFacesConfig = facesConfig;
  }

  @NotNull
  public Collection<String> getNodes() {
    refreshDataModel();
    return myNodes;
  }

  @NotNull
  public Collection<NavigationCase> getEdges() {
    return myEdges;
  }

  /**
   * The edge must have been added since the last refresh; otherwise get returns null and getFirst
   * throws NullPointerException.
   */
  public String getSourceNode(NavigationCase edgeUserData) {
    return myEdgeEnds.get(edgeUserData).getFirst();
  }

  public String getTargetNode(NavigationCase edgeUserData) {
    return myEdgeEnds.get(edgeUserData).getSecond();
  }

  public String getNodeName(String nodeUserData) {
    return nodeUserData;
  }

  @NotNull
  public String getEdgeName(NavigationCase edgeUserData) {
    // Joins action and outcome with "/", e.g. action "save" and outcome "ok" give "save/ok",
    // outcome alone gives "ok", and an invalid case gives "".
    String edgeName = "";
    if (edgeUserData.isValid()) {
      final String action = edgeUserData.getFromAction().getStringValue();
      if (action != null) edgeName = action;

      final String outcome = edgeUserData.getFromOutcome().getStringValue();
      if (outcome != null) edgeName = (edgeName.length() == 0) ? outcome : edgeName + "/" + outcome;
    }
    return edgeName;
  }

  public void refreshDataModel() {
    // Clearing first means nodes and edges from earlier configurations do not survive the rebuild.
    clearAll();
    updateDataModel();
  }

  public abstract void updateDataModel();

  private void clearAll() {
    myNodes.clear();
    myEdges.clear();
    myEdgeEnds.clear();
  }

  protected void addNode(String node) {
    myNodes.add(node);
  }

  protected void addEdge(NavigationCase navigationCase, String source, String target) {
    myEdges.add(navigationCase);
    myEdgeEnds.put(navigationCase, Pair.create(source, target));
  }

  public FacesConfig getFacesConfig() {
    return myFacesConfig;
  }

  public void dispose() {
  }
}
