package com.intellij.docker.agent;

import com.github.dockerjava.api.model.Image;

/**
 * An image of the daemon's image list.
 */
public class DockerAgentImageImpl extends DockerAgentApplicationBase {
  private final Image myImage;

  public DockerAgentImageImpl(DockerAgentContext context, Image image) {
    super(context);
    myImage = image;
    setContainerLabels(image.getLabels());
  }

  @Override
  public String getImageId() {
    return myImage.getId();
  }

  @Override
  public String[] getImageRepoTags() {
    return myImage.getRepoTags();
  }

  @Override
  public String getAgentApplicationStatus() {
    return null;
  }
}
