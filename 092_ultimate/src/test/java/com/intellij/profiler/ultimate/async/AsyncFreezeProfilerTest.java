/*
 * Runs the registered freeze profiler around a thread that burns CPU for about 1.5 s. It then
 * checks the attachments produced for the report directory: the JFR snapshot first, followed by
 * numbered native thread dumps whose text names the busy worker and the waiting main thread. The
 * flags are set before the host is loaded, and the launch report for the 092_ultimate part must
 * list no failures.
 */
package com.intellij.profiler.ultimate.async;

import com.intellij.diagnostic.FreezeProfiler;
import com.intellij.openapi.diagnostic.Attachment;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class AsyncFreezeProfilerTest {
  @Test
  void aFreezeIsRecordedAndItsThreadsAreDumpedFromTheSnapshot(@TempDir Path reportDir) throws Exception {
    // the freeze profiler applies in internal builds, with the registry key on
    System.setProperty("idea.is.internal", "true");
    com.intellij.openapi.util.registry.Registry.get("freeze.reporter.profiling").setValue(true);
    // wall-clock sampling, so that the threads are sampled however busy the machine is
    com.intellij.openapi.util.registry.Registry.get("freeze.reporter.profiling.all.threads").setValue(true);
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("092_ultimate")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // The first registered FreezeProfiler extension is the one under test.
    FreezeProfiler profiler = Registry.<FreezeProfiler>extensions("com.intellij.diagnostic.FreezeProfiler").get(0);

    profiler.start(reportDir);
    Thread busy = new Thread(() -> {
      long end = System.nanoTime() + 1_500_000_000L;
      double x = 0;
      while (System.nanoTime() < end) x += Math.sqrt(x + 1);
      if (x < 0) System.out.println(x);
    }, "frozen-worker");
    busy.start();
    // join keeps main waiting while the worker spins, which is the state the dump check below
    // expects.
    busy.join();
    profiler.stop(reportDir);

    List<Attachment> attachments = profiler.getAttachments(reportDir);
    List<String> names = attachments.stream().map(Attachment::getPath).collect(Collectors.toList());
    // names.get(0) throws if no attachments were produced.
    assertEquals("snapshot.jfr", names.get(0), names.toString());
    assertTrue(attachments.get(0).isIncluded());
    // at most five dumps, sampled at equal steps inside the recording
    assertTrue(names.size() > 1 && names.size() <= 6, names.toString());
    // Dump numbering starts at 1.
    assertEquals("nativeDump_1.txt", names.get(1));
    String dumps = attachments.stream().skip(1).map(Attachment::getDisplayText).collect(Collectors.joining());
    assertTrue(dumps.contains("\"frozen-worker\" runnable\n   java.lang.Thread.State: STATE_RUNNABLE\n"), dumps);
    assertTrue(dumps.contains("at com.intellij.profiler.ultimate.async.AsyncFreezeProfilerTest.lambda$"), dumps);
    // the test's thread waits for the worker meanwhile
    assertTrue(dumps.contains("\"main\" in Object.wait()\n   java.lang.Thread.State: STATE_WAITING\n"), dumps);
  }
}
