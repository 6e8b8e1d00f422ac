package com.intellij.docker.remote;

import com.intellij.remote.ext.CredentialsLanguageContribution;

import org.jetbrains.annotations.NotNull;

/**
 * What a language adds to the Docker Compose credentials editor: the folder for its helpers in the service, and the
 * language's contribution to the Compose connection type.
 */
public abstract class DockerComposeCredentialsEditorLanguageContribution<T extends CredentialsLanguageContribution<?>> {
  public abstract @NotNull String getDefaultHelpersPath();

  public abstract @NotNull T getLanguageContribution();
}
