/*
 * Imports gzipped snapshots through ImportProfilerResultAction and checks what follows. A JFR
 * recording made by the test and then gzipped is expected to open as a tab holding
 * JFRProfilerData. A gzipped heap dump is expected only to raise a notification asking the user to
 * unpack it. Notifications are counted in the registry's "notifications" extension list before and
 * after each import.
 */
package com.intellij.profiler.actions;

import com.intellij.notification.Notification;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.ultimate.jfr.JFRProfilerData;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import jdk.jfr.Recording;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A gzipped snapshot opened from the user's disk is read as its kind's compressed-dump policy says. */
class CompressedSnapshotImportTest {
  /**
   * Written by the busy loop, so the loop's work has a visible effect.
   */
  static volatile long sink;

  /**
   * Time of the last dump made by sampled; it is static, so it holds across calls.
   */
  private static long lastLook;

  /** Whether the running recording holds an execution sample yet (looked at every 100 ms). */
  private static boolean sampled(jdk.jfr.Recording recording) throws java.io.IOException {
    // Within 100 ms (100_000_000 ns) of the last look, returns false without dumping, which keeps
    // the spin loop from dumping on every pass.
    if (System.nanoTime() - lastLook < 100_000_000L) return false;
    lastLook = System.nanoTime();
    // The temporary copy is deleted in the finally block, even when the dump or the read throws.
    java.nio.file.Path copy = java.nio.file.Files.createTempFile("sampled", ".jfr");
    try {
      recording.dump(copy);
      return jdk.jfr.consumer.RecordingFile.readAllEvents(copy).stream().anyMatch(e -> e.getEventType().getName().equals("jdk.ExecutionSample"));
    }
    finally {
      java.nio.file.Files.delete(copy);
    }
  }

  private static File gzip(Path dir, String name, byte[] content) throws Exception {
    File file = dir.resolve(name).toFile();
    try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file.toPath()))) {
      out.write(content);
    }
    return file;
  }

  @Test
  void aGzippedRecordingIsUnpackedAndReadAndAGzippedHeapDumpIsToBeUnpackedByHand(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Path jfr = dir.resolve("app.jfr");
    try (Recording recording = new Recording()) {
      recording.enable("jdk.ExecutionSample").withPeriod(java.time.Duration.ofMillis(10));
      // The spin loop runs at least 300 ms, then keeps going while no execution sample is found,
      // for at most 60 s (60_000_000_000 ns) more; && binds tighter than ||.
      recording.start();
      // spin until the sampler has taken samples (a busy machine may give it none in a short run)
      long end = System.nanoTime() + 300_000_000L;
      while (System.nanoTime() < end || System.nanoTime() < end + 60_000_000_000L && !sampled(recording)) sink += sink * 31 + 1;
      recording.stop();
      // Dumped after stopping, then read back and gzipped as app.jfr.gz.
      recording.dump(jfr);
    }
    File gz = gzip(dir, "app.jfr.gz", Files.readAllBytes(jfr));

    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(Registry.project(), gz);
    // The empty invokeAndWait returns only after the event queue has run the task that adds the
    // tab.
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    Content tab = ProfilerToolWindowManager.getInstance(Registry.project()).getCurrentTab();
    // The tab keeps the compressed file's name.
    assertEquals("app.jfr.gz", tab.getDisplayName());
    assertTrue(((ProfilerDumpPanel)tab.getComponent()).getProfilerData() instanceof JFRProfilerData);

    // Only a few leading bytes are gzipped; the import is expected to ask for unpacking rather
    // than read them.
    File heap = gzip(dir, "heap.hprof.gz", "JAVA PROFILE 1.0.2\0".getBytes(StandardCharsets.ISO_8859_1));
    int before = Registry.extensions("notifications").size();
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(Registry.project(), heap);
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
    List<Notification> shown = Registry.extensions("notifications");
    // Exactly one new notification, carrying the unpack message.
    assertEquals(before + 1, shown.size());
    assertEquals("The snapshot heap.hprof.gz is compressed: unpack it and open the unpacked file", shown.get(shown.size() - 1).getContent());
  }
}
