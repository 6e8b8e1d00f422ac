/*
 * Settings page for SSH configurations that hands all editing to a master component built on
 * demand. createComponent builds that component once through the subclass hook doCreateComponent
 * and preselects the requested item. isModified, apply, reset and the other delegating methods
 * then forward to that component. disposeUIResources records the current selection and drops the
 * component, so getLastSelectedData still answers afterwards. Main loads the manager's saved data
 * and keeps the component subscribed to config changes on the message bus. ComboBoxConfigurable
 * fills it from a supplied data snapshot with a default visibility and an optional host-port
 * producer.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.util.Producer;
import com.intellij.util.messages.MessageBusConnection;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SshConfigConfigurable implements SearchableConfigurable, Configurable.NoScroll {
  @NonNls public static final String SSH_CONFIGURABLE_ID = "ssh.settings";
  @NotNull final Project myProject;
  /**
   * Item to select when the component is first built; may be null.
   */
  @Nullable private final SshUiData mySelect;
  protected SshConfigsMasterComponent myComponent;
  /**
   * Selection captured at dispose time, returned by getLastSelectedData while no component exists.
   */
  @Nullable private SshUiData myLastSelectedItem;

  private SshConfigConfigurable(@Nullable Project project, @Nullable SshUiData select) {
    // A null project falls back to the default project, so myProject is never null.
    myProject = project == null ? ProjectManager.getInstance().getDefaultProject() : project;
    mySelect = select;
  }

  @Override
  @NotNull
  public String getId() {
    return SSH_CONFIGURABLE_ID;
  }

  @Nls(capitalization = Nls.Capitalization.Title)
  @Override
  public String getDisplayName() {
    return SshBundle.message("ssh.configurable.title");
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    // Built only once until disposeUIResources resets the field to null; the next call then builds
    // a new component.
    if (myComponent == null) {
      myComponent = doCreateComponent(myProject);
      myComponent.selectItem(mySelect);
    }
    return myComponent.createComponent();
  }

  @NotNull
  protected abstract SshConfigsMasterComponent doCreateComponent(@NotNull Project project);


  @Override
  public boolean isModified() {
    // Like apply, reset and the other forwarding methods, this expects createComponent to have run
    // first, since myComponent is only assigned there.
    return myComponent.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    myComponent.apply();
  }

  @Override
  public void reset() {
    myComponent.reset();
  }

  void resetFromData(@NotNull SshConfigManager.ConfigsData lastSavedAndCurrentData) {
    myComponent.resetFromData(lastSavedAndCurrentData);
  }

  void select(@Nullable SshUiData data) {
    myComponent.selectItem(data);
  }

  public void add(SshUiData newItem) {
    myComponent.onItemCreated(newItem);
  }

  @Override
  public void disposeUIResources() {
    if (myComponent != null) {
      // The selection is read before disposal and nulling; otherwise getLastSelectedData would
      // lose it.
      myLastSelectedItem = myComponent.getSelectedItem();
      myComponent.disposeUIResources();
      myComponent = null;
    }
  }

  @Override
  public @Nullable String getHelpTopic() {
    return "Settings_Tools_SSH_Configurations";
  }

  @Nullable
  public SshUiData getLastSelectedData() {
    return myComponent == null ? myLastSelectedItem : myComponent.getSelectedItem();
  }

  public static class Main extends SshConfigConfigurable {
    /**
     * Owns the message-bus subscription and is replaced after each dispose, so the next component
     * can subscribe again.
     */
    private Disposable myDisposable = Disposer.newDisposable(Main.class.getName());

    public Main(@NotNull Project project) {
      super(project, null);
    }

    @Override
    @NotNull
    protected SshConfigsMasterComponent doCreateComponent(@NotNull Project project) {
      SshConfigsMasterComponent.MainSshConfigsMasterComponent component = new SshConfigsMasterComponent.MainSshConfigsMasterComponent(
        project);
      // Starts from the manager's last saved and current data before listening for further
      // changes.
      component.resetFromData(SshConfigManager.getInstance(myProject).getLastSavedAndCurrentData());

      // The default project uses the application message bus instead of its own; the connection
      // lives until myDisposable is disposed.
      MessageBusConnection connection = (project.isDefault() ? ApplicationManager.getApplication().getMessageBus() : project.getMessageBus())
        .connect(myDisposable);
      connection.subscribe(SshConfigManager.SSH_CONFIGS, component);

      return component;
    }

    @Override
    public void disposeUIResources() {
      // Disposing ends the current component's subscription before the base class records the
      // selection and drops the component.
      Disposer.dispose(myDisposable);
      myDisposable = Disposer.newDisposable(Main.class.getName());
      super.disposeUIResources();
    }
  }

  public static class ComboBoxConfigurable extends SshConfigConfigurable {
    @NotNull private final SshConfigManager.ConfigsData myData;
    private final SshConfigVisibility myDefaultVisibility;
    /**
     * Optional supplier of the actual host and port, passed both to the component constructor and
     * to its setter.
     */
    private final Producer<@Nullable Pair<@NotNull String, @NotNull String>> myActualHostPortProducer;

    public ComboBoxConfigurable(@Nullable Project project,
                                @Nullable SshUiData select,
                                @NotNull SshConfigManager.ConfigsData data,
                                @NotNull SshConfigVisibility defaultVisibility,
                                @Nullable Producer<@Nullable Pair<@NotNull String, @NotNull String>> actualHostPortProducer) {
      super(project, select);
      myData = data;
      myDefaultVisibility = defaultVisibility;
      myActualHostPortProducer = actualHostPortProducer;
    }

    @Override
    @NotNull
    protected SshConfigsMasterComponent doCreateComponent(@NotNull Project project) {
      SshConfigsMasterComponent component = new SshConfigsMasterComponent(project, myDefaultVisibility, myActualHostPortProducer);
      component.setActualHostPortProducer(myActualHostPortProducer);
      // Fills the component from the supplied snapshot rather than from the manager.
      component.resetFromData(myData);
      return component;
    }
  }
}
