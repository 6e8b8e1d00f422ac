/*
 * Round-trips deployment settings through the XML serializer. Tags, name, port bindings, links,
 * environment and services must come back equal. A source file path set on the target before
 * loading must survive, since the stored settings have none.
 */
package com.intellij.docker;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerLinkImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.util.xmlb.XmlSerializer;

import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The deployment settings go out as the host stores them and come back whole; a path set before loading stays if none was stored. */
class DockerDeploymentSettingsTest {
  @Test
  void settingsSurviveStoreAndLoad() {
    DockerDeploymentConfiguration settings = new DockerDeploymentConfiguration();
    // The tags have spaces around them; the joined form comes back trimmed, joined by a comma and
    // a space, and the separate form splits them into two.
    settings.setAllImageTagsJoined(" app:1, app:latest ");
    settings.setContainerName("web");
    DockerPortBindingImpl binding = new DockerPortBindingImpl();
    binding.setContainerPort(80);
    binding.setHostIp("127.0.0.1");
    binding.setHostPort(8080);
    settings.setPortBindings(List.of(binding));
    settings.setLinks(List.of(new DockerLinkImpl("db", "database")));
    settings.setEnvVars(List.of(new DockerEnvVarImpl("MODE", "dev")));
    settings.setServices(List.of("web", "db"));

    Element stored = XmlSerializer.serialize(settings.getState());
    DockerDeploymentConfiguration loaded = new DockerDeploymentConfiguration();
    // Set before loading; the stored element holds no source path, so loadState keeps this one.
    loaded.setSourceFilePath("docker/Dockerfile");
    loaded.loadState(XmlSerializer.deserialize(stored, DockerDeploymentConfiguration.class));

    assertEquals("app:1, app:latest", loaded.getAllImageTagsJoined());
    assertArrayEquals(new String[]{"app:1", "app:latest"}, loaded.getSeparateImageTags());
    assertEquals("web", loaded.getContainerName());
    // These list comparisons depend on equals of the binding, link and variable classes.
    assertEquals(List.of(binding), loaded.getPortBindings());
    assertEquals(List.of(new DockerLinkImpl("db", "database")), loaded.getLinks());
    assertEquals(List.of(new DockerEnvVarImpl("MODE", "dev")), loaded.getEnvVars());
    assertEquals(List.of("web", "db"), loaded.getServices());
    assertEquals("docker/Dockerfile", loaded.getSourceFilePath());
  }
}
