/*
 * Builds the children of a tree node that groups one kind of JSF element for a module. Children
 * are computed in a smart-mode read action. Nodes taken from the faces-config models of each web
 * facet come first, then the annotation-based nodes. Subclasses supply the nodes for one model and
 * the annotated nodes. This class decides how facets and models are nested, and the library flag
 * decides which models are read.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.xml.XmlFile;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractJsfTypeNode extends SimpleNode {

  private final Module myModule;
  private final JsfNodeTypes myType;
  private final boolean myShowFromLibraries;

  protected AbstractJsfTypeNode(JsfModuleNode jsfModuleNode, @NotNull Module module, @NotNull JsfNodeTypes type, boolean showFromLibraries) {
    super(jsfModuleNode);
    myModule = module;
    myType = type;
    myShowFromLibraries = showFromLibraries;
  }

  public Module getModule() {
    return myModule;
  }

  public JsfNodeTypes getType() {
    return myType;
  }

  @NotNull
  @Override
  public Object[] getEqualityObjects() {
    // Equality rests only on the node type and the library flag, so a rebuilt node with the same
    // pair compares equal to the old one.
    return new Object[]{myType, myShowFromLibraries};
  }

  @Override
  @NotNull
  public final SimpleNode[] getChildren() {
    // Waits until indexing has finished before reading, because the models and annotations come
    // from the project's PSI. Annotated nodes are appended after the config nodes.
    return DumbService.getInstance(getModule().getProject()).runReadActionInSmartMode(() -> {
      final List<SimpleNode> nodes = new ArrayList<>();
      final Collection<JsfModelElementNode> annotatedNodes = JsfModelNodeUtils.createSortedList();
      addFacesConfigsNodes(nodes);
      addAnnotatedNodes(annotatedNodes);
      nodes.addAll(annotatedNodes);
      return nodes.toArray(new SimpleNode[0]);
    });
  }

  private void addFacesConfigsNodes(List<SimpleNode> nodes) {
    Collection<WebFacet> webFacets = WebFacet.getInstances(getModule());
    // With exactly one facet, its nodes are added directly with no facet level; with zero facets
    // nothing is added. Example: with two facets where only one has config nodes, the result is a
    // single WebFacetNode, because facets with no nodes are dropped.
    if (webFacets.size() == 1) {
      nodes.addAll(getWebFacetsNodes(webFacets.iterator().next()));
    } else {
      for (final WebFacet webFacet : webFacets) {
        final Collection<SimpleNode> webFacetNodes = getWebFacetsNodes(webFacet);
        if (webFacetNodes.size() > 0) {
          // The anonymous subclass returns the nodes already computed above instead of computing
          // its own children.
          nodes.add(new WebFacetNode(webFacet, this) {
            @Override
            @NotNull
            public SimpleNode[] getChildren() {
              return webFacetNodes.toArray(new SimpleNode[0]);
            }
          });
        }
      }
    }
  }
  
  @NotNull
  private Collection<SimpleNode> getWebFacetsNodes(@NotNull WebFacet webFacet) {
    Collection<SimpleNode> nodes = new ArrayList<>();
    List<FacesDomModel> models = getFacesDomModels(webFacet);
    // The same nesting rule applies one level down. A single model's nodes are inlined; with
    // several models, each model that has nodes gets a FacesModelNode, and the rest are left out.
    if (models.size() == 1) {
      nodes.addAll(getFacesDomModelNodes(models.get(0)));
    }else {
      for (final FacesDomModel model : models) {
        final Collection<SimpleNode> modelNodes = getFacesDomModelNodes(model);
        if (modelNodes.size() > 0) {
          nodes.add(new FacesModelNode(webFacet.getModule().getProject(), model, this) {
            @Override
            @NotNull
            public SimpleNode[] getChildren() {
              return modelNodes.toArray(new SimpleNode[0]);
            }
          });
        }
      }
    }
    return nodes;
  }

  @NotNull
  private List<FacesDomModel> getFacesDomModels(WebFacet webFacet) {
    // With libraries shown, every model the manager returns for the facet is used. Otherwise only
    // the config found under WEB-INF and those defined in web.xml are used.
    if (isShowFromLibraries()) {
      return FacesDomModelManager.getInstance(getModule().getProject()).getAllModels(webFacet);
    } else {
      final List<FacesDomModel> models = new ArrayList<>();
      addNotNullModel(webFacet, models, FacesConfigUtils.getFacesConfigsFromWebInf(webFacet));
      for (final XmlFile xmlFile : FacesConfigUtils.getFacesConfigDefinedInWebXml(webFacet)) {
        addNotNullModel(webFacet, models, xmlFile);
      }
      return models;
    }
  }

  private static void addNotNullModel(@NotNull final WebFacet webFacet, @NotNull final List<FacesDomModel> models, @Nullable final XmlFile xmlFile) {
    // A missing file, or a file without a DOM model, is skipped, so no null enters the list.
    if (xmlFile != null) {
      FacesDomModel domModel =
        FacesDomModelManager.getInstance(webFacet.getModule().getProject()).getFacesDomModel(xmlFile, webFacet);
      if (domModel != null) {
        models.add(domModel);
      }
    }
  }

  /**
   * Adds the annotation-based element nodes to the given collection; getChildren places them after
   * all config nodes.
   */
  protected abstract void addAnnotatedNodes(Collection<JsfModelElementNode> nodes);

  /**
   * Returns the nodes for one model's elements. When there are several models or facets, an empty
   * result hides that model, or a facet whose models are all empty.
   */
  @NotNull
  protected abstract Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel domModel);

  public boolean isShowFromLibraries() {
    return myShowFromLibraries;
  }

}
