package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.spring.boot.cloud.SpringCloudBundle;
import com.intellij.spring.boot.model.SpringBootModelExtender;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringBootBootstrapModelExtenderTest {
  @Test
  void moduleWithoutSpringCloudCommonsGetsNoBootstrapFileSet() throws Exception {
    Launcher.load();
    List<SpringBootModelExtender> extenders = Registry.extensions(SpringBootModelExtender.class.getName());
    SpringBootModelExtender extender = extenders.stream()
      .filter(e -> e instanceof SpringBootBootstrapModelExtender).findFirst().orElseThrow();

    SpringFileSet bootFileSet = new SpringFileSet("boot", "Boot", new SpringFacet());
    assertTrue(extender.getAdditionalFileSets(bootFileSet).isEmpty());
  }

  @Test
  void inspectionWarningTextComesFromTheBundle() {
    String text = SpringCloudBundle.message("spring.cloud.bootstrap.configuration.component.scanned");
    assertFalse(text.isBlank());
    assertTrue(SpringCloudBundle.message("spring.cloud.bootstrap.file.set.name", "Boot").contains("Boot"));
  }
}
