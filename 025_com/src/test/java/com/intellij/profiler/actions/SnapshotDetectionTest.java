/*
 * Imports a file with a neutral .snapshot name whose leading bytes carry an unsupported profiler's
 * marker, and expects exactly one new notification saying the profiler is not supported.
 */
package com.intellij.profiler.actions;

import com.intellij.notification.Notification;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SnapshotDetectionTest {
  @Test
  void aSnapshotOfAnUnsupportedProfilerIsKnownByItsLeadingBytesWhateverItsName(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    File file = dir.resolve("app.snapshot").toFile();
    // ISO_8859_1 turns each character into one byte, so the marker text is exactly the file's
    // leading bytes.
    Files.write(file.toPath(), "YOURKIT_FILE_60000 and the snapshot's data".getBytes(StandardCharsets.ISO_8859_1));

    // Counting first keeps the check independent of notifications from earlier tests; no
    // event-queue wait follows, so the notification is expected before the call returns.
    int before = Registry.extensions("notifications").size();
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(Registry.project(), file);
    List<Notification> shown = Registry.extensions("notifications");
    assertEquals(before + 1, shown.size());
    assertEquals("app.snapshot is a snapshot of a profiler that is not supported", shown.get(shown.size() - 1).getContent());
  }
}
