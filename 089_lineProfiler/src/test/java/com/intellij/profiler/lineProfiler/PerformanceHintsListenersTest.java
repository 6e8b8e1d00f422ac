/*
 * Records a real JFR file of this JVM spinning on the CPU. It then parses the file with the JFR
 * dump parser provider the host registered and looks for the CPU sampling group. The sampled
 * helper lets the spin end once an execution sample exists. The test then asserts that the group's
 * raw stacks are present and non-empty.
 */
package com.intellij.profiler.lineProfiler;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.api.ProfilerDumpParserProviderKt;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.ultimate.jfr.JFRDumpParserProvider;
import com.intellij.profiler.ultimate.jfr.JFRProfilerData;
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup;
import com.intellij.profiler.ultimate.jfr.events.JfrEvents;
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents;
import host.Launcher;
import host.Registry;
import jdk.jfr.Recording;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** The registered line profiler listens for opened dumps, so the registered JFR reader keeps the raw stacks it counts line hits from. */
class PerformanceHintsListenersTest {
  /**
   * Every loop pass writes this field, and because it is volatile those writes cannot be dropped
   * as dead code.
   */
  static volatile long sink;

  /**
   * Holds the nanoTime of the last look, which limits sampled to at most one dump per 100 ms.
   */
  private static long lastLook;

  /** Whether the running recording holds an execution sample yet (looked at every 100 ms). */
  private static boolean sampled(jdk.jfr.Recording recording) throws java.io.IOException {
    // Between looks it answers false without dumping, so the caller keeps spinning.
    if (System.nanoTime() - lastLook < 100_000_000L) return false;
    lastLook = System.nanoTime();
    java.nio.file.Path copy = java.nio.file.Files.createTempFile("sampled", ".jfr");
    try {
      // Dumps the data gathered so far while the recording goes on. The copy is deleted whether
      // reading succeeds or throws.
      recording.dump(copy);
      return jdk.jfr.consumer.RecordingFile.readAllEvents(copy).stream().anyMatch(e -> e.getEventType().getName().equals("jdk.ExecutionSample"));
    }
    finally {
      java.nio.file.Files.delete(copy);
    }
  }

  @Test
  void aRecordingReadWhileTheLineProfilerListensKeepsItsRawStacks(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path file = dir.resolve("busy.jfr");
    try (Recording recording = new Recording()) {
      recording.enable("jdk.ExecutionSample").withPeriod(Duration.ofMillis(10));
      recording.start();
      // spin until the sampler has taken samples (a busy machine may give it none in a short run)
      for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end || System.nanoTime() < end + 60_000_000_000L && !sampled(recording); ) sink += sink * 31 + 1;
      recording.stop();
      recording.dump(file);
    }
    // orElseThrow fails the test if no registered provider is a JFRDumpParserProvider.
    JFRDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(JFRDumpParserProvider.class::isInstance).map(JFRDumpParserProvider.class::cast).findFirst().orElseThrow();
    // The cast to Success throws ClassCastException when parsing returns any other result.
    JFRProfilerData data = (JFRProfilerData)((Success)provider.createParser(Registry.project())
      .parse(file.toFile(), new EmptyProgressIndicator())).getData();

    JfrSamplingEvents cpu = null;
    for (JfrEvents events : data.getParsedEvents()) {
      for (JfrSamplingEvents sampling : events.getSamplingEvents()) {
        // If several event sets hold a CPU group, the last one found is kept.
        if (sampling.getGroup() == JfrEventGroup.CPU) cpu = sampling;
      }
    }
    assertNotNull(cpu, "no CPU samples");
    assertNotNull(cpu.getRawStacks());
    assertFalse(cpu.getRawStacks().isEmpty());
  }
}
