package com.intellij.profiler.ultimate.jfr;

import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewWithDelegate;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.INativeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.profiler.DefaultProfilerExecutorGroup;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.DataReady;
import com.intellij.profiler.ProfilerProcessPanel;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.ultimate.ProfilerRunnerSettings;
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState;
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup;
import com.intellij.profiler.ultimate.jfr.events.JfrEvents;
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents;
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall;
import com.intellij.profiler.ultimate.widget.JavaProfilerConsoleWidgetManager;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A Java run with the JFR profiler, as the host starts one: the registered run configuration extensions add their VM
 * options to the run, put the profiler widget beside its console and watch its process; the recording the JVM writes
 * on exit is read by the profiler process and opens through the registered JFR file type.
 */
class JfrRunTest {
  /** The program the run starts: one busy method. */
  public static final class BusyMain {
    public static void main(String[] args) {
      long end = System.nanoTime() + 1_500_000_000L, x = 1;
      while (System.nanoTime() < end) {
        for (int i = 0; i < 1000; i++) x = x * 31 + i;
      }
      System.out.println(x);
    }
  }

  /** A Java application run configuration. */
  private static final class JavaRun extends RunConfigurationBase<Object> implements CommonJavaRunConfigurationParameters {
    JavaRun(Project project) {
      super(project, new ConfigurationFactory(new ConfigurationType() {}) {}, "BusyMain");
    }
  }

  private static boolean holds(CallTreeNode<BaseCallStackElement> node, String method) {
    BaseCallStackElement call = node.getData() == null ? null : node.getData().getCall();
    if (call instanceof BaseJavaMethodCall && ((BaseJavaMethodCall)call).getMethodName().equals(method)
        && ((BaseJavaMethodCall)call).getClassName().endsWith("BusyMain")) return true;
    return node.getChildren().stream().anyMatch(child -> holds(child, method));
  }

  private static boolean cpuTreeHoldsMain(JFRProfilerData data) {
    for (JfrEvents events : data.getParsedEvents()) {
      for (JfrSamplingEvents sampling : events.getSamplingEvents()) {
        if (sampling.getGroup() == JfrEventGroup.CPU &&
            sampling.getSampling().buildCallTree().values().stream().anyMatch(tree -> holds(tree, "main"))) return true;
      }
    }
    return false;
  }

  @Test
  void aJavaRunWithJfrGetsItsVmOptionsAndItsRecordingOpensAsACpuCallTree() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    Project project = Registry.project();

    // a JFR profiler configuration, as the user adds one: the profiler executor group offers it as an executor
    JFRConfigurationState state = JFRConfigurationState.Companion.create("JFR", null, null);
    ProfilerRunConfigurationsManager configurations = ProfilerRunConfigurationsManager.Companion.getInstance();
    List<ProfilerConfigurationState> list = new ArrayList<>(configurations.getConfigurations());
    list.add(state);
    configurations.setConfigurations(list);
    Executor executor = DefaultProfilerExecutorGroup.Companion.getInstance().allRegisteredSettings().stream()
      .filter(pair -> pair.second.getState() == state).findFirst().orElseThrow().first;

    JavaRun run = new JavaRun(project);
    JavaParameters params = new JavaParameters();
    params.setMainClass(BusyMain.class.getName());
    params.getClassPath().add(Path.of(BusyMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
    ProfilerRunnerSettings runnerSettings = new ProfilerRunnerSettings();
    JavaRunConfigurationExtensionManager extensions = JavaRunConfigurationExtensionManager.getInstance();
    extensions.updateJavaParameters(run, params, runnerSettings, executor);

    GeneralCommandLine commandLine = params.toCommandLine();
    List<String> command = commandLine.getCommandLineList(null);
    assertTrue(command.contains("-XX:+FlightRecorder"), command.toString());
    String start = command.stream().filter(s -> s.startsWith("-XX:StartFlightRecording=")).findFirst().orElseThrow();
    assertTrue(start.contains("settings=\"default\"") && start.contains("dumponexit=true"), start);
    assertTrue(command.contains("-XX:FlightRecorderOptions=stackdepth=2048"), command.toString());

    // the run's console, as the host makes it, gets the profiler widget beside it
    ConsoleView console = new ConsoleViewImpl(project, true);
    ConsoleView decorated = extensions.decorateConsole(run, console, executor);
    assertSame(console, ((ConsoleViewWithDelegate)decorated).getDelegate());

    OSProcessHandler handler = new OSProcessHandler(commandLine);
    extensions.attachExtensionsToProcess(run, handler, runnerSettings);
    // the extension made a JFR profiler process and opened its tab ...
    ProfilerToolWindowManager tabs = ProfilerToolWindowManager.getInstance(project);
    JFRProfilerProcess<?> process = Arrays.stream(tabs.getAllTabs()).map(Content::getComponent)
      .filter(c -> c instanceof ProfilerProcessPanel && ((ProfilerProcessPanel)c).getProfilerProcess() instanceof JFRProfilerProcess)
      .map(c -> (JFRProfilerProcess<?>)((ProfilerProcessPanel)c).getProfilerProcess()).findFirst().orElseThrow();
    // ... and handed it to the widget of the run's console
    assertSame(decorated, JavaProfilerConsoleWidgetManager.getInstance(project).findWidget(process));

    handler.startNotify();
    assertTrue(handler.waitFor(60_000), "the run did not end");
    assertEquals(0, handler.getExitCode());
    long deadline = System.currentTimeMillis() + 60_000;
    while (!(process.getState() instanceof DataReady) && System.currentTimeMillis() < deadline) Thread.sleep(100);
    assertTrue(process.getState() instanceof DataReady, "process state: " + process.getState());
    assertTrue(cpuTreeHoldsMain((JFRProfilerData)((DataReady)process.getState()).getData()), "main is not in the recording's CPU trees");

    // the recording, opened as the host opens a file of the registered JFR file type
    File recording = process.getDumpFileWhenTargetProcessFinished();
    INativeFileType type = (INativeFileType)FileTypeManager.getInstance().getFileTypeByFileName(recording.getName());
    assertTrue(type.openFileInAssociatedApplication(project, LocalFileSystem.getInstance().findFileByIoFile(recording)));
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    ProfilerDumpPanel panel = (ProfilerDumpPanel)tabs.getCurrentTab().getComponent();
    // the opened recording's view builds its trees itself (a group's tree is built once)
    assertTrue(JfrRecordingTest.shownTrees((com.intellij.profiler.ui.MainCallTreeDataComponent)panel.getTopLevelComponent()).values().stream()
                 .anyMatch(tree -> holds(tree, "main")), "main is not in the opened recording's CPU trees");
    Files.deleteIfExists(recording.toPath());
  }
}
