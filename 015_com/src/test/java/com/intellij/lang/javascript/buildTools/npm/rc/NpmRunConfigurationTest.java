/*
 * Exercises npm run configurations with node and npm found on PATH. The test writes a package.json
 * with two scripts and a greet.js that writes its first argument to greeted.txt and prints it with
 * the working directory. One configuration is checked and then run through its profile state, with
 * stdout collected by a listener. A copy naming an absent script must fail the check. That copy
 * then hosts a before-launch task whose settings switch between a present and an absent script. A
 * second test round-trips an install command through XML.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.buildTools.npm.beforeRun.NpmBeforeRunTask;
import com.intellij.lang.javascript.buildTools.npm.beforeRun.NpmBeforeRunTaskProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NpmRunConfigurationTest {
  /** Debian's node on the path (CI installs nodejs and npm). */
  private static String which(String name) {
    // Splits PATH on the platform separator. The first folder holding an executable file of that
    // name wins, and null means no folder has one.
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      File file = new File(dir, name);
      if (file.canExecute()) return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * The job: the registered npm configuration type makes a configuration that runs a package.json script through the
   * machine's node and npm: it checks the script is in package.json (read through the JSON tree), names itself from
   * it, and its run state starts "node npm-cli.js run greet -- world" in the package.json's folder; the registered
   * before-launch provider runs a script and waits for it, and refuses a script package.json does not have.
   */
  @Test
  void runsAScriptOfPackageJsonWithNodeAndNpm() throws Exception {
    String node = which("node");
    // Skips rather than fails when either tool is absent. The absolute node path found here
    // becomes the interpreter below.
    Assumptions.assumeTrue(node != null && which("npm") != null, "node and npm are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("npmrc").toRealPath();
    Path packageJson = Files.writeString(dir.resolve("package.json"),
                                         "{\"name\": \"demo\", \"version\": \"1.0.0\",\n \"scripts\": {\"greet\": \"node greet.js\", \"other\": \"node -v\"}}\n");
    // greet.js reads argv[2], the first argument after the script. The text after -- in the
    // settings therefore decides both the file content and the printed line.
    Files.writeString(dir.resolve("greet.js"), "require('fs').writeFileSync('greeted.txt', process.argv[2]);\n" +
                                               "console.log('hello ' + process.argv[2] + ' from ' + process.cwd());\n");

    NpmConfigurationType type = (NpmConfigurationType)host.Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(NpmConfigurationType.class::isInstance).findFirst().orElseThrow();
    NpmRunConfiguration configuration = (NpmRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    configuration.setRunSettings(NpmRunSettings.builder().setPackageJsonPath(packageJson.toString()).setScriptNames(List.of("greet"))
                                   .setArguments("-- world").setInterpreterRef(NodeJsInterpreterRef.create(node))
                                   .setPackageManagerPackageRef(NodePackageRef.create("npm")).build());
    // The name joins the script with its arguments: greet plus -- world gives greet -- world.
    assertEquals("greet -- world", configuration.suggestedName());
    // checkConfiguration throws on a bad setup, so reaching the next line means greet was found in
    // package.json.
    configuration.checkConfiguration();

    NpmRunConfiguration missing = (NpmRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    // toBuilder copies the settings and only the script name changes. The failure below therefore
    // comes from deploy not being in package.json.
    missing.setRunSettings(configuration.getRunSettings().toBuilder().setScriptNames(List.of("deploy")).build());
    assertThrows(RuntimeConfigurationException.class, missing::checkConfiguration);

    // getState builds the run state from the configuration's settings. Its execute returns a
    // promise that is waited on for up to 60 seconds.
    NpmRunProfileState state = (NpmRunProfileState)configuration.getState(DefaultRunExecutor.getRunExecutorInstance(),
                                                                          new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration));
    ExecutionResult result = state.execute(null).blockingGet(60000);
    ProcessHandler handler = result.getProcessHandler();
    StringBuilder output = new StringBuilder();
    // The listener is added before startNotify so no stdout chunk is missed. Appends are locked
    // because chunks are delivered from the process reader rather than the test thread.
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) synchronized (output) { output.append(event.getText()); }
      }
    });
    handler.startNotify();
    // waitFor bounds the run at 60 seconds, and the collected stdout is the failure message for a
    // non-zero exit.
    assertTrue(handler.waitFor(60000), "npm did not end");
    assertEquals(0, handler.getExitCode(), output.toString());
    // greet.js prints hello world from, then the real temp folder, which shows npm ran the script
    // in the package.json's folder.
    assertTrue(output.toString().contains("hello world from " + dir), output.toString());

    // the registered before-launch provider runs the script before another configuration and waits for it
    NpmBeforeRunTaskProvider provider = (NpmBeforeRunTaskProvider)BeforeRunTaskProvider.EP_NAME.getExtensionList().stream()
      .filter(NpmBeforeRunTaskProvider.class::isInstance).findFirst().orElseThrow();
    // The task is created for missing, the configuration that fails its own check. The task's
    // settings, not the host configuration's, decide what runs.
    NpmBeforeRunTask task = provider.createTask(missing);
    // Uses the same package.json and interpreter as the working configuration, with greet and the
    // argument before, so greeted.txt ends up holding before.
    task.setSettings(configuration.getRunSettings().toBuilder().setScriptNames(List.of("greet")).setArguments("-- before").build());
    assertTrue(provider.canExecuteTask(missing, task));
    assertTrue(provider.executeTask(DataContext.EMPTY_CONTEXT, missing,
                                    new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, missing), task));
    // Read with no polling, which relies on executeTask returning only after the script has ended.
    assertEquals("before", Files.readString(dir.resolve("greeted.txt")));
    task.setSettings(task.getSettings().toBuilder().setScriptNames(List.of("deploy")).build());
    // With deploy absent from package.json, canExecuteTask refuses the task before anything runs.
    assertFalse(provider.canExecuteTask(missing, task));
  }

  /** A saved configuration that installs the dependencies reads back as the install command. */
  @Test
  void aSavedInstallCommandIsReadBack() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    NpmConfigurationType type = (NpmConfigurationType)host.Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(NpmConfigurationType.class::isInstance).findFirst().orElseThrow();
    NpmRunConfiguration configuration = (NpmRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    // Only the command is set, with no package.json path, script or interpreter.
    configuration.setRunSettings(NpmRunSettings.builder().setCommand(NpmCommand.INSTALL).build());
    org.jdom.Element element = new org.jdom.Element("configuration");
    configuration.writeExternal(element);

    // A fresh template configuration, so the command can only come from the element written above.
    NpmRunConfiguration read = (NpmRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    read.readExternal(element);
    assertEquals(NpmCommand.INSTALL, read.getRunSettings().getCommand());
  }
}
