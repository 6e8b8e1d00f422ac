/*
 * Loads the host, requires the 043_docker part to have loaded with no failures, and picks the
 * DockerComposeMappingProvider from the registered PathMappingProvider extensions. It then feeds
 * the provider stub SDK data: a Compose SDK with remote project path /opt/project in a project
 * based at /home/me/app, and a plain Docker-image SDK.
 */
package com.intellij.docker.compose;

import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerCredentialsType;
import com.intellij.openapi.project.Project;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;
import host.Launcher;
import host.Registry;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered Compose mapping provider maps the project folder to the Compose interpreter's remote project path, and takes only Compose SDKs. */
class DockerComposeMappingProviderTest {
  /**
   * Stub SDK data that exposes only the given connection type and credentials object.
   */
  private static RemoteSdkAdditionalData sdk(CredentialsType<?> type, Object credentials) {
    return new RemoteSdkAdditionalData() {
      @Override
      public CredentialsType<?> getRemoteConnectionType() {
        return type;
      }

      @Override
      public Object getConnectionCredentials() {
        return credentials;
      }
    };
  }

  @Test
  void mapsTheProjectFolderOfComposeSdks() throws Exception {
    // The report for this part lists its failures; putting it in the message shows which ones
    // broke the load.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("043_docker")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    List<PathMappingProvider> providers = Registry.extensions("com.intellij.remote.PathMappingProvider");
    PathMappingProvider provider = providers.stream().filter(DockerComposeMappingProvider.class::isInstance).findFirst().orElseThrow();
    DockerComposeCredentialsHolder compose = new DockerComposeCredentialsHolder();
    compose.setRemoteProjectPath("/opt/project");
    RemoteSdkAdditionalData composeSdk = sdk(DockerComposeCredentialsType.getInstance(), compose);
    // A project that answers only its base path, which is the local side of the expected mapping.
    Project project = new Project() {
      @Override
      public String getBasePath() {
        return "/home/me/app";
      }
    };

    assertTrue(provider.accepts(composeSdk));
    List<PathMappingSettings.PathMapping> mappings = provider.getPathMappingSettings(project, composeSdk).getPathMappings();
    assertEquals(1, mappings.size());
    assertEquals("/home/me/app", mappings.get(0).getLocalRoot());
    assertEquals("/opt/project", mappings.get(0).getRemoteRoot());

    RemoteSdkAdditionalData imageSdk = sdk(DockerCredentialsType.getInstance(), new DockerCredentialsHolder());
    assertFalse(provider.accepts(imageSdk));
    // A null SDK must give false rather than throw.
    assertFalse(provider.accepts(null));
    // A rejected SDK still gets a settings object, with an empty mapping list.
    assertTrue(provider.getPathMappingSettings(project, imageSdk).getPathMappings().isEmpty());
  }
}
