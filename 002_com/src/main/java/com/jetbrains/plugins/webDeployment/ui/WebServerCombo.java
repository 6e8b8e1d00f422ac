/*
 * A combo box with a browse button that lists deployment servers, and optionally server groups,
 * and lets the user pick one or open the deployment settings for it. resetToServerOrGroup rebuilds
 * the whole model from GroupedServersConfigManager, sorts it with GroupedServersComparer, applies
 * the remote-only flag and the optional filter, and selects the entry matching a ServerOrGroup.
 * The same rebuild runs, keeping the current selection, whenever the application message bus
 * reports a deployment config change. Each entry is an Item drawn by Item.render against the
 * project's PublishConfig. Change listeners are notified when the popup closes on a different
 * entry and after the browse button's settings flow. The project and filter are read during
 * rebuild and rendering, so changing them takes effect at the next resetToServerOrGroup.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.EventDispatcher;
import com.intellij.util.SmartList;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.GroupedServersComparer;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.config.DeploymentConfigurable;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServerCombo extends ComboboxWithBrowseButton {

  private final boolean myRemoteServersOnly;
  /**
   * Tab index passed to DeploymentConfigurable.show when the browse button edits an existing
   * selection.
   */
  private final int myEditServerTab;
  /**
   * When set, ITEM_NONE heads the list and is selected whenever the requested selection is null.
   */
  private final boolean myKeepNoneItem;
  /**
   * When set, each multi-server group gets its own selectable entry, and its servers are drawn
   * indented beneath it.
   */
  private final boolean myShowGroups;

  /**
   * May stay null; the manager is then queried with a null project and all PublishConfig lookups
   * are skipped.
   */
  @Nullable
  private Project myProject;
  /**
   * Checked per server in addServerItem; null lets every server through. It also decides whether
   * an empty group is shown immediately.
   */
  @Nullable private Condition<? super WebServerConfig> myWebServerFilter = null;

  private final EventDispatcher<ChangeListener> myEventDispatcher = EventDispatcher.create(ChangeListener.class);

  public WebServerCombo(boolean remoteServersOnly,
                        int editServerTab,
                        boolean keepNoneItem) {
    this(remoteServersOnly, editServerTab, keepNoneItem, false);
  }

  public WebServerCombo(boolean remoteServersOnly,
                        int editServerTab,
                        boolean keepNoneItem,
                        boolean showGroups) {
    super(new ComboBox<>());
    myRemoteServersOnly = remoteServersOnly;
    myEditServerTab = editServerTab;
    myKeepNoneItem = keepNoneItem;
    myShowGroups = showGroups;

    final ComboBox<Item> comboBox = getComboBox();
    comboBox.setRenderer(new ColoredListCellRenderer<Item>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends Item> list, Item item, int index, boolean selected, boolean hasFocus) {
        clear();
        // The none entry and a null value both show the empty-server text with no tooltip.
        if (item == null || item == ITEM_NONE) {
          append(WDBundle.message("empty.server"));
          setToolTipText(null);
        }
        else {
          item.render(this, myProject, selected);
        }
      }
    });

    // Runs on every selection change, so the combo's tooltip always reflects the current entry's
    // error.
    comboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateTooltip();
      }
    });

    comboBox.addPopupMenuListener(new PopupMenuListener() {
      // Selection captured when the popup opens, so that closing it can tell whether the user
      // picked something else.
      private Pair<WebServerGroupingWrap, WebServerConfig> mySelectedElement;

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        mySelectedElement = getSelectedElement();
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Pair<WebServerGroupingWrap, WebServerConfig> selectedElement = getSelectedElement();
        // Fires only when a snapshot exists and the pair changed. Selection changes made without
        // opening the popup are not reported here.
        if (mySelectedElement != null && !Comparing.equal(mySelectedElement, selectedElement)) {
          fireChanged();
        }
        mySelectedElement = null;
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent e) {
        mySelectedElement = null;
      }
    });

    getButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // getSomeValidItem returns null only when the model is empty. In that case the user is
        // offered a dialog to create a server.
        if (getSomeValidItem() == null) {
          AddServerDialog dialog = new AddServerDialog(WebServerCombo.this, myRemoteServersOnly, myProject);
          if (dialog.showAndGet()) {
            WebServerConfig newServer = dialog.getResult();
            DeploymentConfigurable.show(newServer, true, myProject, 0);
            // After the settings dialog closes, the new server is looked up again by id. It is
            // selected only if the manager still has it, but listeners are notified either way.
            WebServerConfig newSelection = GroupedServersConfigManager.getInstance(myProject).findServer(newServer.getId());
            if (newSelection != null) {
              selectServer(newSelection);
            }
            fireChanged();
          }
        }
        else {
          // Null when a group, the none entry or a missing-server placeholder is selected. In that
          // case, after the settings close, the combo falls back to getSomeValidItem.
          WebServerConfig currentSelection = getSelectedElement().getSecond();
          DeploymentConfigurable.show(currentSelection, false, myProject, myEditServerTab);
          if (currentSelection == null) {
            Item newSelection = getSomeValidItem();
            if (newSelection != null) {
              comboBox.setSelectedItem(newSelection);
            }
          }
          fireChanged();
        }
      }
    });

    // Connected with this component as the disposable, so the subscription ends when the component
    // is disposed.
    ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG,
                                                                         new DeploymentConfigChangeListener() {
                                                                  @Override
                                                                  public void deploymentConfigChanged() {
                                                                    resetToServerOrGroup(getSelected());
                                                                  }
                                                                });
  }

  private void fireChanged() {
    myEventDispatcher.getMulticaster().stateChanged(new ChangeEvent(this));
  }

  private void updateTooltip() {
    Item selectedItem = getSelectedItem();
    // A null selection or a valid entry clears the tooltip. An invalid entry shows its stored
    // error text.
    if (selectedItem != null && !selectedItem.isValid()) {
      getComboBox().setToolTipText(selectedItem.getErrorMessage());
    }
    else {
      getComboBox().setToolTipText(null);
    }
  }

  public void setWebServerFilter(@Nullable Condition<? super WebServerConfig> webServerFilter) {
    myWebServerFilter = webServerFilter;
  }

  public void setProject(@Nullable Project project) {
    myProject = project;
  }

  /**
   * Matches by instance identity, not by id, and does not stop at the first match. If the current
   * selection has a server, passing null ends on the last entry that has no server.
   */
  public void selectServer(WebServerConfig select) {
    if (getSelectedElement().second == select) return;
    for (int i = 0; i < getComboBox().getModel().getSize(); i++) {
      Item item = getComboBox().getModel().getElementAt(i);
      if (item.server == select) {
        getComboBox().setSelectedItem(item);
      }
    }
  }

  public void resetToServerOrGroup(@Nullable ServerOrGroup selection) {
    // Nothing is rebuilt for a disposed project, and the old model stays in place.
    if (myProject != null && myProject.isDisposed()) return;

    List<Item> items = new ArrayList<>();
    if (myKeepNoneItem) {
      items.add(ITEM_NONE);
    }

    Item select = null;

    // Copied into a mutable list before sorting; the resulting order is the display order after
    // the optional none entry.
    List<WebServerGroupingWrap> wraps = new ArrayList<>(
      GroupedServersConfigManager.getInstance(myProject).getGroupedServers()
    );
    PublishConfig publishConfig = myProject == null ? null : PublishConfig.getInstance(myProject);
    GroupedServersComparer.sortWraps(wraps, publishConfig);

    // A group item with servers (or with a filter set) is added only when one of its servers passes the filters.
    Ref<Item> itemToAdd = new Ref<>();

    for (WebServerGroupingWrap wrap : wraps) {
      // Single-server wraps get neither a group entry nor indentation, even when groups are shown.
      if (wrap.isSingleServer()) {
        WebServerConfig server = wrap.getAsSingleServer();
        select = addServerItem(selection, items, select, server, false, itemToAdd);
        continue;
      }
      
      List<WebServerConfig> servers = new SmartList<>(wrap.getServers());
      if (myShowGroups) {
        Item item = new Item(wrap);
        // A group is matched by name. A server match found later in the loop replaces it.
        if (selection != null && selection.hasGroup() && Objects.equals(selection.getGroupName(), wrap.getName())) {
          select = item;
        }
        // An empty group with no filter is shown at once. Otherwise it waits in itemToAdd and
        // appears just before its first server that passes the filters.
        if (servers.isEmpty() && myWebServerFilter == null) {
          items.add(item);
        }
        else {
          itemToAdd.set(item);
        }
      }

      // Servers inside a group are sorted separately, after the wraps themselves are ordered.
      GroupedServersComparer.sortServers(servers, publishConfig);
      
      for (WebServerConfig server : servers) {
        select = addServerItem(selection, items, select, server, myShowGroups, itemToAdd);
      }

      // Reset for next wrap: may be already not null
      itemToAdd.set(null);
    }

    // A null selection with the none entry enabled always selects none.
    if (selection == null && myKeepNoneItem) {
      select = ITEM_NONE;
    }
    // If a selection names a server that is absent or filtered out, a placeholder carrying the
    // server-not-exists error is appended and selected. For example, selection "prod" with no
    // matching id adds a warning entry "prod" at the end. A group selection with no match leaves
    // the combo without a selection.
    if (select == null && selection != null && selection.getServerName() != null) {
      items.add(select = new Item(selection.getServerName()));
    }
    // The model is replaced wholesale; entries from the previous model are not reused.
    getComboBox().setModel(new CollectionComboBoxModel<>(items, select));

    updateTooltip();
  }

  private Item addServerItem(@Nullable ServerOrGroup selection,
                             List<Item> items,
                             Item select,
                             WebServerConfig server,
                             boolean isFromGroup,
                             Ref<Item> itemToAdd) {
      // && binds tighter than ||. A server is skipped when remote-only is on and it needs no
      // transfer, or when the filter rejects it.
      if (myRemoteServersOnly && !server.needsTransfer() ||
            myWebServerFilter != null && !myWebServerFilter.value(server)) {
        return select;
      }

      // The pending group entry is flushed just once, right before the first server that survives
      // the filters.
      if (!itemToAdd.isNull()) {
        items.add(itemToAdd.get());
        itemToAdd.set(null);
      }

      // validateUrl is true here, so the stored error comes from server.validateFast().
      Item item = new Item(server, true, isFromGroup);
      items.add(item);

    // Matched by server id rather than by name. A later match overwrites select, including a group
    // chosen earlier.
    if (selection != null && StringUtil.equals(server.getId(), selection.getServerId())) {
      select = item;
    }

    return select;
  }

  @Nullable
  private Item getSelectedItem() {
    return (Item)getComboBox().getSelectedItem();
  }

  @Nullable
  public WebServerConfig getSelectedServer() {
    return getSelectedElement().second;
  }

  @NotNull
  public Pair<@Nullable WebServerGroupingWrap, @Nullable WebServerConfig> getSelectedElement() {
    Item item = getSelectedItem();
    // The none entry and missing-server placeholders both map to an empty pair.
    return item == null ? Pair.empty() :
           item.group != null ? Pair.create(item.group, null) :
           item.server != null ? Pair.create(null, item.server) :
           Pair.empty(); // the none item or an item for a server that doesn't exist
  }

  @NotNull
  public ServerOrGroup getSelected() {
    // Stays empty when nothing, the none entry or a placeholder is selected. A config-change
    // rebuild from such a state therefore gets an empty selection.
    ServerOrGroup serverOrGroup = new ServerOrGroup();
    Item item = getSelectedItem();
    if (item != null) {
      if (item.server != null) {
        serverOrGroup.setServer(item.server.getId(), item.server.getName());
      }
      else if (item.group != null) {
        serverOrGroup.setGroup(item.group.getName());
      }
    }
    return serverOrGroup;
  }

  @Nullable
  @NlsContexts.Label
  public String getSelectedErrorMessage() {
    Item item = getSelectedItem();
    return item != null ? item.getErrorMessage() : null;
  }

  @Nullable
  private Item getSomeValidItem() {
    Item someItem = null;
    // The PublishConfig default name, or null when there is no project.
    String defaultName = myProject == null ? null : PublishConfig.getInstance(myProject).getDefaultServerOrGroupName();
    for (int i = 0; i < getComboBox().getModel().getSize(); i++) {
      Item item = getComboBox().getModel().getElementAt(i);
      // With no default name, the first server entry wins. Otherwise the first server or group
      // whose name equals the default wins, and failing both the last entry is returned. For
      // example, with [none, groupA, s1, s2], default "groupA" gives groupA, default "zz" gives
      // s2, and an empty model gives null.
      if (defaultName == null && item.server != null) {
        return item;
      }
      if (item.server != null && Objects.equals(defaultName, item.server.getName()) ||
          item.group != null && Objects.equals(defaultName, item.group.getName())) {
        return item;
      }
      someItem = item;
    }
    return someItem;
  }

  public void addChangeListener(ChangeListener listener) {
    myEventDispatcher.addListener(listener);
  }

  @Override
  public ComboBox<Item> getComboBox() {
    // The constructor hands super a ComboBox, and every model set later holds Items.
    return (ComboBox<Item>)super.getComboBox();
  }

  /**
   * Recognized by identity in the renderer; resetToServerOrGroup selects it only when
   * myKeepNoneItem is set.
   */
  private static final Item ITEM_NONE = new Item("");

  /**
   * One of three shapes: a group (group set), an existing server (server set), or a placeholder
   * for a server name that wasn't found (serverName set).
   */
  private static final class Item {
    @Nullable
    private final WebServerGroupingWrap group;
    @Nullable
    private final WebServerConfig server;
    @Nullable
    private final String serverName;
    /**
     * Computed once at construction. A server whose config changes shows the new state only after
     * the next rebuild.
     */
    @Nullable @NlsContexts.Label private final String errorMessage;
    private final boolean isFromGroup;
    
    private Item(@Nullable WebServerGroupingWrap group) {
      this.group = group;
      this.server = null;
      this.serverName = null;
      this.errorMessage = null;
      this.isFromGroup = false;
    }

    private Item(@NotNull WebServerConfig server, boolean validateUrl, boolean isFromGroup) {
      this.server = server;
      this.serverName = null;
      // The false branch validates only the file-transfer part. The calls in this class always
      // pass true.
      this.errorMessage = validateUrl ? server.validateFast() : server.getFileTransferConfig().validateFast();
      this.group = null;
      this.isFromGroup = isFromGroup;
    }

    private Item(@NotNull String serverName) {
      this.server = null;
      this.serverName = serverName;
      this.errorMessage = WDBundle.message("server.not.exists", serverName);
      this.group = null;
      this.isFromGroup = false;
    }

    @Nullable
    @NlsContexts.Label
    private String getErrorMessage() {
      return errorMessage;
    }

    private void render(ColoredListCellRenderer wrapper, @Nullable Project project, boolean selected) {
      PublishConfig config = project == null ? null : PublishConfig.getInstance(project);
      if (group != null) {
        // The group name is bold when it is the project's default server-or-group.
        if (config != null && config.getDefaultServerOrGroupName() != null && config.getDefaultServerOrGroupName().equals(group.getName())) {
          wrapper.append(group.getName(), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
        }
        else {
          wrapper.append(group.getName());
        }
        wrapper.setIcon(AllIcons.Webreferences.Server);
        // When not selected, a group gets the mapped background if any of its servers is
        // configured in PublishConfig; the loop stops at the first such server.
        if (!selected && config != null) {
          for (WebServerConfig groupServer : group.getServers()) {
            if (config.isConfigured(groupServer, true)) {
              wrapper.setBackground(UiConstants.MAPPED_BACKGROUND);
              break;
            }
          }
        }
      }
      else {
        if (config != null && config.getDefaultServerOrGroupName() != null && config.getDefaultServerOrGroupName().equals(getName())) {
          wrapper.append(getName(), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
        }
        else {
          wrapper.append(getName());
        }
        // Only placeholders reach here without a server. They get the balloon warning icon and
        // their not-exists message.
        if (server == null) {
          wrapper.setIcon(UIUtil.getBalloonWarningIcon());
          wrapper.setToolTipText(getErrorMessage());
        }
        else {
          String msg = getErrorMessage();
          Icon icon = server.getIcon();
          if (msg != null) {
            // An invalid server keeps its own icon with a warning decorator layered on top.
            icon = new LayeredIcon(icon, AllIcons.General.WarningDecorator);
          }
          wrapper.setIcon(icon);
          wrapper.setToolTipText(msg);
        }
        if (!selected && config != null && config.isConfigured(server, true)) {
          wrapper.setBackground(UiConstants.MAPPED_BACKGROUND);
        }
      }

      JBInsets insets;
      if (isFromGroup) {
        // Servers listed under a group are padded by one server icon width plus 2, so their text
        // lines up after the group entry's icon. With a 16-pixel icon the left padding is 18.
        insets = JBUI.insets(1, 2 + AllIcons.Webreferences.Server.getIconWidth(), 1, 2);
      }
      else {
        insets = JBInsets.create(1, 2);
      }

      wrapper.setIpad(insets);
    }

    @Override
    public String toString() {
      return getName();
    }

    public boolean isValid() {
      return getErrorMessage() == null;
    }
    
    @NotNull
    @NlsSafe
    public String getName() {
      if (group != null) return group.getName();
      // A missing name becomes an empty string, so rendering and toString never see null.
      return StringUtil.notNullize(server != null ? server.getName() : serverName);
    }
  }
}
