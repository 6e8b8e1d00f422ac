/*
 * Presents the faces navigation graph: HTML tooltips listing a node's neighbours, popup action
 * groups, and edit handling. Editing an edge opens the navigation case's XML; editing a node
 * navigates to that page unless the doNodeEditing hook vetoes it. The cell renderer is created on
 * first use and registered with Disposer under this model, so it is disposed along with the model.
 * Subclasses choose node realizers and can build on getDefaultFacesRealizer. New edges may start
 * anywhere but may not end at EMPTY_NODE.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.renderer.BasicFacesNodeCellRenderer;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFacesGraphPresentationModel extends SelectionDependenciesPresentationModel<String, NavigationCase> {
  private final FacesConfig myFacesConfig;
  @NonNls private static final String BASIC_GRAPH_CONFIGURATION = "BASIC_GRAPH_CONFIGURATION";

  private BasicFacesNodeCellRenderer myCellRenderer;

  public AbstractFacesGraphPresentationModel(FacesConfig facesConfig, Graph2D graph) {
    super(graph);
    myFacesConfig = facesConfig;
  }

  public BasicFacesNodeCellRenderer getCellRenderer() {
    // Built on first call, so the graph builder must already be available by then.
    if (myCellRenderer == null) {
      myCellRenderer = new BasicFacesNodeCellRenderer(getFacesConfig(), getGraphBuilder());
      Disposer.register(this, myCellRenderer);
    }
    return myCellRenderer;
  }

  public String getNodeTooltip(String nodeUserData) {
    // Maps the data object back to its graph node, then builds the neighbour listing from that
    // node's edges.
    Node node = getGraphBuilder().getNode(nodeUserData);
    return getNodeTip(node);
  }

  public String getEdgeTooltip(NavigationCase navigationCase) {
    return getEdgeTip(navigationCase);
  }

  public boolean editNode(String nodeUserData) {
    return startNodeEditing(nodeUserData);

  }

  public boolean editEdge(NavigationCase edgeUserData) {
    final XmlTag xmlTag = edgeUserData.getXmlTag();

    // Returns false, opening nothing, when the case has no tag, the tag has no containing file, or
    // that file has no virtual file.
    if (xmlTag == null || xmlTag.getContainingFile() == null) return false;
    final VirtualFile file = xmlTag.getContainingFile().getVirtualFile();
        if (file == null) return false;
    final int offset = xmlTag.getTextOffset();
    final FileEditorManagerImpl manager = (FileEditorManagerImpl)FileEditorManager.getInstance(xmlTag.getProject());


    // Opens the file at the tag's text offset, and the true flag requests focus for the editor.
    manager.openTextEditor(new OpenFileDescriptor(xmlTag.getProject(), file, offset), true);
    return true;

  }

  private boolean startNodeEditing(String nodeUserData) {
    // The hook runs before any navigation, so a subclass returning false stops the edit with a
    // false result.
    final boolean continueNodeEditing = doNodeEditing(nodeUserData);
    if (!continueNodeEditing) return false;

    // A null node still counts as edited and returns true, but nothing is navigated to.
    if (nodeUserData != null) {

      JsfCommonUtils.navigate(myFacesConfig, nodeUserData);
    }
    return true;
  }

  /**
   * Override point for node edits; the default lets every edit go on to navigation.
   */
  protected boolean doNodeEditing(String nodeUserData) {
    return true;
  }

  @Nullable
  @NonNls
  protected String getEdgeTip(NavigationCase nc) {
    // Null case gives null, a case with no graph edge gives "", otherwise a two-row from/to table
    // of quoted node names.
    if (nc == null) {
      return null;
    }

    Edge edge = getGraphBuilder().getEdge(nc);
    return edge != null ? "<html><table><tr><td>from:</td><td>"
                          + "\"" + getNodeName(edge.source()) + "\""
                          + "</td></tr><tr><td>to:</td><td>"
                          + "\"" + getNodeName(edge.target()) + "\""
                          + "</td></tr></table></html>" : "";
  }

  @NotNull
  @NonNls
  protected String getNodeTip(Node node) {
    // Example: node "a" with one incoming edge from "b" and none outgoing yields a "from (1):" row
    // listing "- b" and a "to (0):" row with an empty table. Each count is read from the cursor
    // before the loop walks it.
    String s = "<html><b>\"" + getNodeName(node) + "\"</b><table>";

    EdgeCursor edgeCursor = node.inEdges();
    s += "<tr><td valign=\"top\"> from (" + edgeCursor.size() + "): </td><td><table>";
    for (;edgeCursor.ok(); edgeCursor.next()) {
      s += "<tr><td> -&nbsp;" + getNodeName(edgeCursor.edge().opposite(node)) + "</td></tr>";
    }
    s += "</table></td></tr>";

    edgeCursor = node.outEdges();
    s += "<tr><td valign=\"top\"> to (" + edgeCursor.size() + "): </td><td><table>";
    for (;edgeCursor.ok(); edgeCursor.next()) {
      s += "<tr><td> -&nbsp;" + getNodeName(edgeCursor.edge().opposite(node)) + "</td></tr>";
    }
    s += "</table></td></tr>";
    s += "</table>";
    return s;
  }


  /**
   * Every node, edge and blank-area popup gets a new group holding the same single action, looked
   * up by id on each call.
   */
  public DefaultActionGroup getNodeActionGroup(String nodeUserData) {
    return getNodeActions();
  }

  public DefaultActionGroup getEdgeActionGroup(NavigationCase edgeUserData) {
    return getPaperPopupActions();
  }

  public DefaultActionGroup getPaperActionGroup() {
    return getPaperPopupActions();
  }

  private DefaultActionGroup getPaperPopupActions() {
    final DefaultActionGroup defaultActionGroup = new DefaultActionGroup();
    defaultActionGroup.add(ActionManager.getInstance().getAction("Graph.Faces.DefaultGraphPopup"));
    return defaultActionGroup;
  }

  private DefaultActionGroup getNodeActions() {
    final DefaultActionGroup defaultActionGroup = new DefaultActionGroup();
    defaultActionGroup.add(ActionManager.getInstance().getAction("Graph.Faces.DefaultGraphPopup"));
    return defaultActionGroup;
  }

  /**
   * With no builder the name is ""; the placeholder EMPTY_NODE is shown as "*".
   */
  private String getNodeName(final Node node) {
    final GraphBuilder builder = getGraphBuilder();
    if (builder == null) return "";

    String name = builder.getNodeName(builder.getNodeObject(node));
    if (AbstractFacesGraphDataModel.EMPTY_NODE.equals(name)) {
      name = "*";
    }
    return name;
  }

  public FacesConfig getFacesConfig() {
    return myFacesConfig;
  }

  protected NodeRealizer getDefaultFacesRealizer() {
    // The realizer is created under a fixed configuration name and draws through the shared lazily
    // built cell renderer.
    return GraphViewUtil.createNodeRealizer(BASIC_GRAPH_CONFIGURATION, getCellRenderer());
  }

  public void customizeSettings(final Graph2DView view, final EditMode editMode) {
  }

  public EdgeCreationPolicy<String> getEdgeCreationPolicy() {
    return new EdgeCreationPolicy<String>() {
      public boolean acceptSource(@NotNull final String source) {
        return true;
      }

      public boolean acceptTarget(@NotNull final String target) {
        // Rejecting EMPTY_NODE as a target keeps user-drawn edges from pointing at the
        // placeholder.
        return !AbstractFacesGraphDataModel.EMPTY_NODE.equals(target);
      }
    };
  }

  public void dispose() {
    super.dispose();
  }

}
