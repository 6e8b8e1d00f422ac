/*
 * Shows a project's JavaScript build files as a Swing tree, with each file's tasks as child nodes,
 * and runs, debugs or navigates from the selected nodes. Subclasses decide how task nodes are
 * built, named, compared, identified and navigated. The constructor only creates the model, and
 * init() must run once before the component is used. Each direct child of the hidden root is a
 * buildfile node whose user object is a JsbtFileStructure. Its children are rebuilt whenever an
 * asynchronous fetch reports either task nodes or a single error node. A shared counter of running
 * fetches drives the busy indicator, and selection and collapse state is kept as id paths across
 * each rebuild.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.UISettings;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.TreeCellHyperlink;
import com.intellij.lang.javascript.buildTools.TreeCellHyperlinkSupport;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtAddBuildfileAction;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtRemoveBuildfileAction;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.util.PopupUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.ui.ClickListener;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.LoadingNode;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.CatchingConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.PlatformColors;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses fill buildfile nodes with task nodes, render and compare them, and supply persistent
 * ids that let selection and collapse state survive rebuilds.
 */
public abstract class JsbtTaskTreeView implements Disposable {
  private static final Logger LOG = Logger.getInstance(JsbtTaskTreeView.class);
  /**
   * User object of the invisible root. Because setRootVisible(false) is called in init, this text
   * is never painted.
   */
  private static final String ROOT = "<root>";

  private final @NotNull Project myProject;
  private final @NotNull JsbtService myService;
  /**
   * Key under which scroll position and selection are saved and restored. Null marks popup use:
   * layout persistence is skipped and wrap-around arrow navigation may be installed.
   */
  private final @Nullable String myLayoutPlace;
  private final @NotNull JsbtFileManager myBuildfileManager;
  private final @NotNull DefaultMutableTreeNode myTreeRoot;
  private final @NotNull DefaultTreeModel myTreeModel;
  private final @NotNull Tree myTree;
  private final @NotNull MyJsbtFileListener myListener;
  /**
   * Number of structure fetches started but not yet answered. It goes up in structureFetchStarted,
   * down once in either consumer branch, and the tree paints busy while it is above zero.
   */
  private int myActiveTaskReloadCount = 0;
  /**
   * Iteration in fireAction walks a snapshot of this copy-on-write list, so a callback that
   * registers another callback does not disturb the loop. The list is emptied on dispose.
   */
  private final @NotNull CopyOnWriteArrayList<Runnable> myActionCallbacks = ContainerUtil.createEmptyCOWList();

  public JsbtTaskTreeView(
    @NotNull JsbtService service,
    @NotNull Project project,
    @Nullable String layoutPlace) {
    myProject = project;
    myService = service;
    myLayoutPlace = layoutPlace;
    myBuildfileManager = myService.getFileManager();
    myTreeRoot = new DefaultMutableTreeNode(ROOT, true);
    // With asksAllowsChildren false, the model treats a node as a leaf only by having no children,
    // so an empty buildfile node shows as a leaf.
    myTreeModel = new DefaultTreeModel(myTreeRoot, false);
    myTree = new JsbtTree(project, myTreeModel, this);
    myListener = new MyJsbtFileListener();
  }

  /**
   * The order matters: the listener is attached and the current buildfiles are added before
   * restoreLayout, so saved id paths can resolve against nodes that already exist.
   */
  public void init() {
    myTree.setExpandsSelectedPaths(true);
    myTree.getEmptyText().setText(getEmptyText());

    // A toggle count of 0 stops double-click from expanding or collapsing, leaving double-click to
    // the run handler installed in installPopupActions.
    myTree.setToggleClickCount(0);
    myTree.setCellRenderer(new JsbtTreeCellRenderer());
    myTree.setRootVisible(false);
    TreeUtil.expandAll(myTree);
    installSpeedSearch(myTree);
    TreeUtil.installActions(myTree);
    installUpDownCycleScrollingInPopups();

    installPopupActions();

    myTree.setShowsRootHandles(true);
    myTree.putClientProperty("JTree.lineStyle", "None");
    // No parent disposable is passed, so dispose removes this listener explicitly.
    myBuildfileManager.addListener(myListener, null);
    for (VirtualFile buildfile : myBuildfileManager.getBuildfiles()) {
      addBuildfile(buildfile);
    }
    restoreLayout();

    new UiNotifyConnector(myTree, new Activatable() {
      private boolean myShowing = false;
      private boolean mySkipCached = false;

      // Example: on the first show every buildfile reloads silently. After a hide and a later
      // show, mySkipCached is true, so only nodes with an error child reload. A repeated show
      // without a hide in between does nothing.
      @Override
      public void showNotify() {
        if (!myShowing) {
          // after the first show, only buildfiles whose task listing failed are reloaded
          reloadTasksForAllBuildfiles(true, mySkipCached);
          myShowing = true;
        }
        mySkipCached = true;
      }

      @Override
      public void hideNotify() {
        myShowing = false;
      }
    });
  }

  private void installUpDownCycleScrollingInPopups() {
    // Wrap-around navigation is installed only in popups, where no layout place is given, and when
    // cycle scrolling is enabled in UI settings.
    if (myLayoutPlace != null || !UISettings.getShadowInstance().getCycleScrolling()) {
      return;
    }
    myTree.getActionMap().put("selectPrevious", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int size = myTree.getRowCount();
        int row = myTree.getLeadSelectionRow();
        // Example with 5 rows: a lead row of 0 selects row 4. A lead row of -1 (no selection)
        // selects nothing. With a single row the call falls through to moveUp.
        if (size > 1 && row <= 0) {
          if (row == 0) {
            TreePath path = myTree.getPathForRow(size - 1);
            if (path != null) {
              TreeUtil.selectPath(myTree, path);
            }
          }
        }
        else {
          TreeUtil.moveUp(myTree);
        }
      }
    });
    myTree.getActionMap().put("selectNext", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int size = myTree.getRowCount();
        int row = myTree.getLeadSelectionRow();
        // Example with 5 rows: a lead row of 4 jumps to the first row. Any lower row, including -1
        // for no selection, moves down normally.
        if (size > 1 && row >= size - 1) {
          TreeUtil.promiseSelectFirst(myTree);
        }
        else {
          TreeUtil.moveDown(myTree);
        }
      }
    });
  }

  /**
   * The empty-tree hint names the add-buildfile shortcut when one is bound, and falls back to a
   * generic message otherwise.
   */
  private @NotNull @NlsContexts.StatusText String getEmptyText() {
    Shortcut keyboardShortcut = JsbtAddBuildfileAction.getKeyboardShortcut();
    if (keyboardShortcut != null) {
      return JavaScriptBundle.message("buildTools.add.with",
                                      myService.getApplicationService().getBuildfileCommonName(),
                                      KeymapUtil.getShortcutText(keyboardShortcut));
    }
    else {
      return JavaScriptBundle.message("buildTools.no.files.added");
    }
  }

  /**
   * adds child nodes to buildfileTreeNode based on structure
   */
  protected abstract void addBuildfileChildren(@NotNull DefaultMutableTreeNode buildfileTreeNode, @NotNull JsbtFileStructure structure);

  /**
   * @return true if buildfileTreeNode has task nodes
   */
  protected abstract boolean hasTaskNodes(@NotNull DefaultMutableTreeNode buildfileTreeNode);

  protected abstract void customizeCell(
    @NotNull Project project,
    @NotNull ColoredTreeCellRenderer renderer,
    @NotNull DefaultMutableTreeNode treeNode);

  /**
   * Retrieves an identifier for a node to recover UI state (e.g. selection) when task list is reloaded.
   * <p>
   * E.g. the file names can be used as node ids.
   */
  protected abstract @Nullable String getPersistentId(@NotNull DefaultMutableTreeNode treeNode);

  /**
   * Buildfile nodes are named by their path relative to the project, and every other node is named
   * by the subclass. Speed search matches against this text.
   */
  protected final @Nullable @Nls String getPresentableName(@NotNull DefaultMutableTreeNode treeNode) {
    JsbtFileStructure structure = JsbtTree.getUserObject(treeNode, JsbtFileStructure.class);
    if (structure != null) {
      return JsbtUtil.getRelativePath(myProject, structure.getBuildfile());
    }
    else {
      return getPresentableTaskName(treeNode);
    }
  }

  protected abstract @Nls String getPresentableTaskName(@NotNull DefaultMutableTreeNode treeNode);

  protected abstract @Nullable JsbtTaskSet createTaskSetFromSelectedNodes();

  protected abstract @Nullable Navigatable createJumpToSourceDescriptor(
    @NotNull Project project,
    @NotNull DefaultMutableTreeNode treeNode);

  /**
   * Whether to show the settings menu item. Default is true.
   */
  protected boolean shouldShowSettingMenuItem() {
    return true;
  }

  /**
   * Nothing happens without a layout place or a saved layout. The scroll position is applied on
   * first show, because the enclosing scroll pane is looked up only then. Saved selections that no
   * longer resolve to a node are skipped.
   */
  private void restoreLayout() {
    if (myLayoutPlace == null) {
      return;
    }
    JsbtTreeLayoutManager layoutManager = JsbtTreeLayoutManager.getInstance(myProject);
    JsbtTreeLayout layout = layoutManager.getLayout(myLayoutPlace);
    if (layout == null) {
      return;
    }
    Point viewPosition = layout.getScrollPaneViewPosition();
    if (viewPosition != null) {
      UiNotifyConnector.doWhenFirstShown(myTree, () -> {
        JScrollPane scrollPane = ComponentUtil.getParentOfType(JScrollPane.class, myTree);
        if (scrollPane != null) {
          scrollPane.getViewport().setViewPosition(viewPosition);
        }
      });
    }
    for (JsbtPersistentPath idPath : layout.getSelectedPaths()) {
      TreeNode nodeToSelect = findNodeByPath(idPath);
      if (nodeToSelect != null) {
        myTree.addSelectionPath(TreeUtil.getPathFromRoot(nodeToSelect));
      }
    }
  }

  /**
   * Reads the live tree, so it has to run while the nodes still exist. The view position stays
   * null when the tree has no enclosing scroll pane, and selected nodes that have no id path are
   * dropped.
   */
  private void saveLayout() {
    if (myLayoutPlace == null) {
      return;
    }
    Point scrollPaneViewPosition = null;
    JScrollPane scrollPane = ComponentUtil.getParentOfType(JScrollPane.class, myTree);
    if (scrollPane != null) {
      scrollPaneViewPosition = scrollPane.getViewport().getViewPosition();
    }
    List<DefaultMutableTreeNode> selectedNodes = getSelectedNodes();
    List<JsbtPersistentPath> selectedPaths = new ArrayList<>();
    for (DefaultMutableTreeNode selectedNode : selectedNodes) {
      JsbtPersistentPath idPath = toPersistentPath(selectedNode);
      if (idPath != null) {
        selectedPaths.add(idPath);
      }
    }
    JsbtTreeLayout layout = new JsbtTreeLayout(myLayoutPlace, scrollPaneViewPosition, selectedPaths);
    JsbtTreeLayoutManager.getInstance(myProject).add(layout);
  }

  /**
   * Collects ids from the node up to the root, then reverses them into root-down order. Example: a
   * task T under buildfile B yields [id(B), id(T)]. The result is null if any node lacks an id or
   * the chain does not end at myTreeRoot, which is the case for a detached node.
   */
  private @Nullable JsbtPersistentPath toPersistentPath(@NotNull DefaultMutableTreeNode treeNode) {
    List<String> ids = new ArrayList<>();
    TreeNode node = treeNode;
    // The loop also stops on a null parent, since instanceof is false for null. The check after
    // the loop then returns null.
    while (node != myTreeRoot && node instanceof DefaultMutableTreeNode) {
      String id = getPersistentId((DefaultMutableTreeNode)node);
      if (id == null) {
        return null;
      }
      ids.add(id);
      node = node.getParent();
    }
    Collections.reverse(ids);
    return node == myTreeRoot ? new JsbtPersistentPath(ids) : null;
  }

  /**
   * saveLayout comes first because it reads the current selection and viewport. Removing the
   * listener stops file events from changing the tree after disposal.
   */
  @Override
  public void dispose() {
    saveLayout();
    myBuildfileManager.removeListener(myListener);
    myActionCallbacks.clear();
  }

  /**
   * When the buildfile node is expanded and has children, the view scrolls to its first child
   * instead, so at least one row under the file comes into view rather than just the file row.
   */
  private void selectBuildfile(@NotNull VirtualFile buildfile) {
    DefaultMutableTreeNode node = findBuildfileNode(buildfile);
    if (node != null) {
      TreePath path = TreeUtil.getPathFromRoot(node);
      myTree.setSelectionPath(path);
      TreePath scrollPath = path;
      if (myTree.isExpanded(path) && node.getChildCount() > 0) {
        DefaultMutableTreeNode child = ObjectUtils.tryCast(node.getChildAt(0), DefaultMutableTreeNode.class);
        if (child != null) {
          scrollPath = TreeUtil.getPathFromRoot(child);
        }
      }
      myTree.scrollPathToVisible(scrollPath);
    }
  }

  /**
   * Callbacks run after tasks are started (by double-click, Run or Debug) or after a jump to
   * source.
   */
  public void addActionCallback(@NotNull Runnable callback) {
    myActionCallbacks.add(callback);
  }

  public void fireAction() {
    for (Runnable callback : myActionCallbacks) {
      callback.run();
    }
  }

  private void installSpeedSearch(@NotNull Tree tree) {
    new TreeSpeedSearch(tree, path -> {
      DefaultMutableTreeNode node = JsbtTree.toNode(path);
      return node != null ? StringUtil.notNullize(getPresentableName(node)) : "";
    }, true);
  }

  /**
   * The actions are registered as shortcuts on the tree as well as in the context menu, so their
   * keys work without opening the popup. $Copy gets only a shortcut binding. CopyPaths joins the
   * menu only when the action manager has it.
   */
  private void installPopupActions() {
    List<AnAction> actionList = ContainerUtil.newArrayList(
      new RunAction(),
      new DebugAction(),
      new EditRunSettingsAction(),
      new Separator(),
      new ShowTaskListSettingAction(),
      new JumpToSourceAction(),
      new ReloadTasks());

    AnAction copyAction = ActionManager.getInstance().getAction("$Copy");
    if (copyAction != null) {
      copyAction.registerCustomShortcutSet(copyAction.getShortcutSet(), myTree);
    }
    AnAction copyPathsAction = ActionManager.getInstance().getAction("CopyPaths");
    if (copyPathsAction != null) {
      actionList.add(copyPathsAction);
    }

    actionList.add(new JsbtRemoveBuildfileAction(myService.getApplicationService(), this));
    DefaultActionGroup actionGroup = new DefaultActionGroup(actionList);
    for (AnAction action : actionList) {
      action.registerCustomShortcutSet(action.getShortcutSet(), myTree);
    }

    PopupHandler.installPopupHandler(myTree, actionGroup, "JavaScriptBuildTool", ActionManager.getInstance());

    // A left double-click runs the task set built from the selection and consumes the event. It
    // returns false, letting other listeners handle the click, when the selection forms no task
    // set.
    new ClickListener() {
      @Override
      public boolean onClick(@NotNull MouseEvent event, int clickCount) {
        if (event.getButton() == MouseEvent.BUTTON1 && clickCount == 2) {
          JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
          if (taskSet != null) {
            new JsbtExecutor(myProject, myService, taskSet).run();
            fireAction();
            return true;
          }
        }
        return false;
      }
    }.installOn(myTree);
  }

  /**
   * Linear scan of the root's children that compares VirtualFile equality. The processor returns
   * false to stop at the first match, and the result is null when no node matches.
   */
  private @Nullable DefaultMutableTreeNode findBuildfileNode(@NotNull VirtualFile buildfile) {
    Ref<DefaultMutableTreeNode> buildfileNodeRef = Ref.create(null);
    iterateBuildfileNodes((buildfileTreeNode) -> {
      JsbtFileStructure structure = JsbtTree.getUserObject(buildfileTreeNode, JsbtFileStructure.class);
      if (structure != null && structure.getBuildfile().equals(buildfile)) {
        buildfileNodeRef.set(buildfileTreeNode);
        return false;
      }
      return true;
    });
    return buildfileNodeRef.get();
  }

  /**
   * With reloadFailedOnly set, only buildfile nodes that currently hold an error child are
   * reloaded, and all others are left as they are.
   */
  public void reloadTasksForAllBuildfiles(boolean silently, boolean reloadFailedOnly) {
    iterateBuildfileNodes((buildfileTreeNode) -> {
      if (reloadFailedOnly) {
        if (getErrorInfo(buildfileTreeNode) != null) {
          reloadTasksFor(buildfileTreeNode, silently);
        }
      }
      else {
        reloadTasksFor(buildfileTreeNode, silently);
      }
      return true;
    });
  }

  /**
   * The child count is read once, before the loop. Returning false from the processor ends the
   * walk early. Children that are not DefaultMutableTreeNode are skipped.
   */
  private void iterateBuildfileNodes(@NotNull Processor<DefaultMutableTreeNode> processor) {
    int childCount = myTreeRoot.getChildCount();
    for (int i = 0; i < childCount; i ++) {
      DefaultMutableTreeNode buildfileTreeNode = ObjectUtils.tryCast(myTreeRoot.getChildAt(i), DefaultMutableTreeNode.class);
      if (buildfileTreeNode != null) {
        if (!processor.process(buildfileTreeNode)) {
          return;
        }
      }
    }
  }

  /**
   * Invalid files and directories are ignored. A cached structure, or an empty one, fills the node
   * at once, and the node is appended after the existing buildfiles. A fetch starts only if the
   * tree is showing; otherwise the first showNotify reloads it.
   */
  private void addBuildfile(@NotNull VirtualFile buildfile) {
    if (!buildfile.isValid() || buildfile.isDirectory()) {
      return;
    }
    JsbtFileStructure structure = myBuildfileManager.getCachedStructure(buildfile);
    if (structure == null) {
      structure = myService.createEmptyFileStructure(buildfile);
    }
    DefaultMutableTreeNode buildfileTreeNode = new DefaultMutableTreeNode(structure, true);
    myTreeModel.insertNodeInto(buildfileTreeNode, myTreeRoot, myTreeRoot.getChildCount());
    setBuildfileChildren(buildfileTreeNode, structure, null);
    if (myTree.isShowing()) {
      reloadTasksFor(buildfileTreeNode, true);
    }
  }

  /**
   * Silent reloads keep existing task nodes on screen until the fetch answers. The loading node
   * replaces children only when the reload is not silent or no task nodes exist. Example: with
   * silently true and tasks present, the old tasks stay until setBuildfileChildren swaps them.
   */
  private void reloadTasksFor(@NotNull DefaultMutableTreeNode buildfileTreeNode, boolean silently) {
    JsbtFileStructure structure = JsbtTree.getUserObject(buildfileTreeNode, JsbtFileStructure.class);
    if (structure == null) {
      LOG.warn("reloadTasksFor called on wrong tree node");
      return;
    }
    // The counter rises before the fetch is requested, and each of the two consumer branches
    // lowers it exactly once, keeping the busy indicator balanced.
    structureFetchStarted();
    boolean showLoadingNode = true;
    if (silently) {
      showLoadingNode = !hasTaskNodes(buildfileTreeNode);
    }
    // A previously shown failure for this file is hidden before the new attempt.
    StructureFetchErrorInfo errorInfo = getErrorInfo(buildfileTreeNode);
    if (errorInfo != null) {
      JsbtTaskListingFailUtil.hideError(myProject, errorInfo.getException());
    }
    if (showLoadingNode) {
      // Checked before the children are replaced: a node that had no children was a leaf, so it is
      // expanded to reveal the loading row.
      boolean expand = buildfileTreeNode.getChildCount() == 0;
      buildfileTreeNode.removeAllChildren();
      buildfileTreeNode.add(new LoadingNode());
      myTreeModel.nodeStructureChanged(buildfileTreeNode);
      if (expand) {
        expandNode(buildfileTreeNode);
      }
    }
    myBuildfileManager.fetchStructure(
      structure.getBuildfile(),
      new CatchingConsumer<JsbtFileStructure, JsbtTaskFetchException>() {
        @Override
        public void consume(JsbtFileStructure structure) {
          setBuildfileChildren(buildfileTreeNode, structure, null);
          structureFetchDone();
        }

        @Override
        public void consume(JsbtTaskFetchException e) {
          setBuildfileChildren(buildfileTreeNode, null, e);
          structureFetchDone();
        }
      }
    );
  }

  /**
   * Returns the first child whose user object is a StructureFetchErrorInfo, or null. A child of
   * another node type casts to null, and getUserObject then yields null for it.
   */
  private static @Nullable StructureFetchErrorInfo getErrorInfo(@NotNull DefaultMutableTreeNode buildfileTreeNode) {
    int childCount = buildfileTreeNode.getChildCount();
    for (int i = 0; i < childCount; i ++) {
      DefaultMutableTreeNode childNode = ObjectUtils.tryCast(buildfileTreeNode.getChildAt(i), DefaultMutableTreeNode.class);
      StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(childNode);
      if (errorInfo != null) {
        return errorInfo;
      }
    }
    return null;
  }

  /**
   * Busy painting turns on only on the 0 to 1 step. Example: two fetches start (count 2), one ends
   * (count 1, still busy), the other ends (count 0, busy off).
   */
  private void structureFetchStarted() {
    if (myActiveTaskReloadCount == 0) {
      myTree.setPaintBusy(true);
    }
    myActiveTaskReloadCount ++;
  }

  private void structureFetchDone() {
    myActiveTaskReloadCount --;
    if (myActiveTaskReloadCount == 0) {
      myTree.setPaintBusy(false);
    }
  }

  /**
   * Exactly one of structure and e is expected. On failure the user object becomes an empty
   * structure for the failed file, so lookups by file and the displayed name keep working, and a
   * single leaf error child is added.
   */
  private void setBuildfileChildren(
    @NotNull DefaultMutableTreeNode buildfileTreeNode,
    @Nullable JsbtFileStructure structure,
    @Nullable JsbtTaskFetchException e) {
    if (structure == null && e == null) {
      LOG.error("Undefined structure and exception");
      return;
    }
    // UI state is captured before removeAllChildren, because it reads selection and expansion from
    // the nodes about to be discarded. An empty node has nothing to capture.
    JsbtTreeUiState uiState = buildfileTreeNode.getChildCount() > 0
                              ? getUiState(buildfileTreeNode)
                              : null;
    buildfileTreeNode.removeAllChildren();
    if (structure != null) {
      buildfileTreeNode.setUserObject(structure);
      addBuildfileChildren(buildfileTreeNode, structure);
      // Children added by the subclass are sorted right away with the current mode, so a fresh
      // fetch and a later sortAll give the same order.
      sort(buildfileTreeNode, getSortingMode());
    } else {
      buildfileTreeNode.setUserObject(myService.createEmptyFileStructure(e.getBuildfile()));
      buildfileTreeNode.add(new DefaultMutableTreeNode(new StructureFetchErrorInfo(myProject, e, this), false));
    }
    // Children were changed directly on the node rather than through the model, so this event is
    // what makes the JTree drop its stale rows.
    myTreeModel.nodeStructureChanged(buildfileTreeNode);
    if (uiState != null) {
      restoreUiState(uiState, buildfileTreeNode);
    } else {
      // When no earlier state exists, for example on the first fill, the buildfile node is simply
      // expanded.
      expandNode(buildfileTreeNode);
    }
  }

  /**
   * Applied per buildfile node. Each node's selection and collapse state is captured before
   * sorting and reapplied afterwards, because nodeStructureChanged resets the view of that
   * subtree.
   */
  private void sortAll(@NotNull JsbtSortingMode newSortingMode) {
    iterateBuildfileNodes((buildfileNode) -> {
      JsbtTreeUiState uiState = buildfileNode.getChildCount() > 0 ? getUiState(buildfileNode) : null;
      sort(buildfileNode, newSortingMode);
      myTreeModel.nodeStructureChanged(buildfileNode);
      if (uiState != null) {
        restoreUiState(uiState, buildfileNode);
      }
      return true;
    });
  }

  /**
   * Sorts the children at every depth below the buildfile node with the subclass comparator.
   */
  private void sort(@NotNull DefaultMutableTreeNode buildfileNode, @NotNull JsbtSortingMode newSortingMode) {
    TreeUtil.sortRecursively(
      buildfileNode,
      (node1, node2) -> compareNodes(node1, node2, newSortingMode)
    );
  }

  protected abstract int compareNodes(
    @NotNull DefaultMutableTreeNode node1,
    @NotNull DefaultMutableTreeNode node2,
    @NotNull JsbtSortingMode sortingMode
  );

  /**
   * Paths are relative to the given node, which is itself recorded under the empty path.
   */
  private @NotNull JsbtTreeUiState getUiState(@NotNull DefaultMutableTreeNode root) {
    JsbtTreeUiState state = new JsbtTreeUiState();
    addUiState(state, root, new JsbtPersistentPath(Collections.emptyList()));
    return state;
  }

  /**
   * Loading nodes are skipped. A collapsed node is recorded and its subtree is not visited, and
   * children without an id are skipped together with their descendants. Example: with buildfile B
   * collapsed, the collapsed paths are [[]]. With B expanded and task T selected, the selected
   * paths are [[id(T)]].
   */
  private void addUiState(
    @NotNull JsbtTreeUiState state,
    @NotNull TreeNode node,
    @NotNull JsbtPersistentPath path) {
    if (node instanceof LoadingNode) {
      return;
    }
    TreePath treePath = TreeUtil.getPathFromRoot(node);
    if (myTree.isPathSelected(treePath)) {
      state.addSelectedPath(path);
    }
    boolean expanded = myTree.isExpanded(treePath);
    if (!expanded) {
      state.addCollapsedPath(path);
    }
    if (expanded) {
      int childCount = node.getChildCount();
      for (int i = 0; i < childCount; i ++) {
        DefaultMutableTreeNode child = ObjectUtils.tryCast(node.getChildAt(i), DefaultMutableTreeNode.class);
        String childId = child != null ? getPersistentId(child) : null;
        if (childId != null) {
          addUiState(state, child, path.createChildPath(childId));
        }
      }
    }
  }

  /**
   * Paths whose ids no longer resolve, such as tasks removed from the file, are silently skipped.
   * An empty collapsed path resolves to root, which collapses the buildfile node itself.
   */
  private void restoreUiState(@NotNull JsbtTreeUiState state, @NotNull DefaultMutableTreeNode root) {
    for (JsbtPersistentPath selectedPath : state.getSelectedPaths()) {
      TreeNode node = findNodeByPath(selectedPath, root);
      if (node != null) {
        myTree.addSelectionPath(TreeUtil.getPathFromRoot(node));
      }
    }
    for (JsbtPersistentPath collapsedPath : state.getCollapsedPaths()) {
      TreeNode node = findNodeByPath(collapsedPath, root);
      if (node != null) {
        myTree.collapsePath(TreeUtil.getPathFromRoot(node));
      }
    }
  }

  private @Nullable TreeNode findNodeByPath(@NotNull JsbtPersistentPath path) {
    return findNodeByPath(path, myTreeRoot);
  }

  /**
   * Walks down one id at a time, and at each level takes the first child with an equal id, so with
   * duplicate ids the earliest child wins. An empty path returns root, and any id that finds no
   * match returns null.
   */
  private @Nullable TreeNode findNodeByPath(@NotNull JsbtPersistentPath path, @NotNull TreeNode root) {
    TreeNode parent = root;
    for (String id : path.getIds()) {
      TreeNode newParent = null;
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i ++) {
        DefaultMutableTreeNode child = ObjectUtils.tryCast(parent.getChildAt(i), DefaultMutableTreeNode.class);
        String childId = child != null ? getPersistentId(child) : null;
        if (childId != null && childId.equals(id)) {
          newParent = child;
          break;
        }
      }
      if (newParent == null) {
        return null;
      }
      parent = newParent;
    }
    return parent;
  }

  private void expandNode(@NotNull DefaultMutableTreeNode node) {
    myTree.expandPath(TreeUtil.getPathFromRoot(node));
  }

  /**
   * True while at least one fetch started by reloadTasksFor has not answered.
   */
  public boolean isReloading() {
    return myActiveTaskReloadCount > 0;
  }

  public @NotNull JsbtService getService() {
    return myService;
  }

  public @NotNull Tree getComponent() {
    return myTree;
  }

  public @NotNull List<DefaultMutableTreeNode> getSelectedNodes() {
    return JsbtTree.getSelectedNodes(myTree);
  }

  /**
   * Three cases. Invalid settings open the settings dialog, and if the user confirms, all
   * buildfiles reload silently. A recorded fetch failure is shown through the failure utility.
   * Otherwise the editor opens the buildfile, or a warning balloon appears when the file no longer
   * exists.
   */
  public void showError(@NotNull Project project, @NotNull JsbtTaskFetchException e) {
    if (e.hasInvalidSettings()) {
      boolean ok = myService.showTaskListingSettingsDialog((e.getBuildfile()));
      if (ok) {
        reloadTasksForAllBuildfiles(true, false);
      }
    }
    else {
      JsbtTaskListFetchFail fetchFail = e.getFetchFail();
      if (fetchFail != null) {
        JsbtTaskListingFailUtil.showError(project, fetchFail);
      }
      else {
        VirtualFile buildfile = e.getBuildfile();
        if (buildfile.isValid()) {
          PsiNavigationSupport.getInstance().createNavigatable(myProject, buildfile, -1).navigate(true);
        }
        else {
          PopupUtil.showBalloonForComponent(
            myTree,
            JavaScriptBundle.message("buildTools.no.such.file"),
            MessageType.WARNING,
            true,
            null);
        }
      }
    }
  }

  /**
   * Non-null only when exactly one node is selected and that node is a buildfile node; a task or
   * error node gives null.
   */
  private @Nullable JsbtFileStructure getSelectedBuildfileStructure() {
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();
    if (nodes.size() == 1) {
      DefaultMutableTreeNode node = ContainerUtil.getFirstItem(nodes);
      return JsbtTree.getUserObject(node, JsbtFileStructure.class);
    }
    else {
      return null;
    }
  }

  /**
   * The sorting mode is held by the file manager, not by this view.
   */
  public @NotNull JsbtSortingMode getSortingMode() {
    return myService.getFileManager().getSortingMode();
  }

  public void setSortingMode(@NotNull JsbtSortingMode sortingMode) {
    myService.getFileManager().setSortingMode(sortingMode);
  }

  /**
   * User object of the single error child added after a failed fetch. Its hyperlink opens the
   * error details through the owning view.
   */
  public static class StructureFetchErrorInfo implements TreeCellHyperlink {
    private final @NotNull Project myProject;
    private final @NotNull JsbtTaskFetchException myException;
    private final @NotNull JsbtTaskTreeView myTreeView;
    /**
     * Null until the renderer first paints this node, which measures and stores the link area.
     */
    private Rectangle myHyperlinkBounds;

    public StructureFetchErrorInfo(
      @NotNull Project project,
      @NotNull JsbtTaskFetchException e,
      @NotNull JsbtTaskTreeView treeView) {
      myProject = project;
      myException = e;
      myTreeView = treeView;
    }

    public @NotNull JsbtTaskFetchException getException() {
      return myException;
    }

    @Override
    public @NotNull Runnable getClickHandler() {
      return () -> myTreeView.showError(myProject, myException);
    }

    @Override
    public @Nullable Rectangle getHyperlinkBounds() {
      return myHyperlinkBounds;
    }

    @Override
    public @Nullable String getToolTipText() {
      return JavaScriptBundle.message("buildTools.tooltip.click.to.show.error.details");
    }

    public void setHyperlinkBounds(Rectangle hyperlinkBounds) {
      myHyperlinkBounds = hyperlinkBounds;
    }

    /**
     * Returns null for a null node and for any node whose user object is of another type.
     */
    public static @Nullable StructureFetchErrorInfo getUserObject(@Nullable DefaultMutableTreeNode node) {
      if (node == null) {
        return null;
      }
      Object userObject = node.getUserObject();
      return ObjectUtils.tryCast(userObject, StructureFetchErrorInfo.class);
    }
  }

  /**
   * Keeps the root's children in step with the file manager's add, select, change, remove and sort
   * events.
   */
  private class MyJsbtFileListener implements JsbtFileListener {
    @Override
    public void onBuildfileAdded(@NotNull VirtualFile buildfile) {
      // The new node is appended first, so selectBuildfile can find it.
      addBuildfile(buildfile);
      selectBuildfile(buildfile);
    }

    @Override
    public void onBuildfileSelected(@NotNull VirtualFile buildfile) {
      selectBuildfile(buildfile);
    }

    /**
     * The existing node is reused for the renamed or replaced file. Its user object switches to
     * the new file's cached or empty structure before a silent reload, and nodeChanged repaints
     * the row label. An old file that is not in the tree is ignored.
     */
    @Override
    public void onBuildfileChanged(@NotNull VirtualFile oldBuildfile, @NotNull VirtualFile newBuildfile) {
      DefaultMutableTreeNode buildfileNode = findBuildfileNode(oldBuildfile);
      if (buildfileNode == null) {
        return;
      }
      JsbtFileStructure structure = myBuildfileManager.getCachedStructure(newBuildfile);
      if (structure == null) {
        structure = myService.createEmptyFileStructure(newBuildfile);
      }
      buildfileNode.setUserObject(structure);
      reloadTasksFor(buildfileNode, true);
      myTreeModel.nodeChanged(buildfileNode);
    }

    @Override
    public void onBuildfileRemoved(@NotNull VirtualFile buildfile) {
      DefaultMutableTreeNode buildfileNode = findBuildfileNode(buildfile);
      if (buildfileNode == null) {
        return;
      }
      // The neighbour is picked before removal because sibling lookup needs the parent link. The
      // next sibling is preferred, then the previous one, and nothing is selected if it was the
      // only buildfile.
      DefaultMutableTreeNode nodeToSelect = null;
      if (myTree.isPathSelected(TreeUtil.getPathFromRoot(buildfileNode))) {
        nodeToSelect = buildfileNode.getNextSibling();
        if (nodeToSelect == null) {
          nodeToSelect = buildfileNode.getPreviousSibling();
        }
      }
      myTreeModel.removeNodeFromParent(buildfileNode);
      if (nodeToSelect != null) {
        myTree.setSelectionPath(TreeUtil.getPathFromRoot(nodeToSelect));
      }
    }

    @Override
    public void onSortingModeChanged(@NotNull JsbtSortingMode newSortingMode) {
      sortAll(newSortingMode);
    }
  }

  /**
   * Enter is set here as well as in the base constructor; the Debug subclass replaces it by
   * copying the debug context action.
   */
  private final class RunAction extends ExecuteAction {
    private RunAction() {
      super(DefaultRunExecutor.getRunExecutorInstance());
      setShortcutSet(CommonShortcuts.ENTER);
    }
  }

  private final class DebugAction extends ExecuteAction {
    private DebugAction() {
      super(DefaultDebugExecutor.getDebugExecutorInstance());
      // Copies the presentation and shortcuts of the debug executor's context action onto this
      // action.
      ActionUtil.copyFrom(this, DefaultDebugExecutor.getDebugExecutorInstance().getContextActionId());
    }
  }

  /**
   * Shared base for Run and Debug. It is shown only when the selection forms a task set, and its
   * label names that set.
   */
  private abstract class ExecuteAction extends AnAction implements DumbAware {
    private final Executor myExecutor;

    private ExecuteAction(@NotNull Executor executor) {
      super(executor.getStartActionText(), null, executor.getIcon());
      myExecutor = executor;
      setShortcutSet(CommonShortcuts.ENTER);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      e.getPresentation().setEnabledAndVisible(taskSet != null);
      if (taskSet != null) {
        e.getPresentation().setText(myExecutor.getStartActionText(taskSet.getName()));
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The task set is rebuilt here rather than reused from update, since the selection may have
      // changed in between.
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      if (taskSet != null) {
        new JsbtExecutor(myProject, myService, taskSet).execute(myExecutor);
        fireAction();
      }
    }
  }

  private final class EditRunSettingsAction extends AnAction implements DumbAware {
    private EditRunSettingsAction() {
      super(AllIcons.Actions.EditSource);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      e.getPresentation().setEnabledAndVisible(taskSet != null);
      if (taskSet != null) {
        e.getPresentation().setText(JavaScriptBundle.message("buildTools.EditRunSettingsAction.text", taskSet.getName()));
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      if (taskSet != null) {
        final JsbtExecutor executor = new JsbtExecutor(myProject, myService, taskSet);
        executor.editSettings();
      }
    }
  }

  /**
   * Offered only when the subclass allows the settings item and a single buildfile node is
   * selected.
   */
  private final class ShowTaskListSettingAction extends AnAction implements DumbAware {
    private ShowTaskListSettingAction() {
      super(myService.getApplicationService().getToolWindowSettingsActionName(),
            null,
            AllIcons.General.GearPlain);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      e.getPresentation().setEnabledAndVisible(shouldShowSettingMenuItem() && structure != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      if (structure != null) {
        myService.showTaskListingSettingsDialog(structure.getBuildfile());
      }
    }
  }

  /**
   * Always visible, but enabled only for a single selection. An error node relabels the action to
   * show the error details, and any other node needs a navigatable target.
   */
  private final class JumpToSourceAction extends AnAction implements DumbAware {
    private JumpToSourceAction() {
      ActionUtil.copyFrom(this, "EditSource");
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      boolean enabled = false;
      if (nodes.size() == 1) {
        DefaultMutableTreeNode node = nodes.get(0);
        StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(node);
        if (errorInfo != null) {
          e.getPresentation().setText(JavaScriptBundle.messagePointer("action.show.error.details.text"));
          enabled = true;
        }
        else {
          Navigatable descriptor = createDescriptor(node);
          if (descriptor != null) {
            enabled = true;
          }
        }
      }
      e.getPresentation().setVisible(true);
      e.getPresentation().setEnabled(enabled);
    }

    /**
     * Buildfile nodes navigate to the file itself, or to nothing if it is no longer valid. All
     * other nodes use the subclass descriptor.
     */
    private @Nullable Navigatable createDescriptor(@NotNull DefaultMutableTreeNode node) {
      JsbtFileStructure structure = JsbtTree.getUserObject(node, JsbtFileStructure.class);
      if (structure != null) {
        VirtualFile buildfile = structure.getBuildfile();
        return buildfile.isValid()
               ? PsiNavigationSupport.getInstance().createNavigatable(myProject, buildfile, -1) : null;
      }
      else {
        return createJumpToSourceDescriptor(myProject, node);
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      if (nodes.size() == 1) {
        DefaultMutableTreeNode node = nodes.get(0);
        StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(node);
        if (errorInfo != null) {
          showError(myProject, errorInfo.getException());
        }
        else {
          Navigatable descriptor = createDescriptor(node);
          if (descriptor != null) {
            descriptor.navigate(true);
            fireAction();
          }
        }
      }
    }
  }

  /**
   * A non-silent reload, so the chosen buildfile's children are always replaced by a loading row
   * until the fetch answers.
   */
  private final class ReloadTasks extends AnAction implements DumbAware {
    private ReloadTasks() {
      super(myService.getApplicationService().getReloadTasksActionName(), null, AllIcons.Actions.Refresh);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      e.getPresentation().setEnabledAndVisible(structure != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      // update already limits the action to one buildfile node; here a multi-selection is rejected
      // again, and reloadTasksFor logs a warning for a node without a structure.
      if (nodes.size() > 1) return;
      DefaultMutableTreeNode node = ContainerUtil.getFirstItem(nodes);
      if (node != null) {
        reloadTasksFor(node, false);
      }
    }
  }

  /**
   * Loading nodes are grayed, error nodes show an icon, red text and a blue details link, and all
   * other nodes are drawn by the subclass.
   */
  private final class JsbtTreeCellRenderer extends ColoredTreeCellRenderer {
    private final @NotNull TreeCellHyperlinkSupport myCellHyperlinkSupport;

    private JsbtTreeCellRenderer() {
      myCellHyperlinkSupport = TreeCellHyperlinkSupport.installOn(myTree);
    }

    @Override
    public void customizeCellRenderer(
      @NotNull JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus) {
      if (!(value instanceof DefaultMutableTreeNode)) {
        return;
      }
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
      if (treeNode instanceof LoadingNode) {
        String text = ObjectUtils.tryCast(treeNode.getUserObject(), String.class);
        // A LoadingNode with no string user object falls back to the platform's default loading
        // text.
        text = StringUtil.notNullize(text, LoadingNode.getText());
        append(text, SimpleTextAttributes.GRAYED_ATTRIBUTES);
        return;
      }

      StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(treeNode);
      if (errorInfo != null) {
        setIcon(AllIcons.General.ExclMark);
        setIconOnTheRight(false);
        append(JavaScriptBundle.message("buildTools.failed.to.list.tasks"), SimpleTextAttributes.ERROR_ATTRIBUTES);
        append("  ");
        int style = 0;
        // The link is underlined only while the pointer is over it, as tracked by the hyperlink
        // support installed on the tree.
        if (myCellHyperlinkSupport.isMouseInsideHyperlink()) {
          style |= SimpleTextAttributes.STYLE_UNDERLINE;
        }
        // The link's bounds are measured only on the first paint of this error node and are then
        // kept on the StructureFetchErrorInfo object.
        boolean hyperlinkBoundsUndefined = errorInfo.getHyperlinkBounds() == null;
        Dimension dimensionBefore = null;
        if (hyperlinkBoundsUndefined) {
          dimensionBefore = computePreferredSize(false);
        }
        append(
          JavaScriptBundle.message("buildTools.failed.to.list.tasks.details.reference"),
          new SimpleTextAttributes(null, PlatformColors.BLUE, null, style));
        if (hyperlinkBoundsUndefined) {
          Dimension dimensionAfter = computePreferredSize(false);
          // The link's x offset is the width before its text is appended, and its width is the
          // growth in width. Example: 180 before and 260 after, with a height of 20, gives
          // Rectangle(180, 0, 80, 20).
          Rectangle b = new Rectangle(dimensionBefore.width, 0, dimensionAfter.width - dimensionBefore.width, dimensionAfter.height);
          errorInfo.setHyperlinkBounds(b);
        }
      }
      else {
        customizeCell(myProject, this, treeNode);
      }
    }
  }
}
