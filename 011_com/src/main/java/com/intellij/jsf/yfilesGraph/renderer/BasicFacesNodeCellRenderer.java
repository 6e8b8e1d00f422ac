/*
 * Renders each node of a JSF navigation graph as a transparent label, with an icon and the node's
 * name. The name is resolved as a path relative to the faces config to find a file, and that file
 * decides the icon. The constructor registers a virtual-file listener whose lifetime is tied to
 * this renderer. When a file is created or deleted, the listener calls the inherited clearCache
 * and repaints the graph views, so icons follow the files on disk. getNodeName is the shared step
 * that turns a graph node into a non-null name for both the label text and the file lookup.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.renderer.AbstractColoredNodeCellRenderer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicFacesNodeCellRenderer extends AbstractColoredNodeCellRenderer implements Disposable {

  private final FacesConfig myFacesConfig;
  private final GraphBuilder<String, NavigationCase> myGraphBuilder;
  private final Graph2D myGraph;

  public BasicFacesNodeCellRenderer(final FacesConfig facesConfig, final GraphBuilder<String, NavigationCase> graphBuilder) {
    super(facesConfig.getManager());
    myFacesConfig = facesConfig;
    myGraphBuilder = graphBuilder;
    myGraph = graphBuilder.getGraph();
    // Only creations and deletions are handled, because they change whether a node's path resolves
    // to a file. Passing this renderer as the parent disposable unregisters the listener when the
    // renderer is disposed.
    final VirtualFileListener myListener = new VirtualFileListener() {
      @Override
      public void fileDeleted(@NotNull VirtualFileEvent event) {
        clearCache();
        myGraph.updateViews();
      }

      @Override
      public void fileCreated(@NotNull VirtualFileEvent event) {
        clearCache();
        myGraph.updateViews();
      }
    };

    VirtualFileManager.getInstance().addVirtualFileListener(myListener, this);
  }

  @Override
  public void tuneNode(final NodeRealizer nodeRealizer, final JPanel wrapper) {
    final SimpleColoredComponent label = new SimpleColoredComponent();
    label.setIcon(getIconLabel(nodeRealizer));
    final String nodeName = getNodeName(nodeRealizer.getNode());
    // The marker name "EMPTY_NODE" is replaced by localized text. Any other name is appended
    // unchanged, including "" for a node whose name is null.
    label.append("EMPTY_NODE".equals(nodeName) ? getEmptyNodeText() : getNodeName(nodeRealizer.getNode()));
    label.setOpaque(false);
    label.setIconOpaque(false);
    label.setBorder(JBUI.Borders.empty(3));
    wrapper.add(label, BorderLayout.CENTER);
  }

  private static String getEmptyNodeText() {
    return FacesBundle.message("faces.graph.empty.node.text");
  }

  /**
   * A directory gets the folder icon. A file that PSI can load gets its own icon. Anything that
   * does not resolve falls back to the unknown-file-type icon.
   */
  private Icon getIconLabel(final NodeRealizer nodeRealizer) {
    final VirtualFile virtualFile = getFileForNode(nodeRealizer);
    if (virtualFile != null) {
      if (virtualFile.isDirectory()) return PlatformIcons.FOLDER_ICON;

      final PsiFile psiFile = PsiManager.getInstance(myFacesConfig.getManager().getProject()).findFile(virtualFile);
      if (psiFile != null) {
        return psiFile.getIcon(0);
      }
    }
    return AllIcons.FileTypes.Unknown;
  }

  @Nullable
  private VirtualFile getFileForNode(final NodeRealizer nodeRealizer) {
    final String name = getNodeName(nodeRealizer.getNode());
    final boolean isEmptyNode = "EMPTY_NODE".equals(name);
    // The empty node is looked up by the path "*" instead of by its marker name.
    return JsfCommonUtils.getFileByRelativePath(myFacesConfig, isEmptyNode ? "*" : name);
  }

  @NotNull
  private String getNodeName(final Node node) {
    // Maps the graph node back to its model object and then asks the builder for its name. Null
    // becomes "" so that callers can compare and append without null checks.
    final String nodeName = myGraphBuilder.getNodeName(myGraphBuilder.getNodeObject(node));
    return nodeName == null ? "" : nodeName;
  }

  /**
   * The body is empty. Disposing this instance still removes the file listener, because the
   * constructor registered it with this renderer as its parent.
   */
  @Override
  public void dispose() {
  }
}
