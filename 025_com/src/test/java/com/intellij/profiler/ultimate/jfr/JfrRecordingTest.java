/*
 * Records a real flight recording of one thread that spins for 0.8 s and writes it to a temporary
 * file. It then opens that file through the file type registered for the name "busy.jfr" and
 * checks the result in two places: the CPU call tree of the thread "jfr-busy" must hold `spin`,
 * and the Events tab must list execution samples whose stacks show `spin`. The view builds its
 * trees on a pooled thread and adds its tab on the event thread, so the test waits by flushing the
 * event queue. Static helpers walk the call trees, the Swing component trees and the event-type
 * tree to reach the parts it checks.
 */
package com.intellij.profiler.ultimate.jfr;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.INativeFileType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.ui.MainCallTreeDataComponent;
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup;
import com.intellij.profiler.ultimate.jfr.events.JfrEvents;
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents;
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall;
import com.intellij.execution.ui.layout.impl.JBRunnerTabs;
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode;
import com.intellij.ui.content.Content;
import com.intellij.ui.table.TableView;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.treeStructure.Tree;
import host.Launcher;
import host.Registry;
import jdk.jfr.Recording;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JList;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.*;

class JfrRecordingTest {
  /**
   * `spin`'s result is stored here, so the busy loop's result is used and the loop has to run.
   */
  static volatile long sink;

  /**
   * Burns CPU until `nanos` have passed, reading the clock only after every 1000 multiply-adds;
   * `x` may overflow, which wraps silently in long arithmetic.
   */
  static long spin(long nanos) {
    long end = System.nanoTime() + nanos, x = 1;
    while (System.nanoTime() < end) {
      for (int i = 0; i < 1000; i++) x = x * 31 + i;
    }
    return x;
  }

  /**
   * Depth-first search, parent before children. It returns the first node whose call is a Java
   * method named `method` in a class whose name is exactly "JfrRecordingTest", or null. A root
   * without data is passed over and only its children are searched.
   */
  private static CallTreeNode<BaseCallStackElement> find(CallTreeNode<BaseCallStackElement> node, String method) {
    BaseCallStackElement call = node.getData() == null ? null : node.getData().getCall();
    if (call instanceof BaseJavaMethodCall && ((BaseJavaMethodCall)call).getMethodName().equals(method)
        && ((BaseJavaMethodCall)call).getClassName().equals("JfrRecordingTest")) return node;
    for (CallTreeNode<BaseCallStackElement> child : node.getChildren()) {
      CallTreeNode<BaseCallStackElement> found = find(child, method);
      if (found != null) return found;
    }
    return null;
  }

  /** The view's call trees of each thread, once it has built them on its pooled thread and shown them on the event thread. */
  static Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> shownTrees(MainCallTreeDataComponent view) throws Exception {
    // Each round flushes the event queue and then sleeps 50 ms, until the rich call model is
    // non-empty or 60 s have passed; on timeout the returned map is empty.
    for (long deadline = System.currentTimeMillis() + 60_000; view.getRichCallModel().isEmpty() && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
      javax.swing.SwingUtilities.invokeAndWait(() -> { });
    }
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = new java.util.HashMap<>();
    view.getRichCallModel().forEach((thread, model) -> trees.put(thread, model.getCallTree()));
    return trees;
  }

  /**
   * Lists `root` and everything under it, parents first. A JBRunnerTabs is walked through its
   * TabInfo components instead of its Swing children.
   */
  private static List<Component> components(Component root) {
    List<Component> all = new ArrayList<>(List.of(root));
    if (root instanceof JBRunnerTabs) for (TabInfo tab : ((JBRunnerTabs)root).getTabs()) all.addAll(components(tab.getComponent()));
    else if (root instanceof Container) for (Component child : ((Container)root).getComponents()) all.addAll(components(child));
    return all;
  }

  /**
   * Depth-first search of the model for the node of the event type with this identifier; returns
   * its full path from `path`, or null.
   */
  private static TreePath pathTo(TreeModel model, TreePath path, String eventType) {
    Object node = path.getLastPathComponent();
    if (node instanceof EventTypeFolderNode.EventTypeNode && ((EventTypeFolderNode.EventTypeNode)node).getType().getIdentifier().equals(eventType)) return path;
    for (int i = 0; i < model.getChildCount(node); i++) {
      TreePath found = pathTo(model, path.pathByAddingChild(model.getChild(node, i)), eventType);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  void aRecordingOpensThroughItsFileTypeIntoCpuCallTreesAndEventsThatShowTheBusyMethod(@TempDir Path dir) throws Exception {
    // The launcher's report for "025_com" must show no failures before anything else runs.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Path file = dir.resolve("busy.jfr");
    try (Recording recording = new Recording()) {
      // A 10 ms sampling period over about 0.8 s of spinning gives roughly 80 samples, well above
      // the 10 asserted below.
      recording.enable("jdk.ExecutionSample").withPeriod(Duration.ofMillis(10));
      recording.start();
      Thread busy = new Thread(() -> sink = spin(800_000_000L), "jfr-busy");
      busy.start();
      // Joining before `stop` keeps all of the busy thread's samples inside the recording.
      busy.join();
      recording.stop();
      recording.dump(file);
    }

    // opened as the host opens a file of the registered JFR file type: the registered JFR provider is found by the
    // extension and the recording read in the background task
    INativeFileType type = (INativeFileType)FileTypeManager.getInstance().getFileTypeByFileName("busy.jfr");
    ProfilerToolWindowManager manager = ProfilerToolWindowManager.getInstance(Registry.project());
    // A file with the `.jfr` extension that is not a recording must be refused (false); the real
    // dump must be accepted.
    Path notJfr = Files.writeString(dir.resolve("notes.jfr"), "not a recording");
    assertFalse(type.openFileInAssociatedApplication(Registry.project(), LocalFileSystem.getInstance().findFileByIoFile(notJfr.toFile())));
    assertTrue(type.openFileInAssociatedApplication(Registry.project(), LocalFileSystem.getInstance().findFileByIoFile(file.toFile())));
    // The tab is added on the event thread, so flushing the queue first makes `getCurrentTab`
    // return the new one.
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    Content tab = manager.getCurrentTab();
    assertEquals("busy.jfr", tab.getDisplayName());
    ProfilerDumpPanel panel = (ProfilerDumpPanel)tab.getComponent();
    JFRProfilerData data = (JFRProfilerData)panel.getProfilerData();
    assertTrue(panel.getTopLevelComponent() instanceof MainCallTreeDataComponent);

    // If several event sets have a CPU sampling group, the last one found is kept.
    JfrSamplingEvents cpu = null;
    for (JfrEvents events : data.getParsedEvents()) {
      for (JfrSamplingEvents sampling : events.getSamplingEvents()) {
        if (sampling.getGroup() == JfrEventGroup.CPU) cpu = sampling;
      }
    }
    assertNotNull(cpu, "no CPU samples");
    // the view builds the trees of the recording's samples in the background (a group's tree is built once)
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = shownTrees((MainCallTreeDataComponent)panel.getTopLevelComponent());
    // If no thread is named "jfr-busy", the error lists the thread keys that were found.
    CallTreeNode<BaseCallStackElement> thread = trees.entrySet().stream()
      .filter(e -> e.getKey().getName().equals("jfr-busy")).findFirst().orElseThrow(() -> new AssertionError(trees.keySet())).getValue();
    CallTreeNode<BaseCallStackElement> spin = find(thread, "spin");
    assertNotNull(spin, "spin is not in the busy thread's tree");
    assertTrue(spin.getData().getValue() >= 10, "samples of spin: " + spin.getData().getValue());

    // the events tab: choosing the sample event type lists its events, choosing one shows its stack, the spinning method's
    JBRunnerTabs tabs = components(panel.getTopLevelComponent()).stream().filter(JBRunnerTabs.class::isInstance)
      .map(JBRunnerTabs.class::cast).findFirst().orElseThrow();
    List<Component> view = components(tabs.getTabs().stream().filter(t -> "Events".equals(t.getText())).findFirst().orElseThrow().getComponent());
    // The event-type tree is told apart from other trees by its model's simple class name,
    // "EventTypesTreeModel".
    Tree types = view.stream().filter(c -> c instanceof Tree && ((Tree)c).getModel().getClass().getSimpleName().equals("EventTypesTreeModel"))
      .map(Tree.class::cast).findFirst().orElseThrow();
    types.setSelectionPath(pathTo(types.getModel(), new TreePath(types.getModel().getRoot()), "jdk.ExecutionSample"));
    // The table is looked up after the selection, so the first table that has rows is the list of
    // the chosen events.
    TableView<?> events = view.stream().filter(c -> c instanceof TableView && ((TableView<?>)c).getRowCount() > 0).map(c -> (TableView<?>)c)
      .findFirst().orElseThrow();
    assertTrue(events.getRowCount() >= 10, "events listed: " + events.getRowCount());
    JList<?> stack = view.stream().filter(c -> c.getClass().getSimpleName().equals("JfrStackFramesList"))
      .map(c -> (JList<?>)c).findFirst().orElseThrow();
    boolean spinShown = false;
    // Selects one row at a time and scans the stack list after each selection, stopping at the
    // first stack that contains "JfrRecordingTest.spin".
    for (int row = 0; row < events.getRowCount() && !spinShown; row++) {
      events.getSelectionModel().setSelectionInterval(row, row);
      for (int i = 0; i < stack.getModel().getSize(); i++) spinShown |= String.valueOf(stack.getModel().getElementAt(i)).contains("JfrRecordingTest.spin");
    }
    assertTrue(spinShown, "no event's stack shows spin");
  }
}
