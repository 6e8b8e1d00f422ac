package com.intellij.docker.agent;

import com.github.dockerjava.core.command.CreateContainerCmdImpl;

/**
 * Container settings in the form of a create command that is never sent: parsers and transfers
 * fill it, then its values are copied onto the real command. It names no image.
 */
public class CreateContainerCmdConfig extends CreateContainerCmdImpl {
  private static final String NO_IMAGE = "";

  public CreateContainerCmdConfig() {
    super(command -> {
      throw new UnsupportedOperationException("Container settings are not sent to the daemon");
    }, null, NO_IMAGE);
  }

  @Override
  public String getImage() {
    final String image = super.getImage();
    return NO_IMAGE.equals(image) ? null : image;
  }
}
