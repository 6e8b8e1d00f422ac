package com.intellij.docker.dockerFile;

import com.intellij.openapi.fileTypes.FileType;

import icons.DockerIcons;

import javax.swing.Icon;

/** The type of Dockerfiles, which have a name of their own rather than an extension (registered with its file names). */
public final class DockerFileType implements FileType {
  public static final DockerFileType DOCKER_FILE_TYPE = new DockerFileType();

  private DockerFileType() {
  }

  @Override
  public String getName() {
    return "Dockerfile";
  }

  @Override
  public String getDescription() {
    return "Dockerfile";
  }

  @Override
  public Icon getIcon() {
    return DockerIcons.DockerFile_1;
  }

  @Override
  public String getDefaultExtension() {
    return "";
  }

  @Override
  public boolean isBinary() {
    return false;
  }
}
