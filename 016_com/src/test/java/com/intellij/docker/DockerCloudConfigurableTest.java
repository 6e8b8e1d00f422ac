/*
 * Checks that the Docker server settings page will not apply a tcp engine whose certificates
 * folder does not exist, and that the error names that path. With an existing folder, apply writes
 * the page's values back into the settings.
 */
package com.intellij.docker;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import host.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Docker server page that the registered server type makes: a TCP engine is kept only with a certificates folder that exists. */
class DockerCloudConfigurableTest {
  @Test
  void appliesATcpEngineWithAnExistingCertificatesFolder(@TempDir Path certificates) throws Exception {
    Launcher.load();
    DockerCloudType docker = ServerType.EP_NAME.findExtension(DockerCloudType.class);
    DockerCloudConfiguration configuration = new DockerCloudConfiguration();
    configuration.setApiUrl("tcp://127.0.0.1:2375");
    configuration.setCertificatesPath(certificates.resolve("missing").toString());

    RemoteServerConfigurable page = docker.createServerConfigurable(configuration);
    // reset copies the settings into the page and apply checks them; the folder under the
    // temporary directory was never created, so apply throws.
    page.reset();
    ConfigurationException error = assertThrows(ConfigurationException.class, page::apply);
    assertTrue(error.getMessage().contains(certificates.resolve("missing").toString()), error.getMessage());

    configuration.setCertificatesPath(certificates.toString());
    page.reset();
    // Cleared after reset, so the URL seen after apply can only have come back from the page.
    configuration.setApiUrl(null);
    page.apply();
    assertEquals("tcp://127.0.0.1:2375", configuration.getApiUrl());
    assertEquals(certificates.toString(), configuration.getCertificatesPath());
  }
}
