/*
 * Tests that drive the async profiler through the loaded host, in three ways. The first builds a
 * profiler configuration, finds the executor and runner registered for it, and checks the JVM
 * command line that the Java run extensions produce. The second imports a collapsed-stack text
 * dump and checks the per-thread call trees and the open-snapshot menu. The third imports two
 * dumps and compares them. Every test starts with load, and rememberTabs and closeOpenedTabs
 * bracket each test around the Profiler tool window's tabs, so the "current tab" a test reads is
 * the one it opened.
 */
package com.intellij.profiler.ultimate.async;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.DefaultProfilerExecutorGroup;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.actions.ImportProfilerResultAction;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.DiffProfilerData;
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData;
import com.intellij.profiler.model.RichCallTreeModel;
import com.intellij.profiler.model.diff.DiffCallWithValue;
import com.intellij.profiler.ui.diff.CompareSnapshotsActionGroup;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import javax.swing.SwingUtilities;
import java.util.Arrays;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.NativeCall;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.ui.MainCallTreeDataComponent;
import com.intellij.profiler.ultimate.ProfilerRunnerSettings;
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase;
import com.intellij.profiler.ultimate.model.JavaMethodCall;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The async profiler's run side as the host reaches it: a Java run made with its executor, and a snapshot it wrote, opened. */
class AsyncProfilerRunTest {
  /**
   * Launcher.load gives one report per part. This picks the report for "025_com", fails if there
   * is none or if its failure list is not empty (showing that list), and returns the host's
   * project. A part that failed to load therefore stops each test here with its reasons, not later
   * at a missing extension.
   */
  private static Project load() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    return Registry.project();
  }

  /**
   * The tabs that existed before the current test, captured by rememberTabs. closeOpenedTabs
   * compares against this list with contains, so any tab not in it counts as opened by the test.
   */
  private List<Content> tabsBefore;

  @BeforeEach
  void rememberTabs() throws Exception {
    // List.of copies the array's elements, so tabs added during the test never appear in this
    // list. Calling load here also ensures the host is loaded before any test body runs.
    tabsBefore = List.of(ProfilerToolWindowManager.getInstance(load()).getAllTabs());
  }

  /** The tabs a test opened are closed, so that the other tests' snapshot lists hold only theirs. */
  @AfterEach
  void closeOpenedTabs() {
    // The window is reached through ToolWindowManager by its "Profiler" id. The second argument of
    // removeContent asks the content manager to dispose each removed tab as well.
    ContentManager contents = ToolWindowManager.getInstance(Registry.project()).getToolWindow("Profiler").getContentManager();
    for (Content tab : contents.getContents()) {
      if (!tabsBefore.contains(tab)) contents.removeContent(tab, true);
    }
  }

  /**
   * Returns the first child whose call's full name equals name exactly. On no match, the
   * AssertionError lists all the children's full names. The lookups below use dotted names while
   * the dumps are written with slashes, so they also check the parser's conversion.
   */
  private static CallTreeNode<BaseCallStackElement> child(CallTreeNode<BaseCallStackElement> node, String name) {
    return node.getChildren().stream().filter(c -> c.getData().getCall().fullName().equals(name)).findFirst()
      .orElseThrow(() -> new AssertionError(name + " not under " + node.getChildren().stream().map(c -> c.getData().getCall().fullName()).toList()));
  }

  /**
   * A minimal run configuration named "App", built on a fresh anonymous configuration type and
   * factory. It is used both to select the runner through canRun and as the configuration whose
   * user data receives the agent configuration.
   */
  private static final class JavaRun extends RunConfigurationBase<Object> implements CommonJavaRunConfigurationParameters {
    JavaRun(Project project) {
      super(project, new ConfigurationFactory(new ConfigurationType() {}) {}, "App");
    }
  }

  @Test
  void aJavaRunWithTheAsyncProfilersExecutorStartsTheAgentWithItsOptionsAndADumpFile(@TempDir Path dir) throws Exception {
    Project project = load();
    // an async-profiler configuration of the registered type, as the user adds one; its executor is the group's
    AsyncProfilerConfigurationStateBase state = (AsyncProfilerConfigurationStateBase)ProfilerConfigurationType.Companion.availableEPs().stream()
      .filter(type -> type.getId().equals("AsyncProfilerConfiguration")).findFirst().orElseThrow().getTemplateState();
    // Only this empty file's path reaches the command line. The command is built but never
    // started, so the library itself is never read.
    File agent = Files.createFile(dir.resolve("libasyncProfiler.so")).toFile();
    state.setAgentPath(agent.getPath());
    state.setAgentOptionsString("event=wall,interval=5ms");
    ProfilerRunConfigurationsManager configurations = ProfilerRunConfigurationsManager.Companion.getInstance();
    // setConfigurations replaces the whole list, so the existing configurations are copied first
    // and the new state is appended, keeping those already registered.
    List<ProfilerConfigurationState> list = new ArrayList<>(configurations.getConfigurations());
    list.add(state);
    configurations.setConfigurations(list);
    // The executor is matched by identity (==) with this very state object, so an equal
    // configuration registered elsewhere cannot be picked. The lookup fails if registering the
    // list produced no settings for it.
    Executor executor = DefaultProfilerExecutorGroup.Companion.getInstance().allRegisteredSettings().stream()
      .filter(pair -> pair.second.getState() == state).findFirst().orElseThrow().first;

    // the host runs it with the registered runner that takes the executor and the configuration, with that runner's settings
    JavaRun run = new JavaRun(project);
    // Takes the first registered runner whose canRun accepts this executor's id and the run; the
    // next line requires it to be the "Profile" runner.
    ProgramRunner<?> runner = ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList().stream()
      .filter(r -> r.canRun(executor.getId(), run)).findFirst().orElseThrow();
    assertEquals("Profile", runner.getRunnerId());
    // The runner's own settings object, created from an empty info provider. It must be a
    // ProfilerRunnerSettings because the extension manager receives it together with the executor.
    RunnerSettings runnerSettings = (RunnerSettings)runner.createConfigurationData(new ConfigurationInfoProvider() {});
    assertTrue(runnerSettings instanceof ProfilerRunnerSettings);
    JavaParameters params = new JavaParameters();
    // The main class is set before the extensions run so that the order check below can find it in
    // the command.
    params.setMainClass("org.example.App");
    // Applies the registered Java run extensions for this executor. The async one is expected to
    // add the -agentpath option and to store its AgentConfiguration in the run's user data, which
    // is read back below.
    JavaRunConfigurationExtensionManager.getInstance().updateJavaParameters(run, params, runnerSettings, executor);

    // getCommandLineList(null) renders the full command as strings. The first "-agentpath:" entry
    // is taken, and if there is none the failure shows the whole command.
    List<String> command = params.toCommandLine().getCommandLineList(null);
    String agentParameter = command.stream().filter(s -> s.startsWith("-agentpath:")).findFirst()
      .orElseThrow(() -> new AssertionError(command.toString()));
    AgentConfiguration agentConfiguration = run.getUserData(AsyncProfilerConfigurationExtensionBase.Companion.getPROFILER_AGENT_CONFIGURATION_KEY());
    assertNotNull(agentConfiguration);
    // Expected layout: the absolute agent path, "=start,jfr,", the user's options as typed, then
    // ",cstack=no,file=" and the canonical dump path. With these options that reads
    // start,jfr,event=wall,interval=5ms,cstack=no,file=<dump>. The dump path comes from the stored
    // configuration, because the test does not choose it.
    assertEquals("-agentpath:" + agent.getAbsolutePath() + "=start,jfr,event=wall,interval=5ms,cstack=no,file="
                 + agentConfiguration.getResultSnapshot().getDumpFile().getCanonicalPath(), agentParameter);
    // The agent option must precede the main class; anything after the main class is passed to the
    // program as an argument, not to the JVM.
    assertTrue(command.indexOf(agentParameter) < command.indexOf("org.example.App"), command.toString());
    // deleteIfExists tolerates the dump file not having been created.
    Files.deleteIfExists(agentConfiguration.getResultSnapshot().getDumpFile().toPath());
  }

  @Test
  void aCollapsedDumpOpensThroughTheRegisteredParserIntoJavaAndNativeFramesOfEachThread(@TempDir Path dir) throws Exception {
    Project project = load();
    File file = dir.resolve("profile.txt").toFile();
    // Each line lists frames from the thread label outward, separated by semicolons, then a space
    // and a sample count. The asserts below expect: frames ending in _[j] become Java method calls
    // without the suffix; the _[k] frame becomes a native call; the line with no count adds
    // nothing; and the unnamed thread "[tid=12]" is named "id=12".
    Files.write(file.toPath(), List.of(
      "[main tid=11];java/lang/Thread.run_[j];org/example/App.main_[j];org/example/App.parse_[j] 5",
      "[main tid=11];java/lang/Thread.run_[j];org/example/App.main_[j];/usr/lib/libc.so.6 2",
      "a line with no count",
      "[tid=12];start_thread;JavaThread::run_[k] 3"));

    // opened as from outside: no provider of another kind declares no extension, so the async-profiler one reads it
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, file);
    // invokeAndWait runs after every event already queued, so the empty task returns only once the
    // import's tab has been added.
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    Content tab = ProfilerToolWindowManager.getInstance(project).getCurrentTab();
    assertEquals("profile.txt", tab.getDisplayName());
    ProfilerDumpPanel panel = (ProfilerDumpPanel)tab.getComponent();
    assertTrue(panel.getTopLevelComponent() instanceof MainCallTreeDataComponent, String.valueOf(panel.getTopLevelComponent()));
    // This cast and the one above fail if the import produced another kind of view or data.
    NewCallTreeOnlyProfilerData data = (NewCallTreeOnlyProfilerData)panel.getProfilerData();

    // the trees as the view reads them (the view builds them once, in the background)
    Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> trees =
      data.getTrees().get(0).getCallTreeModelProvider().buildCallTreeModel(new EmptyProgressIndicator());
    CallTreeNode<BaseCallStackElement> main = trees.entrySet().stream().filter(e -> e.getKey().getName().equals("main")).findFirst()
      .orElseThrow(() -> new AssertionError(trees.keySet())).getValue().getCallTree();
    // The native id comes from "tid=11" in the thread label.
    assertEquals("11", trees.keySet().stream().filter(t -> t.getName().equals("main")).findFirst().orElseThrow().getNativeId());
    CallTreeNode<BaseCallStackElement> appMain = child(child(main, "java.lang.Thread.run"), "org.example.App.main");
    // App.main sums the two lines that pass through it: 5 via parse plus 2 via the libc frame
    // gives 7.
    assertEquals(7, appMain.getData().getValue(), "the line with no count adds nothing");
    CallTreeNode<BaseCallStackElement> parse = child(appMain, "org.example.App.parse");
    assertTrue(parse.getData().getCall() instanceof JavaMethodCall);
    assertEquals(5, parse.getData().getValue());
    // Only parse is a JavaMethodCall among App.main's children, so the libc path, which has no
    // _[j] suffix, did not become one.
    assertFalse(appMain.getChildren().stream().anyMatch(c -> c.getData().getCall() instanceof JavaMethodCall && c != parse),
                "the library frame is not a Java call");

    CallTreeNode<BaseCallStackElement> unnamed = trees.entrySet().stream().filter(e -> e.getKey().getName().equals("id=12")).findFirst()
      .orElseThrow(() -> new AssertionError(trees.keySet())).getValue().getCallTree();
    CallTreeNode<BaseCallStackElement> run = child(child(unnamed, "start_thread"), "JavaThread::run");
    assertTrue(run.getData().getCall() instanceof NativeCall, String.valueOf(run.getData().getCall()));
    // The native frame carries the 3 samples of its only line.
    assertEquals(3, run.getData().getValue());

    // the open-snapshot group lists it among the snapshots opened before; choosing it opens it again in a tab of its own
    AnActionEvent event = AnActionEvent.createFromDataContext("", null,
      SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PROJECT.getName(), project), null));
    // The first item is expected to be this test's snapshot, labelled "profile.txt (…", and the
    // last item the Open action.
    AnAction[] items = ((ActionGroup)Registry.action("Profiler.OpenSnapshotGroup")).getChildren(event);
    assertTrue(items[0].getTemplatePresentation().getText().startsWith("profile.txt ("), items[0].getTemplatePresentation().getText());
    assertTrue(items[items.length - 1] instanceof ImportProfilerResultAction.Open);
    // Choosing the item must add exactly one tab, so the count is taken before and compared after
    // the event-thread flush.
    int before = ProfilerToolWindowManager.getInstance(project).getAllTabs().length;
    items[0].actionPerformed(event);
    SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    assertEquals(before + 1, ProfilerToolWindowManager.getInstance(project).getAllTabs().length);
    assertTrue(((ProfilerDumpPanel)ProfilerToolWindowManager.getInstance(project).getCurrentTab().getComponent()).getProfilerData()
                 instanceof NewCallTreeOnlyProfilerData);
  }

  @Test
  void comparedSnapshotsMatchAGeneratedProxysCallWhateverItsNumber(@TempDir Path dir) throws Exception {
    Project project = load();
    ProfilerToolWindowManager tabs = ProfilerToolWindowManager.getInstance(project);
    File old = dir.resolve("proxies-old.collapsed").toFile(), current = dir.resolve("proxies-new.collapsed").toFile();
    // The two dumps differ only in the proxy class number (12 against 15) and the count (4 against
    // 3).
    Files.write(old.toPath(), List.of("[main tid=1];org/example/App.main_[j];com/sun/proxy/$Proxy12.invoke_[j] 4"));
    Files.write(current.toPath(), List.of("[main tid=1];org/example/App.main_[j];com/sun/proxy/$Proxy15.invoke_[j] 3"));
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, old);
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, current);
    // One flush suffices for both imports, since both tabs were queued before it. The current tab
    // is then the later one, proxies-new.
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    ProfilerDumpPanel panel = (ProfilerDumpPanel)tabs.getCurrentTab().getComponent();

    // the snapshot view's compare menu, with the other snapshot as the baseline: the registered Java combiner joins the proxies
    AnAction baseline = Arrays.stream(new CompareSnapshotsActionGroup(project, (MainCallTreeDataComponent)panel.getTopLevelComponent()).getChildren(null))
      .filter(a -> "proxies-old.collapsed".equals(a.getTemplatePresentation().getText())).findFirst().orElseThrow();
    baseline.actionPerformed(AnActionEvent.createFromDataContext("", null, new DataContext() {}));
    SwingUtilities.invokeAndWait(() -> {});
    // The comparison opens in a new tab that becomes current; its data must be a DiffProfilerData.
    DiffProfilerData diff = (DiffProfilerData)((ProfilerDumpPanel)tabs.getCurrentTab().getComponent()).getProfilerData();
    RichCallTreeModel<BaseCallStackElement> main = diff.getTrees().get(0).getCallTreeModelProvider().buildCallTreeModel(new EmptyProgressIndicator())
      .entrySet().stream().filter(e -> e.getKey().getName().equals("main")).findFirst().orElseThrow().getValue();
    List<CallTreeNode<BaseCallStackElement>> calls = child(main.getCallTree(), "org.example.App.main").getChildren();
    // A single child means both proxy frames were joined into one call; without that there would
    // be one child per proxy class.
    assertEquals(1, calls.size(), calls.toString());
    DiffCallWithValue<?> proxy = (DiffCallWithValue<?>)calls.get(0).getData();
    // The joined name drops the number, so both $Proxy12 and $Proxy15 read as $Proxy.
    assertEquals("com.sun.proxy.$Proxy.invoke", proxy.getCall().fullName());
    // The baseline keeps the old dump's 4 samples, and the new value is the current dump's 3.
    assertEquals(4, proxy.getBaselineValue());
    assertEquals(3, proxy.getNewValue());
  }
}
