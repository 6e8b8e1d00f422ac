/*
 * Builds a busybox-based image for each IDE build string, holding helper files under a working
 * directory declared as a volume. It also keeps one container of that image so other containers
 * can mount its volume. getHelpersContainer is the entry point: it names the image and container
 * after the build string and builds the image if it is absent. It then reuses a container found by
 * that name, or else creates one that runs /bin/sh with the environment from fillEnv. Subclasses
 * supply the helper roots through getHelpersRoots, and both volume accessors go through
 * getHelpersContainer.
 */
package com.intellij.docker.remote.run;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.service.commands.SharedVolume;
import com.intellij.docker.remote.DockerProcessUtil;
import com.intellij.docker.remote.run.runtime.DockerAgentBuildImageConfig;
import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A helper class to build Docker images with helpers and create corresponding shell containers.
 * <p/>
 * The helpers image is built with `busybox` as a base: the helper roots are copied into the working directory,
 * which is declared as a volume.
 * <p/>
 * The helpers shell container is a container with the helpers image. It is used to get helpers content as docker volume.
 */
public abstract class DockerHelpersImageCreator {

  /**
   * Repository part without tag; the build string is appended as tag or container-name suffix.
   */
  private final String myImageName;
  private final String myLabel;
  private final String myWorkingDirectory;
  /**
   * Name of the environment variable the Dockerfile defines and then uses for the working
   * directory path.
   */
  private final String myWorkingDirectoryEnv;
  private final String myServiceName;

  public DockerHelpersImageCreator(@NotNull String imageName,
                                   @NotNull String label,
                                   @NotNull String workingDirectory,
                                   @NotNull String workingDirectoryEnv,
                                   @NotNull String serviceName) {
    myImageName = imageName;
    myLabel = label;
    myWorkingDirectory = workingDirectory;
    myWorkingDirectoryEnv = workingDirectoryEnv;
    myServiceName = serviceName;
  }


  /**
   * Callback for initializing environment variables that must be provided to the helpers container.
   *
   * @param env - empty environment variable map.
   */
  protected void fillEnv(@NotNull Map<String, String> env) {
  }


  public DockerVolumesFrom @NotNull [] getHelpersContainerVolumesFrom(@NotNull RemoteDockerRuntime dockerRuntime) throws IOException, ServerRuntimeException {
    String containerId = getHelpersContainer(dockerRuntime).getContainerId();
    // The helpers container's volumes are offered read-only to whatever container uses this entry.
    return new DockerVolumesFrom[]{new DockerVolumesFromContainerId(containerId)};
  }

  public @NotNull SharedVolume getHelpersContainerSharedVolume(@NotNull RemoteDockerRuntime dockerRuntime) throws IOException, ServerRuntimeException {
    String imageName = getImageName();
    String containerId = getHelpersContainer(dockerRuntime).getContainerId();
    // Service name and build string joined by an underscore, so a different IDE build string
    // yields a different volume name.
    String volumeName = myServiceName + "_" + getBuildVersion();
    return new SharedVolume(imageName, containerId, myWorkingDirectory, myServiceName, volumeName);
  }

  /**
   * Synchronized so that two threads on one instance can't both build the image or both create the
   * same-named container at once.
   */
  public synchronized @NotNull RemoteDockerApplicationRuntime getHelpersContainer(@NotNull RemoteDockerRuntime dockerRuntime)
    throws IOException, ServerRuntimeException {
    final String helpersTag = getBuildVersion();
    // With image name "h" and build string B, the image is "h:B" and the container "h_B".
    final String imageName = myImageName + ":" + helpersTag;
    final String containerName = myImageName + "_" + helpersTag;
    ensureHelpersImagePresent(dockerRuntime, imageName, helpersTag);
    // An existing container is returned as is; fillEnv is consulted only when a new container is
    // made.
    RemoteDockerApplicationRuntime applicationRuntime = dockerRuntime.findContainerByName(containerName);
    if (applicationRuntime != null) {
      return applicationRuntime;
    }
    String[] command = getShContainerCommand();
    Map<String, String> env = new HashMap<>();
    fillEnv(env);
    DockerAgentDeploymentConfigImpl config = new DockerAgentDeploymentConfigImpl(imageName, null).withEnvs(env);
    config.withContainerName(containerName).withCommand(command);
    // The image build is handed over as the initialization step together with the container
    // config.
    return RemoteDockerApplicationRuntime.createWithImageInitialization(dockerRuntime, config, () -> {
      buildHelpersImage(dockerRuntime, imageName, helpersTag);
    });
  }

  /**
   * Any image found under this name and tag is used without checking its contents.
   */
  private void ensureHelpersImagePresent(@NotNull RemoteDockerRuntime runtime, @NotNull String imageName, @NotNull String tag)
    throws ServerRuntimeException, IOException {
    DockerAgentApplication image = runtime.findImageByName(imageName);
    if (image == null) {
      buildHelpersImage(runtime, imageName, tag);
    }
  }

  @NotNull
  protected abstract List<File> getHelpersRoots() throws IOException;

  /**
   * The Dockerfile goes to a temp file marked for deletion on exit, then is archived with the
   * helper roots into the build context.
   */
  private void buildHelpersImage(@NotNull RemoteDockerRuntime dockerRuntime,
                                 @NotNull String imageName,
                                 @NotNull String helpersVersion)
    throws IOException, ServerRuntimeException {
    final File dockerfile = FileUtil.createTempFile(myImageName + "_", ".dockerfile", true);
    List<File> helpersDirs = getHelpersRoots();
    PrintWriter printWriter = new PrintWriter(dockerfile);
    try {
      printWriter.println("FROM busybox");
      printWriter.println("LABEL " + myLabel + "=" + helpersVersion);
      // An empty-valued label that marks the image as a helper image, next to the versioned label
      // above.
      printWriter.println("LABEL com.jetbrains.docker.helper.image=");
      // The path is stated once in ENV, and the later lines refer to it through the variable, e.g.
      // env "E" and dir "/w" give "ENV E /w" and "WORKDIR ${E}".
      printWriter.println("ENV " + myWorkingDirectoryEnv + " " + myWorkingDirectory);
      printWriter.println("WORKDIR ${" + myWorkingDirectoryEnv + "}");
      // Copies the whole build context, so the helper roots and the archived Dockerfile land in
      // the working directory.
      printWriter.println("COPY . ${" + myWorkingDirectoryEnv + "}");
      printWriter.println("VOLUME ${" + myWorkingDirectoryEnv + "}");
    }
    finally {
      // Closing flushes the Dockerfile to disk before it is read into the archive below.
      printWriter.close();
    }
    File dockerImageArchive = DockerProcessUtil.buildDockerImageArchive(dockerfile, helpersDirs.toArray(new File[0]));
    DockerAgentBuildImageConfig config = new DockerAgentBuildImageConfig(imageName, dockerImageArchive, true);
    RemoteDockerApplicationRuntime.create(dockerRuntime, config);
  }

  public static String @NotNull [] getShContainerCommand() {
    return new String[]{"/bin/sh"};
  }

  private static @NotNull String getBuildVersion() {
    return ApplicationInfo.getInstance().getBuild().asString();
  }

  /**
   * Same "name:build" form that getHelpersContainer builds for the image.
   */
  private @NotNull String getImageName() {
    return myImageName + ":" + getBuildVersion();
  }


  /**
   * Used for mount shared docker volumes from helpers container as docker volume
   */
  private static class DockerVolumesFromContainerId implements DockerVolumesFrom {
    private final String myContainerId;

    DockerVolumesFromContainerId(String containerId) {
      myContainerId = containerId;
    }

    @Override
    public String getContainerId() {
      return myContainerId;
    }

    @Override
    public boolean isReadOnly() {
      // Always read-only, so mounting containers can't change helper files.
      return true;
    }
  }
}
