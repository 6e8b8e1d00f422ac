/*
 * Builds graph builders for the navigation rules of a faces config. Both public methods pair a
 * FacesNavigationDataModel with a presentation model, either for the whole config or centred on
 * one view id. createBuilder obtains the builder from the project's GraphBuilderFactory and adds a
 * data provider that returns the config and the builder. It adds project-view drag-and-drop
 * support only when the config file belongs to a web facet.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBuilderFactory;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.dnd.ProjectViewDnDHelper;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesBuildersFactory {
  /**
   * Data ids that MyDataProvider answers; callers pass these same strings to get the config or the
   * builder from the view.
   */
  @NonNls public static String FACES_CONFIG_KEY = "FACES_CONFIG_KEY";
  @NonNls public static String GRAPH_BUILDER_KEY = "GRAPH_BUILDER_KEY";

  public static GraphBuilderImpl<String, NavigationCase> createNavigationBuilder(@NotNull FacesConfig facesConfig, Graph2D graph, Graph2DView view) {
    return
      createBuilder(facesConfig, graph, view, new FacesNavigationDataModel(facesConfig), new FacesGraphPresentationModel(facesConfig, graph));
  }

  /** The navigation graph shown around one page (its view id): that page's node is drawn with its includes and beans. */
  public static GraphBuilderImpl<String, NavigationCase> createPageNavigationBuilder(@NotNull FacesConfig facesConfig, String viewId,
                                                                                     Graph2D graph, Graph2DView view) {
    return createBuilder(facesConfig, graph, view, new FacesNavigationDataModel(facesConfig),
                         new FacesPagePresentationModel(viewId, facesConfig, graph));
  }

  private static GraphBuilderImpl<String, NavigationCase> createBuilder(FacesConfig facesConfig, Graph2D graph, Graph2DView view,
                                                                        GraphDataModel<String, NavigationCase> dataModel,
                                                                        GraphPresentationModel<String, NavigationCase> presentationModel) {
    GraphBuilderFactory graphBuilderFactory = GraphBuilderFactory.getInstance(facesConfig.getManager().getProject());
    // The factory result is cast to GraphBuilderImpl, so a factory returning another GraphBuilder
    // implementation would throw ClassCastException here.
    final GraphBuilderImpl<String, NavigationCase> builder = (GraphBuilderImpl<String, NavigationCase>)graphBuilderFactory.createGraphBuilder(graph, view, dataModel, presentationModel);

    // Registered on the builder's view, so actions working on that view can reach the config and
    // builder through the two keys.
    GraphViewUtil.addDataProvider(builder.getView(), new MyDataProvider(facesConfig, builder));
    //set up ProjectViewDnD Support
    final WebFacet webFacet = getWebFacet(facesConfig);
    // A config without an XML tag, or whose file is in no web facet, gets a builder without
    // project-view drag-and-drop.
    if (webFacet != null) {
      ProjectViewDnDHelper.getInstance(facesConfig.getManager().getProject()).addProjectViewDnDSupport(
        builder,
        new JsfProjectViewDnDSupport(builder, webFacet)
      );
    }

    return builder;
  }

  @Nullable
  private static WebFacet getWebFacet(final FacesConfig facesConfig) {
    final XmlTag tag = facesConfig.getXmlTag();
    return tag == null ? null : WebUtil.getWebFacet(tag.getContainingFile());
  }

  private static class MyDataProvider implements DataProvider {
    private final FacesConfig myFacesConfig;
    private final GraphBuilder myBuilder;

    MyDataProvider(final FacesConfig facesConfig, final GraphBuilder builder) {
      myFacesConfig = facesConfig;
      myBuilder = builder;
    }


    @Nullable
    public Object getData(@NotNull @NonNls final String dataId) {
      // Any id other than the two keys gives null.
      if (FACES_CONFIG_KEY.equals(dataId)) {
        return myFacesConfig;
      } else {
        return GRAPH_BUILDER_KEY.equals(dataId) ? myBuilder : null;
      }
    }
  }
}
