package com.intellij.docker.remote;

/**
 * Marks a language's contribution to a Docker connection type whose credentials the Docker credentials editors edit.
 */
public interface DockerEditableCredentialsContribution {
}
