/*
 * Provides the Persistence tool window panel: a JAM tree rooted at the project with one child node
 * per persistence facet. The view rebuilds the tree whenever any facet in the project is added,
 * removed or reconfigured, and it drops that listener when disposed. It adds a title action that
 * opens the console for each selected facet/unit pair. It also answers data requests from the
 * selected nodes, so that navigation, deletion and PSI actions work on them, and select lets other
 * code such as the Select In target reveal a path here.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.DeleteProvider;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.jpa.view.nodes.PersistenceUnitNodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.tree.TreeUtil;

import icons.DatabaseIcons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaView extends FrameworkToolWindowViewBase implements Disposable {

  public JpaView(Project project) {
    // The base class calls this provider to build the tree structure, whose root descriptor wraps
    // the project.
    super(project, new FrameworkToolWindowViewBase.FrameworkViewTreeStructureProvider() {
      @Override
      public SimpleTreeStructure createTreeStructure(@NotNull Project project) {
        return new JamTreeStructure(new JpaProjectJamNodeDescriptor(project), project);
      }
    });

    initComponents();

    // myTree is used right after initComponents, so the popup handler has to follow that call.
    PopupHandler.installPopupHandler(myTree, "JpaViewPopupMenu", "J2EEViewPopup");

    // The listener is typed to Facet, so a change to any facet type triggers a full updateTree,
    // not only changes to persistence facets. Passing this as the parent disposable removes the
    // listener when the view is disposed.
    ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(new ProjectWideFacetAdapter<Facet>() {
      @Override
      public void facetConfigurationChanged(@NotNull Facet facet) {
        updateTree();
      }

      @Override
      public void facetRemoved(@NotNull Facet facet) {
        updateTree();
      }

      @Override
      public void facetAdded(@NotNull Facet facet) {
        updateTree();
      }
    }, this);
  }

  @Override
  protected void addTitleActions(List<AnAction> actions) {
    // The base action is looked up once, when title actions are built; its actionPerformed is
    // called directly below with a narrowed data context.
    final AnAction baseAction = ActionManager.getInstance().getAction("Jpa.OpenConsole");
    AnAction consoleTitleAction = new AnAction() {
      {
        // Copies presentation and shortcut from the registered action so the title button matches
        // it.
        ActionUtil.copyFrom(this, "Jpa.OpenConsole");
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Always enabled and visible, even when nothing in the tree is selected.
        e.getPresentation().setEnabledAndVisible(true);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        TreePath[] paths = myTree.getSelectionPaths();
        // open the console once for every distinct facet/unit pair among the selected nodes
        JBIterable.of(paths)
          .map(path -> {
            PersistenceFacetNodeDescriptor facetND = TreeUtil.findObjectInPath(path, PersistenceFacetNodeDescriptor.class);
            PersistenceUnitNodeDescriptor unitND = TreeUtil.findObjectInPath(path, PersistenceUnitNodeDescriptor.class);
            PersistenceFacet facet = facetND == null ? null : facetND.getJamElement();
            PersistencePackage unit = unitND == null ? null : unitND.getJamElement();
            // A path that stops above unit level, such as a facet node alone, has no unit and maps
            // to null, which the filter then drops.
            return facet == null || unit == null ? null : Pair.create(facet, unit);
          })
          .filter(Conditions.notNull())
          .unique()
          .forEach(pair -> {
            // Each pair gets its own event, whose context returns the chosen facet and unit and
            // defers every other key to the original context.
            DataContext dataContext = e.getDataContext();
            Map<String, Object> map = new HashMap<>();
            map.put(PersistenceDataKeys.PERSISTENCE_FACET.getName(), pair.first);
            map.put(PersistenceDataKeys.PERSISTENCE_UNIT.getName(), pair.second);
            baseAction.actionPerformed(new AnActionEvent(e.getInputEvent(), SimpleDataContext.getSimpleContext(map, dataContext),
                                                         e.getPlace(), e.getPresentation(), e.getActionManager(), e.getModifiers()));
          });
      }
    };
    consoleTitleAction.getTemplatePresentation().setIcon(DatabaseIcons.ConsoleRun);
    actions.add(consoleTitleAction);
    super.addTitleActions(actions);
  }

  /**
   * Root node of the tree; its children are recomputed from the project's persistence facets each
   * time they are requested.
   */
  private static class JpaProjectJamNodeDescriptor extends JamNodeDescriptor<Project> {
    private final Project myProject;

    public JpaProjectJamNodeDescriptor(@NotNull Project project) {
      super(project, null, new J2EEModuleParameters(true), project);
      myProject = project;
    }

    @Override
    @NotNull
    public JamNodeDescriptor[] getChildren() {
      JamNodeDescriptor<Project> parentDescriptor = this;
      final JamTreeParameters parameters = (JamTreeParameters) getParameters();

      return ContainerUtil.map2Array(PersistenceCommonUtil.getAllPersistenceFacets(myProject),
                                     JamNodeDescriptor.class,
                                     item -> new PersistenceFacetNodeDescriptor(item, parentDescriptor, parameters));
    }

    protected String getNewNodeText() {
      return myProject.getName();
    }
  }

  @Override
  public Object getData(@NotNull String dataId) {
    Object fromSuper = super.getData(dataId);
    if (fromSuper != null) return fromSuper;
    if (PlatformDataKeys.HELP_ID.is(dataId)) return "reference.persistence.tool.window";
    if (CommonDataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    else if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      // When no delete provider can be built for the selected nodes, the request falls through to
      // the selection lookup below.
      DeleteProvider provider = JamCommonUtil.createDeleteProvider(getSelectedElements(myTree, JamNodeDescriptor.class));
      if (provider != null) return provider;
    }

    Set<Object> selectedElements = getSelectedElements(myTree);
    // Each array key is answered by asking every valid selected descriptor for the matching
    // single-element key; for example, PSI_ELEMENT_ARRAY collects each node's PSI_ELEMENT.
    if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId) || CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
      boolean psi = LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId);
      DataKey<?> targetKey = psi ? CommonDataKeys.PSI_ELEMENT : CommonDataKeys.NAVIGATABLE;

      List<Object> objects = new SmartList<>();
      for (Object o : selectedElements) {
        if (o instanceof JamNodeDescriptor && ((JamNodeDescriptor)o).isValid()) {
          Object data = ((JamNodeDescriptor)o).getDataForElement(targetKey.getName());
          ContainerUtil.addIfNotNull(objects, data);
        }
      }
      // Gives null rather than an empty array when no node supplies data, and the array's element
      // type matches the requested key.
      return objects.isEmpty()
             ? null
             : objects.toArray(psi ? new PsiElement[objects.size()] : new Navigatable[objects.size()]);
    }
    // Any other key is answered by the first selected node only, and an invalid or non-JAM node
    // yields null.
    Object o = ContainerUtil.getFirstItem(selectedElements);
    return o instanceof JamNodeDescriptor && ((JamNodeDescriptor)o).isValid() ? ((JamNodeDescriptor)o).getDataForElement(dataId) : null;
  }

  /**
   * Delegates with the same window id as JpaToolWindowFactory.TOOL_WINDOW_ID; JpaSelectInTarget
   * passes its root-to-leaf path array as elementToSelect.
   */
  public static void select(@NotNull Project project, final @Nullable Object elementToSelect, final boolean requestFocus) {
    select("Persistence", project, elementToSelect, requestFocus);
  }

}
