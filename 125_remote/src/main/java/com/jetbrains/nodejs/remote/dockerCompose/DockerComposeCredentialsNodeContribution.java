/*
 * Ties the Docker Compose credentials type to the Node.js credentials contribution interface, with
 * one object serving as both the registered extension and the contribution it hands out.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerEditableCredentialsContribution;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.ext.CredentialsLanguageContribution;
import com.jetbrains.nodejs.remote.NodeJSCredentialsContribution;

/**
 * Node.js language contribution for Docker Compose credentials.
 */
public class DockerComposeCredentialsNodeContribution extends CredentialsLanguageContribution<NodeJSCredentialsContribution>
  implements NodeJSCredentialsContribution<DockerCredentialsHolder>, DockerEditableCredentialsContribution {

  @Override
  public CredentialsType getType() {
    // Every instance reports the shared Docker Compose credentials type instance.
    return DockerComposeCredentialsType.getInstance();
  }

  @Override
  public Class<NodeJSCredentialsContribution> getLanguageContributionClass() {
    return NodeJSCredentialsContribution.class;
  }

  @Override
  public NodeJSCredentialsContribution getLanguageContribution() {
    // The extension is its own contribution, so a lookup for NodeJSCredentialsContribution gets
    // this same object back and not a separate instance.
    return this;
  }
}
