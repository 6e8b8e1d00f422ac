/*
 * Lets the user pick a heap dump file and parses it in a cancellable background task. Parsing
 * reads the data records, then indexes object offsets, then collects the GC root objects. When
 * parsing is done, the UI work moves to the event thread, which opens a profiler tab with summary,
 * GC-root and class views of the dump. The parsed dump lives as long as that tab, and it is
 * disposed at once if any parsing step throws.
 */
package com.intellij.profiler.ultimate.hprof;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector;
import com.intellij.profiler.ultimate.hprof.impl.HprofClass;
import com.intellij.profiler.ultimate.hprof.impl.HprofDump;
import com.intellij.profiler.ultimate.hprof.impl.HprofObject;
import com.intellij.profiler.ultimate.hprof.ui.ClassHistogramPanel;
import com.intellij.profiler.ultimate.hprof.ui.MemoryDumpToolWindowPanel;
import com.intellij.profiler.ultimate.hprof.ui.ObjectViewPanel;
import com.intellij.profiler.ultimate.hprof.ui.ProgressBarWatcherVisitor;
import com.intellij.profiler.ultimate.hprof.ui.SummarySnapshotPanel;
import com.intellij.util.containers.ContainerUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.profiler.ultimate.UltimateProfilerBundleKt.profilerMessage;
import static com.intellij.profiler.ultimate.hprof.api.MuiUtils.collectObjects;

public class OpenHprofDumpAction extends DumbAwareAction {
  protected OpenHprofDumpAction() {
    super(profilerMessage("hprof.open.action"));
  }

  /**
   * Does nothing when there is no open project or when the user cancels the file chooser.
   */
  public void actionPerformed(@NotNull AnActionEvent e){
    Project project = e.getProject();
    if (project == null) return;
    ProfilerToolWindowManager profilerToolWindowManager = ProfilerToolWindowManager.getInstance(project);

    // withHideIgnored(false) lets the chooser show files that the IDE would otherwise hide.
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor().withHideIgnored(false).withTitle(profilerMessage("hprof.open.action"));
    final VirtualFile vFile = FileChooser.chooseFile(descriptor, project, null);

    if (vFile == null)
      return;

    new Task.Backgroundable(project, profilerMessage("hprof.task.parse"), true){
      public void run(@NotNull ProgressIndicator indicator){
        long start = System.currentTimeMillis();
        String filePath = vFile.getPath();
        Path path = Paths.get(filePath);
        HprofDump hprof = new HprofDump(path);
        // Everything from here until the UI is scheduled sits inside this try, so a failure at any
        // step frees the dump.
        try {

        indicator.setIndeterminate(false);
        indicator.setText(profilerMessage("hprof.status.parse"));

        Path singleIndexFile = hprof.getIndexFilePath();
        // An index file can also exist in split form with a ".0" suffix, e.g. "dump.idx" becomes
        // "dump.idx.0", and either form counts as an existing index.
        Path multipleIndexFile = path.resolveSibling(singleIndexFile.getFileName() + ".0");
        boolean hasOffsets = Files.exists(singleIndexFile) || Files.exists(multipleIndexFile);

        // The progress visitor is shared by the data pass and the offset pass, and it gets
        // multiplier 2 only when neither index file exists.
        int multiplier = hasOffsets ? 1 : 2;
        ProgressBarWatcherVisitor visitor = new ProgressBarWatcherVisitor(path, indicator, multiplier);
        hprof.collectData(visitor);

        indicator.setText(profilerMessage("hprof.status.index"));
        hprof.collectOffsets(visitor);

        indicator.setText(profilerMessage("hprof.status.roots"));
        Object[] roots = collectObjects(hprof, hprof.getRoots().getRoots().keys(), -1, 0);

        if (hprof.getOffsets() != null) {
          String type = hprof.getOffsets().getMap().getReadOnly() ? "hprof.readOnly" : "hprof.readWrite";
          // The size stays -1 when the file size can't be read, and the statistics report is sent
          // anyway.
          long size = -1;
          try {
            size = Files.size(path);
          } catch (Exception ignored) {}
          ProfilerUsageTriggerCollector.Companion.reportSnapshotOpen(type, size, System.currentTimeMillis() - start);
        }

        // The Swing panels are built on the event thread, using the dump and roots captured from
        // the background task.
        ApplicationManager.getApplication().invokeLater(() -> {
          MemoryDumpToolWindowPanel panel = new MemoryDumpToolWindowPanel(vFile.getName(), vFile.getTimeStamp(), project);
          // Making the dump a child of the panel disposes the dump when the tab is closed or
          // disposed.
          Disposer.register(panel, hprof);
          profilerToolWindowManager.addTab(panel, true);
          panel.addTab(new SummarySnapshotPanel<>(hprof, project, panel), "Summary", false);

          // Groups root objects by their class. Roots that aren't HprofObject are skipped, and a
          // class id missing from the class map gives a null key, which the filter below drops.
          Map<HprofClass, List<HprofObject>> objects = new HashMap<>();
          for (Object root : roots) {
            if (root instanceof HprofObject) {
              HprofClass hprofClass = hprof.classes.getClasses().get(((HprofObject)root).getClassId());
              objects.computeIfAbsent(hprofClass, k -> new ArrayList<>(100)).add(((HprofObject)root));
            }
          }

          List<HprofClass> classes = ContainerUtil.filter(objects.keySet(), o -> o != null);
          // Sorts in descending order of (instance size + 16) × root count, e.g. a class with
          // instance size 24 and 3 roots scores 40 × 3 = 120.
          classes.sort(Collections.reverseOrder(
            Comparator.comparingLong(o -> o == null ? 0L : (o.getInstanceSize() + 16L) * objects.get(o).size())));
          panel.addTab(new ObjectViewPanel<>(classes, hprof, objects::get), "GC Roots", false);
          panel.addTab(new ClassHistogramPanel<>(hprof, panel), "Classes", false);
        });
        } catch (Throwable t) {
          // Releases the dump before rethrowing, so a failed parse leaves no open resources and
          // the task framework still sees the error.
          Disposer.dispose(hprof);
          throw t;
        }
      }
    }.queue();
  }
}
