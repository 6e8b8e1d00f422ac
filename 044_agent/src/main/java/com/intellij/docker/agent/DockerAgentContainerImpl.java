/*
 * Wraps one entry of the daemon's container list as an agent application. Its id and labels are
 * handed to the base class when it is built, while the image, names and status are read from the
 * list entry on each call. A container here has no parent image, and its unique name is its id.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.Container;

/**
 * A container of the daemon's container list.
 */
public class DockerAgentContainerImpl extends DockerAgentApplicationBase {
  private final Container myContainer;

  public DockerAgentContainerImpl(DockerAgentContext context, Container container) {
    super(context);
    myContainer = container;
    setContainerId(container.getId());
    setContainerLabels(container.getLabels());
  }

  @Override
  public String getImageId() {
    return myContainer.getImageId();
  }

  @Override
  public String[] getImageRepoTags() {
    // The list entry names a single image, so the tags hold that one name, or nothing when it is
    // absent.
    return myContainer.getImage() == null ? new String[0] : new String[]{myContainer.getImage()};
  }

  @Override
  public String[] getContainerNames() {
    return myContainer.getNames();
  }

  @Override
  public String getImageParentId() {
    return null;
  }

  @Override
  public String getPresentableName() {
    String name = getContainerName();
    // A container without a name is shown by its id.
    return name == null ? getContainerId() : name;
  }

  @Override
  public String getUniqueName() {
    return getContainerId();
  }

  @Override
  public String getAgentApplicationStatus() {
    return myContainer.getStatus();
  }
}
