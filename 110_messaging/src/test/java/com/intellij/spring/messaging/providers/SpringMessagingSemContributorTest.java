package com.intellij.spring.messaging.providers;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingSemContributorTest {
  @Test
  void theHostCreatesTheOneContributorAndItRegisters() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("110_messaging")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    // one contributor for the messaging metas: 116_websocket's older copy is not registered beside it
    java.util.List<SemContributor> contributors = ExtensionPointName.<SemContributor>create(SemContributor.class.getName()).getExtensionList()
      .stream().filter(c -> c.getClass().getSimpleName().equals("SpringMessagingSemContributor")).toList();
    assertEquals(1, contributors.size());
    assertInstanceOf(SpringMessagingSemContributor.class, contributors.get(0));
    // registering loads every messaging and listener annotation class, static metas included
    assertDoesNotThrow(() -> contributors.get(0).registerSemProviders(new SemRegistrar() {}, null));
  }
}
