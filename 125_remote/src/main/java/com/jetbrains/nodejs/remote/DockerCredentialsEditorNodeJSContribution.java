/*
 * Connects the Docker credentials editor to Node.js: it lists images from a Docker account,
 * proposes a default image and helpers folder, and finds the matching Node.js credentials
 * contribution among the registered extensions.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.remote.DockerCredentialsEditorLanguageContribution;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.remote.ext.CredentialsLanguageContribution;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.jetbrains.nodejs.remote.docker.DockerCredentialsNodeJSContribution;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DockerCredentialsEditorNodeJSContribution extends DockerCredentialsEditorLanguageContribution<DockerCredentialsNodeJSContribution> {
  @NotNull
  @Override
  public List<String[]> getImages(@NotNull DockerCloudConfiguration account) throws ServerRuntimeException {
    return DockerUtil.getNotTemplateImages(account);
  }

  @NotNull
  @Override
  public String getDefaultHelpersPath() {
    // Same folder name the dialog sets for connections that do not use SSH credentials.
    return ".webstorm_nodejs_helpers";
  }

  @Override
  @NotNull
  public DockerCredentialsNodeJSContribution getLanguageContribution() {
    // Looks up the registered extension instance of that exact class.
    return CredentialsLanguageContribution.EP_NAME.findExtension(DockerCredentialsNodeJSContribution.class);
  }

  @Override
  public String getDefaultImageName() {
    return "node:latest";
  }
}
