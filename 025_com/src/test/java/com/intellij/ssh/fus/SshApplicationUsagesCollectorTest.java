/*
 * Checks what the registered SSH usage collector reports for the shared SSH connection settings,
 * first with a custom ssh executable set and then with a blank one. The collector is picked out of
 * the registered collectors by its exact class name. The test saves the parser kind and the
 * executable path before changing them, and its finally block puts both back, so later tests see
 * the settings as they were. The metrics are compared as maps from event id to event data.
 */
package com.intellij.ssh.fus;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.ssh.config.SshConnectionConfigService;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SSH usage collector reports the configuration parser in use, and a custom ssh tool only where one is set. */
class SshApplicationUsagesCollectorTest {
  @Test
  void reportsTheParserAndACustomSshTool() throws Exception {
    Launcher.load();
    ApplicationUsagesCollector collector = Registry.<ApplicationUsagesCollector>extensions("com.intellij.statistics.applicationUsagesCollector")
      .stream().filter(c -> c.getClass().getName().equals("com.intellij.ssh.fus.SshApplicationUsagesCollector")).findFirst().orElseThrow();
    SshConnectionConfigService config = SshConnectionConfigService.getInstance();
    SshConnectionConfigService.Kind kind = config.getKind();
    String tool = config.getCustomOpenSshExecutable();
    try {
      config.setKind(SshConnectionConfigService.Kind.OPENSSH);
      config.setCustomOpenSshExecutable("/usr/bin/ssh");
      assertEquals(Map.of("config.parser", Map.of("kind", "OPENSSH"), "custom.ssh.tool.path", Map.of("enabled", true)),
                   byId(collector.getMetrics()));

      // A path of only whitespace counts as no custom tool: the path event is then left out
      // entirely rather than reported with enabled false.
      config.setCustomOpenSshExecutable(" ");
      assertEquals(Map.of("config.parser", Map.of("kind", "OPENSSH")), byId(collector.getMetrics()));
    }
    finally {
      config.setKind(kind);
      config.setCustomOpenSshExecutable(tool);
    }
  }

  /**
   * Collectors.toMap throws on a repeated event id, so two metrics sharing one id fail the test
   * instead of one silently replacing the other.
   */
  private static Map<String, Map<String, Object>> byId(Set<MetricEvent> metrics) {
    return metrics.stream().collect(Collectors.toMap(MetricEvent::getEventId, m -> m.getData().build()));
  }
}
