/*
 * Covers local attach in CLion. One test checks that the registered provider offers DTrace on
 * macOS and perf elsewhere, and that a DTrace attach is refused off macOS and when no password is
 * given, before the configured executable runs. The other feeds FullDumpParser a text dump and
 * checks the per-thread CPU call trees it builds. errorOf reads the rejection message of an attach
 * promise.
 */
package com.intellij.profiler.clion;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.XLocalAttachProfiler;
import com.intellij.profiler.dtrace.FullDumpParser;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.NativeThread;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.api.XLocalAttachProfilerProvider;
import com.intellij.profiler.clion.dtrace.CPPDTraceProfilerProcess;
import com.intellij.profiler.clion.dtrace.DTraceAttachProfiler;
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings;
import com.intellij.profiler.clion.perf.PerfAttachProfiler;
import host.Launcher;
import host.Registry;
import org.jetbrains.concurrency.Promise;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

class DTraceAttachTest {
  /**
   * The error must be set by the time onError returns, so the promise has to be rejected already;
   * a pending or fulfilled promise fails the assertion.
   */
  private static String errorOf(Promise<?> promise) {
    AtomicReference<Throwable> error = new AtomicReference<>();
    promise.onError(error::set);
    assertNotNull(error.get(), "the attach is refused");
    return error.get().getMessage();
  }

  @Test
  void attachIsOfferedPerOsAndDTraceIsRefusedOffMacAndWithoutPassword(@TempDir Path dir) throws Exception {
    // The load report for 086_clion must list no failures, and it is printed when the check fails.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // The CLion provider is picked by class from all registered localAttachProfilerProvider
    // extensions.
    XLocalAttachProfilerProvider provider = Registry.<XLocalAttachProfilerProvider>extensions("com.intellij.profiler.localAttachProfilerProvider")
      .stream().filter(CLionLocalAttachProfilerProvider.class::isInstance).findFirst().orElseThrow();
    // The test JVM itself is the target, named "java" with no arguments.
    ProcessInfo process = new ProcessInfo((int)ProcessHandle.current().pid(), "java", "");
    List<XLocalAttachProfiler> offered = provider.getAvailableProfilers(Registry.project(), process, new com.intellij.openapi.util.UserDataHolderBase());
    // Only the first profiler offered is checked.
    assertEquals(SystemInfo.isMac ? DTraceAttachProfiler.class : PerfAttachProfiler.class, offered.get(0).getClass());
    if (!SystemInfo.isMac) {
      assertEquals("Profiling is not supported on this operating system",
                   errorOf(new DTraceAttachProfiler(process).attachProfiler(Registry.project())));
    }

    // A dtrace that would leave a mark if it ran: the stand-in host's password dialog gives no password, so it never runs.
    Path mark = dir.resolve("ran");
    Path dtrace = Files.writeString(dir.resolve("dtrace"), "#!/bin/sh\ntouch '" + mark + "'\necho 'DTrace attached'\nsleep 5\n");
    dtrace.toFile().setExecutable(true);
    DTraceProfilerSettings.getInstance().getState().setExecutablePath(dtrace.toString());
    DTraceProfilerSettings.getInstance().getState().setSamplingFrequency(997);
    Promise<?> attach = CPPDTraceProfilerProcess.Companion.attach(new NativeTargetProcess(process), PerformInBackgroundOption.DEAF, 2000,
                                                                  Registry.project());
    assertEquals("A valid password is required to run DTrace", errorOf(attach));
    // An absent mark file shows the script never started, so the refusal happened before launch.
    assertFalse(Files.exists(mark));
  }

  /**
   * Finds a direct child by full call name; when none matches, the error lists the children that
   * were there.
   */
  private static CallTreeNode<BaseCallStackElement> child(CallTreeNode<BaseCallStackElement> node, String name) {
    return node.getChildren().stream().filter(c -> c.getData().getCall().fullName().equals(name)).findFirst()
      .orElseThrow(() -> new AssertionError(name + " not under " + node.getChildren()));
  }

  @Test
  void theDumpAfterTheStopMarkerGoesIntoTheCpuChartPerThread() throws Exception {
    Launcher.load();
    // as CPPDTraceProfilerProcess makes it: threads by id, frames through the project's caching reader
    NativeCallDTraceCachingStackElementReader reader = NativeCallDTraceCachingStackElementReader.getInstance(Registry.project());
    FullDumpParser<BaseCallStackElement> parser =
      new FullDumpParser<>(id -> new NativeThread(id, "Thread " + id), reader::parseStackElement);
    // The first frame comes before the "CPU Samples" header and counts as a bad line. Samples list
    // frames leaf first: thread 101 has parse over main 6 times and main alone twice, and thread
    // 102 has work 3 times.
    parser.consumeText("              app`stray+0x4\nDTrace stopped\nCPU Samples\n" +
                       "         101\n              app`parse+0x1c\n              app`main+0x10\n              6\n\n" +
                       "         101\n              app`main+0x14\n              2\n" +
                       "         102\n              app`work+0x8\n              3\n");
    assertEquals(1, parser.getBadLines(), "the frame before any chart");
    // Lookups with a freshly built NativeThread work only if it equals the one the parser created
    // from the same id and name.
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = parser.getChartBuilders().get("CPU Samples").buildCallTree();
    CallTreeNode<BaseCallStackElement> main = child(trees.get(new NativeThread("101", "Thread 101")), "app`main");
    // Both main frames merge under the name app`main, so main holds 6 plus 2, that is 8.
    assertEquals(8, main.getData().getValue());
    assertEquals(6, child(main, "app`parse").getData().getValue());
    assertEquals(3, child(trees.get(new NativeThread("102", "Thread 102")), "app`work").getData().getValue());
  }
}
