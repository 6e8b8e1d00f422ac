package com.intellij.spring.websocket.jam;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingSemContributorTest {
  @Test
  void hostCreatesThePartsClassesAndTheContributorRegisters() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("116_websocket")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(3, report.created.size(), report.toString());

    SemContributor contributor = ExtensionPointName.<SemContributor>create(SemContributor.class.getName()).getExtensionList()
      .stream().filter(c -> c instanceof SpringMessagingSemContributor).findFirst().orElseThrow();
    // registering loads every messaging annotation class, static metas included
    assertDoesNotThrow(() -> contributor.registerSemProviders(new SemRegistrar() {}));
  }
}
