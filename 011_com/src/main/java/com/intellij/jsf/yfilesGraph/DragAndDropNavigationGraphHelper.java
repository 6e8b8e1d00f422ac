/*
 * Lets a single file dragged from the project view be dropped onto the graph canvas as a new page
 * node. The constructor registers a node map on the graph under NODE_DRAGGED_DATA_PROVIDER and
 * attaches a drop listener to the view's canvas. dragEnter accepts the drag only for a file in the
 * same web facet as the faces config, inside the web roots, whose related path is not yet a node.
 * drop checks only that the object is a PsiFile, then creates the node at the drop point and
 * updates the graph.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.NodeFactory;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import org.jetbrains.annotations.Nullable;

public class DragAndDropNavigationGraphHelper {
  public static Key NODE_DRAGGED_DATA_PROVIDER = Key.create("NODE_DRAGGED_DATA_PROVIDER");
  public static Key NODE_DRAGGED_INFO = Key.create("NODE_DRAGGED_INFO");

  private final FacesConfig myFacesConfig;
  private final GraphBuilder<String, NavigationCase> myBuilder;

  public DragAndDropNavigationGraphHelper(final FacesConfig facesConfig, final GraphBuilder<String, NavigationCase> builder) {
    myFacesConfig = facesConfig;
    myBuilder = builder;
    // The map comes from the graph itself, so it is keyed by that graph's nodes.
    myBuilder.getGraph().addDataProvider(NODE_DRAGGED_DATA_PROVIDER, myBuilder.getGraph().createNodeMap());

    createDropTarget();
  }

  private void createDropTarget() {
    // The DropTarget binds itself to the canvas component when constructed, so no reference to it
    // is kept here.
    new DropTarget(myBuilder.getView().getCanvasComponent(), new DropTargetListener() {
      public void dragEnter(final DropTargetDragEvent dtde) {
        final Object draggable = getDraggableObject(dtde.getTransferable());
        if (draggable instanceof PsiFile && acceptDraggedFile((PsiFile)draggable)) {
          dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        } else {
          dtde.rejectDrag();
        }
      }
      public void dragOver(final DropTargetDragEvent dtde) {
      }
      public void dropActionChanged(final DropTargetDragEvent dtde) {
      }
      public void dragExit(final DropTargetEvent dte) {
      }
      public void drop(final DropTargetDropEvent dtde) {
        final Object draggable = getDraggableObject(dtde.getTransferable());
        if (draggable instanceof PsiFile) {
          dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
          createDraggedNode((PsiFile)draggable, dtde.getLocation());
          dtde.dropComplete(true);
        } else {
          dtde.rejectDrop();
        }
      }
    });
  }

  @Nullable
  private static Object getDraggableObject(Transferable transferable) {
    final PsiElement[] elements = AbstractProjectViewPane.getTransferedPsiElements(transferable);
    // Only a transfer of exactly one element counts; two selected files or none give null, and the
    // drag or drop is rejected.
    return (elements == null || elements.length != 1) ? null : elements[0];
  }

  protected boolean acceptDraggedFile(final PsiFile file) {
    final WebFacet webFacet = WebUtil.getWebFacet(file);
    final XmlTag rootTag = myFacesConfig.getXmlTag();

    // A file outside any web facet, or a config without an XML tag, is refused before any facet
    // comparison.
    return webFacet != null && rootTag != null
           && webFacet.equals(WebUtil.getWebFacet(rootTag.getContainingFile()))
           && WebUtil.isInsideWebRoots(file.getVirtualFile(), file.getProject())
           && !isExistNode(file);
  }

  private boolean isExistNode(final PsiFile file) {
    // A file with no related path is never treated as present; otherwise every graph node's object
    // is compared with the path in turn.
    final String uri = JsfCommonUtils.getRelatedPath(file);
    if (uri != null) {
      for (Node node : myBuilder.getGraph().getNodeArray()) {
        final String nodeName = myBuilder.getNodeObject(node);
        if (nodeName != null && uri.equals(nodeName)) return true;
      }
    }
    return false;
  }

  protected void createDraggedNode(final PsiFile file, final Point coord) {
    final String uri = JsfCommonUtils.getRelatedPath(file);
    // The related path serves as both node object and node name, and updateGraph then refreshes
    // the view.
    NodeFactory.getInstance().createDraggedNode(myBuilder, uri, uri, coord);
    myBuilder.updateGraph();
  }
}
