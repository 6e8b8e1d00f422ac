/*
 * Shows a tree supplied by a pluggable structure provider inside a tool window panel and rebuilds
 * it whenever project state changes. The constructor wraps the provider's structure in a
 * StructureTreeModel and then an AsyncTreeModel for the tree. It also subscribes listeners that
 * each call updateTree, which invalidates the model. Subclasses call initComponents to place the
 * tree, and setupToolWindow to fill the title bar and gear menu through the addTitleActions and
 * addGearActions hooks. The static select helper finds the view through a tool window's first
 * content and selects an element in its tree, optionally activating the window first.
 */
package com.intellij.javaee.ui;

import com.intellij.ProjectTopics;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.dnd.aware.DnDAwareTree;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vcs.FileStatusListener;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.content.Content;
import com.intellij.ui.popup.HintUpdateSupply;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.StructureTreeModel;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.Function;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.tree.TreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FrameworkToolWindowViewBase extends SimpleToolWindowPanel implements Disposable {
  protected final Project myProject;
  protected final StructureTreeModel myModel;
  /**
   * Created at field initialisation so the tree exists before the constructor assigns its model
   * and subscribes listeners.
   */
  protected final Tree myTree = new DnDAwareTree();

  public FrameworkToolWindowViewBase(Project project,
                                     FrameworkViewTreeStructureProvider treeStructureProvider) {
    super(true, true);
    myProject = project;

    SimpleTreeStructure treeStructure = treeStructureProvider.createTreeStructure(project);
    // Both models take this view as parent disposable, so they are released together with the
    // view.
    myModel = new StructureTreeModel(treeStructure, this);
    AsyncTreeModel asyncTreeModel = new AsyncTreeModel(myModel, this);
    myTree.setModel(asyncTreeModel);
    HintUpdateSupply.installDataContextHintUpdateSupply(myTree);
    // Connecting with this view as parent ends every message bus subscription below when the view
    // is disposed.
    MessageBusConnection connection = myProject.getMessageBus().connect(this);
    initListeners(connection);
    // Tying the view to the project disposes it, and everything registered under it, when the
    // project closes.
    Disposer.register(myProject, this);
  }

  /**
   * The constructor does not call this, so a subclass must call it or the tree is never added to
   * the panel.
   */
  protected void initComponents() {
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);
    EditSourceOnDoubleClickHandler.install(myTree);
    // The speed search installs itself on the tree in its constructor, so the instance need not be
    // kept.
    new TreeSpeedSearch(myTree);
    setContent(ScrollPaneFactory.createScrollPane(myTree));
  }

  /**
   * Marks the whole structure stale instead of updating single nodes, so every listener below
   * triggers a full reload of the visible tree.
   */
  protected void updateTree() {
    myModel.invalidate();
  }

  public void dispose() {
  }

  /**
   * Handlers ignore event details and always call updateTree. Listeners that are not on the
   * message bus take this view as parent disposable, so they also stop when the view is disposed.
   */
  private void initListeners(MessageBusConnection connection) {
    // The modification tracker topic has a single no-argument callback, so a method reference to
    // updateTree fits it.
    connection.subscribe(PsiModificationTracker.TOPIC, this::updateTree);

    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      public void rootsChanged(@NotNull ModuleRootEvent event) {
        updateTree();
      }
    });
    connection.subscribe(ProjectTopics.MODULES, new ModuleListener() {
      public void moduleAdded(@NotNull final Project p,
                              @NotNull final Module m) {
        updateTree();
      }

      public void moduleRemoved(@NotNull final Project p,
                                @NotNull final Module m) {
        updateTree();
      }

      public void modulesRenamed(@NotNull final Project p,
                                 @NotNull final List<Module> renamed,
                                 @NotNull final Function<Module, String> oldNameProvider) {
        updateTree();
      }
    });

    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      public void after(@NotNull final List<? extends VFileEvent> events) {
        updateTree();
      }

    });

    FileStatusManager.getInstance(myProject).addFileStatusListener(new FileStatusListener() {
      public void fileStatusesChanged() {
        updateTree();
      }

      public void fileStatusChanged(@NotNull VirtualFile virtualFile) {
        updateTree();
      }
    }, this);

    // Clipboard changes also refresh the tree, with both the old and new transferables ignored.
    CopyPasteManager.getInstance().addContentChangedListener((oldTransferable, newTransferable) -> updateTree(), this);
  }

  /**
   * Title actions are always set, by default expand all and collapse all. The gear group is
   * attached only when a subclass added something, because the default addGearActions adds
   * nothing.
   */
  public void setupToolWindow(ToolWindowEx toolWindow) {
    ArrayList<AnAction> actions = new ArrayList<>();
    addTitleActions(actions);
    toolWindow.setTitleActions(actions.toArray(AnAction.EMPTY_ARRAY));

    DefaultActionGroup gearActions = new DefaultActionGroup();
    addGearActions(gearActions);
    if (gearActions.getChildrenCount() > 0) {
      toolWindow.setAdditionalGearActions(gearActions);
    }
  }

  protected void addTitleActions(final List<AnAction> actions) {
    CommonActionsManager actionManager = CommonActionsManager.getInstance();
    actions.add(actionManager.createExpandAllHeaderAction(myTree));
    actions.add(actionManager.createCollapseAllHeaderAction(myTree));
  }

  /**
   * Hook for subclasses; left empty so the gear menu gets no extra group by default.
   */
  protected void addGearActions(final DefaultActionGroup actionGroup) {

  }

  /**
   * Maps each selected path to the user object of its last node. No selection yields an empty set,
   * and equal objects from different paths collapse into one entry.
   */
  @NotNull
  public static Set<Object> getSelectedElements(@NotNull @NonNls JTree tree) {
    TreePath[] paths = tree.getSelectionPaths();
    Set<Object> result;
    if (paths != null) {
      result = Stream.of(paths).map(TreeUtil::getLastUserObject).collect(Collectors.toSet());
    }
    else {
      result = Collections.emptySet();
    }
    return result;
  }

  /**
   * Keeps only selected objects that are instances of elementClass. For example, a selection of
   * two descriptors and one string with String.class gives a set holding just the string.
   */
  public final <T> Set<T> getSelectedElements(@NotNull @NonNls JTree tree, @NotNull Class<T> elementClass) {
    return getSelectedElements(tree).stream()
      .filter(elementClass::isInstance)
      .map(elementClass::cast)
      .collect(Collectors.toSet());
  }

  public abstract static class FrameworkViewTreeStructureProvider {
    protected FrameworkViewTreeStructureProvider() {
    }

    public abstract SimpleTreeStructure createTreeStructure(@NotNull Project project);
  }

  /**
   * Returns null when the tool window is absent or has no first content. Otherwise the content's
   * disposer is taken to be the view.
   */
  @Nullable
  private static FrameworkToolWindowViewBase getView(Project project, String toolWindowId) {
    ToolWindow myFacetGroovyPanel = ToolWindowManager.getInstance(project).getToolWindow(toolWindowId);
    Content content = myFacetGroovyPanel == null ? null : myFacetGroovyPanel.getContentManager().getContent(0);
    return content == null ? null : (FrameworkToolWindowViewBase)content.getDisposer();
  }

  /**
   * A null element does nothing. With requestFocus the selection runs only after the tool window
   * activates, and nothing happens if no window has that id. Without it, the selection runs at
   * once.
   */
  protected static void select(@NotNull final String toolWindowId, @NotNull final Project project, @Nullable final Object element, final boolean requestFocus) {
        if (element == null) return;
    Runnable runnable = () -> {
      final FrameworkToolWindowViewBase view = getView(project, toolWindowId);
      if (view == null || view.myModel == null) return;
      Tree tree = view.myTree;
      if (requestFocus) {
        final IdeFocusManager focusManager = IdeFocusManager.getInstance(project);
        focusManager.requestFocus(tree, true);
      }

      // The callback for the selected path is empty, so the outcome of the selection is not used.
      view.myModel.select(element, tree, path -> {
      });
    };
    if (requestFocus) {

      ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(toolWindowId);
      if (toolWindow != null) {
        toolWindow.activate(runnable);
      }
    }
    else {
      runnable.run();
    }

  }
}
