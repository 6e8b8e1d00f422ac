/*
 * Supplies the node appearance and editing rules for the single-page navigation graph. The node
 * whose object equals the given view id is the center page: it gets a named realizer drawn by a
 * page renderer and its own cell editor. All other nodes use the default faces realizer and keep
 * normal editing. The renderer for the center page is created lazily on first use and then reused.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.yfilesGraph.renderer.FacesPageNodeCellRenderer;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class FacesPagePresentationModel extends AbstractFacesGraphPresentationModel {
  /**
   * Name given to the realizer that draws the center page node.
   */
  public static String CENTER_NODE_REALIZER = "CENTER_NODE_REALIZER";
  private final String myViewId;
  private FacesPageNodeCellRenderer myCenterPageRenderer;

  public FacesPagePresentationModel(String viewId, FacesConfig facesConfig, Graph2D graph) {
    super(facesConfig, graph);
    myViewId = viewId;
  }

  /**
   * Compares with equals on the stored view id, so a null view id would fail here for every node.
   */
  @Override
  @NotNull
  public NodeRealizer getNodeRealizer(String obj) {
    if (myViewId.equals(obj)) {
      Node node = getGraphBuilder().getNode(obj);
      return GraphViewUtil.createNodeRealizer(CENTER_NODE_REALIZER, getCenterPageRenderer(node));
    }
    return getDefaultFacesRealizer();
  }

  /**
   * Created once with the node passed on the first call. Later calls return the same renderer
   * whatever node they pass.
   */
  public FacesPageNodeCellRenderer getCenterPageRenderer(Node node) {
    if (myCenterPageRenderer == null) {
      myCenterPageRenderer = new FacesPageNodeCellRenderer(getGraphBuilder(), getFacesConfig(), myViewId, node, this);
    }
    return myCenterPageRenderer;
  }

  /**
   * Turns off normal editing for the center page only, which instead gets the custom editor below.
   */
  @Override
  protected boolean doNodeEditing(String obj) {
    return !myViewId.equals(obj);
  }

  @Override
  public NodeCellEditor getCustomNodeCellEditor(String obj) {
    if (myViewId.equals(obj)) {
      return new MyCenterPageCellEditor();
    }
    return null;
  }

  /**
   * Edits the center page by returning the same kind of component the page renderer draws. Its
   * renderer is separate from the model's cached one.
   */
  private class MyCenterPageCellEditor extends AbstractCellEditor implements NodeCellEditor {
    FacesPageNodeCellRenderer myCellRenderer;

    @Override
    public Object getCellEditorValue() {
      return "";
    }

    public FacesPageNodeCellRenderer getCellRenderer(Node node) {
      if (myCellRenderer == null) {
        myCellRenderer = new FacesPageNodeCellRenderer(getGraphBuilder(), getFacesConfig(), myViewId, node, FacesPagePresentationModel.this);
      }
      return myCellRenderer;
    }

    /**
     * The renderer is built from the node of the first realizer edited and then reused for later
     * calls.
     */
    public JComponent getNodeCellEditorComponent(Graph2DView graph2DView, NodeRealizer nodeRealizer, Object obj, boolean selected) {
      return getCellRenderer(nodeRealizer.getNode()).getNodeCellRendererComponent(graph2DView, nodeRealizer, obj, selected);
    }
  }
}
