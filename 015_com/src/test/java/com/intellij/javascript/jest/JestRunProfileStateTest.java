/*
 * Runs a real Jest process through a Jest run configuration and reads the result from two sides.
 * One side is the console text; the other is the test tree that the test runner publishes on the
 * project's message bus. A listener subscribed before the run collects the tree roots and every
 * failed test. The test is skipped unless node and jest are installed at the fixed paths it uses.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsListener;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JestRunProfileStateTest {
  /**
   * The job: a Jest run configuration runs Jest under node on its test file; Jest's results reach the test console as a
   * tree of the file, its suite and tests, and the registered snapshot listener adds an update link to a failed snapshot.
   */
  @Test
  void runsJestOnATestFile() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/node").canExecute() && new File("/usr/bin/jest").exists(), "node and jest are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("jest").toRealPath();
    // One test passes and one fails: the inline snapshot expects a: 2 while the object has a: 1,
    // so exactly one failure is expected.
    Path test = Files.writeString(dir.resolve("math.test.js"), "describe('math', () => {\n" +
      "  test('adds', () => { expect(1 + 1).toBe(2); });\n  test('snaps', () => { expect({a: 1}).toMatchInlineSnapshot(`{\"a\": 2}`); });\n});\n");
    Path config = Files.writeString(dir.resolve("jest.config.js"), "module.exports = {};\n");
    List<SMTestProxy> failed = new ArrayList<>();
    List<SMTestProxy.SMRootTestProxy> roots = new ArrayList<>();
    // The listener is attached before the run starts so that the first events are not missed.
    project.getMessageBus().connect().subscribe(SMTRunnerEventsListener.TEST_STATUS, new SMTRunnerEventsListener() {
      @Override
      public void onTestingStarted(SMTestProxy.SMRootTestProxy testsRoot) {
        roots.add(testsRoot);
      }

      @Override
      public void onTestFailed(SMTestProxy proxy) {
        failed.add(proxy);
      }
    });

    // The jest package folder is taken two levels up from the resolved target of /usr/bin/jest,
    // and the scope is the single test file.
    JestRunConfiguration configuration = new JestRunConfiguration(project, JestRunSettings.builder()
      .setInterpreterRef(NodeJsInterpreterRef.create("/usr/bin/node")).setWorkingDir(dir.toString()).setJestOptions("--ci")
      .setConfigFilePath(config.toString())
      .setJestPackage(new NodePackage(Path.of("/usr/bin/jest").toRealPath().getParent().getParent().toString()))
      .setScopeKind(JestScopeKind.TEST_FILE).setTestFilePath(test.toString()).build());
    // execute returns a promise, awaited for up to ten seconds for the process to be set up; the
    // process is started by startNotify below.
    ExecutionResult result = ((JestRunProfileState)configuration.getState(DefaultRunExecutor.getRunExecutorInstance(),
      new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, null))).execute(null).blockingGet(10000);
    ProcessHandler handler = result.getProcessHandler();
    // Output and test events reach the console and the test tree only once startNotify is called.
    handler.startNotify();
    assertTrue(handler.waitFor(120000), "jest did not end");
    String console = ((ConsoleViewImpl)((SMTRunnerConsoleView)result.getExecutionConsole()).getConsole()).getText();
    // Jest exits with 1 because the snapshot test fails; on a mismatch the console text is shown
    // as the message.
    assertEquals(1, handler.getExitCode(), console);
    // Paths in the command line appear relative to the working folder.
    assertTrue(console.contains("jest --config=jest.config.js --ci math.test.js"), console);

    // The tree runs from the root to the test file, then to the describe block 'math', then to its
    // tests.
    SMTestProxy file = roots.get(0).getChildren().get(0);
    assertEquals("file://" + test, file.getLocationUrl());
    SMTestProxy suite = file.getChildren().get(0);
    assertEquals(List.of("adds", "snaps"), suite.getChildren().stream().map(SMTestProxy::getName).toList());
    // Only 'snaps' fails, and the list holds the very proxy that sits in the tree.
    assertEquals(List.of(suite.getChildren().get(1)), failed);
    StringBuilder printed = new StringBuilder();
    // printOn replays the failed test's output; only the text is kept and its content type is
    // dropped.
    failed.get(0).printOn((text, type) -> printed.append(text));
    assertTrue(printed.toString().startsWith("Click to update snapshot of 'snaps'"), printed.toString());
  }
}
