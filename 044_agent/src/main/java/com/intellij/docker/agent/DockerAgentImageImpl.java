/*
 * Wraps one entry of the daemon's image list as an agent application: the id, repo tags and parent
 * id are read straight from the image, and its labels are handed to the base class as container
 * labels at construction.
 */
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
  public String getImageParentId() {
    return myImage.getParentId();
  }

  @Override
  public String getPresentableName() {
    String[] tags = myImage.getRepoTags();
    // With no repo tags, null or empty, the image shows as its id; otherwise the first tag is
    // shown, e.g. tags {"app:1.0", "app:latest"} give "app:1.0".
    return tags == null || tags.length == 0 ? getImageId() : tags[0];
  }

  @Override
  public String getUniqueName() {
    return getImageId();
  }

  @Override
  public String getAgentApplicationStatus() {
    // No status is reported for an image.
    return null;
  }
}
