/*
 * Runs the project's package manager install command for one or more package.json files as IDE run
 * sessions, one file per run. Requested files are appended to a per-project queue kept in project
 * user data. installNext polls one file, saves its document and starts an InstallDepsRunProfile,
 * whose MyRunProfileState builds the Node command line, process and console. When the process
 * ends, the state waits for a file-system refresh, notifies listeners and restarts code analysis;
 * only on exit code zero does it schedule the next queued file two seconds later. Configuration
 * failures are raised as exceptions whose follow-up actions rerun the install for the same file.
 */
package com.intellij.javascript.nodejs.npm;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.TerminateRemoteProcessDialog;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.execution.ui.RunContentManagerImpl;
import com.intellij.icons.AllIcons;
import com.intellij.ide.GeneralSettings;
import com.intellij.ide.file.BatchFileChangeListener;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeStackTraceFilter;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.packageJson.PackageJsonDependenciesExternalUpdateManager;
import com.intellij.javascript.nodejs.settings.NodeSettingsConfigurable;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.ConsoleCommandLineFolder;
import com.intellij.lang.javascript.JSDisposable;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.lang.javascript.modules.ConsoleProgress;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.util.BackgroundTaskUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.SingleAlarm;
import com.intellij.util.containers.ContainerUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstallNodeLocalDependenciesAction extends DumbAwareAction {

  /**
   * Pending package.json files for a project. runAndShowConsole creates the queue lazily, and
   * installNext removes it once a poll finds nothing, so a later request starts a fresh queue.
   */
  private static final Key<Queue<VirtualFile>> QUEUE_KEY = Key.create("package.json queue to install");
  /**
   * Tags each install process handler with its package.json, so installNext can find a
   * still-running install of the same file and reuse its console tab.
   */
  private static final Key<VirtualFile> CONTEXT_PACKAGE_JSON_KEY = Key.create("package.json associated with package.json");

  public InstallNodeLocalDependenciesAction() {
    super(JavaScriptBundle.messagePointer("action.InstallNodeLocalDependencies.text"), Presentation.NULL_STRING, AllIcons.Actions.Install);
  }

  @Override
  public List<Supplier<@Nls String>> getSynonyms() {
    return ContainerUtil.newArrayList(() -> getActionNameByPackageManager("npm"),
                                      () -> getActionNameByPackageManager("yarn"),
                                      () -> getActionNameByPackageManager("pnpm"));
  }

  @NotNull
  private static @Nls String getActionNameByPackageManager(@NotNull String packageName) {
    // Every single quote is stripped from the localized message, so the synonym matches typed text
    // that has no quotes.
    return JavaScriptBundle.message("node.js.quickfix.run.command",
                               NpmManager.getNpmCommandPresentableText(NodePackageRef.create(packageName),
                                                                       NpmCommand.INSTALL)).replace("'", "");
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    List<VirtualFile> packageJsonFiles = getPackageJsonFiles(e);
    boolean show = project != null && !packageJsonFiles.isEmpty();
    e.getPresentation().setEnabledAndVisible(show);
    if (show) {
      e.getPresentation().setText(JavaScriptBundle.message("node.js.quickfix.run.command",
                                                          NpmManager.getInstance(project).getNpmInstallPresentableText()));
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    List<VirtualFile> packageJsonFiles = getPackageJsonFiles(e);
    if (project != null && !packageJsonFiles.isEmpty()) {
      runAndShowConsole(project, packageJsonFiles);
    }
  }
  
  /**
   * Keeps only selected files that are package.json files and still valid; an event without a file
   * array yields an empty list. Root overrides this to pick the project-root file instead.
   */
  protected @NotNull List<VirtualFile> getPackageJsonFiles(@NotNull AnActionEvent e) {
    VirtualFile[] virtualFiles = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (virtualFiles == null) return Collections.emptyList();
    return ContainerUtil.filter(virtualFiles, file -> PackageJsonUtil.isPackageJsonFile(file) && file.isValid());
  }

  public static void runAndShowConsole(@NotNull Project project, @NotNull VirtualFile packageJson) {
    runAndShowConsole(project, Collections.singletonList(packageJson));
  }

  /**
   * Appends the files and schedules one installNext on the event thread in non-modal state, so the
   * install starts after the current UI event finishes.
   */
  public static void runAndShowConsole(@NotNull Project project, @NotNull List<VirtualFile> packageJsonFiles) {
    Queue<VirtualFile> queue = project.getUserData(QUEUE_KEY);
    if (queue == null) {
      queue = new LinkedList<>();
      project.putUserData(QUEUE_KEY, queue);
    }
    // The queue does not drop duplicates, so a file listed twice is polled twice.
    queue.addAll(packageJsonFiles);
    ApplicationManager.getApplication().invokeLater(() -> installNext(project), ModalityState.NON_MODAL);
  }

  /**
   * Polls one file per call; a missing or empty queue clears the key and ends the chain.
   */
  private static void installNext(@NotNull Project project) {
    Queue<VirtualFile> queue = project.getUserData(QUEUE_KEY);
    VirtualFile packageJson = queue != null ? queue.poll() : null;
    if (packageJson == null) {
      project.putUserData(QUEUE_KEY, null);
      return;
    }

    // Saves unsaved editor changes first, so the package manager reads the current package.json
    // from disk.
    saveFile(packageJson);

    NpmCommand npmCommand = NpmCommand.INSTALL;
    String title = getTitle(project, packageJson);

    ExecutionEnvironmentBuilder builder = new ExecutionEnvironmentBuilder(project, DefaultRunExecutor.getRunExecutorInstance())
      .runProfile(new InstallDepsRunProfile(packageJson, npmCommand, title));

    // Finds a console whose handler is tagged with this same package.json and whose process has
    // not terminated yet.
    RunContentDescriptor otherDescriptor = ContainerUtil.find(RunContentManager.getInstance(project).getAllDescriptors(), d -> {
      ProcessHandler handler = d.getProcessHandler();
      if (handler != null) {
        VirtualFile contextPackageJson = handler.getUserData(CONTEXT_PACKAGE_JSON_KEY);
        if (packageJson.equals(contextPackageJson) && !handler.isProcessTerminated()) {
          return true;
        }
      }
      return false;
    });
    if (otherDescriptor != null) {
      ProcessHandler otherProcessHandler = otherDescriptor.getProcessHandler();
      if (otherProcessHandler != null) {
        // Marks the running handler to use default stopping behaviour before the dialog asks how
        // to stop it; a null answer (dialog cancelled) returns, and the already polled file is not
        // installed.
        otherProcessHandler.putUserData(RunContentManagerImpl.ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY, Boolean.TRUE);
        GeneralSettings.ProcessCloseConfirmation result = TerminateRemoteProcessDialog.show(project, title, otherProcessHandler);
        if (result == null) return;
      }
      // Reuses the old tab, so repeated installs of one file share a console.
      builder.contentToReuse(otherDescriptor);
    }
    ExecutionManager.getInstance(project).restartRunProfile(builder.build());
  }

  /**
   * Title is the install text plus " in " and the directory path relative to the project as
   * computed by JsbtUtil; a file without a parent gets the bare install text.
   */
  private static @NotNull String getTitle(@NotNull Project project, @NotNull VirtualFile packageJson) {
    String title = NpmManager.getInstance(project).getNpmInstallPresentableText();
    VirtualFile dir = packageJson.getParent();
    if (dir != null) {
      String dirRelativePath = JsbtUtil.getRelativePath(project, dir);
      title += " in " + dirRelativePath;
    }
    return title;
  }

  /**
   * A file with no loaded document has nothing unsaved, so nothing is written.
   */
  private static void saveFile(@NotNull VirtualFile file) {
    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    Document doc = fileDocumentManager.getDocument(file);
    if (doc != null) {
      fileDocumentManager.saveDocument(doc);
    }
  }

  /**
   * Builds the command in a fixed order: the package's CLI script, the command option, then for
   * npm only an extra flag, and the configurer last. The folder records the package name and the
   * command option so the console can show a short form of the command. Exceptions from any step
   * propagate to the caller.
   */
  public static @NotNull GeneralCommandLine createCommandLine(@NotNull NodeCommandLineConfigurator configurer,
                                                             @NotNull VirtualFile workingDir,
                                                             @NotNull NodePackage npmPackage,
                                                             @NotNull NpmCommand npmCommand,
                                                             @NotNull ConsoleCommandLineFolder folder) throws ExecutionException {
    GeneralCommandLine commandLine = NodeCommandLineUtil.createCommandLine(true);
    // Starts the child from the console-style parent environment rather than the IDE's own.
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    NodeCommandLineUtil.configureUsefulEnvironment(commandLine);
    commandLine.setWorkDirectory(workingDir.getPath());
    commandLine.setCharset(StandardCharsets.UTF_8);
    String cliJsFilePath = NpmUtil.getValidNpmCliJsFilePath(npmPackage);
    commandLine.addParameter(cliJsFilePath);
    folder.addPlaceholderText(NpmManager.getNpmPackagePresentableName(npmPackage));
    // The option text depends on whether the package is yarn-like, so one NpmCommand serves each
    // package manager.
    commandLine.addParameter(npmCommand.getCliOption(NpmUtil.isYarnAlikePackage(npmPackage)));
    // Takes the option just added, so the folded display reads as package name plus command.
    folder.addLastParameterFrom(commandLine);
    // Only a package named exactly npm gets this flag; yarn-like and other packages never do.
    if (npmPackage.getName().equals("npm")) {
      //noinspection SpellCheckingInspection
      commandLine.addParameter("--scripts-prepend-node-path=auto");
    }
    // The configurer runs after every argument is in place.
    configurer.configure(commandLine);
    return commandLine;
  }

  /**
   * Wraps an interpreter lookup failure into NodeInterpreterException, keeping its message, so the
   * error offers a settings link that reruns this package.json.
   */
  private static @NotNull NodeCommandLineConfigurator getCommandLineConfigurer(@NotNull Project project,
                                                                               @NotNull VirtualFile packageJson) throws ExecutionException {
    try {
      return NodeCommandLineConfigurator.find(NodeJsInterpreterManager.getInstance(project).getInterpreterRef(), project);
    }
    catch (ExecutionException e) {
      throw new NodeInterpreterException(project, packageJson, e.getMessage());
    }
  }

  /**
   * One state per run, created by InstallDepsRunProfile.getState with the environment's project.
   */
  private static final class MyRunProfileState implements RunProfileState {

    private final Project myProject;
    private final VirtualFile myPackageJson;
    private final NpmCommand myNpmCommand;

    private MyRunProfileState(@NotNull Project project, @NotNull VirtualFile packageJson, @NotNull NpmCommand npmCommand) {
      myProject = project;
      myPackageJson = packageJson;
      myNpmCommand = npmCommand;
    }

    @Override
    public @NotNull ExecutionResult execute(Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
      VirtualFile dir = myPackageJson.getParent();
      // The parent directory becomes the working directory and refresh root, so a package.json
      // without one cannot run.
      if (dir == null) {
        throw new ExecutionException(JavaScriptBundle.message("dialog.message.cannot.determine.package.json.directory"));
      }

      NodeCommandLineConfigurator configurer = getCommandLineConfigurer(myProject, myPackageJson);
      ConsoleCommandLineFolder folder = new ConsoleCommandLineFolder();
      NodePackage pkg;
      GeneralCommandLine commandLine;
      try {
        pkg = NpmManager.getInstance(myProject).getPackageOrThrow();
        commandLine = createCommandLine(configurer, dir, pkg, myNpmCommand, folder);
      }
      catch (ExecutionException e) {
        // Adds a hint to pick a package manager and a retry callback that queues this same file
        // again.
        throw new NpmManager.InvalidNpmPackageException(
          myProject,
          new HtmlBuilder()
            .append(e.getMessage())
            .append(HtmlChunk.p())
            .toString() + JavaScriptBundle.message("please.specify.package.manager"),
          () -> runAndShowConsole(myProject, myPackageJson)
        );
      }

      ProcessHandler processHandler = NodeCommandLineUtil.createProcessHandler(commandLine, true);
      // Read by installNext to detect a running install of the same file.
      processHandler.putUserData(CONTEXT_PACKAGE_JSON_KEY, myPackageJson);
      // The returned Runnable ends the external update and is run only in the termination
      // callback, after the refresh.
      Runnable done = PackageJsonDependenciesExternalUpdateManager.getInstance(myProject).externalUpdateStarted(myPackageJson, null);
      ProcessTerminatedListener.attach(processHandler);

      ConsoleView console = createConsole(processHandler, dir);
      console.attachToProcess(processHandler);

      // Progress display and folding both hook the same handler before the process output is read.
      ConsoleProgress.install(console, processHandler);
      folder.foldCommandLine(console, processHandler);

      // Opens a batch change that the termination callback closes on the same topic.
      BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC)
        .batchChangeStarted(myProject, NpmManager.getNpmInstallPresentableText(pkg));
      processHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          // Work after exit waits for the refresh, so listeners and analysis see the installed
          // files. A nonzero exit still closes the batch and the update but does not continue the
          // queue.
          doWhenRefreshed(dir, () -> {
            BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC).batchChangeCompleted(myProject);
            done.run();
            DaemonCodeAnalyzer.getInstance(myProject).restart();
            if (event.getExitCode() == 0) {
              scheduleNextInstall();
            }
          });
        }
      });

      return new DefaultExecutionResult(console, processHandler);
    }

    /**
     * After a 300 ms delay on a pooled thread and inside a read action, gathers dir plus the
     * parents of package.json files found walking up from it, and refreshes each recursively. A
     * counter makes onDone run once, after the last refresh callback: with dir and two ancestors
     * the count starts at 3 and onDone runs when the third callback brings it to 0.
     */
    private void doWhenRefreshed(@NotNull VirtualFile dir, @NotNull Runnable onDone) {
      new SingleAlarm(() -> ReadAction.run(() -> {
        // For a disposed project nothing is refreshed and onDone never runs.
        if (myProject.isDisposed()) return;

        // The set drops duplicates, so a directory found twice is refreshed and counted once.
        Set<VirtualFile> refreshDirs = new HashSet<>();
        refreshDirs.add(dir);
        PackageJsonUtil.processUpPackageJsonFiles(myProject, dir, packageJsonFile -> {
          ContainerUtil.addIfNotNull(refreshDirs, packageJsonFile.getParent());
          return true;
        });

        AtomicInteger count = new AtomicInteger(refreshDirs.size());
        for (VirtualFile refreshDir : refreshDirs) {
          refreshDir.refresh(true, true, () -> {
            // The project may be disposed while refreshes run, so it is checked again before
            // onDone.
            if (count.decrementAndGet() == 0 && !myProject.isDisposed()) {
              onDone.run();
            }
          });
        }
      }), 300, JSDisposable.getInstance(myProject), Alarm.ThreadToUse.POOLED_THREAD).request();
    }

    /**
     * Polls the next file on the Swing thread after 2000 ms; if the queue is empty by then,
     * installNext just clears the key.
     */
    private void scheduleNextInstall() {
      new Alarm(Alarm.ThreadToUse.SWING_THREAD, JSDisposable.getInstance(myProject))
        .addRequest(() -> installNext(myProject), 2000);
    }

    private @NotNull ConsoleView createConsole(@NotNull ProcessHandler processHandler, @Nullable VirtualFile dir) {
      ConsoleView consoleView = NodeCommandLineUtil.createConsole(processHandler, myProject, false);
      // The filter gets the package directory so Node stack traces in the output can be matched
      // against files.
      consoleView.addMessageFilter(new NodeStackTraceFilter(myProject, dir));
      return consoleView;
    }
  }

  /**
   * Carries the file, command and title; getName gives the title shown for the run, and each
   * getState builds a fresh state.
   */
  private static class InstallDepsRunProfile implements RunProfile {

    private final VirtualFile myPackageJson;
    private final NpmCommand myNpmCommand;
    private final String myTitle;

    InstallDepsRunProfile(@NotNull VirtualFile packageJson,
                          @NotNull NpmCommand npmCommand,
                          @NotNull String title) {
      myPackageJson = packageJson;
      myNpmCommand = npmCommand;
      myTitle = title;
    }

    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
      return new MyRunProfileState(environment.getProject(), myPackageJson, myNpmCommand);
    }

    @Override
    public @NotNull String getName() {
      return myTitle;
    }

    @Override
    public Icon getIcon() {
      return AllIcons.Actions.Install;
    }
  }

  /**
   * Variant that installs the package.json located directly in the guessed project directory,
   * whatever is selected.
   */
  public static class Root extends InstallNodeLocalDependenciesAction {

    @Override
    protected @NotNull List<VirtualFile> getPackageJsonFiles(@NotNull AnActionEvent e) {
      // Throws NullPointerException when the event has no project; update checks the project
      // before reaching this.
      Project project = Objects.requireNonNull(e.getProject());
      VirtualFile root = ProjectUtil.guessProjectDir(project);
      // A null result becomes an empty list, which leaves the action with nothing to run.
      return ContainerUtil.createMaybeSingletonList(PackageJsonUtil.findChildPackageJsonFile(root));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      VirtualFile packageJson = project != null ? getRootPackageJson(e) : null;
      if (packageJson == null) {
        e.getPresentation().setEnabledAndVisible(false);
      } else {
        e.getPresentation().setText(JavaScriptBundle.message("action.InstallNodeLocalDependencies$Root.text",
                                                            NpmManager.getInstance(project).getNpmInstallPresentableText(),
                                                            JsbtUtil.getRelativePath(project, packageJson)));
      }
    }

    /**
     * Hides the root variant when the root package.json is already in the selection (super uses
     * the selection filter), since the plain action then covers it.
     */
    private @Nullable VirtualFile getRootPackageJson(@NotNull AnActionEvent e) {
      VirtualFile packageJson = ContainerUtil.getFirstItem(getPackageJsonFiles(e));
      return packageJson == null || super.getPackageJsonFiles(e).contains(packageJson) ? null : packageJson;
    }
  }

  /**
   * Error whose message links to the Node.js settings; activating the link opens the dialog and
   * reruns the install for the same file when a valid local interpreter is set.
   */
  private static final class NodeInterpreterException extends ExecutionException implements HyperlinkListener {

    private final Project myProject;
    private final VirtualFile myPackageJson;

    private NodeInterpreterException(@NotNull Project project, @NotNull VirtualFile packageJson,
                                     @NotNull @NlsContexts.DialogMessage String details) {
      super(buildMessage(details));
      myProject = project;
      myPackageJson = packageJson;
    }

    private static @NotNull @NlsContexts.DialogMessage String buildMessage(@NotNull @NlsContexts.DialogMessage String details) {
      // The link has an empty target; hyperlinkUpdate reacts to any activation, whatever the
      // target.
      return new HtmlBuilder()
        .append(details)
        .append(HtmlChunk.p())
        .toString() + JavaScriptBundle.message("please.specify.local.node.js.interpreter.in.node.js.and.npm",
                                              HtmlChunk.link("", JavaScriptBundle.message("settings.nodejs.name")));
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
      // Only activation counts; hover events and a null event are ignored.
      if (e != null && e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        NodeSettingsConfigurable.showSettingsDialog(myProject);
        NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(myProject).getInterpreter();
        try {
          // If the interpreter is still invalid or not local after the dialog closes, nothing is
          // rerun and no further message is shown.
          NodeJsLocalInterpreter.castAndValidate(interpreter);
        }
        catch (ExecutionException ignored) {
          return;
        }
        runAndShowConsole(myProject, myPackageJson);
      }
    }
  }
}
