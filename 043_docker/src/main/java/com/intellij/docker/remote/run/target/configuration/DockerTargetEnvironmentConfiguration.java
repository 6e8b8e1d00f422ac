/*
 * Stores one Docker target's settings in a single state object that serves as both its editing
 * model and its persisted form. getValues and getState return that same object, and loadState
 * replaces it whole, so references taken before a load keep pointing at the old state. The state's
 * build flag chooses whether the build or the pull settings apply. Both settings groups are always
 * kept, so switching the flag back finds the earlier values.
 */
package com.intellij.docker.remote.run.target.configuration;

import com.intellij.docker.DockerCloudType;
import com.intellij.execution.Platform;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Docker run target: the Docker server it runs on, the image (built from a Dockerfile or pulled) and the options of
 * the containers it starts. The configuration is its own serializer: its state is {@link MyState}.
 */
public class DockerTargetEnvironmentConfiguration extends TargetEnvironmentConfiguration
  implements PersistentStateComponent<DockerTargetEnvironmentConfiguration.MyState> {
  /**
   * Starts with a fresh state whose nested settings objects are already created, so a new target's
   * getters return objects rather than null.
   */
  private MyState myState = new MyState();

  public DockerTargetEnvironmentConfiguration() {
    super("docker");
  }

  @NotNull
  public MyState getValues() {
    return myState;
  }

  @Override
  public MyState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull MyState state) {
    myState = state;
  }

  /** The configured Docker server of that name, or null. */
  @Nullable
  public RemoteServer<?> getDockerServer() {
    // Looks up by name among servers of the Docker cloud type on every call, with nothing cached,
    // so the result follows the current server list.
    return RemoteServersManager.getInstance().findByName(myState.getDockerServerName(), DockerCloudType.getInstance());
  }

  public static class MyState {
    private String myDockerServerName;
    /**
     * True means the build settings apply; false means the pull settings apply.
     */
    private boolean myBuildNotPull;
    private BuildImageConfig myBuildImageConfig = new BuildImageConfig();
    private PullImageConfig myPullImageConfig = new PullImageConfig();
    private ContainerConfig myContainerConfig = new ContainerConfig();

    public String getDockerServerName() {
      return myDockerServerName;
    }

    public void setDockerServerName(String dockerServerName) {
      myDockerServerName = dockerServerName;
    }

    public boolean getBuildNotPull() {
      return myBuildNotPull;
    }

    public void setBuildNotPull(boolean buildNotPull) {
      myBuildNotPull = buildNotPull;
    }

    public BuildImageConfig getBuildImageConfig() {
      return myBuildImageConfig;
    }

    public PullImageConfig getPullImageConfig() {
      return myPullImageConfig;
    }

    public ContainerConfig getContainerConfig() {
      return myContainerConfig;
    }

    /** Containers run Linux. */
    @NotNull
    public TargetPlatform getTargetPlatform() {
      // Returns a new object on each call, always UNIX on x64, whatever the server.
      return new TargetPlatform(Platform.UNIX, TargetPlatform.Arch.x64bit);
    }
  }

  public static class BuildImageConfig {
    private String myDockerfilePath;
    private String myContextFolder;
    private String myBuiltImageTag;
    private boolean myRebuildEveryTime;

    public String getDockerfilePath() {
      return myDockerfilePath;
    }

    public void setDockerfilePath(String dockerfilePath) {
      myDockerfilePath = dockerfilePath;
    }

    public String getContextFolder() {
      return myContextFolder;
    }

    public void setContextFolder(String contextFolder) {
      myContextFolder = contextFolder;
    }

    public String getBuiltImageTag() {
      return myBuiltImageTag;
    }

    public void setBuiltImageTag(String builtImageTag) {
      myBuiltImageTag = builtImageTag;
    }

    public boolean getRebuildEveryTime() {
      return myRebuildEveryTime;
    }

    public void setRebuildEveryTime(boolean rebuildEveryTime) {
      myRebuildEveryTime = rebuildEveryTime;
    }
  }

  public static class PullImageConfig {
    private String myTagToPull;

    public String getTagToPull() {
      return myTagToPull;
    }

    public void setTagToPull(String tagToPull) {
      myTagToPull = tagToPull;
    }
  }

  public static class ContainerConfig {
    /**
     * Defaults to "" while the other text settings default to null.
     */
    private String myRunCliOptions = "";

    public String getRunCliOptions() {
      return myRunCliOptions;
    }

    public void setRunCliOptions(String runCliOptions) {
      myRunCliOptions = runCliOptions;
    }
  }
}
