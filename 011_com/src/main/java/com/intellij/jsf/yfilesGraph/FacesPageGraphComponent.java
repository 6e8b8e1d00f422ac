/*
 * Shows the navigation graph around a single page, identified by its view id, in a Swing panel
 * with the builder's toolbar above the graph view. The builder is created for that page,
 * registered for disposal with the panel and then initialized before the panel is laid out. A DOM
 * listener owned by the panel queues a rebuild whenever the model changes while the panel is
 * visible.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xml.DomEventListener;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.events.DomEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesPageGraphComponent extends JPanel implements Disposable {
  private final GraphBuilder myBuilder;

  public FacesPageGraphComponent(FacesConfig facesConfig, String viewId) {
    // The config is only checked by an assertion, so with assertions disabled a null config passes
    // on to the builder factory.
    assert facesConfig != null;

    setLayout(new BorderLayout());
    myBuilder = FacesBuildersFactory.createPageNavigationBuilder(facesConfig,
                                                                 viewId,
                                                                 GraphManager.getGraphManager().createGraph2D(),
                                                                 GraphManager.getGraphManager().createGraph2DView());
    // Disposing this panel also disposes the builder. The panel's own dispose method can therefore
    // stay empty.
    Disposer.register(this, myBuilder);
    addHelpDataProvider();

    getBuilder().initialize();
    setLayout(new BorderLayout());
    add(GraphViewUtil.createCommonToolbarPane(getBuilder()), BorderLayout.NORTH);
    add(getBuilder().getView().getComponent(), BorderLayout.CENTER);
    doLayout();

    // The listener is removed together with this panel. Events that arrive while the panel is
    // hidden are ignored rather than deferred.
    DomManager.getDomManager(myBuilder.getProject()).addDomEventListener(new DomEventListener() {
      public void eventOccured(@NotNull DomEvent event) {
        if (isShowing()) {
          myBuilder.queueUpdate();
        }
      }
    }, this);
  }

  /**
   * Gives the graph view its own help topic, separate from the one used by the whole-config
   * navigation graph.
   */
  private void addHelpDataProvider() {
    GraphViewUtil.addDataProvider(myBuilder.getView(), new DataProvider() {
      @Nullable
      public Object getData(@NonNls @NotNull String dataId) {
        if (dataId.equals(PlatformDataKeys.HELP_ID.getName())) {
          return "jsf.navigation.page";
        }
        return null;
      }
    });
  }

  public GraphBuilder getBuilder() {
    return myBuilder;
  }

  public void dispose() {
  }
}
