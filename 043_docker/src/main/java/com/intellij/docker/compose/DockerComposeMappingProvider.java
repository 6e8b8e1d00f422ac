/*
 * Supplies remote-interpreter path mappings for SDKs whose connection type is Docker Compose,
 * mapping the local project base directory onto the remote project path held in the Compose
 * credentials. accepts gates the provider on that connection type, and getPathMappingSettings
 * builds the single mapping through a connection-type switch.
 */
package com.intellij.docker.compose;

import com.intellij.docker.remote.DockerComposeCredentialsCase;
import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.openapi.project.Project;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerComposeMappingProvider extends PathMappingProvider {
  @Override
  @NotNull
  public String getProviderPresentableName(@NotNull RemoteSdkAdditionalData data) {
    return "Docker Compose bind for project sources";
  }

  @Override
  public boolean accepts(@Nullable RemoteSdkAdditionalData data) {
    // A null data yields false, so the provider is simply skipped for it.
    return data != null && data.getRemoteConnectionType() == DockerComposeCredentialsType.getInstance();
  }

  @Override
  @NotNull
  public PathMappingSettings getPathMappingSettings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) {
    final PathMappingSettings mappingSettings = new PathMappingSettings();
    // The mapping is added only inside the Docker Compose case callback; if that callback is not
    // invoked, the returned settings stay empty.
    data.switchOnConnectionType(
      new DockerComposeCredentialsCase() {
        @Override
        public void process(DockerComposeCredentialsHolder cred) {
          // passing entire project folder
          mappingSettings.add(new PathMappingSettings.PathMapping(project.getBasePath(), cred.getRemoteProjectPath()));
        }
      }
    );
    return mappingSettings;
  }
}
