/*
 * Starts a child JVM that only sleeps and waits for it to appear in the attach API's list. It then
 * builds a CpuAndMemoryTab for it from a hand-made JavaTargetProcess. The tab's four charts are
 * collected in layout order; once the heap chart has data, the test checks the CPU value, the heap
 * values, the heap range and the thread count. The `finally` block disposes the tab, if it was
 * built, and ends the child process.
 */
package com.intellij.profiler.ultimate.welcome;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.profiler.ultimate.JavaTargetProcess;
import com.intellij.ui.charts.Coordinates;
import com.intellij.ui.charts.XYLineChart;
import com.intellij.ui.charts.XYLineDataset;
import com.sun.tools.attach.VirtualMachine;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** A Java process's CPU and memory tab, as the welcome screen opens it for a process of its list: its live charts fill from the process over JMX. */
class CpuAndMemoryTabTest {
  /** The program watched: it waits. */
  public static final class Waiting {
    public static void main(String[] args) throws InterruptedException {
      // Sleeping 300 s keeps the child alive well past the test's waits; `destroyProcess` ends it
      // sooner.
      Thread.sleep(300_000);
    }
  }

  @Test
  void theChartsShowTheProcesssCpuHeapAndThreads() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());

    JavaParameters params = new JavaParameters();
    params.setMainClass(Waiting.class.getName());
    params.getClassPath().add(Path.of(Waiting.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
    OSProcessHandler handler = new OSProcessHandler(params.toCommandLine());
    handler.startNotify();
    CpuAndMemoryTab tab = null;
    try {
      int pid = (int)handler.getProcess().pid();
      // One deadline bounds both waits, so together they take at most 60 s.
      long deadline = System.currentTimeMillis() + 60_000;
      // the welcome screen's list gives the process (its jvmstat listing needs the JDK's exports, which the test JVM lacks)
      JavaTargetProcess target = new JavaTargetProcess(new ProcessInfo(pid, "java", Waiting.class.getName()), Waiting.class.getName(),
                                                       null, null, Waiting.class.getName());
      // Attach ids are pid strings, so the pid is compared as text; after the deadline the test
      // goes on even if the process is not listed.
      while (VirtualMachine.list().stream().noneMatch(vm -> vm.id().equals(String.valueOf(pid))) && System.currentTimeMillis() < deadline) {
        Thread.sleep(100);
      }

      tab = new CpuAndMemoryTab(target, target.getShortName());
      List<XYLineChart<?, ?>> charts = new ArrayList<>();
      collect(tab, charts);
      assertEquals(4, charts.size());
      // CPU, heap, threads, non-heap, in the order they are laid out
      XYLineDataset<?, ?> cpu = charts.get(0).getDatasets().get(0);
      XYLineDataset<?, ?> heap = charts.get(1).getDataset("Used");
      XYLineDataset<?, ?> threads = charts.get(2).getDataset("Total");
      while (!heap.getData().iterator().hasNext() && System.currentTimeMillis() < deadline) Thread.sleep(100);

      assertTrue(tab.isEnabled() && charts.get(0).getParent().getParent().getParent().isEnabled());
      Coordinates<?, ?> load = cpu.getData().iterator().next();
      // CPU load is taken as a percentage, so the first point must lie between 0 and 100.
      assertTrue(load.getY().doubleValue() >= 0 && load.getY().doubleValue() <= 100, "CPU " + load);
      assertTrue(heap.getData().iterator().next().getY().longValue() >= 0);
      assertTrue(charts.get(1).getRanges().getYMax().longValue() > 0, "heap maximum");
      assertTrue(threads.getData().iterator().next().getY().intValue() > 1, "threads");
    }
    finally {
      // `tab` stays null if the steps before its construction throw, and only a built tab is
      // disposed.
      if (tab != null) Disposer.dispose(tab);
      handler.destroyProcess();
    }
  }

  /**
   * Depth-first; a chart's own children are not searched.
   */
  private static void collect(Container container, List<XYLineChart<?, ?>> charts) {
    for (Component c : container.getComponents()) {
      if (c instanceof XYLineChart) charts.add((XYLineChart<?, ?>)c);
      else if (c instanceof Container) collect((Container)c, charts);
    }
  }
}
