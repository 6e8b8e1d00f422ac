/*
 * Checks the call tree view of an opened snapshot and a key binding of the flame graph. Two tests
 * import a one-stack collapsed dump, take the MainCallTreeDataComponent of the current profiler
 * tab and poll for up to a minute until callTree finds a tree table with rows. They then close the
 * tab; the second also checks that a kept callees-list setting shows in the new view. The third
 * builds a flame graph on the event thread and checks that an Escape key typed on it clears its
 * selection.
 */
package com.intellij.profiler.ui;

import com.intellij.execution.ui.layout.impl.JBRunnerTabs;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.profiler.CallTreeState;
import com.intellij.profiler.CommonProfilerUISettings;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.actions.ImportProfilerResultAction;
import com.intellij.profiler.ui.callusage.CallTreeComponent;
import com.intellij.profiler.ui.flamegraph.DefaultFlameGraphNode;
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel;
import com.intellij.ui.components.JBTreeTable;
import com.intellij.ui.tabs.TabInfo;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** An opened snapshot's view builds its call tree model in the background and shows it on the event thread. */
class MainCallTreeDataComponentTest {
  /** A call tree of the view that shows rows; else null. */
  private static JBTreeTable callTree(Component root) {
    // A table with no rows counts as not yet filled, so the search returns null and polling goes
    // on.
    if (root instanceof JBTreeTable table) return table.getTree().getRowCount() > 0 ? table : null;
    // Runner tabs are walked through the components of their tabs; other containers are walked
    // through their child components, and any other component ends the search.
    List<Component> children = root instanceof JBRunnerTabs tabs ? tabs.getTabs().stream().map(TabInfo::getComponent).map(Component.class::cast).toList()
      : root instanceof Container container ? List.of(container.getComponents()) : List.of();
    for (Component child : children) {
      // Null entries are skipped.
      JBTreeTable found = child == null ? null : callTree(child);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  void anOpenedSnapshotShowsItsCallTree(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    File file = dir.resolve("calls.collapsed").toFile();
    // One stack: a thread frame, two Java frames and a count of 4.
    Files.write(file.toPath(), List.of("[main tid=1];org/example/App.main_[j];org/example/App.work_[j] 4"));

    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, file);
    // Flushes the event queue so the import's tab is in place before the current tab is read.
    SwingUtilities.invokeAndWait(() -> { });
    ProfilerDumpPanel panel = (ProfilerDumpPanel)ProfilerToolWindowManager.getInstance(project).getCurrentTab().getComponent();
    MainCallTreeDataComponent view = (MainCallTreeDataComponent)panel.getTopLevelComponent();
    JBTreeTable tree = null;
    // Polls every 50 ms until 60 seconds have passed. Each round first flushes the event queue, so
    // updates posted by the background build are applied before the search.
    for (long deadline = System.currentTimeMillis() + 60_000; tree == null && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
      SwingUtilities.invokeAndWait(() -> { });
      tree = callTree(view);
    }
    assertNotNull(tree, "the call tree tab was never filled");
    // the snapshot's tab is closed again: other tests count the open snapshots
    ToolWindowManager.getInstance(project).getToolWindow("Profiler").getContentManager()
      .removeContent(ProfilerToolWindowManager.getInstance(project).getCurrentTab(), true);
  }

  @Test
  void theCalleesListThatTheUserKeepsShownIsShownUnderASnapshotsCallTree(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    CallTreeState settings = CommonProfilerUISettings.Companion.getInstance().getState().getCallTreeState();
    // Turned on before the import, so the new view starts with it.
    settings.setShowCalleesList(true);
    File file = dir.resolve("callees.collapsed").toFile();
    Files.write(file.toPath(), List.of("[main tid=1];org/example/App.main_[j];org/example/App.work_[j] 4"));

    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, file);
    SwingUtilities.invokeAndWait(() -> { });
    ProfilerDumpPanel panel = (ProfilerDumpPanel)ProfilerToolWindowManager.getInstance(project).getCurrentTab().getComponent();
    MainCallTreeDataComponent view = (MainCallTreeDataComponent)panel.getTopLevelComponent();
    JBTreeTable tree = null;
    for (long deadline = System.currentTimeMillis() + 60_000; tree == null && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
      SwingUtilities.invokeAndWait(() -> { });
      tree = callTree(view);
    }
    assertNotNull(tree, "the call tree tab was never filled");
    // The nearest CallTreeComponent that holds the found table.
    CallTreeComponent callTree = (CallTreeComponent)SwingUtilities.getAncestorOfClass(CallTreeComponent.class, tree);
    assertTrue(callTree.getCalleesListVisible());
    assertTrue(settings.getShowCalleesList());
    ToolWindowManager.getInstance(project).getToolWindow("Profiler").getContentManager()
      .removeContent(ProfilerToolWindowManager.getInstance(project).getCurrentTab(), true);
  }

  @Test
  void escapeTypedOnTheFlameGraphClearsItsSelection() throws Exception {
    // An assertion failing inside the runnable is rethrown by invokeAndWait, wrapped in an
    // InvocationTargetException, so the test still fails.
    SwingUtilities.invokeAndWait(() -> {
      FlameGraphPanel<String> graph = new FlameGraphPanel<>(null, CommonProfilerTabNameWithId.FLAME_GRAPH);
      // The scroll pane becomes the graph's parent, and addNotify is called directly because the
      // graph is never added to a window.
      new JScrollPane(graph);
      graph.addNotify();
      graph.selectNode(new DefaultFlameGraphNode<>("main", 0.0, 1.0, 1));
      assertNotNull(graph.getSelectedNode());
      // Each key listener gets a KEY_TYPED event whose key char is Escape; typed events carry
      // VK_UNDEFINED as their key code, as AWT requires.
      for (KeyListener listener : graph.getKeyListeners()) {
        listener.keyTyped(new KeyEvent(graph, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char)KeyEvent.VK_ESCAPE));
      }
      assertNull(graph.getSelectedNode());
    });
  }
}
