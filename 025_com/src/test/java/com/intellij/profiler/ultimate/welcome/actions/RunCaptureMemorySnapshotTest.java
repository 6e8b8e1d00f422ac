/*
 * Starts a child JVM running the Waiting class through the platform's command-line builder and
 * waits until the attach API lists its pid. It then passes the run's descriptor and the project to
 * the registered memory-snapshot action through a simple data context. update must report the
 * action enabled and visible. After actionPerformed, the snapshot folder must hold an .hprof file
 * whose name starts with the run's name and pid, and the test checks that file's header and
 * deletes it. The child process is destroyed in finally, whether the checks pass or not.
 */
package com.intellij.profiler.ultimate.welcome.actions;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.profiler.UtilsKtKt;
import com.intellij.profiler.ultimate.snapshots.SnapshotFolder;
import com.sun.tools.attach.VirtualMachine;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The run tab's memory snapshot action, as the host finds it: the heap of the run's JVM is dumped over JMX into an hprof snapshot. */
class RunCaptureMemorySnapshotTest {
  /** The program the run starts: it waits. */
  public static final class Waiting {
    /**
     * Sleeps five minutes so the process stays alive for the attach and the dump; destroyProcess
     * in the test ends it much sooner.
     */
    public static void main(String[] args) throws InterruptedException {
      Thread.sleep(300_000);
    }
  }

  @Test
  void theRunsJvmHeapIsWrittenToAnHprofSnapshotNamedAfterTheRun() throws Exception {
    // Takes this part's load report and fails with its listed failures when loading went wrong for
    // any of them.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    AnAction action = (AnAction)Registry.action("Profiler.RunCaptureMemorySnapshot");

    JavaParameters params = new JavaParameters();
    params.setMainClass(Waiting.class.getName());
    // The class path is the location the test classes were loaded from, so the child JVM can find
    // Waiting.
    params.getClassPath().add(Path.of(Waiting.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
    OSProcessHandler handler = new OSProcessHandler(params.toCommandLine());
    handler.startNotify();
    // Uses the configured snapshot folder when one is set, otherwise the default one; the dump is
    // looked for only in this folder.
    Path folder = SnapshotFolder.INSTANCE.getPath() != null ? SnapshotFolder.INSTANCE.getPath() : UtilsKtKt.getDefaultSnapshotFolder();
    try {
      String pid = String.valueOf(handler.getProcess().pid());
      // Polls every 100 ms for up to 60 s until the attach API lists the pid; past the deadline
      // the test goes on anyway and the later checks fail instead.
      long deadline = System.currentTimeMillis() + 60_000;
      while (VirtualMachine.list().stream().noneMatch(vm -> vm.id().equals(pid)) && System.currentTimeMillis() < deadline) Thread.sleep(100);

      RunContentDescriptor run = new RunContentDescriptor(null, handler, null, "Waiting");
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), Registry.project(), LangDataKeys.RUN_CONTENT_DESCRIPTOR.getName(), run), null));
      action.update(event);
      assertTrue(event.getPresentation().isEnabledAndVisible());
      action.actionPerformed(event);

      File dump;
      try (var files = Files.list(folder)) {
        dump = files.map(Path::toFile).filter(f -> f.getName().startsWith("Waiting_" + pid + "_") && f.getName().endsWith(".hprof"))
          .findFirst().orElseThrow(() -> new AssertionError("no snapshot in " + folder));
      }
      try (InputStream in = Files.newInputStream(dump.toPath())) {
        // An hprof file begins with this 18-byte ASCII header, so reading exactly 18 bytes is
        // enough to check the format.
        assertEquals("JAVA PROFILE 1.0.2", new String(in.readNBytes(18), StandardCharsets.US_ASCII));
      }
      // Removes the dump so repeated runs do not pile up files; a failed assertion above skips
      // this and leaves the file in place.
      Files.delete(dump.toPath());
    }
    finally {
      handler.destroyProcess();
    }
  }
}
