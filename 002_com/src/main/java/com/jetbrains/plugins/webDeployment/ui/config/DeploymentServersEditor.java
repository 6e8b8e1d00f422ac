/*
 * Edits the deployment server list as a master-details tree in which top-level nodes are
 * standalone servers or named groups, and group nodes hold their member servers. On reset, the
 * stored grouped servers are wrapped lazily, cloned into myItems and turned into tree nodes.
 * Adding, copying, renaming, deleting and dragging servers between groups then change myItems and
 * the tree together. Each server's form is built from tabs supplied by the tab providers. The
 * default server or group name lives in the shared data holder, and nodes whose name matches it
 * are drawn in bold. apply converts myItems back into grouped server configs, keeps the default
 * name only if something still carries it, lets every provider apply its data and broadcasts a
 * config-changed event.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dnd.DnDAction;
import com.intellij.ide.dnd.DnDDragStartBean;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDManager;
import com.intellij.ide.dnd.DnDSource;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.MasterDetailsComponent;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ui.awt.RelativeRectangle;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.IconUtil;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.ui.tree.TreeUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.GroupedServersComparer;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.statistic.ServerSettingsUsageTriggerCollector;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DeploymentServersEditor extends MasterDetailsComponent {
  /**
   * The default name is kept under this key in the shared data holder rather than in a field, so
   * that code holding only the data holder can read or change it through the static accessors
   * below.
   */
  private static final Key<String> DEFAULT_SERVER_OR_GROUP_NAME = Key.create("default_server_or_group_name");

  @NotNull
  private final Comparator<MyNode> myComparator;
  @NotNull
  private final Project myProject;
  private final List<DeploymentConfigurableTabProvider> myProviders;
  private final UserDataHolder myDataHolder;
  /**
   * One entry per top-level item being edited: either a single-server wrapper or a multi-server
   * group. Tree nodes and this list are changed together by addNewNode, onItemDeleted and
   * moveServerBetweenGroups.
   */
  private final List<SettingsGroupedDeployable> myItems = new ArrayList<>();
  /**
   * Lazy wrapping list over the stored grouped servers. reset fills myItems with clones of these
   * entries, so edits made in the tree change the clones and never these entries.
   */
  private final List<SettingsGroupedDeployable> myOriginalItems;
  /**
   * Index of the tab last selected in any server form, shared by all forms so that switching to
   * another server reopens the same tab; -1 means no tab has been chosen yet and forms keep their
   * own default.
   */
  private int myTabIndex = -1;
  /**
   * Baseline for isModified. It points to myOriginalItems after reset and to myItems itself after
   * apply, so right after apply the item-by-item comparison finds no difference.
   */
  private List<SettingsGroupedDeployable> myResultItems;
  private final Disposable myDisposable = Disposer.newDisposable(DeploymentServersEditor.class.getName());

  /**
   * Stored through the application-wide PropertiesComponent, so once set it suppresses the delete
   * confirmation in every project.
   */
  @NonNls private static final String DELETE_SERVERS_SILENTLY_KEY = "webDeployment.deleteServersSilently";

  DeploymentServersEditor(@NotNull List<DeploymentConfigurableTabProvider> providers,
                          UserDataHolder dataHolder,
                          @NotNull Project project) {
    // The stored servers are read once here; later resets clone from this same list rather than
    // reloading it.
    List<SettingsGroupedDeployable> items = getServersWithCredentials(project);
    myResultItems = myOriginalItems = items;
    myProject = project;
    myComparator = new NodeComparator(myProject);
    myProviders = providers;
    myDataHolder = dataHolder;
    // reset reads myProviders, myDataHolder and myProject, so it must run after those fields are
    // assigned; initTree then registers drag and drop on the tree that reset has filled.
    reset();
    initTree();
    getTree().getEmptyText().setText(WDBundle.message("deployment.not.configured"));

    // A default project subscribes on the application bus, any other project on its own bus. The
    // connection is bound to myDisposable, which disposeUIResources disposes, ending the
    // subscription.
    MessageBus bus = project.isDefault() ? ApplicationManager.getApplication().getMessageBus() : project.getMessageBus();
    bus.connect(myDisposable).subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
      @Override
      public void sshConfigsChanged() {
        SshConfigManager manager = SshConfigManager.getInstance(myProject);
        // Every server in every current item is refreshed, members of multi-server groups
        // included, because each item hands over all its deployables.
        for (SettingsGroupedDeployable item : myItems) {
          updateSshConfig(item, manager);
        }
      }
    });
  }

  private static void updateSshConfig(SettingsGroupedDeployable item, SshConfigManager manager) {
    for (SettingsDeployable deployable : item.getDeployables()) {
      deployable.updateSshConfig(manager);
    }
  }

  @Override
  protected void initTree() {
    super.initTree();

    // The same tree is both drop target and drag source, so servers can only be dragged within
    // this tree.
    DnDManager.getInstance().registerTarget(new MyDnDTarget(), myTree);
    DnDManager.getInstance().registerSource(new MyDnDSource(myTree), myTree);
  }

  private NamedConfigurable createConfigurable(SettingsDeployable item) {
    // Builds the details form for one server; TREE_UPDATER is passed so the form can refresh the
    // tree when its data changes.
    return new DeploymentConfigurableForm(item, myProject, TREE_UPDATER) {
      @Override
      protected void setUpComponent() {
        // Providers may return null for a server, and such providers contribute no tab. The rest
        // are sorted by ascending weight, so a tab of weight 10 comes before one of weight 20.
        List<DeploymentConfigurableTab> tabs = new ArrayList<>();
        for (DeploymentConfigurableTabProvider provider : myProviders) {
          DeploymentConfigurableTab tab = provider.createTab(myProject, this, myDataHolder);
          if (tab != null) {
            tabs.add(tab);
          }
        }

        tabs.sort(Comparator.comparingInt(DeploymentConfigurableTab::getWeight));
        for (DeploymentConfigurableTab tab : tabs) {
          addTab(tab);
        }

        // Recording the index in the editor-wide field, not in the form, is what lets the next
        // server form open on the same tab.
        addTabChangeListener(new ChangeListener() {
          @Override
          public void stateChanged(ChangeEvent e) {
            myTabIndex = getSelectedTabIndex();
          }
        });
        // Applied only after all tabs are added, because the remembered index refers to a tab
        // position in the sorted list.
        if (myTabIndex != -1) {
          setSelectedTabIndex(myTabIndex);
        }
        // Any change in the form runs the tree updater, so edits such as a new name show up in the
        // tree node. The listener is registered with the form itself as its parent disposable.
        addListener(new ChangeListener() {
          @Override
          public void stateChanged(ChangeEvent e) {
            runUpdater();
          }
        }, this);

        // Called last so the form loads the server's data into tabs that already exist.
        reset();
      }

      @Override
      public JComponent getPreferredFocusedComponent() {
        // Focus goes to the component of the remembered tab, which may be -1 when none was chosen.
        return getPreferredFocusedComponent(myTabIndex);
      }
    };
  }

  protected GroupConfigurableForm createGroupedConfigurable(SettingsGroupedDeployable item) {
    return new GroupConfigurableForm(item, this, TREE_UPDATER, myDataHolder, myProject);
  }

  @Override
  @NlsContexts.ConfigurableName
  public String getDisplayName() {
    return WDBundle.message("deployment.configurable.name");
  }

  @Override
  public void apply() throws ConfigurationException {
    // super.apply runs first so each node's configurable writes its pending edits into the
    // settings objects before they are converted below.
    super.apply();
    // From here on myResultItems and myItems are the same list, so isModified only reports later
    // changes.
    myResultItems = myItems;

    List<SettingsGroupedDeployable> settingsGroupedDeployables = myResultItems;

    // Each item is turned into a storable grouped wrapper in myItems order, so the stored order
    // follows the editor's list.
    List<WebServerGroupingWrap> groupedServers = new ArrayList<>(settingsGroupedDeployables.size());
    for (SettingsGroupedDeployable deployable : settingsGroupedDeployables) {
      groupedServers.add(deployable.computeGroupedDeployable());
    }

    // Duplicate names are resolved on the converted list before it is handed to the config
    // manager.
    WebServerConfig.fixDuplicatingNames(groupedServers);
    GroupedServersConfigManager.getInstance(myProject).setGroupedServers(groupedServers);

    // The default name survives only if a top-level item or a member of a multi-server group still
    // carries it. With default "web" and "web" being a server inside group "Prod", it is kept;
    // with default "old" that nothing carries any more, null is stored.
    String defaultServerName = getDefaultServerOrGroupName();
    PublishConfig config = PublishConfig.getInstance(myProject);
    boolean found = false;
    if (defaultServerName != null) {
      for (SettingsGroupedDeployable settingsGroupedDeployable : settingsGroupedDeployables) {
        if (StringUtil.equals(settingsGroupedDeployable.getName(), defaultServerName)) {
          found = true;
          break;
        }
        else if (!settingsGroupedDeployable.isSingleServer()) {
          for (SettingsDeployable deployable : settingsGroupedDeployable.getDeployables()) {
            if (StringUtil.equals(deployable.getName(), defaultServerName)) {
              found = true;
              break;
            }
          }
        }
      }
    }
    config.setDefaultGroupOrServerName(found ? defaultServerName : null);

    // Providers apply after the servers and default name are stored, so they see the new
    // configuration.
    for (DeploymentConfigurableTabProvider provider : myProviders) {
      provider.apply(myProject, settingsGroupedDeployables, myDataHolder);
    }

    // Published on the application bus last, once servers, default name and provider data are all
    // in place.
    ApplicationManager.getApplication().getMessageBus()
        .syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG)
        .deploymentConfigChanged();
  }

  @Override
  public void reset() {
    // UI resources of the current forms are released before the tree is rebuilt; nodes that are
    // not MyNode are skipped.
    for (TreeNode next : TreeUtil.treeNodeTraverser(myRoot)) {
      if (next instanceof MyNode) {
        ((MyNode)next).getConfigurable().disposeUIResources();
      }
    }

    PublishConfig publishConfig = PublishConfig.getInstance(myProject);
    // The stored default name is put back before the new nodes are added, so addNode can mark the
    // matching new node bold as it is inserted.
    setDefaultServerOrGroupName(publishConfig.getDefaultServerOrGroupName());

    for (DeploymentConfigurableTabProvider provider : myProviders) {
      provider.reset(myProject, myDataHolder);
    }

    // The baseline goes back to the stored list, so isModified reports any difference between the
    // fresh clones and it.
    myResultItems = myOriginalItems;
    myItems.clear();
    clearChildren();
    // Each original item is cloned, so edits change the copies; the originals stay intact for
    // comparison and for the next reset.
    for (SettingsGroupedDeployable item : myOriginalItems) {
      addNewNode(cloneGroup(item));
    }
    super.reset();
    // All nodes are expanded so group members are visible right away.
    TreeUtil.expandAll(myTree);
  }

  @Override
  public boolean isModified() {
    // Checks run from cheap to costly: item count, then each item in order, then the forms, then
    // the default name.
    if (myResultItems.size() != myItems.size()) {
      return true;
    }
    for (int i = 0; i < myItems.size(); i++) {
      SettingsGroupedDeployable item = myItems.get(i);
      // Comparison is positional, so the same items in a different order count as modified.
      if (!areGroupsEqual(item, myResultItems.get(i))) {
        return true;
      }
    }

    if (super.isModified()) {
      return true;
    }

    // The default name is never checked in a default project; there the toggle action is hidden,
    // so it cannot be changed.
    if (!myProject.isDefault()) {
      PublishConfig config = PublishConfig.getInstance(myProject);
      if (!Objects.equals(getDefaultServerOrGroupName(), config.getDefaultServerOrGroupName())) {
        return true;
      }
    }

    return false;
  }

  @Override
  protected String getEmptySelectionString() {
    // Chooses between a welcome text for an empty list and a prompt to select something when items
    // exist.
    return WDBundle.message(getCurrentItems().isEmpty() ? "deployment.config.welcome.message" : "deployment.config.unselected.message");
  }

  void selectNamedItem(String name, boolean requestFocus) {
    // A null or empty name does nothing; otherwise the first node whose display name equals the
    // name exactly is looked up and selected.
    if (StringUtil.isEmpty(name)) return;
    MyNode node = findNodeByCondition(myRoot, configurable -> name.equals(((NamedConfigurable<?>)configurable).getDisplayName()));
    selectNodeInTree(node, requestFocus);
  }

  void onItemCreated(SettingsDeployable newItem, @Nullable SettingsGroupedDeployable groupToAdd) {
    List<SettingsGroupedDeployable> items = getCurrentItems();
    // The list is read before the new item is added, so being empty means this is the first item,
    // and it becomes the default automatically.
    if (items.isEmpty()) {
      setDefaultServerOrGroupName(newItem.getName());
    }

    for (DeploymentConfigurableTabProvider provider : myProviders) {
      provider.onItemCreated(myProject, newItem, myDataHolder);
    }
    // A new server opens on its first tab rather than the tab remembered from the previous
    // selection.
    myTabIndex = 0;

    // Only a multi-server group takes the server as a member; otherwise addNewNode wraps it as its
    // own top-level item.
    if (groupToAdd != null && !groupToAdd.isSingleServer()) {
      groupToAdd.addServer(newItem);
    }
    addNewNode(newItem, groupToAdd);
    selectNodeInTree(newItem);
  }

  private void onGroupCreated(SettingsGroupedDeployable newItem) {
    List<SettingsGroupedDeployable> items = getCurrentItems();
    if (items.isEmpty()) {
      setDefaultServerOrGroupName(newItem.getName());
    }
    myTabIndex = 0;

    addNewNode(newItem);
    selectNodeInTree(newItem);
  }

  @Override
  protected void onItemDeleted(Object item) {
    // The node's form is disposed before the item leaves the model; an item with no node is
    // skipped.
    UnnamedConfigurable c = getItemConfigurable(item);
    if (c != null) {
      c.disposeUIResources();
    }

    String name;
    if (item instanceof SettingsDeployable) {
      SettingsDeployable server = (SettingsDeployable)item;
      name = server.getName();
      boolean found = false;
      for (SettingsGroupedDeployable group : myItems) {
        // A single-server wrapper is removed from myItems altogether, while a multi-server group
        // only loses the member. The loop stops right after removing, so the for-each iterator
        // never advances over the changed list.
        if (group.isSingleServer()) {
          if (group.contains(server)) {
            myItems.remove(group);
            found = true;
            break;
          }
        }
        else if (group.removeServer(server)) {
          found = true;
          break;
        }
      }
      // Logs an assertion failure, without throwing, when no item held the server.
      LOG.assertTrue(found, "Didn't find parent group " + server);

      for (DeploymentConfigurableTabProvider provider : myProviders) {
        provider.onItemDeleted(myProject, server, myDataHolder);
      }
    }
    else if (item instanceof SettingsGroupedDeployable) {
      name = ((SettingsGroupedDeployable)item).getName();
      myItems.remove(item);

      // Deleting a group notifies the providers once for each member server, so tab data of all
      // members is dropped.
      for (SettingsDeployable deployable : ((SettingsGroupedDeployable)item).getDeployables()) {
        for (DeploymentConfigurableTabProvider provider : myProviders) {
          provider.onItemDeleted(myProject, deployable, myDataHolder);
        }
      }
    }
    else {
      throw new IllegalStateException("Inexpected item " + item);
    }

    // Deleting the default server or group clears the default name, which also removes bold from
    // all nodes; a default project is skipped.
    if (!myProject.isDefault() && Objects.equals(getDefaultServerOrGroupName(), name)) {
      setDefaultServerOrGroupName(null);
    }
  }

  @Override
  @Nullable
  protected List<AnAction> createActions(final boolean fromPopup) {
    // Copy and rename are offered only in the context menu, while add, delete and default toggling
    // also appear in the toolbar.
    List<AnAction> result = new ArrayList<>();
    result.add(new AddAction(fromPopup));
    result.add(new MyCautiousDeleteAction());
    if (fromPopup) {
      result.add(new CopyAction());
      result.add(new MyRenameAction());
    }
    result.add(new MyToggleDefaultServerAction(fromPopup));
    return result;
  }

  @Override
  protected void updateSelection(@Nullable NamedConfigurable configurable) {
    if (configurable != null) {
      // For a server the remembered tab is selected before super.updateSelection shows the form;
      // groups pass a null function and are left as they are.
      handleEditableObject(configurable, server -> {
        DeploymentConfigurableForm f = getServerConfigurable(server);
        LOG.assertTrue(f != null);
        if (myTabIndex != -1) {
          f.setSelectedTabIndex(myTabIndex);
        }
        return null;
      }, null);
    }
    super.updateSelection(configurable);
  }

  @Override
  protected void removeNodes(List<? extends MyNode> nodes) {
    // With several nodes selected, a node whose direct parent is already in the kept list is
    // dropped, since removing the group removes it too. For a selection ordered as group G, then
    // its member S, only G is passed on.
    if (nodes.size() > 1) {
      List<MyNode> toRemove = new ArrayList<>(nodes.size());
      for (MyNode node : nodes) {
        if (node.getParent() != null && toRemove.contains(node.getParent())) {
          continue;
        }
        toRemove.add(node);
      }
      nodes = toRemove;
    }
    super.removeNodes(nodes);
  }

  /**
   * Dispatches on the type of the configurable's editable object. A null function gives null for
   * that type, and any other object type throws IllegalStateException.
   */
  private static <T> T handleEditableObject(@NotNull NamedConfigurable configurable, @Nullable Function<SettingsDeployable, T> serverFunction,
                                            @Nullable Function<SettingsGroupedDeployable, T> groupFunction) {
    Object editableObject = configurable.getEditableObject();
    if (editableObject instanceof SettingsDeployable) {
      return serverFunction == null ? null : serverFunction.apply((SettingsDeployable)editableObject);
    }
    else if (editableObject instanceof SettingsGroupedDeployable) {
      return groupFunction == null ? null : groupFunction.apply((SettingsGroupedDeployable)editableObject);
    }
    else {
      throw new IllegalStateException("Unexpected editable object " + editableObject);
    }
  }

  @Override
  protected void addNode(MyNode nodeToAdd, MyNode parent) {
    // A node whose name equals the default name is marked bold before it is inserted; a default
    // project never bolds nodes.
    if (!myProject.isDefault()) {
      String name = handleEditableObject(nodeToAdd.getConfigurable(), server -> server.getName(), group -> group.getName());
      if (name != null && Objects.equals(getDefaultServerOrGroupName(), name)) {
        nodeToAdd.setDisplayInBold(true);
      }
    }
    super.addNode(nodeToAdd, parent);
  }

  private void runUpdater() {
    // The updater runs only when the selected node has a configurable, so a change without a
    // selected node refreshes nothing.
    if (myTree.getSelectionPath() != null) {
      MyNode node = (MyNode)myTree.getSelectionPath().getLastPathComponent();
      if (node != null && node.getConfigurable() != null) {
        TREE_UPDATER.run();
      }
    }
  }

  /**
   * Used by the base class to order sibling nodes in the tree.
   */
  protected Comparator<MyNode> getNodeComparator() {
    return myComparator;
  }

  @Nullable
  private String getDefaultServerOrGroupName() {
    return getDefaultServerOrGroupName(myDataHolder);
  }

  @Nullable
  static String getDefaultServerOrGroupName(@NotNull UserDataHolder dataHolder) {
    return dataHolder.getUserData(DEFAULT_SERVER_OR_GROUP_NAME);
  }

  /**
   * Stores the name only; bold marks are updated by the instance method below.
   */
  static void setDefaultServerOrGroupName(@NotNull UserDataHolder dataHolder, @Nullable String name) {
    dataHolder.putUserData(DEFAULT_SERVER_OR_GROUP_NAME, name);
  }

  /**
   * Stores the name, then recomputes bold for every node except the root: a node is bold only if
   * its server or group name equals the new name exactly. If a server and a group are both named
   * "web", both become bold; null clears all marks.
   */
  private void setDefaultServerOrGroupName(@Nullable String name) {
    setDefaultServerOrGroupName(myDataHolder, name);
    boolean bold = name != null;
    for (TreeNode node : TreeUtil.treeNodeTraverser(myRoot).traverse()) {
      if (node instanceof MyNode && myRoot != node) {
        boolean nodeBold = bold;
        if (nodeBold) {
          nodeBold = handleEditableObject(((MyNode)node).getConfigurable(), s -> name.equals(s.getName()), g -> name.equals(g.getName()));
        }
        ((MyNode)node).setDisplayInBold(nodeBold);
      }
    }
    runUpdater();
  }

  /**
   * Moves the default to the new name only when oldDefault is the current default; renaming any
   * other item leaves the default alone.
   */
  private void tryUpdateDefaultName(@NotNull String oldDefault, @Nullable String newDefault) {
    if (!oldDefault.equals(getDefaultServerOrGroupName())) {
      return;
    }
    setDefaultServerOrGroupName(newDefault);
  }

  @Override
  protected boolean wasObjectStored(Object editableObject) {
    return true;
  }

  @Nullable
  private String askForServerName(@NlsContexts.DialogTitle String title) {
    // Accepts only a non-empty name that no server in any item uses, group members included;
    // canClose applies the same rule, so OK stays blocked until the input passes.
    return Messages.showInputDialog(WDBundle.message("new.server.name"), title, Messages.getQuestionIcon(), "", new InputValidator() {
      @Override
      public boolean checkInput(String s) {
        return s.length() > 0 && findDeployableByName(s) == null;
      }

      @Override
      public boolean canClose(String s) {
        return checkInput(s);
      }
    });
  }

  @Nullable
  private String askForGroupName(@NlsContexts.DialogTitle String title) {
    // Unlike server names, group names are checked only against the names of top-level items.
    return Messages.showInputDialog(WDBundle.message("new.group.name"), title, Messages.getQuestionIcon(), "", new InputValidator() {
      @Override
      public boolean checkInput(String s) {
        return s.length() > 0 && findGroupByName(s) == null;
      }

      @Override
      public boolean canClose(String s) {
        return checkInput(s);
      }
    });
  }

  @Nullable
  protected SettingsDeployable findDeployableByName(String name) {
    // Returns the first server with the given name, scanning items in order and members within
    // each item; null if none matches.
    for (SettingsGroupedDeployable item : myItems) {
      for (SettingsDeployable deployable : item.getDeployables()) {
        if (Objects.equals(name, deployable.getName())) {
          return deployable;
        }
      }
    }
    return null;
  }

  @Nullable
  protected SettingsGroupedDeployable findGroupByName(String name) {
    // Only top-level items are compared, so the name of a server inside a group is never matched
    // here.
    for (SettingsGroupedDeployable item : myItems) {
      if (Objects.equals(name, item.getName())) {
        return item;
      }
    }
    return null;
  }

  private void addNewNode(SettingsGroupedDeployable item) {
    MyNode root = myRoot;
    // Only multi-server groups get a node of their own; the server of a single-server wrapper is
    // placed directly under the root.
    if (!item.isSingleServer()) {
      MyNode groupedNode = new MyNode(createGroupedConfigurable(item));
      addNode(groupedNode, myRoot);
      root = groupedNode;
    }

    for (SettingsDeployable deployable : item.getDeployables()) {
      addServerNode(deployable, root);
    }

    // The item joins myItems after its nodes are built.
    myItems.add(item);
  }

  private void addServerNode(@NotNull  SettingsDeployable deployable, @NotNull MyNode root) {
    addNode(new MyNode(createConfigurable(deployable)), root);
  }

  private void addNewNode(SettingsDeployable newItem, @Nullable SettingsGroupedDeployable groupToAdd) {
    if (groupToAdd != null && !groupToAdd.isSingleServer()) {
      // Adding into a group requires that the group already has a node; otherwise only an
      // assertion failure is logged before addServerNode is called.
      MyNode node = findNodeByObject(myRoot, groupToAdd);
      LOG.assertTrue(node != null);
      addServerNode(newItem, node);
    }
    else {
      // Without a multi-server group the server is wrapped into a new single-server item and added
      // at top level.
      addNewNode(SettingsGroupedDeployable.wrapDeployable(newItem));
    }
  }

  @Nullable
  private UnnamedConfigurable getItemConfigurable(Object item) {
    // Finds the node holding this object anywhere in the tree; null when no node holds it.
    MyNode node = (MyNode)findNodeByObject(myRoot, item);
    if (node != null) {
      return node.getConfigurable();
    }
    return null;
  }

  @Nullable
  DeploymentConfigurableForm getServerConfigurable(SettingsDeployable deployable) {
    UnnamedConfigurable configurable = getItemConfigurable(deployable);
    // Returns null for group nodes and for objects with no node.
    if (!(configurable instanceof DeploymentConfigurableForm)) {
      return null;
    }
    return (DeploymentConfigurableForm)configurable;
  }

  protected List<SettingsGroupedDeployable> getCurrentItems() {
    // Read-only view backed by myItems, so it reflects items added or removed later.
    return Collections.unmodifiableList(myItems);
  }

  private void moveServerBetweenGroups(@NotNull SettingsDeployable server, @Nullable SettingsGroupedDeployable targetGroup,
                                       @Nullable SettingsGroupedDeployable sourceGroup) {
    // The server's node must exist; it is detached and reattached below, so its form and state are
    // kept.
    MyNode serverNode = findNodeByObject(myRoot, server);
    LOG.assertTrue(serverNode != null);
    // A null source group means the server is a top-level single-server item, whose wrapper is
    // removed through the iterator so the list can change while it is being walked.
    if (sourceGroup == null) {
      Iterator<SettingsGroupedDeployable> iterator = myItems.iterator();
      boolean found = false;
      while (iterator.hasNext()) {
        SettingsGroupedDeployable next = iterator.next();
        if (next.isSingleServer()) {
          if (next.contains(server)) {
            iterator.remove();
            found = true;
            break;
          }
        }
      }
      LOG.assertTrue(found);
    }
    else {
      // A server being moved out of a group must be a member of it; otherwise an assertion failure
      // is logged.
      boolean removed = sourceGroup.removeServer(server);
      LOG.assertTrue(removed);
    }

    ((DefaultTreeModel)myTree.getModel()).removeNodeFromParent(serverNode);
    // By this point the node has been detached from its old parent in the tree model.
    MyNode parentNode;
    if (targetGroup == null) {
      // Leaving a group makes the server a top-level item again inside a fresh single-server
      // wrapper.
      myItems.add(SettingsGroupedDeployable.wrapDeployable(server));
      parentNode = myRoot;
    }
    else {
      targetGroup.addServer(server);
      parentNode = findNodeByObject(myRoot, targetGroup);
      LOG.assertTrue(parentNode != null);
    }
    // super.addNode is used, skipping this class's bold check; the node keeps its bold mark, which
    // is still right because its name has not changed.
    super.addNode(serverNode, parentNode);
    TreeUtil.selectInTree(serverNode, true, myTree);
  }

  private static boolean shouldDeleteServersAndGroupsSilently() {
    // False until the user confirms a delete with the do-not-ask box ticked.
    return PropertiesComponent.getInstance().getBoolean(DELETE_SERVERS_SILENTLY_KEY, false);
  }

  private static void setDeleteServersAndGroupsSilently() {
    PropertiesComponent.getInstance().setValue(DELETE_SERVERS_SILENTLY_KEY, true);
  }

  /**
   * Adds a confirmation step before deletion unless the user has chosen to delete silently.
   */
  private class MyCautiousDeleteAction extends MyDeleteAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      if (!shouldDeleteServersAndGroupsSilently()) {
        TreePath[] paths = myTree.getSelectionPaths();
        if (paths == null || paths.length == 0) {
          return;
        }
        // The selection is scanned to remember whether any application-level server or group, and
        // whether any group, is selected at all.
        Ref<Object> appLevelEntity = Ref.create();
        Ref<Object> groupEntity = Ref.create();
        for (TreePath path : paths) {
          MyNode node = (MyNode)path.getLastPathComponent();
          handleEditableObject(node.getConfigurable(), server -> {
            if (!server.isProjectLevel()) {
              appLevelEntity.set(server);
            }
            return null;
          }, group -> {
            if (!group.isProjectLevel()) {
              appLevelEntity.set(group);
            }
            groupEntity.set(group);
            return null;
          });
        }

        // Only when every selected item is a project-level server does deletion proceed without
        // asking.
        if (appLevelEntity.isNull() && groupEntity.isNull()) {
          // No need to prompt the user when deleting only project level servers
          super.actionPerformed(e);
        }
        else {
          String message;
          // Message choice: only application-level servers selected gives the servers text;
          // project-level groups only give the groups text; an application-level group sets both
          // refs and gives the combined text.
          if (groupEntity.isNull()) {
            message = WDBundle.message("delete.selected.servers");
          }
          else if (appLevelEntity.isNull()) {
            message = WDBundle.message("delete.selected.groups");
          }
          else {
            message = WDBundle.message("delete.selected.servers.and.groups");
          }

          boolean yesNo = MessageDialogBuilder
            .yesNo(WDBundle.message("servers.editor.action.text.delete"), message)
            .doNotAsk(new DialogWrapper.DoNotAskOption() {
              @Override
              public boolean isToBeShown() {
                return true;
              }

              @Override
              public void setToBeShown(boolean toBeShown, int exitCode) {
                if (exitCode == DialogWrapper.OK_EXIT_CODE && !toBeShown) {
                  setDeleteServersAndGroupsSilently();
                }
              }

              @Override
              public boolean canBeHidden() {
                return true;
              }

              @Override
              public boolean shouldSaveOptionsOnCancel() {
                return false;
              }

              @Override
              public @NotNull String getDoNotShowMessage() {
                return WDBundle.message("deployment.configurable.remove.servers.delete.silently.dont.ask");
              }
            }).ask(myWholePanel);

          // Deletion happens only when the user answers yes.
          if (yesNo) {
            super.actionPerformed(e);
          }
        }
      }
      else {
        super.actionPerformed(e);
      }
    }
  }

  @Override
  public void disposeUIResources() {
    // Disposing myDisposable ends the SSH config subscription before the base class releases its
    // UI.
    Disposer.dispose(myDisposable);
    super.disposeUIResources();
  }

  private DialogWrapper.DoNotAskOption createAutoUploadDoNotAskOption() {
    // Ticking the box turns off the auto-upload warning shown by the default toggle.
    return new DialogWrapper.DoNotAskOption.Adapter() {
      @Override
      public void rememberChoice(boolean isSelected, int exitCode) {
        PublishConfig.getInstance(myProject).setShowAutoUploadWarning(!isSelected);
      }
    };
  }

  /**
   * Read-only list view that wraps stored grouped servers on first access, so servers are only
   * wrapped when the editor reaches them.
   */
  private static final class MyWrappingList extends AbstractList<SettingsGroupedDeployable> {
    @NotNull
    private final List<WebServerGroupingWrap> myList;
    private final Project myProject;
    private final Map<WebServerGroupingWrap, SettingsGroupedDeployable> myWraps = new HashMap<>();

    private MyWrappingList(@NotNull List<WebServerGroupingWrap> list, @Nullable Project project) {
      this.myList = list;
      this.myProject = project;
    }

    @Override
    public SettingsGroupedDeployable get(int index) {
      WebServerGroupingWrap serverConfig = myList.get(index);
      // Wrappers are cached per source object, so repeated calls for the same index return the
      // same wrapper instance.
      SettingsGroupedDeployable settingsDeployable = myWraps.get(serverConfig);
      if (settingsDeployable == null) {
        settingsDeployable = SettingsGroupedDeployable.wrap(serverConfig, myProject);
        myWraps.put(serverConfig, settingsDeployable);
      }
      return settingsDeployable;
    }

    @Override
    public int size() {
      // The size follows the underlying list, which may be longer than the number of wrappers
      // created so far.
      return myList.size();
    }
  }

  @NotNull
  private static List<SettingsGroupedDeployable> getServersWithCredentials(@Nullable Project project) {
    // The project may be null here; it is passed both to the config manager and to every wrapper.
    List<WebServerGroupingWrap> servers = GroupedServersConfigManager.getInstance(project).getGroupedServers();
    return new MyWrappingList(servers, project);
  }

  /**
   * Adapts a server to the shape the shared server comparator expects, so tree ordering follows
   * the same rules as elsewhere.
   */
  private static GroupedServersComparer.ComparisonWrapper wrap(@NotNull SettingsDeployable deployable) {
    return new GroupedServersComparer.ComparisonWrapper() {
      @Nullable
      @Override
      public String getName() {
        return deployable.getName();
      }

      @Override
      public boolean isGroup() {
        return false;
      }

      @Override
      public boolean isConfigured(@NotNull PublishConfig config, boolean deploymentOnly) {
        return config.isConfigured(deployable.computeWebServerConfig(), deploymentOnly);
      }

      @Override
      public boolean isProjectLevel() {
        return deployable.isProjectLevel();
      }
    };
  }

  private static GroupedServersComparer.ComparisonWrapper wrap(@NotNull SettingsGroupedDeployable group) {
    return new GroupedServersComparer.ComparisonWrapper() {
      @Nullable
      @Override
      public String getName() {
        return group.getName();
      }

      @Override
      public boolean isGroup() {
        return true;
      }

      @Override
      public boolean isConfigured(@NotNull PublishConfig config, boolean deploymentOnly) {
        // A group counts as configured as soon as any one member is; an empty group counts as not
        // configured.
        for (SettingsDeployable deployable : group.getDeployables()) {
          if (config.isConfigured(deployable.computeWebServerConfig(), deploymentOnly)) {
            return true;
          }
        }
        return false;
      }

      @Override
      public boolean isProjectLevel() {
        return group.isProjectLevel();
      }
    };
  }

  @NotNull
  private SettingsGroupedDeployable cloneGroup(SettingsGroupedDeployable item) {
    // Providers and the data holder are passed so the clone can also carry over the providers'
    // per-server data.
    return item.cloneGroup(myProviders, myProject, myDataHolder);
  }

  @NotNull
  private SettingsDeployable copyDeployable(SettingsDeployable item) {
    // The clone gets a new id so it is a distinct server. The source form is built and initialised
    // so applyTo can write its current state, including edits not yet applied, into the copy. The
    // source must have a node, or an assertion failure is logged.
    SettingsDeployable copy = item.clone();
    copy.setId(WebServerConfig.getNextId());
    DeploymentConfigurableForm f = getServerConfigurable(item);
    LOG.assertTrue(f != null);
    f.createComponent();
    ensureInitialized(f);
    f.applyTo(copy, false);
    return copy;
  }

  private boolean areServersEqual(SettingsDeployable o1, SettingsDeployable o2) {
    // Two servers are equal only if their names match and every provider reports equal data for
    // them.
    if (!Objects.equals(o1.getName(), o2.getName())) {
      return false;
    }
    for (DeploymentConfigurableTabProvider provider : myProviders) {
      if (!provider.dataIsEqual(myProject, o1, o2, myDataHolder)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Member comparison is positional: groups holding the same servers in a different order count as
   * different.
   */
  private boolean areGroupsEqual(SettingsGroupedDeployable o1, SettingsGroupedDeployable o2) {
    if (!Objects.equals(o1.getName(), o2.getName())) {
      return false;
    }
    if (o1.isSingleServer() != o2.isSingleServer()) {
      return false;
    }
    List<SettingsDeployable> o1Deployables = o1.getDeployables();
    List<SettingsDeployable> o2Deployables = o2.getDeployables();
    if (o1Deployables.size() != o2Deployables.size()) {
      return false;
    }

    for (int i = 0; i < o1Deployables.size(); i++) {
      if (!areServersEqual(o1Deployables.get(i), o2Deployables.get(i))) {
        return false;
      }
    }
    return true;
  }

  AnAction createAddServerAction(@NotNull AccessType type, @Nullable SettingsGroupedDeployable groupedDeployable) {
    return new AddServerAction(type, groupedDeployable);
  }

  /**
   * Orders tree nodes; with no project there is no config, and every pair is compared by display
   * name without regard to case.
   */
  private static final class NodeComparator implements Comparator<MyNode> {
    private final PublishConfig myConfig;

    private NodeComparator(@Nullable Project project) {
      myConfig = project == null ? null : PublishConfig.getInstance(project);
    }

    @Override
    public int compare(MyNode o1, MyNode o2) {
      NamedConfigurable<?> configurable1 = o1.getConfigurable();
      Object object1 = configurable1.getEditableObject();
      NamedConfigurable<?> configurable2 = o2.getConfigurable();
      Object object2 = configurable2.getEditableObject();
      if ((object1 == null && object2 == null) || myConfig == null) {
        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
      }
      // Nodes without an editable object sort after those with one.
      if (object1 == null) {
        return 1;
      }
      if (object2 == null) {
        return -1;
      }

      // Both objects are wrapped so the shared comparer sees servers and groups in one form.
      GroupedServersComparer.ComparisonWrapper wrap1 =
        DeploymentServersEditor.handleEditableObject(configurable1, s -> DeploymentServersEditor.wrap(s), g -> DeploymentServersEditor.wrap(g));

      GroupedServersComparer.ComparisonWrapper wrap2 =
        DeploymentServersEditor.handleEditableObject(configurable2, s -> DeploymentServersEditor.wrap(s), g -> DeploymentServersEditor.wrap(g));

      return GroupedServersComparer.compareServers(wrap1, wrap2, myConfig);
    }
  }

  /**
   * A popup group listing one add action per access type, then a group action.
   */
  private final class AddAction extends DefaultActionGroup implements DumbAware {
    private AddAction(boolean fromPopup) {
      super(WDBundle.message("servers.editor.action.text.add"), fromPopup);
      getTemplatePresentation().setIcon(IconUtil.getAddIcon());
      // Insert on the tree triggers the group's actionPerformed, which opens the same popup.
      registerCustomShortcutSet(CommonShortcuts.INSERT, myTree);

      add(new AddServerAction(AccessType.FTP, null));
      add(new AddServerAction(AccessType.FTPS, null));
      add(new AddServerAction(AccessType.SFTP, null));
      add(new AddServerAction(AccessType.MOUNT, null));
      add(new AddServerAction(AccessType.LOCAL, null));
      addSeparator();
      add(new AddGroupAction());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
      // The popup appears at the tree's top-left corner, since a keyboard trigger gives no mouse
      // position.
      ActionPopupMenu popupMenu = ActionManager.getInstance().createActionPopupMenu("DeploymentSettings.Add.Popup", this);
      popupMenu.getComponent().show(myTree, 0, 0);
    }
  }

  private final class AddServerAction extends AnAction implements DumbAware {
    final AccessType myAccessType;
    @Nullable private final SettingsGroupedDeployable myPredefinedParentGroup;

    private AddServerAction(@NotNull AccessType type, @Nullable SettingsGroupedDeployable groupedDeployable) {
      super(type.getTitle(), null, type.getIcon());
      myAccessType = type;
      myPredefinedParentGroup = groupedDeployable;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // A null result means the user cancelled the name dialog, and nothing is created.
      String name = askForServerName(WDBundle.message("add.server.create.new.server"));
      if (name == null) {
        return;
      }

      // The new server gets a fresh id and the default port of its access type; a mounted folder
      // also gets a localhost URL.
      WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId());
      server.initializeNewCreatedServer(myProject.isDefault());
      server.setName(name);
      server.getFileTransferConfig().setAccessType(myAccessType);
      server.getFileTransferConfig().setPort(myAccessType.getDefaultPort());
      if (myAccessType == AccessType.MOUNT) {
        server.setUrl("http://localhost");
      }

      // A preset parent group takes precedence; otherwise the server goes into the selected node
      // only when that node is a multi-server group, so a selected server inside a group does not
      // count.
      SettingsGroupedDeployable groupToAdd = myPredefinedParentGroup;
      if (groupToAdd == null) {
        TreePath path = myTree.getSelectionPath();
        if (path != null) {
          Object component = path.getLastPathComponent();
          if (component instanceof MyNode) {
            Object editableObject = ((MyNode)component).getConfigurable().getEditableObject();
            if (editableObject instanceof SettingsGroupedDeployable && !((SettingsGroupedDeployable)editableObject).isSingleServer()) {
              groupToAdd = (SettingsGroupedDeployable)editableObject;
            }
          }
        }
      }
      // The flag tells the factory whether the new server will live inside a group.
      SettingsDeployable newItem = SettingsDeployable.create(server, groupToAdd != null, null);
      onItemCreated(newItem, groupToAdd);
    }
  }

  private final class AddGroupAction extends AnAction implements DumbAware {
    private AddGroupAction() {
      super(WDBundle.messagePointer("add.group.server.group"), AllIcons.Webreferences.Server);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      String name = askForGroupName(WDBundle.message("add.group.create.new.group"));
      if (name == null) {
        return;
      }

      SettingsGroup group = new SettingsGroup();
      group.setName(name);
      // Groups made in a default project are application-level.
      if (myProject.isDefault()) {
        group.setIsProjectLevel(false);
      }
      onGroupCreated(group);
    }
  }

  /**
   * Describes a tree path as a group and server pair: null for a null path or a non-MyNode
   * component, (null, null) for the root, (group, null) for a group node, (group, server) for a
   * member server and (null, server) for a top-level server.
   */
  private @Nullable static Pair<SettingsGroupedDeployable, SettingsDeployable> getGroupAndServer(@Nullable TreePath path, @NotNull Object root) {
    if (path == null) return null;

    Object component = path.getLastPathComponent();
    Pair<SettingsGroupedDeployable, SettingsDeployable> groupAndServer = null;
    if (component instanceof MyNode) {
      if (component == root) {
        groupAndServer = Pair.create(null, null);
      }
      else {
        groupAndServer = handleEditableObject(((MyNode)component).getConfigurable(), s -> {
                                              TreePath parentPath = path.getParentPath();
                                              if (parentPath != null) {
                                                Object parentPathLastPathComponent = parentPath.getLastPathComponent();
                                                // A server directly under the root has the root as
                                                // its parent, which must not be treated as a group.
                                                if (parentPathLastPathComponent instanceof MyNode &&
                                                    !(parentPathLastPathComponent instanceof MyRootNode)) {
                                                  Object editableObject = ((MyNode)parentPathLastPathComponent).getConfigurable().getEditableObject();
                                                  if (editableObject instanceof SettingsGroupedDeployable) {
                                                    return Pair.create((SettingsGroupedDeployable)editableObject, s);
                                                  }
                                                }
                                              }
                                              return Pair.create(null, s);
        }, g -> Pair.create(g, null));
      }
    }
    return groupAndServer;
  }

  /**
   * Carries the dragged group and server pair through the IDE's drag-and-drop flavor only.
   */
  private static class MyTransferable implements Transferable {
    @NotNull
    private final Pair<SettingsGroupedDeployable, SettingsDeployable> myGroupAndServer;

    MyTransferable(@NotNull Pair<SettingsGroupedDeployable, SettingsDeployable> groupAndServer) {
      myGroupAndServer = groupAndServer;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[]{DnDEventImpl.ourDataFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return DnDEventImpl.ourDataFlavor == flavor;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      if (DnDEventImpl.ourDataFlavor.equals(flavor)) {
        return myGroupAndServer;
      }
      throw new UnsupportedFlavorException(flavor);
    }
  }

  /**
   * Accepts only a pair whose parts have the expected types and are not both null; any other
   * payload or a flavor error gives null.
   */
  private static @Nullable Pair<SettingsGroupedDeployable, SettingsDeployable> getTransferredDara(DnDEvent event) {
    try {
      Object attachedObject = event.getTransferData(DnDEventImpl.ourDataFlavor);
      if (!(attachedObject instanceof Pair<?, ?>)) {
        return null;
      }
      Object first = ((Pair<?, ?>)attachedObject).first;
      if (first != null && !(first instanceof SettingsGroupedDeployable)) {
        return null;
      }
      Object second = ((Pair<?, ?>)attachedObject).second;
      if (second != null && !(second instanceof SettingsDeployable)) {
        return null;
      }
      if (first == null && second == null) {
        return null;
      }
      @SuppressWarnings("unchecked")
      Pair<SettingsGroupedDeployable, SettingsDeployable> pair = (Pair<SettingsGroupedDeployable, SettingsDeployable>)attachedObject;
      return pair;
    } catch (UnsupportedFlavorException | IOException e) {
      return null;
    }
  }

  /**
   * Drags start only from inside the tree and only with exactly one node selected.
   */
  private static final class MyDnDSource implements DnDSource {

    private final Tree myTree;

    private MyDnDSource(Tree tree) {
      myTree = tree;
    }

    @Override
    public boolean canStartDragging(DnDAction action, Point dragOrigin) {
      // A press over a child component of the tree, not the tree itself, does not start a drag.
      if (myTree != myTree.getComponentAt(dragOrigin)) {
        return false;
      }
      return myTree.getSelectionCount() == 1;
    }

    @Override
    public DnDDragStartBean startDragging(DnDAction action, Point dragOrigin) {
      TreePath path = myTree.getSelectionPath();
      Pair<SettingsGroupedDeployable, SettingsDeployable> groupAndServer = getGroupAndServer(path, myTree.getModel().getRoot());
      // Only servers are draggable: a group or the root has no server part, so the drag carries no
      // transferable.
      if (groupAndServer.second == null) {
        groupAndServer = null;
      }
      return new DnDDragStartBean(groupAndServer == null ? null : new MyTransferable(groupAndServer), dragOrigin);
    }

    @Override
    public @Nullable Pair<Image, Point> createDraggedImage(DnDAction action, Point dragOrigin, @NotNull DnDDragStartBean bean) {
      // No custom image is supplied for the dragged item.
      return null;
    }
  }

  /**
   * Accepts dragged servers and moves them into a group or out to top level.
   */
  private class MyDnDTarget implements DnDTarget {
    @Override
    public void drop(DnDEvent event) {
      Pair<SettingsGroupedDeployable, SettingsDeployable> draggedGroupAndServer = getTransferredDara(event);
      if (draggedGroupAndServer == null || draggedGroupAndServer.second == null) return;
      SettingsDeployable server = draggedGroupAndServer.second;

      TreePath targetPath = getTargetPath(event);
      Pair<SettingsGroupedDeployable, SettingsDeployable> targetGroupAndServer = getGroupAndServer(targetPath, myRoot);
      if (targetGroupAndServer == null) {
        return;
      }

      // Top-level to top-level and within the same group are no-ops. Dragging server S from group
      // A onto any member of group B moves S into B; dropping S from A onto empty space targets
      // the root and makes S a top-level item.
      if (draggedGroupAndServer.first == null && targetGroupAndServer.first == null) return;
      if (draggedGroupAndServer.first != null && draggedGroupAndServer.first == targetGroupAndServer.first) {
        return;
      }

      moveServerBetweenGroups(server, targetGroupAndServer.first, draggedGroupAndServer.first);
    }

    @Override
    public boolean update(DnDEvent event) {
      // Drops are only accepted over this tree, and the same rules as in drop decide whether one
      // is possible.
      boolean dropPossible = myTree == event.getHandlerComponent();
      if (dropPossible) {
        Pair<SettingsGroupedDeployable, SettingsDeployable> draggedGroupAndServer = getTransferredDara(event);
        if (draggedGroupAndServer == null) {
          dropPossible = false;
        }
        else {
          TreePath targetPath = getTargetPath(event);
          Pair<SettingsGroupedDeployable, SettingsDeployable> targetGroupAndServer = getGroupAndServer(targetPath, myRoot);
          if (targetGroupAndServer == null) {
            dropPossible = false;
          }

          if (dropPossible) {
            if (draggedGroupAndServer.first == null && targetGroupAndServer.first == null) {
              dropPossible = false;
            }
            else if (draggedGroupAndServer.first != null && draggedGroupAndServer.first == targetGroupAndServer.first) {
              dropPossible = false;
            }
          }

          if (dropPossible) {
            RelativeRectangle rectangle;
            if (targetGroupAndServer.first != null) {
              // For a group target the group's row is highlighted; when the pointer is on a member
              // server, its parent group row is used. The bounds are clipped to the visible area.
              TreePath groupPath = targetGroupAndServer.second == null ? targetPath : targetPath.getParentPath();
              Rectangle bounds = Objects.requireNonNull(myTree.getPathBounds(groupPath));
              rectangle = new RelativeRectangle(myTree, bounds.intersection(myTree.getVisibleRect()));
            }
            else {
              Rectangle bounds = myTree.getVisibleRect();
              rectangle = new RelativeRectangle(myTree, bounds);
              event.hideHighlighter();
            }
            event.setHighlighting(rectangle, DnDEvent.DropTargetHighlightingType.RECTANGLE);
          }
          else {
            event.hideHighlighter();
          }
        }
      }
      event.setDropPossible(dropPossible, "result");
      // Returning false leaves the drop decision to setDropPossible above.
      return false;
    }

    private TreePath getTargetPath(DnDEvent event) {
      Point point = event.getPointOn(myTree);
      TreePath path = myTree.getPathForLocation(point.x, point.y);
      // Empty space below the nodes maps to the root path, which means top level.
      if (path == null) {
        return new TreePath(myRoot);
      }
      return path;
    }
  }

  private final class CopyAction extends DumbAwareAction {
    private CopyAction() {
      super(WDBundle.message("copy.action.duplicate"),
            WDBundle.message("copy.action.duplicate"),
            COPY_ICON);
      // Ctrl+D on the tree duplicates the selection.
      registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK)), myTree);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
      NamedConfigurable configurable = getSelectedConfigurable();
      if(configurable == null) return;

      // A copied server always becomes a new top-level item, even when the source is inside a
      // group.
      Object clonedNode = handleEditableObject(configurable, server -> {
        String profileName = askForServerName(WDBundle.message("copy.action.duplicate.server"));
        if (profileName == null) {
          return null;
        }

        SettingsDeployable clone = copyDeployable(server);
        clone.setName(profileName);
        addNewNode(clone, null);
        return clone;
      }, group -> {
        String profileName = askForGroupName(WDBundle.message("copy.action.duplicate.group"));
        if (profileName == null) {
          return null;
        }

        SettingsGroupedDeployable clone;
        List<SettingsDeployable> deployables = group.getDeployables();
        if (group.isSingleServer()) {
          SettingsDeployable copyServer = copyDeployable(deployables.get(0));
          clone = SettingsGroupedDeployable.wrapDeployable(copyServer);
        } else {
          clone = new SettingsGroup();
          clone.setName(profileName);
          clone.setIsProjectLevel(group.isProjectLevel());

          // Each member is copied with the new group's name appended, so member "web" copied into
          // group "Prod" becomes "web (Prod)".
          for (SettingsDeployable deployable : deployables) {
            SettingsDeployable item = copyDeployable(deployable);
            item.setName(item.getName() + " ("+profileName+")");
            clone.addServer(item);
          }
        }

        addNewNode(clone);
        return clone;
      });
      // A null result means the user cancelled, and the selection is left unchanged.
      if (clonedNode != null) selectNodeInTree(clonedNode);
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
      super.update(event);

      // Enabled whenever any configurable is selected.
      event.getPresentation().setEnabled(getSelectedConfigurable() != null);
    }
  }

  private final class MyRenameAction extends AnAction implements DumbAware {
    private MyRenameAction() {
      super(WDBundle.message("rename.action"));
      registerCustomShortcutSet(CommonShortcuts.getRename(), myTree);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      TreePath[] paths = myTree.getSelectionPaths();
      // Rename works on exactly one selected node.
      e.getPresentation().setEnabled(paths != null && paths.length == 1);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      TreePath[] paths = myTree.getSelectionPaths();
      if (paths == null || paths.length != 1) return;

      MyNode node = (MyNode)paths[0].getLastPathComponent();

      Pair<String, String> pair = handleEditableObject(node.getConfigurable(), server -> Pair.create(server.getName(), "server"), group -> Pair.create(group.getName(), "group"));
      final String initialName = pair.first;
      // Collects top-level item names and the member names of multi-server groups, against which
      // the new name is checked.
      Set<String> allNames = new HashSet<>();
      for (SettingsGroupedDeployable item : getCurrentItems()) {
        allNames.add(item.getName());
        if (!item.isSingleServer()) {
          for (SettingsDeployable deployable : item.getDeployables()) {
            allNames.add(deployable.getName());
          }
        }
      }

      String name = Messages.showInputDialog(getTree(), WDBundle.message("rename.new.name"), WDBundle.message("rename.action"),
                                             null, initialName, new InputValidatorEx() {
        @Override
        public @Nullable String getErrorText(String inputString) {
          if (StringUtil.isEmptyOrSpaces(inputString)) {
            return WDBundle.message("rename.provide.a.name.for.the.0", pair.second);
          }
          if (banned(inputString)) {
            return WDBundle.message("rename.server.or.group.named.0.already.exists", inputString);
          }
          return null;
        }

        @Override
        public boolean checkInput(String inputString) {
          return !StringUtil.isEmptyOrSpaces(inputString) && !banned(inputString);
        }

        @Override
        public boolean canClose(String inputString) {
          return !StringUtil.isEmptyOrSpaces(inputString) && !banned(inputString);
        }

        // The unchanged initial name is allowed, so the dialog can be closed without renaming; any
        // other name already in use is rejected.
        private boolean banned(@NotNull String inputString) {
          return !inputString.equals(initialName) && allNames.contains(inputString);
        }
      });

      // Nothing happens when the dialog is cancelled or the name is unchanged.
      if (name != null && !name.equals(initialName)) {
        // The default follows the rename when the renamed item was the default.
        tryUpdateDefaultName(initialName, name);

        handleEditableObject(node.getConfigurable(), server -> {
          server.setName(name);
          DeploymentConfigurableForm f = getServerConfigurable(server);
          if (f != null) {
            // Firing a change runs the form's listener, which refreshes the tree node.
            f.fireChanged();
          }
          return null;
        }, group -> {
          group.setName(name);
          // A group node always holds a group form, whose displayed name is reloaded before the
          // tree is refreshed.
          UnnamedConfigurable configurable = getItemConfigurable(group);
          assert configurable instanceof GroupConfigurableForm;
          ((GroupConfigurableForm)configurable).reloadName();

          runUpdater();
          return null;
        });
      }
    }
  }

  private final class MyToggleDefaultServerAction extends ToggleAction implements DumbAware {
    private final boolean myFromPopup;

    private MyToggleDefaultServerAction(boolean fromPopup) {
      super(WDBundle.message("use.as.default.action.text"),
            WDBundle.message("use.as.default.action.description"),
            AllIcons.Actions.SetDefault);
      myFromPopup = fromPopup;
    }

    /**
     * Auto-upload counts as enabled in any state except NEVER, temporary state included.
     */
    public boolean isAutoUploadEnabled() {
      return PublishConfig.getInstance(myProject).getAutoUploadStateIncludingTemp() != PublishConfig.AutoUploadState.NEVER;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      super.update(e);
      Presentation presentation = e.getPresentation();
      // Hidden and disabled in a default project, where no default server is kept.
      if (myProject.isDefault()) {
        presentation.setEnabledAndVisible(false);
        return;
      }

      String selectedName = getSelectedName();
      boolean enabled = selectedName != null;
      boolean selected = isSelected(e);

      String text = selected ? WDBundle.message("dont.use.as.default.action.text") : WDBundle.message("use.as.default.action.text");
      presentation.setText(text);
      @NotNull Supplier<@Nls(capitalization = Nls.Capitalization.Sentence) String> description =
        selected ? WDBundle.messagePointer("dont.use.as.default.action.description") :
        WDBundle.messagePointer("use.as.default.action.description");
      presentation.setDescription(description);

      // In the context menu the action is hidden when it does not apply; in the toolbar it stays
      // visible but disabled.
      if (myFromPopup) {
        presentation.setVisible(enabled);
      }
      presentation.setEnabled(enabled);
    }

    @Nullable
    private String getSelectedName() {
      // Gives the name of the single selected server or group, or null for no selection, several
      // selected nodes or a node without a configurable.
      TreePath[] paths = myTree.getSelectionPaths();
      if (paths == null || paths.length != 1) {
        return null;
      }
      Object component = paths[0].getLastPathComponent();
      if (!(component instanceof MyNode)) {
        return null;
      }
      NamedConfigurable<?> configurable = ((MyNode)component).getConfigurable();
      if (configurable == null) {
        return null;
      }

      return DeploymentServersEditor.handleEditableObject(configurable, s -> s.getName(), g -> g.getName());
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      String selectedName = getSelectedName();
      // Selected when the selected node's name equals the current default name.
      return selectedName != null && selectedName.equals(getDefaultServerOrGroupName());
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      if (state) {
        String defaultServerOrGroupName = getDefaultServerOrGroupName();
        String name = getSelectedName();
        // The warning appears only when replacing an existing default while auto-upload is on and
        // warnings are not switched off; setting the first default never warns. Each outcome is
        // logged as cancelled, explicit or silent.
        if (defaultServerOrGroupName != null && isAutoUploadEnabled()) {
          if (PublishConfig.getInstance(myProject).isShowAutoUploadWarning()) {
            int ok = Messages.showOkCancelDialog(
              WDBundle.message("toggle.default.changed.files.will.now.be.automatically.uploaded.to.0.instead.of.1", name, defaultServerOrGroupName),
              WDBundle.message("toggle.default.change.default.server"),
              WDBundle.message("toggle.default.proceed"),
              Messages.getCancelButton(),
              null,
              createAutoUploadDoNotAskOption());

            // Cancelling leaves the old default in place.
            if (ok != Messages.OK) {
              ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
                true, ServerSettingsUsageTriggerCollector.Decision.CANCELLED);
              return;
            }

            ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
              true, ServerSettingsUsageTriggerCollector.Decision.EXPLICIT);
          }
          else {
            ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
              true, ServerSettingsUsageTriggerCollector.Decision.SILENT);
          }
        }

        setDefaultServerOrGroupName(name);
      }
      else {
        // Removing the default warns only when auto-upload is on, since then changed files stop
        // being uploaded.
        if (isAutoUploadEnabled()) {
          if (PublishConfig.getInstance(myProject).isShowAutoUploadWarning()) {
            int ok = Messages.showOkCancelDialog(
              WDBundle.message("toggle.default.changed.files.will.no.longer.be.automatically.uploaded.to.this.server"),
              WDBundle.message("toggle.default.stop.using.server.as.default"),
              WDBundle.message("toggle.default.proceed"),
              Messages.getCancelButton(),
              null,
              createAutoUploadDoNotAskOption());

            if (ok != Messages.OK) {
              ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
                false, ServerSettingsUsageTriggerCollector.Decision.CANCELLED);
              return;
            }

            ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
              false, ServerSettingsUsageTriggerCollector.Decision.EXPLICIT);
          }
          else {
            ServerSettingsUsageTriggerCollector.logDefaultServerSettingWithAutoUploadOn(
              false, ServerSettingsUsageTriggerCollector.Decision.SILENT);
          }
        }
        // Clearing the default removes the bold mark from every node.
        setDefaultServerOrGroupName(null);
      }
    }
  }
}
