/*
 * Tests of the file watcher plugin, run against a host that the class-level setup loads once. Most
 * tests build a TaskOptions with watcher(name) and register it on a project's ProjectTasksOptions.
 * They then start a run by an action, a save, a rename or a direct call, and poll
 * TaskRunner.isBusy and the output file before checking what the program wrote. Tests using a
 * shared or new project disable their watcher by name at the end, some in a finally block. The
 * remaining tests round-trip project and global state through getState and loadState, and check
 * name-based merging, disabling, file types and the background consumer's message.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.config.FileDependencyFinder;
import com.intellij.plugins.watcher.model.ApplicationTasksOptions;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.tools.FilterInfo;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

class WatcherTest {
  /**
   * Runs once before any test: every report from Launcher.load must have an empty failed
   * collection, and the report's text becomes the assertion message so a broken load shows what
   * failed.
   */
  @BeforeAll
  static void start() throws Exception {
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.isEmpty(), report.toString());
    }
  }

  /**
   * Only the name is set; every other option keeps its TaskOptions default, which the roots test
   * relies on for tracking only root files.
   */
  private static TaskOptions watcher(String name) {
    TaskOptions options = new TaskOptions();
    options.setName(name);
    return options;
  }

  /**
   * Resolves the path through the local virtual file system; the own-output test relies on this
   * returning null once the file is deleted.
   */
  private static VirtualFile file(Path path) {
    return LocalFileSystem.getInstance().findFileByNioFile(path);
  }

  /** A watcher of text files (by the txt extension) takes a text file of the project, but not one of the project's settings (.idea). */
  @Test
  void aTextFileWatcherTakesTextFilesButNotTheProjectsSettings(@TempDir Path dir) throws Exception {
    Path notes = Files.writeString(dir.resolve("notes.txt"), "x\n");
    // The second file sits under .idea inside the project folder, so it matches the extension but
    // lies in the project's settings.
    Path settings = Files.writeString(Files.createDirectory(dir.resolve(".idea")).resolve("words.txt"), "x\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "texts", true);
    TaskOptions options = watcher("texts");
    options.setFileExtension("txt");
    ProjectTasksOptions tasks = ProjectTasksOptions.getInstance(project);
    // A copy taken before the add, so the finally block can restore the exact earlier list of
    // tasks and enabled flags.
    List<Pair<TaskOptions, Boolean>> before = List.copyOf(tasks.getTasks());
    tasks.addTask(options, true);
    try {
      assertTrue(tasks.findTasksForFile(file(notes)).contains(options));
      assertFalse(tasks.findTasksForFile(file(settings)).contains(options));
    }
    finally {
      // Restores the earlier tasks as a fresh mutable list, removing the watcher even if an
      // assertion failed.
      tasks.setTasks(new java.util.ArrayList<>(before));
    }
  }

  /**
   * The job: the RunFileWatchers action on a selected file starts the watcher's program in the file's folder, with the
   * file macros expanded, writes its stdout to the output file, and runs its output filter, which leaves the file free.
   */
  @Test
  void theRunFileWatchersActionRunsTheProgramForTheSelectedFileAndWritesItsOutput(@TempDir Path dir) throws Exception {
    // Two lines, so wc -l reports 2.
    Path source = Files.writeString(dir.resolve("a.txt"), "x\ny\n");
    Project project = Registry.project();
    TaskOptions options = watcher("count lines");
    // The "*" extension matches any file type (see the file type test at the end).
    options.setFileExtension("*");
    options.setProgram("wc");
    options.setArguments("-l $FileName$");
    options.setWorkingDir("$FileDir$");
    // For a.txt, "a" + "." + "txt" + ".count" gives a.txt.count in the working directory, the
    // file's own folder, which is the path polled below.
    options.setOutput("$FileNameWithoutExtension$.$FileExt$.count");
    options.setOutputFromStdout(true);
    // The filter pattern uses the output filter macros, so the run also goes through filter
    // handling; the test passes only if the output is still written.
    options.setOutputFilters(new FilterInfo[]{new FilterInfo("$FILE_PATH$:$LINE$: $MESSAGE$", "f", "d")});
    ProjectTasksOptions.getInstance(project).addTask(options, true);

    // The action is looked up by its registered id, so the test exercises the same entry point as
    // the UI.
    AnAction action = ActionManager.getInstance().getAction("RunFileWatchers");
    // The data context carries the project and the selected file as an array, which is what update
    // and actionPerformed read.
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{file(source)}), null));
    // update must leave the action both enabled and visible for the selected file before
    // actionPerformed is called.
    action.update(event);
    assertTrue(event.getPresentation().isEnabled() && event.getPresentation().isVisible());
    action.actionPerformed(event);

    TaskRunner runner = TaskRunner.getInstance(project);
    Path out = dir.resolve("a.txt.count");
    // Polls every 100 ms for at most 600 rounds, about 60 seconds, until the runner is idle and
    // the output exists; both are needed because the runner can be idle before the run has even
    // started.
    for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
    assertFalse(runner.isBusy());
    // trim drops the padding and newline wc adds, leaving "2 a.txt".
    assertEquals("2 a.txt", Files.readString(out).trim());
    // Registry.project() can be reused by other tests, so the watcher is disabled to keep it from
    // firing for their files.
    ProjectTasksOptions.getInstance(project).disableWatcher("count lines");
  }

  /**
   * The job as the user has it: in an opened project (its startup activity run), an enabled watcher runs by itself
   * when a file of the project is saved, and writes the program's output.
   */
  @Test
  void anEnabledWatcherRunsWhenAProjectFileIsSaved(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("c.txt"), "x\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "saved", true);
    // Runs each registered post-startup activity on the new project, as opening it would, so
    // whatever they install is in place before the save.
    for (Object activity : Registry.extensions("com.intellij.postStartupActivity")) {
      ((com.intellij.openapi.startup.StartupActivity)activity).runActivity(project);
    }
    TaskOptions options = watcher("count on save");
    options.setFileExtension("txt");
    options.setProgram("wc");
    options.setArguments("-l $FileName$");
    options.setWorkingDir("$FileDir$");
    // With the working directory set to the file's folder, c.txt writes c.txt.count next to it.
    options.setOutput("$FileName$.count");
    options.setOutputFromStdout(true);
    ProjectTasksOptions.getInstance(project).addTask(options, true);

    // Saving through the virtual file system gives three lines, hence the expected "3 c.txt".
    com.intellij.openapi.vfs.VfsUtil.saveText(file(source), "x\ny\nz\n");

    Path out = dir.resolve("c.txt.count");
    TaskRunner runner = TaskRunner.getInstance(project);
    for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
    assertEquals("3 c.txt", Files.readString(out).trim());
    ProjectTasksOptions.getInstance(project).disableWatcher("count on save");
  }

  /** A watcher whose output is its program's stdout writes only that to the output file, not what the program says on stderr. */
  @Test
  void theOutputFileGetsTheProgramsStdoutWithoutItsStderr(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("w.txt"), "x\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "stderr", true);
    TaskOptions options = watcher("made with a warning");
    options.setFileExtension("txt");
    options.setProgram("sh");
    // The quoted script prints "made" on stdout and "warning" on stderr; only the first may reach
    // the output file.
    options.setArguments("-c \"echo made; echo warning >&2\"");
    options.setOutput("$FileName$.out");
    options.setOutputFromStdout(true);
    ProjectTasksOptions.getInstance(project).addTask(options, true);
    try {
      // Returns true here, meaning a task was found for the file and its run was requested.
      assertTrue(FwTaskRunner.tryFindTasksAndRun(project, file(source)));
      Path out = dir.resolve("w.txt.out");
      TaskRunner runner = TaskRunner.getInstance(project);
      for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
      // No working directory is set, yet the output is expected in the file's folder as w.txt.out.
      assertEquals("made", Files.readString(out).trim());
    }
    finally {
      ProjectTasksOptions.getInstance(project).disableWatcher("made with a warning");
    }
  }

  /**
   * A watcher of every file does not run again on the output it wrote (named by a path with "/./"), found anew; once the user
   * deletes that output and writes it again by hand, the file is the user's, and the watcher runs on it.
   */
  @Test
  void aWatcherOfEveryFileDoesNotRunOnItsOwnOutput(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("s.txt"), "x\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "own output", true);
    TaskOptions options = watcher("count every file");
    options.setFileExtension("*");
    options.setProgram("wc");
    options.setArguments("-l $FileName$");
    options.setWorkingDir("$FileDir$");
    // The "/./" makes the output path differ in text from the plain path under which the file is
    // later found anew.
    options.setOutput("$FileDir$/./$FileName$.count");
    options.setOutputFromStdout(true);
    options.setRunOnExternalChanges(false);   // the output's own refresh runs nothing: only the runs asked below
    ProjectTasksOptions.getInstance(project).addTask(options, true);
    try {
      assertTrue(FwTaskRunner.tryFindTasksAndRun(project, file(source)));
      TaskRunner runner = TaskRunner.getInstance(project);
      Path out = dir.resolve("s.txt.count");
      for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
      // A run is asked for the watcher's own output; it must not start, so no s.txt.count.count
      // may appear.
      FwTaskRunner.tryFindTasksAndRun(project, file(out));
      // Only idleness is awaited here, since no file is expected.
      for (int i = 0; i < 600 && runner.isBusy(); i++) Thread.sleep(100);
      assertFalse(Files.exists(dir.resolve("s.txt.count.count")));

      Files.delete(out);
      assertNull(file(out));   // the deletion seen, as a refresh sees it
      // Recreated after the deletion was seen, the file is a new one written by the user, so the
      // watcher must now accept it.
      Files.writeString(out, "by hand\n");
      assertTrue(FwTaskRunner.tryFindTasksAndRun(project, file(out)));
      for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(dir.resolve("s.txt.count.count"))); i++) Thread.sleep(100);
      // "by hand\n" is one line, so wc -l prints "1 s.txt.count".
      assertEquals("1 s.txt.count", Files.readString(dir.resolve("s.txt.count.count")).trim());
    }
    finally {
      ProjectTasksOptions.getInstance(project).disableWatcher("count every file");
    }
  }

  /**
   * The job as the user has it: in an opened project, renaming a project file through the virtual file system runs the
   * enabled watcher for the renamed file.
   */
  @Test
  void anEnabledWatcherRunsWhenAProjectFileIsRenamed(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("old.txt"), "x\ny\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "renamed", true);
    // Post-startup activities run as in the save test, so a rename gets the same handling as in an
    // opened project.
    for (Object activity : Registry.extensions("com.intellij.postStartupActivity")) {
      ((com.intellij.openapi.startup.StartupActivity)activity).runActivity(project);
    }
    TaskOptions options = watcher("count on rename");
    options.setFileExtension("txt");
    options.setProgram("wc");
    options.setArguments("-l $FileName$");
    options.setOutput("$FileName$.count");
    options.setOutputFromStdout(true);
    ProjectTasksOptions.getInstance(project).addTask(options, true);
    try {
      VirtualFile file = file(source);
      // The rename runs inside a write action and waits for it to finish before polling starts.
      com.intellij.openapi.application.WriteAction.runAndWait(() -> file.rename(this, "new.txt"));

      Path out = dir.resolve("new.txt.count");
      TaskRunner runner = TaskRunner.getInstance(project);
      for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
      // old.txt had two lines, and the macros now expand to the new name, giving "2 new.txt".
      assertEquals("2 new.txt", Files.readString(out).trim());
    }
    finally {
      ProjectTasksOptions.getInstance(project).disableWatcher("count on rename");
    }
  }

  /**
   * While a batch of file changes goes on (as the host's publisher tells the registered listener), a watcher's run
   * waits, and it runs once the batch is over.
   */
  @Test
  void aWatcherRunWaitsUntilABatchFileChangeIsOver(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("d.txt"), "x\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "batch", true);
    TaskOptions options = watcher("count after batch");
    options.setFileExtension("txt");
    options.setProgram("wc");
    options.setArguments("-l $FileName$");
    options.setOutput("$FileName$.count");
    options.setOutputFromStdout(true);
    ProjectTasksOptions.getInstance(project).addTask(options, true);
    // A publisher on the application message bus; its calls reach every registered
    // BatchFileChangeListener.
    com.intellij.ide.file.BatchFileChangeListener batch = com.intellij.openapi.progress.util.BackgroundTaskUtil
      .syncPublisher(com.intellij.ide.file.BatchFileChangeListener.TOPIC);
    Path out = dir.resolve("d.txt.count");
    // The batch is opened before the run is requested, so the run finds it in progress.
    batch.batchChangeStarted(project, "copying");
    try {
      // A run is still reported as requested even though it must wait for the batch.
      assertTrue(FwTaskRunner.tryFindTasksAndRun(project, file(source)));
      // the runner's scheduled request has run and so has what it handed to the event thread
      com.intellij.concurrency.JobScheduler.getScheduler().submit(() -> { }).get();
      // An empty runnable passed to invokeAndWait returns only after the event thread has handled
      // what was queued before it.
      javax.swing.SwingUtilities.invokeAndWait(() -> { });
      // With both queues drained, a missing output shows the run was held rather than merely slow.
      assertFalse(Files.exists(out));
    }
    finally {
      // Closing the batch in finally keeps it from staying open if an assertion fails; closing it
      // lets the held run go.
      batch.batchChangeCompleted(project);
    }
    TaskRunner runner = TaskRunner.getInstance(project);
    for (int i = 0; i < 600 && (runner.isBusy() || !Files.exists(out)); i++) Thread.sleep(100);
    // d.txt holds one line, so "1 d.txt".
    assertEquals("1 d.txt", Files.readString(out).trim());
    ProjectTasksOptions.getInstance(project).disableWatcher("count after batch");
  }

  /**
   * A watcher whose program fails shows its run in a console of the project's run contents (the default exit code
   * behaviour); its next run that succeeds for the same file closes that console.
   */
  @Test
  void aFailingRunShowsItsConsoleAndTheNextGoodRunClosesIt(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("e.txt"), "bad\n");
    Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "console", true);
    TaskOptions options = watcher("find ok");
    options.setFileExtension("txt");
    // grep exits non-zero when nothing matches, so for "bad" the run fails under the default exit
    // code behaviour.
    options.setProgram("grep");
    options.setArguments("ok $FileName$");
    options.setOutput("$FileName$.log");
    ProjectTasksOptions.getInstance(project).addTask(options, true);
    com.intellij.execution.ui.RunContentManager contents = com.intellij.execution.ui.RunContentManager.getInstance(project);
    // Re-evaluated on every call: keeps only descriptors whose process is an OS process whose
    // command line ends with this run's grep call, so other consoles don't count.
    java.util.function.Supplier<List<?>> consoles = () -> contents.getAllDescriptors().stream()
      .filter(d -> d.getProcessHandler() instanceof com.intellij.execution.process.BaseOSProcessHandler h && h.getCommandLine().endsWith("grep ok e.txt"))
      .toList();
    TaskRunner runner = TaskRunner.getInstance(project);
    try {
      FwTaskRunner.tryFindTasksAndRun(project, file(source));
      // Waits until the failing run's console has appeared, not just until the runner is idle.
      for (int i = 0; i < 600 && (runner.isBusy() || consoles.get().isEmpty()); i++) Thread.sleep(100);
      assertEquals(1, consoles.get().size());

      // Now the file matches, so grep exits with 0 and the run succeeds.
      Files.writeString(source, "ok\n");
      FwTaskRunner.tryFindTasksAndRun(project, file(source));
      // Waits until the earlier console is gone, which the successful run for the same file must
      // cause.
      for (int i = 0; i < 600 && (runner.isBusy() || !consoles.get().isEmpty()); i++) Thread.sleep(100);
      assertTrue(consoles.get().isEmpty());
    }
    finally {
      ProjectTasksOptions.getInstance(project).disableWatcher("find ok");
    }
  }

  /** A watcher that tracks only root files runs for the files that include the changed one and that nothing includes. */
  @Test
  void rootsOfAnIncludedFileAreTheFilesThatIncludeItAtTheTop(@TempDir Path dir) throws Exception {
    VirtualFile part = file(Files.writeString(dir.resolve("_part.scss"), ""));
    VirtualFile middle = file(Files.writeString(dir.resolve("_middle.scss"), "@import 'part';"));
    VirtualFile main = file(Files.writeString(dir.resolve("main.scss"), "@import 'middle';"));
    // Maps each file to the one that imports it: part is in middle, middle is in main, and nothing
    // includes main.
    Map<VirtualFile, VirtualFile> includedBy = Map.of(part, middle, middle, main);
    // The finder answers only for scss and reads its answers from the map above.
    Registry.addExtension(FileDependencyFinder.EP_NAME.getName(), new FileDependencyFinder() {
      @Override
      public boolean accept(String extension) {
        return extension.equals("scss");
      }

      @Override
      public void findDependenciesAsync(Project project, VirtualFile file, GlobalSearchScope scope, boolean recursive, Consumer<Set<VirtualFile>> consumer) {
        Set<VirtualFile> found = new java.util.LinkedHashSet<>();
        // Walks up the map: recursive from part gives [middle, main]; non-recursive stops after
        // the first, giving [middle]; from main it gives an empty set.
        for (VirtualFile f = includedBy.get(file); f != null && (recursive || found.isEmpty()); f = includedBy.get(f)) found.add(f);
        consumer.accept(found);
      }
    });
    TaskOptions options = watcher("sass");
    // With default options the root of part is main, the top file that nothing includes.
    assertEquals(List.of(main), TaskUtils.findRoots(part, Registry.project(), options));
    // main is included by nothing, so it is its own root.
    assertEquals(List.of(main), TaskUtils.findRoots(main, Registry.project(), options));
    options.setTrackOnlyRoot(false);
    // Without root tracking the changed file itself is returned.
    assertEquals(List.of(part), TaskUtils.findRoots(part, Registry.project(), options));
  }

  @Test
  void aDisabledWatcherDoesNotRun(@TempDir Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("b.txt"), "x");
    Project project = Registry.project();
    TaskOptions options = watcher("disabled watcher");
    options.setProgram("echo");
    options.setArguments("$FilePath$");
    options.setWorkingDir(dir.toString());
    options.setOutput("out.txt");
    options.setOutputFromStdout(true);
    // false adds the watcher disabled.
    ProjectTasksOptions.getInstance(project).addTask(options, false);

    TaskRunner runner = TaskRunner.getInstance(project);
    // The run is asked for directly with the options, bypassing lookup, so only the disabled flag
    // can stop it.
    runner.runTasksForFile(TaskUtils.getContext(project, file(source)), List.of(options));
    for (int i = 0; i < 600 && runner.isBusy(); i++) Thread.sleep(100);
    // The absent out.txt shows that echo never ran.
    assertFalse(Files.exists(dir.resolve("out.txt")));
  }

  @Test
  void projectStateKeepsSuppressedNamesOnceAndEnabledGlobalNames() {
    ProjectTasksOptions options = new ProjectTasksOptions(Registry.project());
    // "a" appears twice but is saved once, in order: [a, b, a] becomes "a;b".
    options.setSuppressedTaskNames(List.of("a", "b", "a"));
    options.setEnabledGlobalWatcherNames(List.of("g1", "g2"));
    options.setTasks(List.of(Pair.create(watcher("p"), false)));
    Element state = options.getState();
    assertEquals("a;b", state.getAttributeValue("suppressed-tasks"));

    ProjectTasksOptions loaded = new ProjectTasksOptions(Registry.project());
    loaded.loadState(state);
    assertTrue(loaded.isSuppressedTaskName("b"));
    assertEquals(List.of("g1", "g2"), loaded.getEnabledGlobalWatcherNames());
    assertEquals(1, loaded.getTasks().size());
    assertEquals("p", loaded.getTasks().get(0).first.getName());
    // The task's disabled flag survives the round trip.
    assertFalse(loaded.getTasks().get(0).second);

    // Loading an element without those attributes clears the earlier suppressed and global names,
    // so loadState replaces state rather than merging it.
    loaded.loadState(new Element("component"));
    assertFalse(loaded.isSuppressedTaskName("b"));
    assertTrue(loaded.getEnabledGlobalWatcherNames().isEmpty());
  }

  @Test
  void globalWatchersSurviveSaveAndLoadWithAllTheirOptions() {
    ApplicationTasksOptions options = new ApplicationTasksOptions();
    TaskOptions global = watcher("global");
    // A Windows path with backslashes; after loading, the program reads with forward slashes.
    global.setProgram("C:\\tools\\sass");
    global.setArguments("$FileName$ out.css");
    global.setExitCodeBehavior(TaskOptions.ExitCodeBehavior.ALWAYS);
    global.setImmediateSync(false);
    global.setScopeSerializationId("All Places");
    global.setOutputFilters(new FilterInfo[]{new FilterInfo("$FILE_PATH$:$LINE$", "f", "d")});
    options.setGlobalWatchers(List.of(global));

    ApplicationTasksOptions loaded = new ApplicationTasksOptions();
    loaded.loadState(options.getState());
    // The loaded list equals the saved one, including exit code behaviour, sync, scope and
    // filters.
    assertEquals(List.of(global), loaded.getGlobalWatchers());
    assertEquals("C:/tools/sass", loaded.getGlobalWatchers().get(0).getProgram());
  }

  @Test
  void addOrUpdateReplacesByNameInPlaceAndAppendsNewNames() {
    ApplicationTasksOptions options = new ApplicationTasksOptions();
    options.setTasks(List.of(Pair.create(watcher("a"), true), Pair.create(watcher("b"), true)));
    TaskOptions b2 = watcher("b");
    b2.setProgram("b2");
    TaskOptions c2 = watcher("c");
    c2.setProgram("c2");
    // Starting from [a, b]: b2 replaces b at index 1, the first c is appended, then c2 replaces
    // that c, so c2 ends at index 2 despite its false flag.
    options.addOrUpdate(List.of(Pair.create(b2, true), Pair.create(watcher("c"), true), Pair.create(c2, false)));

    List<Pair<TaskOptions, Boolean>> tasks = options.getTasks();
    assertEquals(List.of("a", "b", "c"), tasks.stream().map(p -> p.first.getName()).toList());
    assertSame(b2, tasks.get(1).first);
    assertSame(c2, tasks.get(2).first);
    // c2 is the last watcher given with the name "c".
    assertSame(c2, options.getLastEditedWatcherWithName("c"));
  }

  @Test
  void disablingAWatcherDisablesEveryProjectTaskOfThatNameOrTheEnabledGlobalOne() {
    ProjectTasksOptions options = new ProjectTasksOptions(Registry.project());
    TaskOptions first = watcher("w");
    TaskOptions second = watcher("w");
    second.setProgram("other");
    // Two tasks share the name "w"; "g" exists only as an enabled global watcher name.
    options.setTasks(List.of(Pair.create(first, true), Pair.create(second, true), Pair.create(watcher("x"), true)));
    options.setEnabledGlobalWatcherNames(List.of("g"));

    options.disableWatcher("w");
    // False only if both "w" tasks were disabled, not just the first.
    assertFalse(options.hasEnabledWatcherWithName("w"));
    assertTrue(options.hasEnabledWatcherWithName("x"));

    // "g" matches no project task, so it is removed from the enabled global names while "x" stays
    // enabled.
    options.disableWatcher("g");
    assertFalse(options.hasEnabledWatcherWithName("g"));
    assertTrue(options.hasEnabledWatcherWithName("x"));
  }

  @Test
  void fileTypeOfAWatcherComesFromItsExtension() {
    TaskOptions options = new TaskOptions();
    // With no extension set, the file type is unknown; "*" maps to the any-file type.
    assertSame(com.intellij.openapi.fileTypes.UnknownFileType.INSTANCE, options.getFileType());
    options.setFileExtension("*");
    assertSame(TaskUtils.FAKE_ANY_FILE_TYPE, options.getFileType());
  }

  @Test
  void consumerMessageAndLastOptions() {
    BackgroundTaskConsumer consumer = new BackgroundTaskConsumer() {
      // A single template instance, so the description set on it below changes the message that
      // follows.
      private final TaskOptions template = watcher("Sass");

      @Override
      public boolean isAvailable(PsiFile file) {
        return true;
      }

      @Override
      public TaskOptions getOptionsTemplate() {
        return template;
      }
    };
    assertEquals("File watcher 'Sass' is available for this file.", consumer.getConsumeMessage());
    consumer.getOptionsTemplate().setDescription("Compiles styles.");
    // The description follows the availability sentence after a space.
    assertEquals("File watcher 'Sass' is available for this file. Compiles styles.", consumer.getConsumeMessage());

    TaskOptions last = watcher("Sass");
    last.setProgram("/usr/bin/sass");
    TaskOptions fresh = watcher("Sass");
    // fresh has no program of its own, so it takes the last options' program; set already has
    // "mine" and keeps it.
    consumer.configureWithLastOptions(fresh, last);
    assertEquals("/usr/bin/sass", fresh.getProgram());
    TaskOptions set = watcher("Sass");
    set.setProgram("mine");
    consumer.configureWithLastOptions(set, last);
    assertEquals("mine", set.getProgram());
  }
}
