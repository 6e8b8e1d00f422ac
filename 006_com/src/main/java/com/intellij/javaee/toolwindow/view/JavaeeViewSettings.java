/*
 * Holds the Java EE view's per-project display options, saved in the workspace file, and announces
 * changes on a project topic. The setters only store values, so callers must call
 * fireSettingsChanged afterwards for listeners to react, as the toolbar toggles in the view do.
 */
package com.intellij.javaee.toolwindow.view;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "JavaeeView",
    storages = {
        @Storage(StoragePathMacros.WORKSPACE_FILE)
    }
)
public class JavaeeViewSettings implements PersistentStateComponent<JavaeeViewSettings.Settings> {

  // How much of the view a change needs redone: FULL rebuilds it, UPDATE refreshes it, and
  // FORCE_UPDATE refreshes its right side with forcing.
  public enum ChangeType {
    FULL,
    UPDATE,
    FORCE_UPDATE
  }
  
  public static final Topic<Listener> TOPIC = new Topic<>("JavaeeViewSettings", Listener.class);

  public interface Listener {
    void settingsChanged(final ChangeType changeType);
  }

  public void fireSettingsChanged(final ChangeType changeType) {
    // Publishes synchronously, so subscribers run on the caller's thread before this returns.
    myMessageBus.syncPublisher(TOPIC).settingsChanged(changeType);
  }

  public static class Settings {
    /**
     * Both options are on until saved state is loaded.
     */
    public boolean frameworksView = true;
    public boolean showModules = true;
  }

  private final MessageBus myMessageBus;
  private final Settings mySettings = new Settings();

  
  public static JavaeeViewSettings getInstance(Project project) {
    return ServiceManager.getService(project, JavaeeViewSettings.class);
  }
  
  public JavaeeViewSettings(MessageBus messageBus) {
    myMessageBus = messageBus;
  }

  @Nullable
  @Override
  public Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull final Settings settings) {
    // Copies into the existing bean rather than replacing it, so getState keeps returning the same
    // object.
    XmlSerializerUtil.copyBean(settings, mySettings);
  }

  public boolean isFrameworksView() {
    return mySettings.frameworksView;
  }

  public void setFrameworksView(final boolean value) {
    mySettings.frameworksView = value;
  }

  public boolean isShowModules() {
    return mySettings.showModules;
  }

  public void setShowModules(final boolean value) {
    mySettings.showModules = value;
  }

}
