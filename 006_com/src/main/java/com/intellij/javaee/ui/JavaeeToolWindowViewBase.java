/*
 * Specializes the framework view for facets of one type. The tree root lists one node per project
 * facet of that type, and the tree reloads when such facets are added, removed or reconfigured.
 * getData answers context queries in order: superclass first, then help id, project, delete
 * provider, and finally the data of the first selected valid node descriptor.
 */
package com.intellij.javaee.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ProjectFacetManager;
import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.ui.customization.CustomizationUtil;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeToolWindowViewBase extends FrameworkToolWindowViewBase {

  protected <F extends Facet> JavaeeToolWindowViewBase(Project project, JavaeeFrameworkViewTreeStructureProvider<F> treeStructureProvider) {
    super(project, treeStructureProvider);
    // Installs the context menu from the customizable action group ids given here.
    CustomizationUtil.installPopupHandler(myTree, "J2EEViewPopupMenu", "J2EEViewPopup");

    ProjectWideFacetListenersRegistry listenersRegistry = ProjectWideFacetListenersRegistry.getInstance(myProject);
    // The enclosing class can read the nested provider's private facet type id. The listener only
    // hears about facets of that type and is removed when this view is disposed.
    listenersRegistry.registerListener(treeStructureProvider.myFacetTypeId,
                                       new ProjectWideFacetAdapter<F>() {
                                         public void facetConfigurationChanged(@NotNull final Facet facet) {
                                           updateTree();
                                         }

                                         public void facetRemoved(@NotNull final Facet facet) {
                                           updateTree();
                                         }

                                         public void facetAdded(@NotNull final Facet facet) {
                                           updateTree();
                                         }
                                       },
                                       this);
  }

  /** The view is disposed with the parent too (the tool window that shows it). */
  protected <F extends Facet> JavaeeToolWindowViewBase(Project project, JavaeeFrameworkViewTreeStructureProvider<F> treeStructureProvider,
                                                      Disposable parentDisposable) {
    this(project, treeStructureProvider);
    Disposer.register(parentDisposable, this);
  }

  protected abstract String getHelpId();

  /**
   * A non-null answer from the superclass always wins over the keys handled here.
   */
  @Override
  public Object getData(@NotNull String dataId) {
    final Object ret = super.getData(dataId);
    if (ret != null) return ret;

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return getHelpId();
    }
    if (CommonDataKeys.PROJECT.is(dataId)) {
      return myProject;
    }


    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      // The delete provider is built only from selected node descriptors. If none is produced,
      // lookup falls through to the selected element's own data.
      final DeleteProvider provider = JamCommonUtil.createDeleteProvider(getSelectedElements(myTree, JamNodeDescriptor.class));
      if (provider != null) return provider;
    }
    final Set<Object> elements = getSelectedElements(myTree);
    if (!elements.isEmpty()) {
      // With several selected objects, the one returned is whichever the unordered set iterates
      // first.
      Object element = elements.iterator().next();
      if (element instanceof JamNodeDescriptor) {
        final JamNodeDescriptor descriptor = (JamNodeDescriptor)element;
        // An invalid descriptor yields null for every key not answered earlier.
        if (descriptor.isValid()) {
          return descriptor.getDataForElement(dataId);
        }
      }
    }
    return null;
  }

  public abstract static class JavaeeFrameworkViewTreeStructureProvider<F extends Facet> extends FrameworkViewTreeStructureProvider {
    /**
     * Shared with the outer view, which uses it to subscribe to facet changes of the same type the
     * tree lists.
     */
    private final FacetTypeId<F> myFacetTypeId;

    protected JavaeeFrameworkViewTreeStructureProvider(FacetTypeId<F> facetTypeId) {
      myFacetTypeId = facetTypeId;
    }


    /**
     * Subclasses build the node for one facet, attached under the given root with the root's tree
     * parameters.
     */
    protected abstract JamNodeDescriptor createFacetNodeDescriptor(F facet,
                                                                   final NodeDescriptor<?> root,
                                                                   JamTreeParameters treeParameters);

    @Override
    public JamTreeStructure createTreeStructure(@NotNull final Project project) {

      // The root descriptor wraps the project itself with module parameters. Its children are
      // recomputed from the facet manager each time getChildren is called.
      return JamTreeStructure.asyncInstance(new JamNodeDescriptor<Project>(project, null, new J2EEModuleParameters(true), project) {

        @Override
        @NotNull
        public SimpleNode[] getChildren() {
          final JamNodeDescriptor<Project> rootDescriptor = this;
          final JamTreeParameters treeParameters = (JamTreeParameters)getParameters();
          // Produces one node per facet of the configured type; a project without such facets
          // yields an empty array.
          return ContainerUtil.map2Array(ProjectFacetManager.getInstance(project).getFacets(myFacetTypeId),
                                                              JamNodeDescriptor.class,
                                                              facet -> createFacetNodeDescriptor(facet, rootDescriptor, treeParameters)

          );
        }

        // The root node is labelled with the project name.
        protected String getNewNodeText() {
          return project.getName();
        }
      }, project);
    }
  }

}
