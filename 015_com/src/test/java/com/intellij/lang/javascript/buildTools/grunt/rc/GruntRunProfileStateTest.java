/*
 * Runs a real Grunt build end to end and is skipped when node or the grunt executable is missing.
 * The written Gruntfile has a build task that records the working directory and the mode option.
 * The test starts it through a run profile state and waits for the process. It then checks the
 * console text, the exit code and the written file. Finally it polls the project's Gruntfile
 * manager until a cached structure for the Gruntfile appears; the test never fills that cache
 * itself.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.buildTools.grunt.GruntfileManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GruntRunProfileStateTest {
  /**
   * The job: a Grunt run starts grunt-cli under node in the Gruntfile's folder with the arguments and tasks, its output
   * goes to the console, and the registered Gruntfile manager learns the Gruntfile's tasks for the watch check.
   */
  @Test
  void runsTheTasksOfAGruntfile() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/node").canExecute() && new File("/usr/bin/grunt").exists(), "node and grunt are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // toRealPath resolves links in the temp folder, so the folder text matches what grunt writes
    // from process.cwd() in the final comparison.
    Path dir = Files.createTempDirectory("grunt").toRealPath();
    Path gruntfile = Files.writeString(dir.resolve("Gruntfile.js"),
      "module.exports = function (grunt) {\n  grunt.registerTask('build', function () {\n" +
      "    grunt.file.write('built.txt', process.cwd() + ' ' + grunt.option('mode'));\n    grunt.log.writeln('built it');\n  });\n" +
      "  grunt.registerTask('default', ['build']);\n};\n");
    // Two getParent calls on the resolved executable give the grunt-cli package folder. For
    // example, a link resolving to /x/grunt-cli/bin/grunt yields /x/grunt-cli.
    NodePackage gruntCli = new NodePackage(Path.of("/usr/bin/grunt").toRealPath().getParent().getParent().toString());

    // The arguments are the Gruntfile path, the tasks, the arguments, the interpreter, an empty
    // string and the environment. --mode=fast makes grunt.option('mode') return fast, and
    // --no-color keeps color codes out of the console text.
    GruntRunProfileState state = new GruntRunProfileState(
      new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, null),
      new GruntRunSettings(gruntfile.toString(), List.of("default"), "--mode=fast --no-color", NodeJsInterpreterRef.create("/usr/bin/node"), "",
                           EnvironmentVariablesData.DEFAULT), new GruntNonSharedSettings(gruntCli));
    // execute returns a promise, and blockingGet waits up to 60 seconds for the result that holds
    // the process handler and the console.
    ExecutionResult result = state.execute(null).blockingGet(60000);
    ProcessHandler handler = result.getProcessHandler();
    // startNotify starts delivering the process's output and exit events, which the console
    // listens to, so it must come before waiting.
    handler.startNotify();
    assertTrue(handler.waitFor(60000), "grunt did not end");
    String console = ((ConsoleViewImpl)result.getExecutionConsole()).getText();
    // The console text is the failure message, so a non-zero exit shows grunt's own output.
    assertEquals(0, handler.getExitCode(), console);
    assertTrue(console.contains("built it") && console.contains("Done"), console);
    // The expected text is the Gruntfile's folder, a space, then fast. This proves both the
    // working directory and the option reached grunt.
    assertEquals(dir + " fast", Files.readString(dir.resolve("built.txt")));

    GruntfileManager manager = GruntfileManager.getInstance(project);
    var file = LocalFileSystem.getInstance().findFileByPath(gruntfile.toString());
    // Polls at most 300 times at 100 ms, which is about 30 seconds, until the manager has cached
    // this file's structure.
    for (int i = 0; i < 300 && manager.getCachedStructure(file) == null; i++) Thread.sleep(100);
    assertEquals(List.of("default", "build"), manager.getCachedStructure(file).getTaskNames());
  }
}
