/*
 * Shows the navigation rules of one faces configuration as an editable graph inside a Swing panel.
 * The constructor builds a graph builder over a new graph and view, puts the builder's toolbar
 * above the view and ties the builder's lifetime to the panel. It then initializes the builder and
 * asks it to rebuild whenever the DOM model changes while the panel is on screen. Selection is
 * read back by mapping the selected node or edge to a view-id element of the underlying navigation
 * case.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomEventListener;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.events.DomEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesNavigationGraphComponent extends JPanel implements Disposable {
  /**
   * Maps each graph node to a view-id string and each edge to the navigation case it draws.
   */
  private final GraphBuilderImpl<String, NavigationCase> myBuilder;
  private final GraphNavigationProvider myNavigationProvider;

  /**
   * The builder must exist before the help provider, the navigation provider and the layout use
   * it, so it is created first.
   */
  public FacesNavigationGraphComponent(@NotNull FacesConfig facesConfig) {
    super();
    myBuilder = FacesBuildersFactory.createNavigationBuilder(facesConfig,
                                                             GraphManager.getGraphManager().createGraph2D(),
                                                             GraphManager.getGraphManager().createGraph2DView());
    addHelpDataProvider();
    myNavigationProvider = new GraphNavigationProvider(myBuilder);

    setLayout(new BorderLayout());
    add(GraphViewUtil.createCommonToolbarPane(getBuilder()), BorderLayout.NORTH);
    add(getBuilder().getView().getComponent(), BorderLayout.CENTER);

    // Registering the builder as a child of this panel means disposing the panel also disposes the
    // builder.
    Disposer.register(this, myBuilder);

    myBuilder.initialize();

    // Passing this panel as the parent disposable removes the listener when the panel is disposed.
    // Updates are only queued while the panel is showing, so model edits made while it is hidden
    // cause no rebuild.
    DomManager.getDomManager(myBuilder.getProject()).addDomEventListener(new DomEventListener() {
      public void eventOccured(@NotNull DomEvent event) {
        if (isShowing()) {
          myBuilder.queueUpdate();
        }
      }
    }, this);
  }

  /**
   * Adds a help topic to the graph view's data context so that help requested from the view opens
   * the navigation page.
   */
  private void addHelpDataProvider() {
    GraphViewUtil.addDataProvider(myBuilder.getView(), new DataProvider() {
      @Nullable
      public Object getData(@NonNls @NotNull String dataId) {
        if (dataId.equals(PlatformDataKeys.HELP_ID.getName())) {
          return "jsf.navigation";
        }
        return null;
      }
    });
  }

  public GraphBuilderImpl getBuilder() {
    return myBuilder;
  }

  /**
   * Left empty because the builder and the DOM listener are registered with Disposer under this
   * panel and are released with it.
   */
  public void dispose() {
  }

  public void setSelectedDomElement(DomElement domElement) {
    myNavigationProvider.navigate(domElement, true);
  }

  /**
   * Nodes are checked before edges, and the first selected one with a usable edge decides the
   * result. For a selected node, the rule owning its first outgoing case gives the from-view-id.
   * Without one, its first incoming case gives the to-view-id. A selected node with no edges, or
   * whose edges carry no case, is skipped. It returns null when nothing matches.
   */
  @Nullable
  public DomElement getSelectedDomElement() {
    for (final Node node : myBuilder.getGraph().getNodeArray()) {
      final NodeRealizer realizer = myBuilder.getGraph().getRealizer(node);
      if (realizer.isSelected()) {
        EdgeCursor ec = node.outEdges();
        if (ec.ok()) {
          NavigationCase aCase = myBuilder.getEdgeObject(ec.edge());
          if (aCase != null) {
            return aCase.getParentOfType(NavigationRule.class, true).getFromViewId();
          }
        }
        ec = node.inEdges();
        if (ec.ok()) {
          NavigationCase aCase = myBuilder.getEdgeObject(ec.edge());
          if (aCase != null) {
            return aCase.getToViewId();
          }
        }
      }
    }
    // A selected edge always resolves to the from-view-id of the rule that contains its case.
    for (final Edge edge : myBuilder.getGraph().getEdgeArray()) {
      final EdgeRealizer edgeRealizer = myBuilder.getGraph().getRealizer(edge);
      if (edgeRealizer.isSelected()) {
        NavigationCase aCase = myBuilder.getEdgeObject(edge);
        return aCase.getParentOfType(NavigationRule.class, true).getFromViewId();
      }
    }
    return null;
  }
}
