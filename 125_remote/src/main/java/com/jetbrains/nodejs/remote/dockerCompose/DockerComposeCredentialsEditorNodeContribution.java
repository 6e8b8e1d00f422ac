/*
 * Supplies the Node.js part of the Docker Compose credentials editor: a fixed default helpers
 * directory name and the Node.js Docker Compose contribution that is registered as an extension.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.remote.DockerComposeCredentialsEditorLanguageContribution;
import com.intellij.remote.ext.CredentialsLanguageContribution;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class DockerComposeCredentialsEditorNodeContribution extends DockerComposeCredentialsEditorLanguageContribution<DockerComposeCredentialsNodeContribution> {

  @Override
  public @NotNull String getDefaultHelpersPath() {
    return ".webstorm_nodejs_helpers";
  }

  @Override
  public @NotNull DockerComposeCredentialsNodeContribution getLanguageContribution() {
    // Finds the registered extension by its exact class; requireNonNull throws if that extension
    // is not registered.
    return Objects.requireNonNull(CredentialsLanguageContribution.EP_NAME.findExtension(DockerComposeCredentialsNodeContribution.class));
  }
}
