/*
 * Checks the registered profiler settings page and the two settings states. Perf keeps its
 * defaults of 997 samples with dwarf call graphs, and DTrace validation reports a missing path
 * before it looks at the frequency.
 */
package com.intellij.profiler.clion;

import com.intellij.openapi.options.Configurable;
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings;
import com.intellij.profiler.clion.perf.PerfProfilerSettings;
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerSettingsTest {
  @Test
  void registeredSettingsKeepPerfDefaultsAndDTraceSettingsAreCheckedPathFirstThenFrequency(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Configurable page = Registry.<Configurable>extensions("com.intellij.applicationConfigurable").stream()
      .filter(ProfilerConfigurable.class::isInstance).findFirst().orElseThrow();
    assertNotNull(page.createComponent());
    // A freshly created page matches the stored settings.
    assertFalse(page.isModified());

    SimpleProfilerSettingsState perf = PerfProfilerSettings.getInstance().getState();
    assertEquals(997, perf.getSamplingFrequency());
    assertEquals(List.of("--call-graph", "dwarf", "-q"), perf.getDefaultCmdArgs());

    SimpleProfilerSettingsState dtrace = DTraceProfilerSettings.getInstance().getState();
    // With an empty path, the path message comes back first.
    dtrace.setExecutablePath("");
    assertEquals("The path to the DTrace executable is not set",
                 DTraceProfilerConfigurationExtensionKt.validateDTraceSettings(Registry.project()).getMessage());
    // An empty file written to the temporary directory gives the path a real file, so the next
    // message comes from the frequency of 0.
    Path tool = Files.writeString(dir.resolve("dtrace"), "");
    dtrace.setExecutablePath(tool.toString());
    dtrace.setSamplingFrequency(0);
    assertEquals("The sampling frequency must be above zero, not 0",
                 DTraceProfilerConfigurationExtensionKt.validateDTraceSettings(Registry.project()).getMessage());
    dtrace.setSamplingFrequency(997);
    // With a path and a positive frequency, validation returns null, meaning no error.
    assertNull(DTraceProfilerConfigurationExtensionKt.validateDTraceSettings(Registry.project()));
  }
}
