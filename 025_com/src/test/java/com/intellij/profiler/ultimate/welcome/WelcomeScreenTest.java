package com.intellij.profiler.ultimate.welcome;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.components.JBTreeTable;
import com.intellij.ui.charts.XYLineChart;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The profiler tool window's home tab: it lists the machine's JVMs (jvmstat), and its menu opens a process's CPU and memory tab.
 * Its snapshot list takes dropped files, and AWT makes a drop target only with a display: the test runs on X display :57
 * (the DISPLAY its JVM is given), which it starts with Xvfb where there is none, to end with the JVM.
 */
class WelcomeScreenTest {
  /** Whether the X server that holds display 57's lock runs (a killed one leaves its lock and socket behind). */
  private static boolean displayRuns() {
    try {
      return ProcessHandle.of(Long.parseLong(Files.readString(Path.of("/tmp/.X57-lock")).trim())).isPresent();
    }
    catch (java.io.IOException | NumberFormatException e) {
      return false;
    }
  }

  @BeforeAll
  static void startDisplay() throws Exception {
    Path socket = Path.of("/tmp/.X11-unix/X57");
    if (Files.exists(socket) && displayRuns()) return;   // the display is already there
    Files.deleteIfExists(socket);   // left by a display that was killed
    // it ends by itself when its last client, this JVM, disconnects at its exit (AWT's X connection ends the JVM if the
    // server goes first)
    new ProcessBuilder("Xvfb", ":57", "-nolisten", "tcp", "-terminate").redirectErrorStream(true)
      .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    long deadline = System.currentTimeMillis() + 60_000;
    while (!Files.exists(socket) && System.currentTimeMillis() < deadline) Thread.sleep(50);
    assertTrue(Files.exists(socket), "Xvfb is up");
  }

  @AfterAll
  static void leaveDisplay() {
    Toolkit.getDefaultToolkit();   // connected, so that the display ends with this JVM
  }

  /** The program listed: it waits. */
  public static final class Listed {
    public static void main(String[] args) throws InterruptedException {
      Thread.sleep(300_000);
    }
  }

  @Test
  void listsTheJvmAndOpensItsCpuAndMemoryTab() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());

    JavaParameters params = new JavaParameters();
    params.setMainClass(Listed.class.getName());
    params.getClassPath().add(Path.of(Listed.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
    OSProcessHandler handler = new OSProcessHandler(params.toCommandLine());
    handler.startNotify();
    ToolWindow window = ToolWindowManager.getInstance(Registry.project()).getToolWindow("Profiler");
    try {
      int pid = (int)handler.getProcess().pid();
      Content home = window.getContentManager().getContents()[0];
      assertInstanceOf(WelcomeScreenPanel.class, home.getComponent());
      assertFalse(home.isCloseable());
      window.getContentManager().setSelectedContent(home);
      SwingUtilities.invokeAndWait(() -> window.show(null));

      JBTreeTable processes = find(home.getComponent(), JBTreeTable.class);
      JTree tree = processes.getTree();
      AtomicReference<TreePath> row = new AtomicReference<>();
      long deadline = System.currentTimeMillis() + 120_000;
      while (row.get() == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> {
          for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            if (path.getLastPathComponent() instanceof MyProcess p && p.getPid() == pid) row.set(path);
          }
        });
      }
      assertNotNull(row.get(), "the started JVM is listed; showing " + home.getComponent().isShowing() + ", rows " + tree.getRowCount());
      MyProcess listed = (MyProcess)row.get().getLastPathComponent();
      assertTrue(listed.getDisplayName().contains(Listed.class.getSimpleName()), listed.getDisplayName());
      assertFalse(listed.isCurrentProcess());

      // a click on its row (which hovering selected) opens the row's menu; its CPU and memory item opens the tab
      SwingUtilities.invokeAndWait(() -> {
        tree.setSelectionPath(row.get());
        Rectangle bounds = tree.getPathBounds(row.get());
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                                          bounds.x + 1, bounds.y + 1, 1, false, MouseEvent.BUTTON1));
      });
      MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
      JPopupMenu menu = (JPopupMenu)shown[0];
      JMenuItem item = Arrays.stream(menu.getComponents()).filter(c -> c instanceof JMenuItem i && i.getText() != null
                                                                        && i.getText().equals("CPU and Memory Live Charts"))
        .map(JMenuItem.class::cast).findFirst().orElseThrow();
      SwingUtilities.invokeAndWait(item::doClick);

      Content tab = Arrays.stream(window.getContentManager().getContents())
        .filter(c -> c.getDisplayName() != null && c.getDisplayName().startsWith(pid + " ")).findFirst()
        .orElseThrow(() -> new AssertionError(Arrays.stream(window.getContentManager().getContents()).map(Content::getDisplayName).toList()));
      assertInstanceOf(CpuAndMemoryTab.class, tab.getComponent());
      // its charts fill from the process (over JMX) before it is closed
      XYLineChart<?, ?> heap = UIUtil.findComponentsOfType(tab.getComponent(), XYLineChart.class).get(1);
      while (!heap.getDataset("Used").getData().iterator().hasNext() && System.currentTimeMillis() < deadline + 30_000) Thread.sleep(100);
      assertTrue(heap.getDataset("Used").getData().iterator().hasNext(), "heap used");
      Disposer.dispose((CpuAndMemoryTab)tab.getComponent());
      window.getContentManager().removeContent(tab, true);
    }
    finally {
      window.hide(null);
      handler.destroyProcess();
    }
  }

  @Test
  void aJvmNewToTheListHasNoCpuLoadBeforeItsSecondSample() throws Exception {
    CpuLoadHelper helper = new CpuLoadHelper();
    int pid = (int)ProcessHandle.current().pid();
    assertNull(helper.run(Set.of(), 500));   // the first sample, before this JVM is listed
    Thread.sleep(20);
    Map<Integer, Double> loads = helper.run(Set.of(pid), 500);
    // its CPU time of a whole life is no load of the last 20 ms
    assertNull(loads.get(pid), "load " + loads.get(pid));
  }

  private static <T> T find(Container container, Class<T> type) {
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) return type.cast(c);
      if (c instanceof Container inner) {
        T found = find(inner, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
