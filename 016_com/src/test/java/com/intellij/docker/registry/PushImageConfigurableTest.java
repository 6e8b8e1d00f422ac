package com.intellij.docker.registry;

import com.intellij.openapi.options.ConfigurationException;
import host.Launcher;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The push dialog offers the registry account that the image's tags belong to, with its repositories and their tags, and writes
 * the push target only when all three are chosen.
 */
class PushImageConfigurableTest {
  @Test
  void offersTheImagesRepositoriesOfTheAccount() throws Exception {
    Launcher.load();
    DockerRegistry hub = new DockerRegistry();
    hub.setAddress("docker.io");
    hub.setUsername("me");
    DockerRegistry anonymous = new DockerRegistry();
    anonymous.setAddress("127.0.0.1:5000");
    DockerRegistryManager.getInstance().getRegistries().addAll(List.of(anonymous, hub));

    DockerRepositoryModel target = new DockerRepositoryModel();
    PushImageConfigurable dialog =
      new PushImageConfigurable(target, List.of("someone/other:1", "me/app:1", "me/app:2", "me/db"));
    dialog.apply();

    assertSame(hub, target.getRegistry());
    assertEquals("app", target.getRepository());
    assertEquals("1", target.getTag());

    PushImageConfigurable nothingToPush = new PushImageConfigurable(new DockerRepositoryModel(), List.of("someone/other:1"));
    assertThrows(ConfigurationException.class, nothingToPush::apply);
  }
}
