/*
 * Opens two collapsed-stack snapshots as profiler tabs and compares them through the compare menu
 * of the newer one's view. openSnapshot parses the stacks into a builder, wraps the builder in
 * SingleCallTreeProfilerData and adds a ProfilerDumpPanel tab. The test picks the only baseline
 * offered, runs its action and then reads the new tab's name, diff flag and DiffProfilerData. It
 * builds that data's first call tree model and flattens its [main] thread with diff, which shows
 * each call's baseline and new values.
 */
package com.intellij.profiler.ui.diff;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.CollapsedDumpParser;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeBuildingData;
import com.intellij.profiler.api.DiffProfilerData;
import com.intellij.profiler.api.SingleCallTreeProfilerData;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.CantBeParsedCall;
import com.intellij.profiler.model.JVMThread;
import com.intellij.profiler.model.RichCallTreeModel;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.model.diff.DiffCallWithValue;
import com.intellij.profiler.ui.BaseCallStackElementRenderer;
import com.intellij.profiler.ui.MainCallTreeDataComponent;
import com.intellij.profiler.ultimate.async.PlaneTextFileReader;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class CompareSnapshotsTest {
  private static ProfilerDumpPanel openSnapshot(Project project, Path dir, String name, List<String> stacks) throws Exception {
    File file = dir.resolve(name).toFile();
    Files.write(file.toPath(), stacks);
    DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
    // Thread names become JVMThread and frames become CantBeParsedCall; the last lambda holds for
    // frames starting with '[', such as [main].
    new PlaneTextFileReader(file).readFully(new CollapsedDumpParser<>(
      builder, JVMThread::new, frame -> new CantBeParsedCall(frame, ""), frame -> frame.startsWith("[")),
      new EmptyProgressIndicator());
    SingleCallTreeProfilerData data =
      new SingleCallTreeProfilerData(new CallTreeBuildingData("CPU", BaseCallStackElementRenderer.Empty.INSTANCE, builder, null));
    ProfilerDumpPanel panel = new ProfilerDumpPanel(project, data, name, null, null, name);
    ProfilerToolWindowManager.Companion.getInstance(project).addProfilerDumpTab(panel, false);
    return panel;
  }

  /**
   * Renders children as name=baseline>new, with their own children in parentheses, sorted so the
   * order of children does not matter; run=6>8(...) is one entry.
   */
  private static String diff(CallTreeNode<BaseCallStackElement> node) {
    return node.getChildren().stream().map(c -> {
      // The cast takes every node of a diff tree to carry a DiffCallWithValue.
      DiffCallWithValue<?> value = (DiffCallWithValue<?>)c.getData();
      return value.getCall().fullName() + "=" + value.getBaselineValue() + ">" + value.getNewValue() +
             (c.getChildren().isEmpty() ? "" : "(" + diff(c) + ")");
    }).sorted().collect(Collectors.joining(","));
  }

  @Test
  void comparingASnapshotWithAnOpenBaselineOpensATabOfTheirDifferences(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    ProfilerToolWindowManager manager = ProfilerToolWindowManager.Companion.getInstance(project);
    openSnapshot(project, dir, "old.collapsed", List.of("[main];run;parse 4", "[main];run;load 2"));
    ProfilerDumpPanel current = openSnapshot(project, dir, "new.collapsed", List.of("[main];run;parse 3", "[main];run;write 5"));
    // Counted after both snapshots are open, so the only later change is the diff tab.
    int tabs = manager.getAllTabs().length;

    // the snapshot view's compare menu offers the other open snapshot as its baseline
    MainCallTreeDataComponent view = (MainCallTreeDataComponent)current.getTopLevelComponent();
    // Exactly one entry is expected, so the current snapshot is not offered as its own baseline.
    AnAction[] baselines = new CompareSnapshotsActionGroup(project, view).getChildren(null);
    assertEquals(1, baselines.length);
    assertEquals("old.collapsed", baselines[0].getTemplatePresentation().getText());
    // The action runs with an event built from an empty data context.
    baselines[0].actionPerformed(AnActionEvent.createFromDataContext("", null, new DataContext() {}));
    // Flushes the event queue so the diff tab is added before the tabs are counted.
    SwingUtilities.invokeAndWait(() -> {});

    Content[] all = manager.getAllTabs();
    assertEquals(tabs + 1, all.length);
    ProfilerDumpPanel diffPanel = (ProfilerDumpPanel)all[all.length - 1].getComponent();
    assertEquals("new.collapsed compared with old.collapsed", diffPanel.getTabName());
    DiffProfilerData data = (DiffProfilerData)diffPanel.getProfilerData();
    assertTrue(((MainCallTreeDataComponent)diffPanel.getTopLevelComponent()).isDiff());

    // run is in both, parse changed, load is gone and write is new
    Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> models =
      data.getTrees().get(0).getCallTreeModelProvider().buildCallTreeModel(new EmptyProgressIndicator());
    RichCallTreeModel<BaseCallStackElement> main = models.entrySet().stream()
      .filter(e -> e.getKey().getName().equals("[main]")).findFirst().orElseThrow().getValue();
    // run totals 4 + 2 = 6 before and 3 + 5 = 8 after. load exists only in the baseline (2>0),
    // write only in the new snapshot (0>5), and parse changed from 4 to 3.
    assertEquals("run=6>8(load=2>0,parse=4>3,write=0>5)", diff(main.getCallTree()));
  }
}
