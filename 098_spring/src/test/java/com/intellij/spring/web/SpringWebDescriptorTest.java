package com.intellij.spring.web;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpringWebDescriptorTest {
  @Test
  void hostCreatesTheWebClassesAndTheContributorRegisters() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("098_spring")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(4, report.created.size(), report.toString());

    SemContributor contributor = ExtensionPointName.<SemContributor>create(SemContributor.class.getName()).getExtensionList()
      .stream().filter(c -> c instanceof SpringWebSemContributor).findFirst().orElseThrow();
    assertDoesNotThrow(() -> contributor.registerSemProviders(new SemRegistrar() {}, Registry.project()));
  }
}
