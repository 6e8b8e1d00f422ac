/*
 * Tests the Go application run configuration through the host's registry, once Launcher.load() has
 * loaded the extensions and no report lists a failure. Each test finds the registered Go
 * configuration type and creates a template configuration from its first factory. Two tests wrap
 * it in an ExecutionEnvironment built from the default run executor and the first runner that
 * accepts it, then reach the running state through getState. One test runs the go tool end to end
 * and reads the result from the newest shown run content. Another drives the running state with
 * its own process handler to check redirected input, and the last round-trips the settings through
 * a JDOM element.
 */
package com.selradex.execution.application;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Runs Debian's go tool (golang-go), which .ci/run installs. */
class GoApplicationConfigurationTest {
  /**
   * The job: a Go Build configuration of a main file, run by the registered runner, builds the file with "go build -o"
   * into a binary of the configuration's name and runs that binary in the project's folder.
   */
  @Test
  void buildsTheFileWithTheGoToolAndRunsTheBinary(@TempDir Path dir) throws Exception {
    // Every load report must list no failures, or the extension lookups below would fail first;
    // the report's text becomes the assertion message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // Go's built-in println joins its arguments with a space, so the console later holds "hello
    // from go".
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() {\n\tprintln(\"hello from\", \"go\")\n}\n");
    // Registers a module rooted at the temporary folder, so the project has content where main.go
    // lies.
    ModuleManager.getInstance(project).newModule("hello", dir);

    // Picks the Go type among all registered configuration types; orElseThrow fails the test if it
    // is not registered.
    ConfigurationType type = Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(GoApplicationRunConfigurationType.class::isInstance).findFirst().orElseThrow();
    GoApplicationConfiguration configuration =
      (GoApplicationConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(project);
    configuration.setName("hello");
    configuration.setFilePaths(List.of(main.toString()));
    // Validates the settings before anything runs; an exception thrown here fails the test before
    // any process starts.
    configuration.checkConfiguration();
    // Takes the first registered runner whose canRun accepts the default run executor's id with
    // this configuration.
    ProgramRunner<?> runner = Registry.<ProgramRunner<?>>extensions("com.intellij.programRunner").stream()
      .filter(r -> r.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration)).findFirst().orElseThrow();
    // The environment needs a settings object, so the configuration is wrapped together with its
    // own factory.
    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), runner,
                                                                new RunnerAndConfigurationSettingsImpl(configuration, configuration.getFactory()),
                                                                project);

    // The cast fails if getState hands back any other kind of state than the Go running state.
    GoApplicationRunningState state = (GoApplicationRunningState)configuration.getState(environment.getExecutor(), environment);
    // Collects the build step's command without starting it: element 0 is the go executable and
    // the rest are its arguments.
    List<String> build = state.createBuildExecutor().createTargetedCommandLine().build().collectCommandsSynchronously();
    // The go executable must exist, be executable and end in "/bin/go"; the whole list is the
    // failure message.
    assertTrue(new File(build.get(0)).canExecute() && build.get(0).endsWith("/bin/go"), build.toString());
    assertEquals(List.of("build"), build.subList(1, build.size()));

    // execute builds and runs asynchronously; the loop below waits for the run content it shows.
    runner.execute(environment);
    RunContentDescriptor content = null;
    // Polls up to 1200 times, sleeping 100 ms only while nothing is shown, so it gives up after
    // about 120 seconds; once content appears, the last in the list is taken.
    for (int i = 0; i < 1200 && content == null; i++) {
      List<RunContentDescriptor> shown = Registry.extensions("runContent");
      if (shown.isEmpty()) Thread.sleep(100);
      else content = shown.get(shown.size() - 1);
    }
    assertNotNull(content, "nothing was run");
    ProcessHandler handler = content.getProcessHandler();
    // Waits up to 60 000 ms for the run process to end; false means it is still running.
    assertTrue(handler.waitFor(60_000));
    // The run step's handler is OS-process based, and its command line is the binary's path
    // followed by the " #gosetup" marker.
    String commandLine = ((BaseOSProcessHandler)handler).getCommandLine();
    assertTrue(commandLine.endsWith(" #gosetup"), commandLine);
    // Strips the 9-character marker: "/tmp/x/hello #gosetup" becomes "/tmp/x/hello", the built
    // binary.
    File binary = new File(commandLine.substring(0, commandLine.length() - " #gosetup".length()));
    // The binary is named after the configuration, "hello", and must be a non-empty executable
    // file.
    assertTrue(binary.getName().endsWith("hello") && binary.length() > 0 && binary.canExecute(), binary.toString());
    assertEquals(0, handler.getExitCode());
    // The console holds the program's output and then the finish line with exit code 0.
    String console = ((ConsoleViewImpl)content.getExecutionConsole()).getText();
    assertTrue(console.contains("hello from go") && console.contains("Process finished with the exit code 0"), console);
  }

  /** With its input redirected, the program reads the file to its end: the input is closed once the file is written. */
  @Test
  void redirectedInputEndsWithTheFile(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    ConfigurationType type = Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(GoApplicationRunConfigurationType.class::isInstance).findFirst().orElseThrow();
    GoApplicationConfiguration configuration =
      (GoApplicationConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(project);
    // Redirecting input makes the running state feed the file to the process's standard input.
    configuration.setRedirectInput(true);
    configuration.setRedirectInputPath(Files.writeString(dir.resolve("input.txt"), "from the file\n").toString());
    ProgramRunner<?> runner = Registry.<ProgramRunner<?>>extensions("com.intellij.programRunner").stream()
      .filter(r -> r.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration)).findFirst().orElseThrow();
    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), runner,
                                                                new RunnerAndConfigurationSettingsImpl(configuration, configuration.getFactory()),
                                                                project);
    GoApplicationRunningState state = (GoApplicationRunningState)configuration.getState(environment.getExecutor(), environment);

    // OSProcessHandler's constructor already starts cat; cat echoes its input and exits only at
    // end of input, so its exit shows that the input was closed.
    OSProcessHandler handler = new OSProcessHandler(new GeneralCommandLine("cat")); // a program that reads its input to the end
    // The running state attaches its console and the input redirection to the handler given here
    // instead of starting a built binary.
    ExecutionResult result = state.execute(environment.getExecutor(), runner, handler);
    // Begins reading the process output into the console.
    handler.startNotify();
    // Waits on the OS process itself for 30 seconds; if the input stayed open, cat would block and
    // this would return false.
    assertTrue(handler.getProcess().waitFor(30, TimeUnit.SECONDS), "the program still waits for more input");
    // Then waits for the handler to finish, so the console text read below is complete.
    assertTrue(handler.waitFor(60_000));
    String console = ((ConsoleViewImpl)result.getExecutionConsole()).getText();
    assertTrue(console.contains("from the file"), console);
  }

  /** The settings are kept in the configuration's element: written and read back; an element without a kind is a package build. */
  @Test
  void keepsItsSettingsInTheElement() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    ConfigurationType type = Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(GoApplicationRunConfigurationType.class::isInstance).findFirst().orElseThrow();
    GoApplicationConfiguration configuration =
      (GoApplicationConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(project);
    // Sets each setting that is read back below, so a setting left out of writeExternal would fail
    // its assertion.
    configuration.setKind(GoApplicationConfiguration.Kind.PACKAGE);
    configuration.setPackage("example.com/app");
    configuration.setRunAfterBuild(false);
    configuration.setRedirectInput(true);
    configuration.setRedirectInputPath("/tmp/input.txt");
    Element element = new Element("configuration");
    configuration.writeExternal(element);

    // A fresh template configuration receives the element, so the values it reports can only come
    // from the element.
    GoApplicationConfiguration read = (GoApplicationConfiguration)type.getConfigurationFactories()[0].createTemplateConfiguration(project);
    read.readExternal(element);
    assertEquals(GoApplicationConfiguration.Kind.PACKAGE, read.getKind());
    assertEquals("example.com/app", read.getPackage());
    assertFalse(read.isRunAfterBuild());
    assertTrue(read.isRedirectInput());
    assertEquals("/tmp/input.txt", read.getRedirectInputPath());
    // A package build's suggested name is "go build" followed by the package path.
    assertEquals("go build example.com/app", read.suggestedName());

    // Writes a file build, then removes its "kind" child to get an element saved without a kind.
    Element fileBuild = new Element("configuration");
    configuration.setKind(GoApplicationConfiguration.Kind.FILE);
    configuration.writeExternal(fileBuild);
    fileBuild.removeChild("kind");
    read.readExternal(fileBuild);
    // Reading the kind-less element yields PACKAGE, not the FILE that was written.
    assertEquals(GoApplicationConfiguration.Kind.PACKAGE, read.getKind());
  }
}
