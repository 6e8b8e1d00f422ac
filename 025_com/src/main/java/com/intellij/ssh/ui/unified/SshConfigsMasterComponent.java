/*
 * Shows SSH configurations as a flat tree in a settings page, one node per SshUiData, each with an
 * SshEntityConfigurable as its detail editor. myItems holds the working objects in step with the
 * tree nodes, and myResultItems holds the last-saved list. resetFromData and reset rebuild the
 * tree from clones of a list, isModified compares the two lists, and apply moves the working list
 * into the baseline and SshConfigManager. The add, copy, rename and delete actions change the tree
 * and myItems together, and names are checked for duplicates in an input dialog. The nested main
 * subclass hands unsaved tree state to the manager when the panel is hidden and rebuilds when the
 * manager reports changes.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.MasterDetailsComponent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.ui.Namer;
import com.intellij.openapi.util.Cloner;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.remote.AuthType;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.IconUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.Producer;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SshConfigsMasterComponent extends MasterDetailsComponent {
  /**
   * Names items by their config's presentable full name, and canRename is false for every item, so
   * tree nodes never get an editable name.
   */
  private final MyNamer myNamer;
  private final Cloner<SshUiData> myCloner;
  /**
   * Working list in the same order as the tree nodes: addNewNode appends to it and onItemDeleted
   * removes from it.
   */
  protected final List<SshUiData> myItems = new ArrayList<>();
  /**
   * Last-saved baseline, assigned only in resetFromData and apply; reset and isModified read it,
   * so resetFromData has to run before them.
   */
  private List<SshUiData> myResultItems;
  @NotNull protected final Project myProject;
  private final SshConfigVisibility myDefaultVisibility;
  /**
   * Read when each configurable is created, so changing it through the setter affects only nodes
   * built afterwards.
   */
  private Producer<Pair<String, String>> myActualHostPortProducer;

  SshConfigsMasterComponent(@NotNull Project project,
                            @NotNull SshConfigVisibility defaultVisibility,
                            @Nullable Producer<Pair<String, String>> actualHostPortProducer) {
    // The default project may only hold application-level configs, because project-level ones need
    // a real project.
    LOG.assertTrue(!project.isDefault() || defaultVisibility == SshConfigVisibility.App, "Project-level visibility needs a project");
    myProject = project;
    myDefaultVisibility = defaultVisibility;
    myNamer = new MyNamer();
    myCloner = new MyCloner();
    myActualHostPortProducer = actualHostPortProducer;
    initTree();
  }

  @Override
  protected void initTree() {
    super.initTree();
    // All nodes hang directly under the root, so root handles would only add an empty indent.
    myTree.setShowsRootHandles(false);
    myTree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(@NotNull JTree tree,
                                        Object value,
                                        boolean selected,
                                        boolean expanded,
                                        boolean leaf,
                                        int row,
                                        boolean hasFocus) {
        // Nodes that are not MyNode, such as the root, get no text.
        if (!(value instanceof MyNode)) return;
        setIconOnTheRight(false);

        MyNode node = (MyNode)value;
        setFont(UIUtil.getTreeFont().deriveFont(Font.PLAIN));

        NamedConfigurable configurable = node.getConfigurable();
        if (configurable instanceof SshEntityConfigurable) {
          // The label comes from the data the configurable returns, given a flag saying whether
          // its editor was initialized, rather than from the node's stored name.
          SshUiData configuration = ((SshEntityConfigurable)configurable).applyToNewDefaultSshDataIfPossible(isInitialized(configurable));
          renderData(configuration, this);
        } else {
          append(node.getDisplayName(), node.isDisplayInBold() ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
        }
      }
    });
  }

  @Nullable
  @Override
  protected @Nls String getEmptySelectionString() {
    // Separate prompts for an empty list and for a list where nothing is selected.
    return myItems.isEmpty() ? SshBundle.message("ssh.master.component.please.add.an.ssh.configuration")
                             : SshBundle.message("ssh.master.component.please.select.ssh.configuration");
  }

  void resetFromData(@NotNull SshConfigManager.ConfigsData lastSavedAndCurrentData) {
    if (myProject.isDefault()) {
      for (SshUiData d : lastSavedAndCurrentData.getCurrentData()) {
        LOG.assertTrue(!d.getConfig().isProjectLevel());
      }
      for (SshUiData d : lastSavedAndCurrentData.getLastSavedData()) {
        LOG.assertTrue(!d.getConfig().isProjectLevel());
      }
    }
    // The selection is captured first because clearing the tree drops it; selectItem restores it
    // by name after the rebuild.
    SshUiData selectedItem = getSelectedItem();
    // The saved list becomes the baseline, while the current list, which may hold unsaved edits,
    // is what the tree shows.
    myResultItems = lastSavedAndCurrentData.getLastSavedData();
    resetFrom(lastSavedAndCurrentData.getCurrentData());
    selectItem(selectedItem);
  }

  @Override
  public void reset() {
    SshUiData selectedItem = getSelectedItem();
    // Discards the working edits by rebuilding from the baseline, keeping the selection where a
    // config with the same name still exists.
    resetFrom(myResultItems);
    selectItem(selectedItem);
  }

  private void resetFrom(@NotNull List<SshUiData> items) {
    // Both the list and the nodes are cleared so they stay parallel while addNewNode refills them.
    myItems.clear();
    clearChildren();
    for (SshUiData item : items) {
      //IMPORTANT!!! the clone is needed, otherwise you will accidentally override saved one by applying unsaved changes of current one
      addNewNode(myCloner.cloneOf(item));
    }
    super.reset();
  }

  @Override
  public boolean isModified() {
    // Compares by position, so a size change or a reordering counts as modified; for example saved
    // [a, b] against current [b, a] returns true unless a equals b. After that, super checks the
    // editors for unapplied changes.
    if (myResultItems.size() != myItems.size()) return true;
    for (int i = 0; i < myItems.size(); i++) {
      SshUiData currentData = myItems.get(i);
      SshUiData savedData = myResultItems.get(i);
      if (!currentData.equals(savedData)) return true;
    }
    return super.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    // Editors apply first; if that throws ConfigurationException, neither the baseline nor the
    // manager is updated.
    super.apply();
    // The list is copied so later adds and deletes don't alter the baseline, but its elements are
    // the same objects as in myItems.
    myResultItems = new ArrayList<>(myItems);
    SshConfigManager.getInstance(myProject).applyData(myItems, null);
  }

  @Override
  protected boolean wasObjectStored(Object editableObject) {
    // Every object is reported as stored.
    return true;
  }

  public void setActualHostPortProducer(@Nullable Producer<Pair<String, String>> actualHostPortProducer) {
    myActualHostPortProducer = actualHostPortProducer;
  }

  @Nullable
  protected SshUiData findByName(String name) {
    for (SshUiData item : myItems) {
      if (Objects.equals(name, myNamer.getName(item))) {
        return item;
      }
    }
    return null;
  }

  @Override
  @Nullable
  protected List<AnAction> createActions(boolean fromPopup) {
    List<AnAction> result = new ArrayList<>();
    // Toolbar order is add, delete, copy, rename.
    result.add(new AddAction());
    result.add(new MyDeleteAction());
    result.add(new CopyAction());
    result.add(new RenameAction());

    return result;
  }

  private void addNewNode(@NotNull SshUiData item) {
    // TREE_UPDATER is handed to the editor so edits made there can refresh the tree labels.
    addNode(new MyNode(createConfigurable(item, myNamer.canRename(item), TREE_UPDATER)), myRoot);
    myItems.add(item);
  }
  @Override
  protected void onItemDeleted(Object item) {
    // List.remove(Object) removes the first element equal to the deleted one.
    myItems.remove((SshUiData)item);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public SshUiData getSelectedItem() {
    return (SshUiData)getSelectedObject();
  }

  /**
   * Matches by getName rather than identity, because a rebuild replaces every item with a clone; a
   * null argument or no match passes null to selectNodeInTree.
   */
  public void selectItem(@Nullable SshUiData exampleItem) {
    SshUiData item = null;
    if (exampleItem != null) {
      for (SshUiData iter : myItems) {
        if (exampleItem.getName().equals(iter.getName())) {
          item = iter;
          break;
        }
      }
    }

    selectNodeInTree(item);
  }

  @Override
  protected void updateSelection(@Nullable NamedConfigurable configurable) {
    super.updateSelection(configurable);
    // The focus request is one-shot: the flag is cleared after focusing, so selecting the node
    // again later does not move focus.
    if (configurable instanceof SshEntityConfigurable && ((SshEntityConfigurable)configurable).isRequestFocusOnSelection()) {
      JComponent componentToFocus = configurable.getPreferredFocusedComponent();
      IdeFocusManager.findInstanceByComponent(componentToFocus).requestFocus(componentToFocus, false);
      ((SshEntityConfigurable)configurable).setRequestFocusOnSelection(false);
    }
  }

  void onItemCreated(@NotNull SshUiData newItem) {
    addAndSelect(newItem);
  }

  private void addAndSelect(@NotNull SshUiData data) {
    addNewNode(data);
    // The node is selected by its data object, which is the same instance that addNewNode just put
    // in the list.
    selectNodeInTree(data);

    NamedConfigurable createdConfigurable = getSelectedConfigurable();
    // Marks the new editor so updateSelection moves keyboard focus into it.
    if (createdConfigurable instanceof SshEntityConfigurable) {
      ((SshEntityConfigurable)createdConfigurable).setRequestFocusOnSelection(true);
    }
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Title) String getDisplayName() {
    return SshBundle.message("ssh.configurable.title");
  }

  protected SshEntityConfigurable createConfigurable(@NotNull SshUiData item,
                                                     boolean nameEditable,
                                                     Runnable updater) {
    // A project-level config must not reach an editor in the default project.
    LOG.assertTrue(!item.getConfig().isProjectLevel() || !myProject.isDefault());
    return new SshEntityConfigurable(item, nameEditable, updater, myActualHostPortProducer, myProject.isDefault());
  }

  @Override
  public void disposeUIResources() {
    // The manager's current data is dropped before super disposes the UI.
    SshConfigManager.getInstance(myProject).disposeCurrentData();
    super.disposeUIResources();
  }

  /**
   * Draws the short name, then a space, then the gray addition when it is not null; with a null
   * addition only the name and the trailing space appear.
   */
  public static void renderData(@NotNull SshUiData data, @NotNull SimpleColoredComponent renderer) {
    renderer.append(data.getConfig().getPresentableShortName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    renderer.append(" ", SimpleTextAttributes.REGULAR_ATTRIBUTES);

    @Nls String hostText = data.getConfig().getPresentableAddition();
    if (hostText != null) renderer.append(hostText, SimpleTextAttributes.GRAY_SMALL_ATTRIBUTES);
  }

  @Nullable
  private String getNewName(SshUiData item, @NotNull @NlsContexts.DialogTitle String actionName) {
    // For an item already in the list (a rename), the initial name is excluded from the duplicate
    // check, so keeping a config's own name is not rejected.
    final String initialName = item.getConfig().getPresentableFullName();
    // Checked by identity, so this is true only for an object already in the list; a fresh copy
    // gives false, which bans every existing name, including its source's.
    final boolean renaming = myItems.stream().anyMatch(i -> i == item);
    // Existing names come from getName, while the dialog's initial text comes from the presentable
    // full name.
    Set<String> allNames = new HashSet<>();
    for (SshUiData configuration : myItems) {
      allNames.add(configuration.getName());
    }
    // Returns null when the dialog is cancelled, and callers treat that as abort.
    return Messages.showInputDialog(getTree(), SshBundle.message("ssh.master.component.rename.new.name"),
                                    actionName, null, initialName,
                                    new InputValidatorEx() {
                                      @Override
                                      public @Nullable String getErrorText(String inputString) {
                                        if (StringUtil.isEmptyOrSpaces(inputString)) {
                                          return SshBundle.message("ssh.master.component.rename.provide.a.name.for.the.ssh.configuration");
                                        }
                                        if (banned(inputString)) {
                                          return SshBundle.message("ssh.master.component.rename.server.or.group.named.0.already.exists", inputString);
                                        }
                                        return null;
                                      }

                                      @Override
                                      public boolean checkInput(String inputString) {
                                        // checkInput and canClose apply the same rule as
                                        // getErrorText, so invalid input both disables OK and
                                        // blocks closing.
                                        return !StringUtil.isEmptyOrSpaces(inputString) &&
                                               !banned(inputString);
                                      }

                                      @Override
                                      public boolean canClose(String inputString) {
                                        return !StringUtil.isEmptyOrSpaces(inputString) &&
                                               !banned(inputString);
                                      }

                                      private boolean banned(@NotNull String inputString) {
                                        // A name is banned if it already belongs to an item, unless
                                        // it is the renamed item's own initial name. The comparison is
                                        // case-sensitive and exact, so whitespace is not trimmed.
                                        return (!renaming || !inputString.equals(initialName)) && allNames.contains(inputString);
                                      }
                                    });
  }


  /**
   * Renaming goes through RenameAction and setCustomName, never through the tree's namer.
   */
  private static class MyNamer implements Namer<SshUiData> {
    @Override
    public String getName(SshUiData item) {
      return item.getConfig().getPresentableFullName();
    }

    @Override
    public boolean canRename(SshUiData item) {
      return false;
    }

    @Override
    public void setName(SshUiData item, String name) {
      throw new IllegalStateException("SshUIData is not designed to rename");
    }
  }

  /**
   * cloneOf is what resetFrom uses, so editing a node never touches the list it was loaded from.
   */
  private static class MyCloner implements Cloner<SshUiData> {
    @Override
    public SshUiData cloneOf(SshUiData attribute) {
      return attribute.clone();
    }

    @Override
    public SshUiData copyOf(SshUiData attribute) {
      return attribute.copy();
    }
  }


  private class AddAction extends DumbAwareAction {
    AddAction() {
      super(SshBundle.message("ssh.master.component.add.action"), SshBundle.message("ssh.master.component.add.action"), IconUtil.getAddIcon());
      registerCustomShortcutSet(CommonShortcuts.INSERT, myTree);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // A new config forces OpenSSH config usage and password auth, and is project-level only when
      // the default visibility is Project.
      SshConfig config = new SshConfig(true);
      config.setOpenSshConfigUsageForced(true);
      config.setAuthType(AuthType.PASSWORD);
      config.setProjectLevel(myDefaultVisibility == SshConfigVisibility.Project);
      SshUiData configuration = new SshUiData(config, false);
      onItemCreated(configuration);
    }
  }

  private final class CopyAction extends DumbAwareAction{
    private CopyAction() {
      super(SshBundle.message("ssh.master.component.copy.action"), SshBundle.message("ssh.master.component.copy.action"), COPY_ICON);
      // Copy is bound to Ctrl+D while the tree has focus.
      registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK)), myTree);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      SshEntityConfigurable configurable = getSelectedEntityConfigurable();
      if (configurable == null) return;

      SshUiData configuration = configurable.getEditableObject();
      SshUiData copy = configuration.clone();
      // A fresh random UUID keeps the copy's id separate from its source's.
      copy.getConfig().setId(UUID.randomUUID().toString());
      String newName = getNewName(copy, SshBundle.message("ssh.master.component.copy.action"));
      // Cancelling the name prompt adds nothing.
      if (newName == null) return;
      copy.getConfig().setCustomName(newName);
      addAndSelect(copy);
    }

  }

  private final class RenameAction extends DumbAwareAction {

    private RenameAction() {
      super(SshBundle.message("ssh.master.component.rename.action"), SshBundle.message("ssh.master.component.rename.action"), AllIcons.Actions.EditSource);
      registerCustomShortcutSet(CommonShortcuts.getRename(), myTree);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      TreePath[] paths = myTree.getSelectionPaths();
      // Enabled only when exactly one node is selected, matching getSelectedEntityConfigurable.
      e.getPresentation().setEnabled(paths != null && paths.length == 1);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      SshEntityConfigurable configurable = getSelectedEntityConfigurable();
      if (configurable == null) return;

      SshUiData configuration = configurable.getEditableObject();
      String newName = getNewName(configuration, SshBundle.message("ssh.master.component.rename.action"));
      // Nothing changes if the dialog is cancelled or the name is unchanged.
      if (newName == null || newName.equals(configuration.getName())) return;
      configurable.setCustomName(newName);
      // Refreshes the tree so the node label shows the new name.
      TREE_UPDATER.run();
    }
  }

  @Nullable
  private SshEntityConfigurable getSelectedEntityConfigurable() {
    TreePath[] paths = myTree.getSelectionPaths();
    // Returns null for no selection or more than one selected node.
    if (paths == null || paths.length != 1) return null;

    // Assumes the selected path ends in a MyNode.
    NamedConfigurable configurable = ((MyNode)paths[0].getLastPathComponent()).getConfigurable();
    if (!(configurable instanceof SshEntityConfigurable)) return null;

    return (SshEntityConfigurable)configurable;
  }

  /**
   * The main settings variant: it shares its unsaved state with SshConfigManager and reloads when
   * the manager reports changes.
   */
  static class MainSshConfigsMasterComponent extends SshConfigsMasterComponent implements SshConfigManager.Listener {
    private HierarchyListener myHierarchyListener;

    MainSshConfigsMasterComponent(@NotNull Project project) {
      super(project, getDefaultVisibilityInSettings(project), null);
    }

    @NotNull
    private static SshConfigVisibility getDefaultVisibilityInSettings(@NotNull Project project) {
      // Only PhpStorm with a real project defaults new configs to project level; everything else
      // defaults to application level.
      if (PlatformUtils.isPhpStorm() && !project.isDefault()) {
        return SshConfigVisibility.Project;
      }
      return SshConfigVisibility.App;
    }

    @Override
    public @NotNull JComponent createComponent() {
      JComponent component = super.createComponent();
      myHierarchyListener = new HierarchyListener() {
        @Override
        public void hierarchyChanged(HierarchyEvent e) {
          // Only reacts when the showing state changes, not to other hierarchy events.
          if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;

          Component c = e.getComponent();
          if (c.isShowing()) {
            MainSshConfigsMasterComponent.this.addNotify();
          } else {
            // When the panel is hidden, a snapshot of the editors' state goes to the manager as
            // current data, with this component as the source.
            SshConfigManager.getInstance(myProject).setCurrentData(getCurrentData(),
                                                                   MainSshConfigsMasterComponent.this);
          }
        }
      };
      myWholePanel.addHierarchyListener(myHierarchyListener);
      return component;
    }

    @NotNull
    private List<SshUiData> getCurrentData() {
      List<SshUiData> result = new ArrayList<>();
      // Walks the tree from the root and keeps only MyNode nodes, in traversal order.
      final List<MyNode> nodes = TreeUtil.treeNodeTraverser(myRoot).filter(MyNode.class).toList();
      for (MyNode nodeObj : nodes) {
        NamedConfigurable configurable = nodeObj.getConfigurable();
        if (!(configurable instanceof SshEntityConfigurable)) continue;
        // Builds each entry the same way as the tree renderer, so the snapshot matches what the
        // labels show.
        result.add(((SshEntityConfigurable)configurable).applyToNewDefaultSshDataIfPossible(isInitialized(configurable)));
      }

      return result;
    }

    @Override
    public void disposeUIResources() {
      // Guarded because createComponent may never have run, and the listener is cleared so a
      // second dispose does nothing.
      if (myHierarchyListener != null && myWholePanel != null) {
        myWholePanel.removeHierarchyListener(myHierarchyListener);
        myHierarchyListener = null;
      }

      super.disposeUIResources();
    }

    @Override
    public void sshConfigsChanged() {
      // Rebuilds from the manager's saved and current data, keeping the selection by name.
      resetFromData(SshConfigManager.getInstance(myProject).getLastSavedAndCurrentData());
    }
  }
}
