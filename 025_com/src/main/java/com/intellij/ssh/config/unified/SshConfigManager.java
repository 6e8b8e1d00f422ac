package com.intellij.ssh.config.unified;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.messages.Topic;
import net.schmizz.sshj.SSHClient;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the SSH configurations (application- and project-level ones) and tells {@link #SSH_CONFIGS} when they change.
 */
public class SshConfigManager {
  public static final Topic<Listener> SSH_CONFIGS = Topic.create("SSH configurations", Listener.class);

  private final List<SshConfig> myConfigs = new ArrayList<>();
  @Nullable private List<SshUiData> myCurrentData;
  private int myCollecting;
  private boolean myChanged;

  public interface Listener {
    void sshConfigsChanged();
  }

  @NotNull
  public static SshConfigManager getInstance(@Nullable Project project) {
    return ApplicationManager.getApplication().getService(SshConfigManager.class);
  }

  @NotNull
  public synchronized List<SshConfig> getConfigs() {
    return Collections.unmodifiableList(new ArrayList<>(myConfigs));
  }

  @Nullable
  public synchronized SshConfig findConfigById(@Nullable String id) {
    if (id == null) return null;
    for (SshConfig config : myConfigs) {
      if (id.equals(config.getId())) return config;
    }
    return null;
  }

  @Nullable
  public synchronized SshConfig findConfigByName(@Nullable String name) {
    if (name == null) return null;
    for (SshConfig config : myConfigs) {
      if (name.equals(config.getName())) return config;
    }
    return null;
  }

  /** The configuration of the id with its secrets from the password safe, as a settings page edits it. */
  @Nullable
  public SshUiData findCurrentDataById(@Nullable String id) {
    SshConfig config = findConfigById(id);
    return config == null ? null : new SshUiData(config, true);
  }

  @Nullable
  public SshUiData findCurrentDataByName(@Nullable String name) {
    SshConfig config = findConfigByName(name);
    return config == null ? null : new SshUiData(config, true);
  }

  /** The configuration of the id, else of the name. */
  @Nullable
  public SshConfig findConfig(@Nullable PresentableId id) {
    if (id == null) return null;
    SshConfig config = findConfigById(id.getId());
    return config != null ? config : findConfigByName(id.getName());
  }

  /** Older settings name their SSH configuration by the name it had then, which its text still gives. */
  @Nullable
  public SshConfig getConfigFromInitialMappingNameToId(@Nullable String name) {
    SshConfig config = findConfigByName(name);
    if (config != null || name == null) return config;
    SshConfig parsed = new SshConfig(true);
    SshConfig.parseContent(name, parsed);
    synchronized (this) {
      for (SshConfig candidate : myConfigs) {
        if (candidate.getHost().equals(parsed.getHost()) && candidate.getLiteralPort().equals(parsed.getLiteralPort()) &&
            candidate.getUsername().equals(parsed.getUsername()) && candidate.getAuthType() == parsed.getAuthType()) {
          return candidate;
        }
      }
    }
    return null;
  }

  /**
   * The configuration with these settings, made and kept when there is none yet; its password or passphrase go to
   * the password safe.
   */
  @NotNull
  public SshConfig register(boolean isProjectLevel, @Nullable String host, @Nullable String literalPort, @Nullable String literalLocalPort,
                           @Nullable String username, @NotNull AuthType authType, @Nullable String password, @Nullable String passphrase,
                           boolean savePassword, boolean savePassphrase, @Nullable String keyPath, @Nullable String customName) {
    SshConfig config = new SshConfig(true);
    config.setProjectLevel(isProjectLevel);
    config.setHost(host);
    config.setLiteralPort(literalPort);
    config.setLiteralLocalPort(literalLocalPort);
    config.setUsername(username);
    config.setAuthType(authType);
    config.setKeyPath(keyPath);
    SshConfig existing;
    synchronized (this) {
      existing = null;
      for (SshConfig candidate : myConfigs) {
        if (candidate.isProjectLevel() == isProjectLevel && candidate.getHost().equals(config.getHost()) &&
            candidate.getLiteralPort().equals(config.getLiteralPort()) && candidate.getLiteralLocalPort().equals(config.getLiteralLocalPort()) &&
            candidate.getUsername().equals(config.getUsername()) && candidate.getAuthType() == authType &&
            Objects.equals(candidate.getKeyPath(), config.getKeyPath())) {
          existing = candidate;
          break;
        }
      }
      if (existing == null) {
        config.setCustomName(customName);
        myConfigs.add(config);
      }
    }
    SshConfig result = existing != null ? existing : config;
    SshConfig.AuthData authData = SshConfig.AuthData.create(password, passphrase, savePassword, savePassphrase);
    if (existing == null || !authData.hasNoCredentials(authType, StringUtil.notNullize(result.getKeyPath()))) {
      result.saveAuthDataToPasswordSafe(authData);
    }
    if (existing == null) fireChanged();
    return result;
  }

  /** The configurations as last saved, and as the settings page last left them unsaved (the saved ones if it did not). */
  public static final class ConfigsData {
    private final List<SshUiData> myLastSavedData;
    private final List<SshUiData> myCurrentData;

    public ConfigsData(@NotNull List<SshUiData> lastSavedData, @NotNull List<SshUiData> currentData) {
      myLastSavedData = lastSavedData;
      myCurrentData = currentData;
    }

    @NotNull
    public List<SshUiData> getLastSavedData() { return myLastSavedData; }

    @NotNull
    public List<SshUiData> getCurrentData() { return myCurrentData; }
  }

  @NotNull
  public synchronized ConfigsData getLastSavedAndCurrentData() {
    List<SshUiData> saved = new ArrayList<>();
    for (SshConfig config : myConfigs) saved.add(new SshUiData(config, true));
    return new ConfigsData(saved, myCurrentData != null ? new ArrayList<>(myCurrentData) : saved);
  }

  /** Keeps the settings page's unsaved configurations until they are applied or dropped. */
  public synchronized void setCurrentData(@NotNull List<SshUiData> currentData, @Nullable Listener source) {
    myCurrentData = new ArrayList<>(currentData);
  }

  public synchronized void disposeCurrentData() {
    myCurrentData = null;
  }

  /** The settings page's configurations become the kept ones; their passwords and passphrases go to the password safe. */
  public void applyData(@NotNull List<SshUiData> data, @Nullable Listener source) {
    synchronized (this) {
      myConfigs.clear();
      for (SshUiData item : data) myConfigs.add(item.getConfig());
      myCurrentData = null;
    }
    for (SshUiData item : data) item.saveAuthDataToPasswordSafe();
    fireChanged();
  }

  /** Changes are told once, when {@link #handleNotifications} ends the batch. */
  public synchronized void startCollectingNotifications() {
    myCollecting++;
  }

  public void handleNotifications(boolean notify) {
    boolean fire;
    synchronized (this) {
      if (myCollecting > 0) myCollecting--;
      fire = myCollecting == 0 && myChanged && notify;
      if (myCollecting == 0) myChanged = false;
    }
    if (fire) ApplicationManager.getApplication().getMessageBus().syncPublisher(SSH_CONFIGS).sshConfigsChanged();
  }

  private void fireChanged() {
    synchronized (this) {
      if (myCollecting > 0) {
        myChanged = true;
        return;
      }
    }
    ApplicationManager.getApplication().getMessageBus().syncPublisher(SSH_CONFIGS).sshConfigsChanged();
  }

  /** Whether the private key file is encrypted, or cannot be read without a passphrase. */
  public boolean isPassphraseMayBeRequired(@NotNull String keyPath) {
    try (SSHClient client = new SSHClient()) {
      client.loadKeys(keyPath).getPrivate();
      return false;
    }
    catch (Exception e) {
      return true;
    }
  }
}
