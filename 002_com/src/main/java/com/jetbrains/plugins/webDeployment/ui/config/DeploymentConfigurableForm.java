package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.util.EventDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The page of one server on the deployment settings page: its tabs (connection, mappings, excluded paths) over the
 * settings' copy of the server. It gives the tabs the server as edited so far.
 */
public abstract class DeploymentConfigurableForm extends NamedConfigurable<SettingsDeployable>
  implements DeploymentConfigurableTabProvider.ServerStateProvider, Disposable {
  private final SettingsDeployable myItem;
  protected final @Nullable Project myProject;
  private final List<DeploymentConfigurableTab> myTabs = new ArrayList<>();
  private final EventDispatcher<ChangeListener> myDispatcher = EventDispatcher.create(ChangeListener.class);
  private JTabbedPane myTabbedPane;

  protected DeploymentConfigurableForm(@NotNull SettingsDeployable item, @Nullable Project project, @NotNull Runnable treeUpdater) {
    super(false, treeUpdater);
    myItem = item;
    myProject = project;
  }

  /** Adds the tabs (and resets them); run once, when the page's component is first made. */
  protected abstract void setUpComponent();

  public static @NotNull Border createConfigurableBorder() {
    return BorderFactory.createEmptyBorder(5, 10, 5, 10);
  }

  @Override
  public JComponent createOptionsPanel() {
    if (myTabbedPane == null) {
      myTabbedPane = new JTabbedPane();
      myTabbedPane.setBorder(createConfigurableBorder());
      setUpComponent();
    }
    return myTabbedPane;
  }

  protected void addTab(@NotNull DeploymentConfigurableTab tab) {
    myTabs.add(tab);
    myTabbedPane.addTab(tab.getTitle(), tab.createComponent());
    if (tab instanceof WebServerConfigTab) {
      ((WebServerConfigTab)tab).getForm().addListener(newItem -> fireChanged(), this);
    }
  }

  public void addTabChangeListener(@NotNull ChangeListener listener) {
    myTabbedPane.addChangeListener(listener);
  }

  public int getSelectedTabIndex() {
    return myTabbedPane == null ? -1 : myTabbedPane.getSelectedIndex();
  }

  public void setSelectedTabIndex(int index) {
    if (myTabbedPane != null && index >= 0 && index < myTabbedPane.getTabCount()) {
      myTabbedPane.setSelectedIndex(index);
    }
  }

  /** The listener hears of each change of the server's values. */
  public void addListener(@NotNull ChangeListener listener, @NotNull Disposable parentDisposable) {
    myDispatcher.addListener(listener, parentDisposable);
  }

  /** The server's values changed: the tabs that do not apply to its type are disabled, and the listeners told. */
  public void fireChanged() {
    updateTabs();
    myDispatcher.getMulticaster().stateChanged(new javax.swing.event.ChangeEvent(this));
  }

  private void updateTabs() {
    if (myTabbedPane == null) return;
    SettingsDeployable state = compute();
    for (int i = 0; i < myTabs.size(); i++) {
      myTabbedPane.setEnabledAt(i, myTabs.get(i).isEnabled(state.getAccessType()));
    }
  }

  public JComponent getPreferredFocusedComponent(int tabIndex) {
    if (tabIndex >= 0 && tabIndex < myTabs.size()) return myTabs.get(tabIndex).getPreferredFocusedComponent();
    return myTabs.isEmpty() ? null : myTabs.get(0).getPreferredFocusedComponent();
  }

  /** Puts the tabs' values into the server (a copy made by the page where internal). */
  public void applyTo(@NotNull SettingsDeployable server, boolean internal) {
    for (DeploymentConfigurableTab tab : myTabs) {
      tab.applyTo(server, internal);
    }
  }

  /** A copy of the server with the connection tab's values; the other tabs' data stay in the page's data holder. */
  @Override
  public @NotNull SettingsDeployable compute() {
    SettingsDeployable copy = myItem.clone();
    for (DeploymentConfigurableTab tab : myTabs) {
      if (tab instanceof WebServerConfigTab) tab.applyTo(copy, true);
    }
    return copy;
  }

  @Override
  public String getServerId() {
    return myItem.getId();
  }

  @Override
  public String getServerName() {
    return myItem.getName();
  }

  @Override
  public void updateAuth(@NotNull SettingsDeployable server) {
    for (DeploymentConfigurableTab tab : myTabs) {
      if (tab instanceof WebServerConfigTab) ((WebServerConfigTab)tab).getForm().updateAuth(server);
    }
  }

  @Override
  public boolean isModified() {
    for (DeploymentConfigurableTab tab : myTabs) {
      if (tab.isModified()) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (DeploymentConfigurableTab tab : myTabs) {
      tab.apply();
    }
  }

  @Override
  public void reset() {
    for (DeploymentConfigurableTab tab : myTabs) {
      tab.reset();
    }
    updateTabs();
  }

  @Override
  public void disposeUIResources() {
    for (DeploymentConfigurableTab tab : myTabs) {
      tab.disposeUIResources();
    }
  }

  @Override
  public void dispose() {
  }

  @Override
  public SettingsDeployable getEditableObject() {
    return myItem;
  }

  @Override
  public String getDisplayName() {
    return myItem.getName();
  }

  @Override
  public String getBannerSlogan() {
    return myItem.getName();
  }

  @Override
  public Icon getIcon(boolean expanded) {
    return myItem.getIcon();
  }
}
