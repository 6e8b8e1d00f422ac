/*
 * Builds and launches a Node process that runs Jest, either directly or through a wrapper package
 * (react-scripts family, Angular CLI, Vue CLI service, Yarn PnP), and connects its output to a
 * test-runner console. executeSync resolves the interpreter and lets the debug configurator call
 * configureCommandLine. Arguments are appended there, and myFolder records matching placeholder
 * texts so foldCommandLine can later shorten the printed command. The Jest version is computed
 * lazily and dropped at the start of each configureCommandLine call; it chooses the reporter style
 * and how test files are selected. A list passed to setFailedTests narrows both the files and the
 * test names to a rerun of those tests.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.HelperFilesLocator;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.jest.coverage.JestCoverageRunState;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeConsoleAdditionalFilter;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.NodeStackTraceFilter;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.javascript.nodejs.debug.NodeLocalDebuggableRunProfileStateSync;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.testing.AngularCliConfig;
import com.intellij.javascript.testing.JSTestRunnerUtil;
import com.intellij.lang.javascript.ConsoleCommandLineFolder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.text.SemVer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides executeSync, which receives a nullable debug configurator and returns the console and
 * process handler as one execution result.
 */
public class JestRunProfileState extends NodeLocalDebuggableRunProfileStateSync {

  private static final Logger LOG = Logger.getInstance(JestRunProfileState.class);
  /**
   * Helper script paths are relative; each is passed through
   * HelperFilesLocator.resolvePathForExecution before it goes on the command line.
   */
  private static final String TEST_RESULTS_PROCESSOR = "jest-intellij/lib/jest-intellij-test-results-processor.js";
  private static final String REPORTER = "jest-intellij/lib/jest-intellij-reporter.js";
  @SuppressWarnings("SpellCheckingInspection")
  private static final String STDIN_FIX = "jest-intellij/lib/jest-intellij-stdin-fix.js";

  // shared empty stdin file, used on Windows for non-terminal runs
  private static volatile File TEMP_INPUT_FILE;
  private final Project myProject;
  private final JestRunConfiguration myRunConfiguration;
  private final ExecutionEnvironment myEnvironment;
  private final NodePackage myJestPackage;
  private final JestRunSettings myRunSettings;
  private final @Nullable JestCoverageRunState myCoverageRunState;
  /**
   * Collects placeholder texts in the same order as the arguments added in configureCommandLine;
   * foldCommandLine reads them, so it must run after the command line is built.
   */
  private final ConsoleCommandLineFolder myFolder = new ConsoleCommandLineFolder();
  /**
   * Null means a normal run; non-null means a rerun limited to these tests, and it then overrides
   * the configured scope in getTestFilePaths and getTestNamePattern.
   */
  private List<JestFailedTest> myFailedTests;
  /**
   * The version is wrapped in a Ref so that getValue returns a non-null holder, and an unknown
   * version is cached as a null inside it.
   */
  private final ClearableLazyValue<Ref<SemVer>> myJestVersionLazyValue = ClearableLazyValue.create(() -> Ref.create(calcJestVersion()));
  private final ClearableLazyValue<Ref<SemVer>> myJestVersionFromDependenciesLazyValue = ClearableLazyValue.create(() -> Ref.create(calcJestVersionFromDependencies()));

  /**
   * myCoverageRunState may be null, and then configureCommandLine adds no coverage options.
   */
  public JestRunProfileState(@NotNull JestRunConfiguration runConfiguration,
                             @NotNull ExecutionEnvironment environment,
                             @NotNull NodePackage jestPackage) {
    myProject = runConfiguration.getProject();
    myRunConfiguration = runConfiguration;
    myEnvironment = environment;
    myJestPackage = jestPackage;
    myRunSettings = runConfiguration.getRunSettings();
    myCoverageRunState = JestCoverageRunState.create(environment);
  }

  @Nullable
  public JestCoverageRunState getCoverageRunState() {
    return myCoverageRunState;
  }

  @NotNull
  @Override
  protected ExecutionResult executeSync(@Nullable CommandLineDebugConfigurator debugConfigurator)
  throws ExecutionException {
    NodeJsInterpreter interpreter = myRunSettings.getInterpreterRef().resolveNotNull(myProject);
    GeneralCommandLine commandLine = NodeCommandLineUtil.createCommandLineForTestTools();
    // The callback receives the debug mode chosen by the configurator, which decides whether
    // --runInBand is added.
    NodeCommandLineUtil.configureCommandLine(commandLine, debugConfigurator, debugMode -> {
      configureCommandLine(commandLine, interpreter, Boolean.TRUE.equals(debugMode));
    });

    // The handler must exist before the console properties, because shouldUseTerminalConsole
    // inspects it.
    OSProcessHandler processHandler = NodeCommandLineUtil.createProcessHandler(commandLine, false);
    JestConsoleProperties consoleProperties = myRunConfiguration.createTestConsoleProperties(
      myEnvironment.getExecutor(),
      NodeCommandLineUtil.shouldUseTerminalConsole(processHandler)
    );
    // The working directory is handed to the stack trace and console filters created in
    // createSmtRunnerConsoleView.
    ConsoleView consoleView = createSmtRunnerConsoleView(commandLine.getWorkDirectory(), consoleProperties);
    ProcessTerminatedListener.attach(processHandler);
    JestUtil.emitNewLineToFlushTrailingOutput(processHandler);
    // Keystroke forwarding is installed only for non-terminal command lines, the same condition
    // that adds the stdin helper script in configureCommandLine.
    if (!NodeCommandLineUtil.isTerminalCommandLine(commandLine)) {
      sendInput(processHandler, consoleView);
    }
    consoleView.attachToProcess(processHandler);
    foldCommandLine(consoleView, processHandler);
    DefaultExecutionResult executionResult = new DefaultExecutionResult(consoleView, processHandler);
    // The restart action created from the console properties reruns failed tests in this console.
    executionResult.setRestartActions(consoleProperties.createRerunFailedTestsAction(consoleView));
    return executionResult;
  }

  public void setFailedTests(@NotNull List<JestFailedTest> failedTests) {
    myFailedTests = failedTests;
  }

  @NotNull
  public JestRunSettings getRunSettings() {
    return myRunSettings;
  }

  /**
   * Both casts assume the console came from createSmtRunnerConsoleView. With no editor, a warning
   * is logged and no input is forwarded at all.
   */
  private static void sendInput(@NotNull OSProcessHandler processHandler, @NotNull ConsoleView consoleView) {
    SMTRunnerConsoleView testConsole = (SMTRunnerConsoleView)consoleView;
    ConsoleViewImpl consoleImpl = (ConsoleViewImpl)testConsole.getConsole();
    Editor editor = consoleImpl.getEditor();
    if (editor == null) {
      LOG.warn("Cannot send input to jest process: no editor");
      return;
    }

    // Maps AWT key codes of keys that produce no typed character to integer codes sent on key
    // release. Backspace maps to a different value on Windows than elsewhere.
    Map<Integer, Integer> keyCodeMapping = ContainerUtil.newHashMap(
      Pair.create(KeyEvent.VK_DOWN, 0x1B5B42),
      Pair.create(KeyEvent.VK_LEFT, 0x1B5B44),
      Pair.create(KeyEvent.VK_RIGHT, 0x1B5B43),
      Pair.create(KeyEvent.VK_UP, 0x1B5B41),
      Pair.create(KeyEvent.VK_BACK_SPACE, SystemInfo.isWindows ? 0x8 : 0x7F),
      Pair.create(KeyEvent.VK_ENTER, (int)'\r'),
      Pair.create(KeyEvent.VK_ESCAPE, (int)KeyEvent.VK_ESCAPE)
    );

    editor.getContentComponent().addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        // Skips a '\0' key char, so non-printing keys go only through the keyReleased mapping.
        if (e.getKeyChar() != '\0') {
          sendCode(e.getKeyChar());
        }
      }

      @Override
      public void keyReleased(KeyEvent e) {
        Integer newKeyCode = keyCodeMapping.get(e.getKeyCode());
        if (newKeyCode != null) {
          sendCode(newKeyCode);
        }
      }

      // Writes an int as up to three bytes, high byte first; OutputStream.write keeps only the low
      // 8 bits. For example, 0x123456 is written as 0x12, 0x34, 0x56, and a char such as 'a' as
      // one byte. Nothing is sent once the process has terminated.
      private void sendCode(int code) {
        if (!processHandler.isProcessTerminated()) {
          OutputStream input = processHandler.getProcessInput();
          try {
            if (code > 0xFFFF) {
              input.write(code >> 16);
            }
            if (code > 0xFF) {
              input.write(code >> 8);
            }
            input.write(code);
            input.flush();
          }
          catch (IOException e1) {
            LOG.warn("Failed to send input to jest process", e1);
          }
        }
      }
    });
  }

  /**
   * Order matters: node options and the stdin helper precede the Jest script path, because they
   * are options to node itself, and Jest arguments follow the script.
   */
  private void configureCommandLine(@NotNull GeneralCommandLine commandLine,
                                    @NotNull NodeJsInterpreter interpreter,
                                    boolean debugMode) throws ExecutionException {

    // Clearing both cached versions makes each launch read the currently installed Jest version
    // again.
    myJestVersionLazyValue.drop();
    myJestVersionFromDependenciesLazyValue.drop();

    // On Windows, non-terminal runs read stdin from a shared empty file; on failure to create it,
    // getOrCreateEmptyInputFile returns null.
    if (SystemInfo.isWindows && !NodeCommandLineUtil.isTerminalCommandLine(commandLine)) {
      commandLine.withInput(getOrCreateEmptyInputFile());
    }

    commandLine.setCharset(StandardCharsets.UTF_8);
    String workingDir = myRunSettings.getWorkingDirSystemDependentPath();
    // An empty working directory setting leaves the command line's default directory unchanged.
    if (!workingDir.isEmpty()) {
      commandLine.setWorkDirectory(workingDir);
    }
    if (!NodeCommandLineUtil.isTerminalCommandLine(commandLine)) {
      commandLine.addParameters("--require", HelperFilesLocator.resolvePathForExecution(STDIN_FIX));
    }
    // Node options are split shell-style, so quoted values stay single arguments.
    commandLine.addParameters(ParametersListUtil.parse(myRunSettings.getNodeOptions().trim()));

    // Yarn PnP packages start through yarn run instead of a path to the Jest main file.
    if (myJestPackage instanceof YarnPnpNodePackage) {
      ((YarnPnpNodePackage)myJestPackage).addYarnRunToCommandLine(commandLine, myProject, interpreter, null);
    }
    else {
      commandLine.addParameter(JestUtil.getJestMainJsFile(myJestPackage).getAbsolutePath());
    }
    List<String> testRunnerSetupCliOptions = getTestRunnerSetupCliOptions();
    String packageName = myJestPackage.getName();
    // The folded command shows "ng" for the Angular CLI; any other package shows its own name.
    myFolder.addPlaceholderText(myJestPackage.nameMatches("@angular/cli") ? "ng" : packageName);
    commandLine.addParameters(testRunnerSetupCliOptions);
    myFolder.addPlaceholderTexts(testRunnerSetupCliOptions);

    configureEnvironment(commandLine);
    NodeCommandLineUtil.prependNodeDirToPATH(commandLine, interpreter);

    // Only the file name appears in the folded text, e.g. "--config=jest.config.js" for a full
    // path ending in that name.
    if (!myRunSettings.getConfigFileSystemDependentPath().trim().isEmpty()) {
      commandLine.addParameter("--config");
      commandLine.addParameter(myRunSettings.getConfigFileSystemDependentPath());
      myFolder.addPlaceholderTexts("--config=" + PathUtil.getFileName(myRunSettings.getConfigFileSystemDependentPath()));
    }
    if (StringUtil.isNotEmpty(myRunSettings.getJestOptions())) {
      String[] options = ParametersList.parse(myRunSettings.getJestOptions());
      commandLine.addParameters(options);
      myFolder.addPlaceholderTexts(options);
    }
    // In debug mode Jest is told to run all tests in band, in a single process.
    if (debugMode) {
      commandLine.addParameter("--runInBand");
      myFolder.addLastParameterFrom(commandLine);
    }
    // The update-snapshot option is one-shot: it is cleared once added, so the next run does not
    // update snapshots unless it is set again.
    if (myRunConfiguration.isOptionUpdateSnapshot()) {
      commandLine.addParameter("--updateSnapshot");
      myFolder.addLastParameterFrom(commandLine);
      myRunConfiguration.clearOptionUpdateSnapshot();
    }
    commandLine.addParameter("--colors");
    // Only the directly resolved version is used here. Jest 19.x gets the legacy results
    // processor; 20.0.0 and later, or an unknown version, get the reporter with --verbose.
    SemVer jestVersion = getJestVersion(false);
    if (jestVersion != null && !jestVersion.isGreaterOrEqualThan(20, 0, 0)) {
      commandLine.addParameter("--testResultsProcessor");
      commandLine.addParameter(HelperFilesLocator.resolvePathForExecution(TEST_RESULTS_PROCESSOR));
    }
    else {
      commandLine.addParameters("--reporters", HelperFilesLocator.resolvePathForExecution(REPORTER), "--verbose");
    }

    JestCoverageRunState coverageState = myCoverageRunState;
    if (coverageState != null) {
      coverageState.configure(commandLine);
    }

    JestScopeKind scopeKind = myRunSettings.getScopeKind();
    String testNamePattern = getTestNamePattern(scopeKind);
    if (testNamePattern != null) {
      commandLine.addParameter("--testNamePattern=" + testNamePattern);

      List<String> testNames;
      String ellipsis;
      {
        // The folded text shows only the first failed test's names, plus "|..." when more than one
        // test failed, e.g. "--testNamePattern=suite test|..." for two failures.
        JestFailedTest failedTest = ContainerUtil.getFirstItem(myFailedTests);
        testNames = failedTest != null ? failedTest.getTestNames() : myRunSettings.getTestNames();
        ellipsis = myFailedTests != null && myFailedTests.size() > 1 ? "|..." : "";
      }
      myFolder.addPlaceholderTexts("--testNamePattern=" + StringUtil.join(testNames, " ") + ellipsis);
    }

    List<String> testFilePaths = getTestFilePaths(scopeKind, interpreter);
    if (testFilePaths != null) {
      // Paths are passed with forward slashes when --runTestsByPath is supported; otherwise they
      // become a single regexp for --testPathPattern.
      if (isRunTestsByPathSupported()) {
        commandLine.addParameter("--runTestsByPath");
        commandLine.addParameters(ContainerUtil.map(testFilePaths, path -> FileUtil.toSystemIndependentName(path)));
      }
      else {
        commandLine.addParameters("--testPathPattern=" + getTestFilePathPattern(testFilePaths));
      }
      // Only the TEST_FILE scope adds the file name to the folded text; suite and test scopes
      // already show the name pattern.
      if (scopeKind == JestScopeKind.TEST_FILE) {
        myFolder.addPlaceholderText(PathUtil.getFileName(myRunSettings.getTestFileSystemDependentPath()));
      }
    }

    // The interpreter-specific configurator runs last, after every argument and environment
    // variable has been set.
    NodeCommandLineConfigurator.find(interpreter).configure(commandLine);
  }

  /**
   * Returns the wrapper's subcommand, placed right after the script path. For example, the Angular
   * CLI gives ["test", "app"] when the context file belongs to project "app", and ["test"]
   * otherwise; plain Jest gives an empty list.
   */
  @NotNull
  private List<String> getTestRunnerSetupCliOptions() {
    if (JestUtil.isReactScriptsFamilyPackage(myJestPackage)) {
      return Collections.singletonList("test");
    }
    if (myJestPackage.nameMatches("@angular/cli")) {
      String contextAngularProjectName = findContextAngularProject();
      if (contextAngularProjectName != null) {
        return ContainerUtil.newArrayList("test", contextAngularProjectName);
      }
      return ContainerUtil.newArrayList("test");
    }
    if (myJestPackage.nameMatches("@vue/cli-service")) {
      return Collections.singletonList("test:unit");
    }
    return Collections.emptyList();
  }

  /**
   * Resolves the project only for an absolute working directory that has an Angular CLI config and
   * a context file belonging to one of its projects; otherwise it returns null.
   */
  @Nullable
  private String findContextAngularProject() {
    String workingDir = myRunSettings.getWorkingDirSystemDependentPath();
    if (FileUtil.isAbsolute(workingDir)) {
      File dir = new File(workingDir);
      AngularCliConfig config = AngularCliConfig.findProjectConfig(dir);
      if (config != null) {
        VirtualFile contextFile = JestUtil.findContextFile(myRunSettings);
        if (contextFile != null) {
          String projectName = config.getProjectContainingFile(contextFile);
          if (projectName != null) {
            return projectName;
          }
        }
      }
    }
    return null;
  }

  /**
   * The Angular CLI never gets --runTestsByPath. Otherwise an unknown version is treated as
   * supported, while e.g. 21.4.0 falls back to a path pattern.
   */
  private boolean isRunTestsByPathSupported() {
    if (myJestPackage.nameMatches("@angular/cli")) {
      return false;
    }
    SemVer jestVersion = getJestVersion(true);
    return jestVersion == null || jestVersion.isGreaterOrEqualThan(22, 0, 0);
  }

  /**
   * With findInNodeModules set, a null direct version falls back to the version of a jest module
   * found under the wrapper package.
   */
  @Nullable
  private SemVer getJestVersion(boolean findInNodeModules) {
    Ref<SemVer> jestVersionRef = myJestVersionLazyValue.getValue();
    SemVer version = jestVersionRef.get();
    if (version == null && findInNodeModules) {
      jestVersionRef = myJestVersionFromDependenciesLazyValue.getValue();
      version = jestVersionRef.get();
    }
    return version;
  }

  /**
   * Gives a version only when JestUtil.isJestOrJestCliPackage accepts the package name; wrappers
   * yield null here.
   */
  @Nullable
  private SemVer calcJestVersion() {
    return JestUtil.isJestOrJestCliPackage(myJestPackage.getName()) ? myJestPackage.getVersion(myProject) : null;
  }

  @Nullable
  private SemVer calcJestVersionFromDependencies() {
    // handle packages that depend on jest such as react-scripts or react-scripts-ts
    if (JestUtil.isReactScriptsFamilyPackage(myJestPackage)) {
      // Resolves the "jest" module through node_modules starting at the wrapper's root. A missing
      // root or module leaves the version unknown.
      VirtualFile packageSrcRoot = LocalFileSystem.getInstance().findFileByPath(myJestPackage.getSystemIndependentPath());
      if (packageSrcRoot != null) {
        ResolvedModuleInfo rsScript = NodeModuleSearchUtil.resolveModuleFromNodeModulesDir(packageSrcRoot, "jest", NodeModuleDirectorySearchProcessor.PROCESSOR);
        if (rsScript != null) {
          NodePackage jestPackge = new NodePackage(rsScript.getModuleSourceRoot().getPath());
          return jestPackge.getVersion();
        }
      }
    }
    return null;
  }

  /**
   * Failed tests take priority. Their paths are converted to the interpreter's form and
   * de-duplicated through a HashSet, which drops order; e.g. three failures in two files give two
   * paths. File, suite and test scopes give one path, and any other scope gives null, meaning no
   * path filter.
   */
  @Nullable
  private List<String> getTestFilePaths(@NotNull JestScopeKind scopeKind, @NotNull NodeJsInterpreter interpreter) {
    if (myFailedTests != null) {
      List<String> failedTestPaths = ContainerUtil.map(
        myFailedTests,
        (failedTest) -> {
          String testFilePath = failedTest.getTestFilePath();
          return NodeInterpreterUtil.convertLocalPathToRemote(testFilePath, interpreter);
        }
      );
      return new ArrayList<>(new HashSet<>(failedTestPaths));
    }
    if (scopeKind == JestScopeKind.TEST_FILE || scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      String testFilePath = myRunSettings.getTestFileSystemDependentPath();
      testFilePath = JestUtil.resolveFilePath(testFilePath);
      testFilePath = NodeInterpreterUtil.convertLocalPathToRemote(testFilePath, interpreter);
      return Collections.singletonList(testFilePath);
    }
    return null;
  }

  /**
   * One path is delegated to JestUtil. Several paths are each escaped and joined into an anchored
   * alternation, e.g. "^(<escaped a>|<escaped b>)$".
   */
  @NotNull
  private static String getTestFilePathPattern(@NotNull List<String> testFilePaths) {
    if (testFilePaths.size() == 1) {
      return JestUtil.getTestFilePathPattern(testFilePaths.get(0));
    }
    return "^("
                     + StringUtil.join(testFilePaths, path -> JSTestRunnerUtil.escapeJavaScriptRegexp(path), "|")
                     + ")$";
  }

  /**
   * Failed tests take priority over the scope. SUITE and TEST scopes build a pattern from the
   * configured names, with the suite flag telling them apart; other scopes return null and add no
   * name filter.
   */
  @Nullable
  private String getTestNamePattern(@NotNull JestScopeKind testKind) {
    if (myFailedTests != null) {
      return JSTestRunnerUtil.getTestsPattern(ContainerUtil.map(myFailedTests, failedTest -> failedTest.getTestNames()), false);
    }
    if (JestScopeKind.SUITE == testKind || JestScopeKind.TEST == testKind) {
      return JSTestRunnerUtil
        .buildTestNamesPattern(myProject, myRunSettings.getTestFileSystemDependentPath(), myRunSettings.getTestNames(),
                               JestScopeKind.SUITE == testKind);
    }
    return null;
  }

  /**
   * The file is shared through a static field and is created again when missing or no longer a
   * regular file. If creation fails, the warning is logged and null is stored and returned.
   */
  @Nullable
  private static File getOrCreateEmptyInputFile() {
    File tempFile = TEMP_INPUT_FILE;
    if (tempFile == null || !tempFile.isFile()) {
      try {
        tempFile = FileUtil.createTempFile("intellij-jest-empty-input", null, true);
      }
      catch (IOException e) {
        LOG.warn("jest: cannot create temp file", e);
      }
      TEMP_INPUT_FILE = tempFile;
    }
    return tempFile;
  }

  /**
   * User environment variables are applied first, then general Node variables. The react-scripts
   * family also gets CI=1, and disabling the registry flag (default true) sets the
   * reporter-disable variable.
   */
  private void configureEnvironment(@NotNull GeneralCommandLine commandLine) {
    myRunSettings.getEnvData().configureCommandLine(commandLine, true);
    NodeCommandLineUtil.configureUsefulEnvironment(commandLine);
    if (JestUtil.isReactScriptsFamilyPackage(myJestPackage)) {
      commandLine.getEnvironment().put("CI", "1");
    }
    if (!Registry.is("jest.test.tree.use.jasmine.reporter", true)) {
      commandLine.getEnvironment().put("_JB_INTELLIJ_JASMINE_REPORTER_DISABLED", Boolean.toString(true));
    }
  }

  @NotNull
  private ConsoleView createSmtRunnerConsoleView(@Nullable File workingDirectory, @NotNull JestConsoleProperties consoleProperties) {
    // NodeStackTraceFilter is added to the properties before the loop, so it is attached to the
    // console along with the other stack trace filters.
    ConsoleView consoleView = SMTestRunnerConnectionUtil.createConsole(consoleProperties.getTestFrameworkName(), consoleProperties);
    consoleProperties.addStackTraceFilter(new NodeStackTraceFilter(myProject, workingDirectory));
    for (Filter filter : consoleProperties.getStackTrackFilters()) {
      consoleView.addMessageFilter(filter);
    }
    consoleView.addMessageFilter(new NodeConsoleAdditionalFilter(myProject, workingDirectory));
    consoleView.addMessageFilter(new JestFilter());
    return consoleView;
  }

  /**
   * Relies on the placeholders myFolder collected during configureCommandLine, so it is called in
   * executeSync only after the command line is built.
   */
  @Override
  public void foldCommandLine(@NotNull ConsoleView consoleView, @NotNull ProcessHandler processHandler) {
    myFolder.foldCommandLine(consoleView, processHandler);
  }
}
