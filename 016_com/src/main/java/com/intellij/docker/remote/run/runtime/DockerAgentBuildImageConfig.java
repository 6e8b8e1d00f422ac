package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentSourceType;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * An image to build and tag, with no container: from a Dockerfile, or from an archive of the build context that holds its
 * Dockerfile at the root.
 */
public class DockerAgentBuildImageConfig implements DockerAgentDeploymentConfig {
  private final String myTag;
  private final File myFile;
  private final boolean myContextArchive;

  public DockerAgentBuildImageConfig(@NotNull String tag, @NotNull File file, boolean contextArchive) {
    myTag = tag;
    myFile = file;
    myContextArchive = contextArchive;
  }

  @Override
  public String sourceType() {
    return DockerAgentSourceType.DOCKERFILE.name();
  }

  @Override
  public boolean isBuildImageOnly() {
    return true;
  }

  @Override
  public String[] getImageTags() {
    return new String[]{myTag};
  }

  @Override
  public File getFile() {
    return myFile;
  }

  @Override
  public boolean isContextArchive() {
    return myContextArchive;
  }
}
