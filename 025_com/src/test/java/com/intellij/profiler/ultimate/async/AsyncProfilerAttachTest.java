/*
 * Drives the async profiler's registered configuration type. Every test starts from
 * registeredAsyncProfilerType, which requires this part to load without failures and looks the
 * type up by its id. All tests work on the type's template state. They check the refusal of a
 * missing agent file, an attach with the bundled agent to a spinning child JVM, the agent argument
 * strings built from the options, and the settings page writing its fields to the state on apply.
 */
package com.intellij.profiler.ultimate.async;

import com.intellij.execution.Platform;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.api.DataReady;
import com.intellij.profiler.api.ProfilerProcess;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.profiler.ultimate.JavaTargetProcess;
import com.intellij.profiler.ultimate.async.configurations.AgentOptions;
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase;
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationTypeBase;
import host.Launcher;
import host.Registry;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.util.ui.UIUtil;
import org.jetbrains.concurrency.Promise;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The async profiler's configuration type as the host finds it: a missing agent file that the settings name ends the
 * attach at the agent check; the bundled agent attaches.
 */
class AsyncProfilerAttachTest {

  private static AsyncProfilerConfigurationTypeBase registeredAsyncProfilerType() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    return (AsyncProfilerConfigurationTypeBase)ProfilerConfigurationType.Companion.availableEPs().stream()
      .filter(type -> type.getId().equals("AsyncProfilerConfiguration")).findFirst().orElseThrow();
  }

  @Test
  void attachToARunningJvmWithAMissingAgentIsRefusedNamingTheAgent(@TempDir Path dir) throws Exception {
    AsyncProfilerConfigurationTypeBase type = registeredAsyncProfilerType();
    Project project = Registry.project();
    AsyncProfilerConfigurationStateBase state = type.getTemplateState();
    // The path lies in a fresh temp directory, so no file exists there.
    String agent = new File(dir.toFile(), "libasyncProfiler.so").getPath();
    state.setAgentPath(agent);

    // The target is this test's own JVM, described by its pid.
    long pid = ProcessHandle.current().pid();
    JavaTargetProcess target = new JavaTargetProcess(new ProcessInfo((int)pid, "java", ""), "org.example.Main", null, null, "java org.example.Main");
    Promise<?> attach = type.createAttacher(state).attachTo(target, project);

    // The failure waits at most 60 000 and surfaces as an ExecutionException whose cause carries
    // the message with the agent path.
    ExecutionException refused = assertThrows(ExecutionException.class, () -> attach.blockingGet(60_000));
    assertEquals("The profiler agent is not found: " + agent, refused.getCause().getMessage());
  }

  /** The JVM the test attaches to: it spins until it is stopped, or for a minute. */
  public static final class Spin {
    /**
     * Prints spinning first, which the parent waits for, then loops until about 60 seconds (60 000
     * 000 000 ns) have passed and prints the result.
     */
    public static void main(String[] args) {
      System.out.println("spinning");
      long end = System.nanoTime() + 60_000_000_000L, x = 1;
      while (System.nanoTime() < end) x = x * 31 + end;
      System.out.println(x);
    }
  }

  /** With no agent path set, the attach unpacks the agent and jattach from the part's jar, profiles the JVM and reads its recording. */
  @Test
  void attachesTheBundledAgentToARunningJvmAndReadsItsProfile(@TempDir Path dir) throws Exception {
    AsyncProfilerConfigurationTypeBase type = registeredAsyncProfilerType();
    // Points snapshots.path at the temp directory for this test; it is cleared in finally.
    System.setProperty("snapshots.path", dir.toString());
    AsyncProfilerConfigurationStateBase state = type.getTemplateState();
    // The old agent path is saved for restoring in finally, and the path is emptied so the bundled
    // agent is used.
    String agentPath = state.getAgentPath();
    state.setAgentPath("");
    // Starts a child JVM from the same java.home and class path, running Spin.
    Process jvm = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                                     System.getProperty("java.class.path"), Spin.class.getName()).start();
    try {
      // attached before it runs, a JVM may take jattach's signal for a quit
      assertEquals("spinning", new java.io.BufferedReader(new java.io.InputStreamReader(jvm.getInputStream())).readLine());
      JavaTargetProcess target = new JavaTargetProcess(new ProcessInfo((int)jvm.pid(), "java", ""), Spin.class.getName(), null, null, "java Spin");
      // Waits at most 60 000 for the attach to yield the profiler process, then lets it profile
      // for a second.
      ProfilerProcess<?> process = type.createAttacher(state).attachTo(target, Registry.project()).blockingGet(60_000);
      Thread.sleep(1000);
      assertTrue(process.stop());
      long deadline = System.currentTimeMillis() + 60_000;
      while (!(process.getState() instanceof DataReady) && System.currentTimeMillis() < deadline) Thread.sleep(100);
      assertTrue(process.getState() instanceof DataReady, "process state: " + process.getState());
    }
    finally {
      // The child is killed and the shared state and property are restored even when an assertion
      // fails.
      jvm.destroyForcibly();
      state.setAgentPath(agentPath);
      System.clearProperty("snapshots.path");
    }
  }

  @Test
  void agentArgumentsRecordJfrWithTheOptionsAndWithoutNativeStacksUnlessAskedOrGiven(@TempDir Path dir) throws Exception {
    // The agent file does not exist; building the arguments never reads it.
    AsyncProfilerConfigurationStateBase state = registeredAsyncProfilerType().getTemplateState();
    state.setAgentPath(new File(dir.toFile(), "libasyncProfiler.so").getPath());
    File dump = new File(dir.toFile(), "snapshot.jfr");

    // A start command with the true flag and a dump file gives start, jfr, the options
    // event=cpu,interval=1ms, cstack=no because native calls are not collected, and the dump's
    // absolute path.
    assertEquals("start,jfr,event=cpu,interval=1ms,cstack=no,file=" + dump.getAbsolutePath(),
                 state.agentOptions(Platform.current()).agentArgs(true, AgentOptions.MainCommand.Start.INSTANCE, dump, null, null));

    state.setAgentOptionsString("event=alloc,cstack=no");
    state.setCollectNativeCalls(false);
    // Options that already hold cstack=no produce it once. A stop with the false flag and no file
    // adds no file entry.
    assertEquals("stop,jfr,event=alloc,cstack=no", state.agentOptions(Platform.current()).agentArgs(false, AgentOptions.MainCommand.Stop.INSTANCE, null, null, null));

    state.setAgentOptionsString("");
    state.setCollectNativeCalls(true);
    // With empty options and native calls collected, Resume(7) gives resume,filter=rj7 then jfr,
    // with neither event nor cstack.
    assertEquals("resume,filter=rj7,jfr", state.agentOptions(Platform.current()).agentArgs(false, new AgentOptions.MainCommand.Resume(7), null, null, null));
  }

  @Test
  void settingsPageWritesTheAgentPathOptionsAndNativeCallsToTheStateOnApply() throws Exception {
    AsyncProfilerConfigurationTypeBase type = registeredAsyncProfilerType();
    AsyncProfilerConfigurationStateBase state = type.getTemplateState();
    UnnamedConfigurable page = type.createConfigurable(state);
    JComponent form = page.createComponent();
    // reset loads the state into the form, so the page starts out unmodified.
    page.reset();
    assertFalse(page.isModified());

    // The form's first text field holds the options and its second the agent path; the one
    // checkbox is for native calls.
    List<JTextField> fields = UIUtil.findComponentsOfType(form, JTextField.class);
    JTextField options = fields.get(0);
    JTextField agentPath = fields.get(1);
    JCheckBox nativeCalls = UIUtil.findComponentOfType(form, JCheckBox.class);
    assertEquals("event=cpu,interval=1ms", options.getText());
    options.setText("event=wall");
    agentPath.setText("/opt/profiler/libasyncProfiler.so");
    nativeCalls.setSelected(true);
    assertTrue(page.isModified());

    // apply writes the three fields to the state, after which the page no longer counts as
    // modified.
    page.apply();
    assertEquals("event=wall", state.getAgentOptionsString());
    assertEquals("/opt/profiler/libasyncProfiler.so", state.getAgentPath());
    assertTrue(state.getCollectNativeCalls());
    assertFalse(page.isModified());
  }
}
