/*
 * Holds per-project Go modules settings stored in the workspace file: the integration flag,
 * automatic vendoring mode, and a map of environment variables. Each setter acts only when the
 * value really changes. It applies the change through GoLibrariesUtil.updateLibraries and then
 * publishes on VGO_INTEGRATION_TOPIC, which VgoIntegrator's listeners consume. Readers can get the
 * raw map or a copy in which GOMODCACHE is home-expanded. Loading moves a legacy standalone proxy
 * value into the environment map as GOPROXY.
 */
package com.selradex.vgo.configuration;

import com.selradex.GoLibrariesUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "VgoProject", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
public class VgoProjectSettings implements PersistentStateComponent<VgoProjectSettings.VgoProjectSettingsState> {
  /**
   * A single final state object, so loadState copies into it instead of replacing it, and getState
   * hands the same live instance to the serializer.
   */
  private final VgoProjectSettingsState myState = new VgoProjectSettingsState();
  private final Project myProject;

  public VgoProjectSettings(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoProjectSettings.class);
  }

  public void setIntegrationEnabled(boolean enabled) {
    // Equal values return early, so a no-op call triggers neither a library update nor a topic
    // message.
    if (myState.integrationEnabled != enabled) {
      GoLibrariesUtil.updateLibraries(myProject, () -> {
        myState.integrationEnabled = enabled;
      }, () -> {
        myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
      });
    }
  }

  public boolean isIntegrationEnabled() {
    return myState.integrationEnabled;
  }

  public void setAutoVendoringMode(boolean autoVendoringMode) {
    if (myState.autoVendoringMode != autoVendoringMode) {
      GoLibrariesUtil.updateLibraries(myProject, () -> {
        myState.autoVendoringMode = autoVendoringMode;
      }, () -> {
        myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
      });
    }
  }

  public boolean isAutoVendoringMode() {
    return myState.autoVendoringMode;
  }

  public void setEnvironment(@NotNull Map<String, String> environment) {
    if (!environment.equals(myState.environment)) {
      // The input is compared by content, so an equal map is a no-op. It is then copied before
      // capture, so later changes the caller makes to its own map cannot alter the stored
      // environment.
      Map<String, String> environmentCopy = new HashMap<>(environment);
      GoLibrariesUtil.updateLibraries(myProject, () -> {
        myState.environment = environmentCopy;
      }, () -> {
        myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed();
      });
    }
  }

  @NotNull
  public Map<String, String> getRawEnvironment() {
    // A read-only view, or an empty map if the field is null. Unlike getEnvironment, this leaves
    // GOMODCACHE unexpanded.
    return ContainerUtil.unmodifiableOrEmptyMap(myState.environment);
  }

  @NotNull
  public Map<String, String> getEnvironment() {
    // A fresh copy, so the put below never touches the stored state and callers may modify the
    // result.
    Map<String, String> environment = new HashMap<>(myState.environment);
    // If GOMODCACHE is absent or empty, the copy keeps whatever raw entry exists. Otherwise that
    // entry is overwritten with the expanded path.
    Optional.ofNullable(getGoModCache()).ifPresent(goModCache -> {
      environment.put(VgoEnvironmentVariable.GOMODCACHE.getName(), goModCache);
    });
    return environment;
  }

  @Nullable
  public String getGoModCache() {
    Map<String, String> environment = getRawEnvironment();
    String goModCache = environment.get(VgoEnvironmentVariable.GOMODCACHE.getName());
    if (StringUtil.isEmpty(goModCache)) return null;
    // Expands a leading home marker; for example, "~/gomod" becomes the user's home directory
    // followed by "/gomod". If expansion gives an empty string, the raw value is returned instead.
    String expanded = FileUtil.expandUserHome(goModCache);
    return StringUtil.defaultIfEmpty(expanded, goModCache);
  }

  @Nullable
  @Override
  public VgoProjectSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoProjectSettingsState state) {
    // Copies the loaded fields into the existing state object.
    XmlSerializerUtil.copyBean(state, myState);
    if (StringUtil.isNotEmpty(myState.proxy)) {
      // putIfAbsent lets an explicit GOPROXY already in the environment win, and the legacy proxy
      // only fills the gap. Because proxy is not cleared, this step runs again on every load.
      myState.environment.putIfAbsent(VgoEnvironmentVariable.GOPROXY.getName(), myState.proxy);
    }
  }

  /**
   * Published by each setter when its value changes. The message carries no data, so subscribers
   * re-read the settings they need.
   */
  public static final Topic<IntegrationListener> VGO_INTEGRATION_TOPIC =
    Topic.create("vgo integration toggled", IntegrationListener.class);

  /**
   * Serialized form of the settings; each tag names its XML element.
   */
  static class VgoProjectSettingsState {
    @Tag("integration-enabled")
    public boolean integrationEnabled;

    @Tag("auto-vendoring-mode")
    public boolean autoVendoringMode = true;

    @Deprecated
    @Tag("vendoring-mode")
    public boolean vendoringMode;

    @Tag("environment")
    public Map<String, String> environment = new HashMap<>();

    /**
     * @deprecated Moved into {@code environment} as GOPROXY when the state is loaded.
     */
    @Deprecated
    @Tag("proxy")
    public String proxy = "";
  }

  /**
   * Notified after a setting changes, with no details about what changed.
   */
  public interface IntegrationListener {
    void changed();
  }
}
