package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the create-project wizard's steps fill in: where the project's files come from (the scenario), the project's name and
 * folder, the server and its path, the web path, the publish settings and the folders marked in the steps.
 */
public class CreateProjectModel {
  /** Where the project's files come from, with the server types that serve them. */
  public enum Scenario {
    NoServer(),
    LocalServer(AccessType.LOCAL),
    MountedServer(AccessType.MOUNT),
    FtpSftpServer(AccessType.FTP, AccessType.FTPS, AccessType.SFTP);

    public final AccessType[] accessTypes;

    Scenario(AccessType... accessTypes) {
      this.accessTypes = accessTypes;
    }
  }

  public Scenario scenario = Scenario.NoServer;
  public String projectName;
  public String localPath;
  public String webPath = "";

  private WebServerConfig myServer;
  private WebServerConfig.RemotePath myServerPath;
  private PublishConfig myConfig;
  private boolean myDefaultConfigUsed = true;
  private final Map<String, ActionTypeDescription> myLocalActionPaths = new LinkedHashMap<>();
  private final Map<String, ActionTypeDescription> myRemoteActionPaths = new LinkedHashMap<>();

  /** The application's servers of the scenario's types. */
  @NotNull
  public static List<WebServerConfig> getServers(@NotNull Scenario scenario) {
    GroupedServersConfigManager manager = GroupedServersConfigManager.getInstance(null);
    if (manager == null) return Collections.emptyList();
    List<WebServerConfig> result = new ArrayList<>();
    for (WebServerConfig server : manager.getFlattenedServers()) {
      if (Arrays.asList(scenario.accessTypes).contains(server.getAccessType())) result.add(server);
    }
    return result;
  }

  @NotNull
  public List<WebServerConfig> getServersForCurrentScenario() {
    return getServers(scenario);
  }

  public WebServerConfig getServer() {
    return myServer;
  }

  public void setServer(WebServerConfig server) {
    myServer = server;
  }

  public WebServerConfig.RemotePath getServerPath() {
    return myServerPath;
  }

  public void setServerPath(@Nullable WebServerConfig.RemotePath serverPath) {
    myServerPath = serverPath;
  }

  /** The new project's publish settings, made on first use. */
  @NotNull
  public PublishConfig getConfig() {
    if (myConfig == null) myConfig = new PublishConfig(null);
    return myConfig;
  }

  /** Back to the default publish settings. */
  public void resetConfig() {
    myConfig = null;
  }

  public boolean isDefaultConfigUsed() {
    return myDefaultConfigUsed;
  }

  public void setDefaultConfigUsed(boolean defaultConfigUsed) {
    myDefaultConfigUsed = defaultConfigUsed;
  }

  /** Folders of the project's files (relative to its folder) with what is done to them. */
  @NotNull
  public Map<String, ActionTypeDescription> getLocalActionPaths() {
    return myLocalActionPaths;
  }

  /** Folders on the server with what is done to them. */
  @NotNull
  public Map<String, ActionTypeDescription> getRemoteActionPaths() {
    return myRemoteActionPaths;
  }
}
