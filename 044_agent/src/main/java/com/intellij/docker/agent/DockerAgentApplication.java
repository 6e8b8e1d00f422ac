package com.intellij.docker.agent;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;
import com.intellij.docker.agent.settings.DockerSystemInfo;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container or an image on the daemon.
 */
public interface DockerAgentApplication {
  DockerAgentApplication[] EMPTY_ARRAY = new DockerAgentApplication[0];

  String getContainerId();

  String getImageId();

  String[] getImageRepoTags();

  /** The image's name: its first repository tag, or null. */
  default String getImageName() {
    String[] tags = getImageRepoTags();
    return tags == null || tags.length == 0 ? null : tags[0];
  }

  @Nullable
  String getAgentApplicationStatus();

  /** The container's names, each with a leading "/"; null for an image. */
  String[] getContainerNames();

  /** The container's first name, without the leading "/"; null for an image. */
  String getContainerName();

  Map<String, String> getContainerLabels();

  /** The image's parent image; null for a container. */
  String getImageParentId();

  /** The name shown for it: a container's first name, an image's first tag. */
  String getPresentableName();

  /** Its id on the daemon, which tells it from every other container and image. */
  String getUniqueName();

  void startContainer();

  void stopContainer();

  void stopContainerImmediate(CloudAgentErrorHandler errorHandler);

  void deleteContainer();

  void deleteContainerWithVolumes();

  void deleteImage();

  String createContainer();

  void showLog(CloudAgentLoggingHandler loggingHandler);

  void attach(CloudAgentLoggingHandler loggingHandler);

  OngoingProcess exec(CloudAgentLoggingHandler loggingHandler, String[] command, String logName);

  CompletableFuture<byte[]> captureExecOutput(String[] command, boolean includeErr);

  int waitForExit();

  DockerAgentContainerInspection inspect();

  DockerSystemInfo getSystemInfo();

  String computeInspectJson();

  String computeProcessesJson();

  OngoingProcess pushImage(DockerAgentRepositoryConfig repositoryConfig, DockerAgentProgressCallback progressCallback);

  ContainerUpdateResult updateContainer(DockerAgentContainerConfig config);

  /** The container's file or folder as the engine's tar archive. */
  InputStream copyArchiveFromContainer(String sourceDirPath);

  /**
   * What replacing a container did: the container removed and the one created in its place.
   */
  interface ContainerUpdateResult {
    @NotNull
    String getImageId();

    @Nullable
    String getCreatedContainerId();

    @Nullable
    DockerAgentApplication getCreatedAgentApplication();

    @Nullable
    String getRemovedContainerId();
  }
}
