/*
 * Attaches the registered local-attach perf profiler to a busy shell child on Linux and checks
 * that the recording comes back as call trees holding that child's samples. When perf is not on
 * the PATH, the test checks the attach error instead. When this machine cannot record perf events,
 * the test is skipped. The child is killed in every outcome.
 */
package com.intellij.profiler.clion;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.DataReady;
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData;
import com.intellij.profiler.api.ProfilerError;
import com.intellij.profiler.api.ProfilerProcess;
import com.intellij.profiler.api.ProfilerState;
import com.intellij.profiler.api.XLocalAttachProfiler;
import com.intellij.profiler.api.XLocalAttachProfilerProvider;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.ThreadInfo;
import host.Launcher;
import host.Registry;
import kotlin.Unit;
import org.jetbrains.concurrency.Promise;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class PerfAttachTest {
  /** Whether this machine lets perf record a process (a container may forbid perf events). */
  private static boolean perfCanRecord() throws Exception {
    java.io.File data = java.io.File.createTempFile("probe", ".data");
    try {
      // Records the no-op command true into a temporary file, with the error stream merged so all
      // output comes through one pipe.
      Process probe = new ProcessBuilder("perf", "record", "-q", "-o", data.getPath(), "--", "true").redirectErrorStream(true).start();
      // The output is read to its end before waiting, so a full pipe cannot keep perf from
      // exiting.
      probe.getInputStream().readAllBytes();
      return probe.waitFor() == 0;
    }
    finally {
      // The probe's data file is removed whether or not perf succeeded.
      data.delete();
    }
  }

  @Test
  void perfRecordsAChildProcessAttachedThroughTheRegisteredProvider() throws Exception {
    assumeTrue(SystemInfo.isLinux, "perf is the Linux profiler");
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    XLocalAttachProfilerProvider provider = Registry.<XLocalAttachProfilerProvider>extensions("com.intellij.profiler.localAttachProfilerProvider")
      .stream().filter(CLionLocalAttachProfilerProvider.class::isInstance).findFirst().orElseThrow();
    // A shell loop counting to 5,000,000 keeps the child busy long enough for perf to sample it.
    Process child = new ProcessBuilder("sh", "-c", "i=0; while [ $i -lt 5000000 ]; do i=$((i+1)); done").start();
    try {
      // The child is described by its pid and the command name sh.
      ProcessInfo info = new ProcessInfo((int)child.pid(), "sh", "");
      // The first profiler the provider offers for this process is used.
      XLocalAttachProfiler perf = provider.getAvailableProfilers(Registry.project(), info, new UserDataHolderBase()).get(0);
      Promise<? extends ProfilerProcess<?>> attach = perf.attachProfiler(Registry.project());
      // Without perf on the PATH, the attach must already have failed when the listener is added,
      // since the error is read at once.
      if (PathEnvironmentVariableUtil.findInPath("perf") == null) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        attach.onError(error::set);
        assertEquals("The path to the Perf executable is not set", error.get().getMessage());
        return;
      }
      assumeTrue(perfCanRecord(), "this machine lets no process record perf events");
      ProfilerProcess<?> process = attach.blockingGet(60, TimeUnit.SECONDS);
      CompletableFuture<ProfilerState> read = new CompletableFuture<>();
      // The listener is added before startNotify, so the state that ends the recording is not
      // missed; the future completes on data or on an error, whichever arrives first.
      process.addStateChangedListener((was, now) -> {
        if (now instanceof DataReady || now instanceof ProfilerError) read.complete(now);
        return Unit.INSTANCE;
      });
      process.startNotify();
      // About 1.5 seconds of sampling while the loop runs.
      Thread.sleep(1500);
      assertTrue(process.stop());
      ProfilerState state = read.get(60, TimeUnit.SECONDS);
      // On an error state, the status text becomes the failure message.
      assertInstanceOf(DataReady.class, state, state.getStatusText());

      // perf script's samples of the child: its thread (comm "sh", its pid), whose stacks start in dash's _start
      Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees =
        ((NewCallTreeOnlyProfilerData)((DataReady)state).getData()).getBuilder().buildCallTree();
      // The child's thread is matched by native id (the child's pid) and by name; when no entry
      // matches, the thread keys are shown.
      CallTreeNode<BaseCallStackElement> shell = trees.entrySet().stream()
        .filter(e -> e.getKey().getNativeId().equals(String.valueOf(child.pid())) && e.getKey().getName().equals("sh"))
        .map(Map.Entry::getValue).findFirst().orElseThrow(() -> new AssertionError("no samples of the child in " + trees.keySet()));
      assertTrue(shell.getChildren().stream().anyMatch(c -> c.getData().getCall().fullName().startsWith("dash`")),
                 shell.getChildren().toString());
    }
    finally {
      // Runs even when an assumption skips the test or an assertion fails, so the loop does not
      // outlive the test.
      child.destroyForcibly();
    }
  }
}
