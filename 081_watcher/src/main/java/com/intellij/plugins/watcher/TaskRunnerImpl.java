/*
 * Runs configured external programs when a file changes, limits how many run at once, and feeds
 * their results back into the IDE. runTasksForFile splits tasks into two groups. Tasks whose
 * arguments or working directory mention a file macro are scheduled at once on myTasksScheduler;
 * the others are debounced per task list. doRunTasksForFile maps the changed file to the files
 * each task should run on, then starts a job per file or parks it in jobsInQueue when the cap is
 * reached or a batch change is in progress. When all tasks of a job report through a shared
 * counter, the job leaves jobsInProgress and queued jobs resume; after a run, output is scanned
 * for problems, consoles are shown or closed, and output files are refreshed.
 */
package com.intellij.plugins.watcher;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunContentExecutor;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ExecutionManagerImpl;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.CapturingAnsiEscapesAwareProcessHandler;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.ide.file.BatchFileChangeListener;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.undo.UndoConstants;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.config.BackgroundTaskFilterFactory;
import com.intellij.plugins.watcher.config.FileDependencyFinder;
import com.intellij.plugins.watcher.config.FileTypeBackgroundTaskConsumer;
import com.intellij.plugins.watcher.config.OutputFilesHandler;
import com.intellij.plugins.watcher.config.WatchersConfigurable;
import com.intellij.plugins.watcher.config.ui.NewWatcherDialog;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.problems.TaskProblemDescription;
import com.intellij.plugins.watcher.problems.TaskProblemFinder;
import com.intellij.plugins.watcher.util.HistoryProcessListener;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.plugins.watcher.util.WatchedFile;
import com.intellij.plugins.watcher.util.WatchedFile.GeneratedFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.tools.FilterInfo;
import com.intellij.ui.GuiUtils;
import com.intellij.util.Alarm;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PsiErrorElementUtil;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;

import gnu.trove.THashMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class TaskRunnerImpl extends TaskRunner {

  private static final Logger LOG = Logger.getInstance(TaskRunner.class);

  /**
   * User-data key put on console process handlers created by this runner, holding the task name
   * and source file path. Later runs use it to find and close their own console tabs, and dispose
   * uses it to close all of them.
   */
  private static final Key<Pair<String, String>> TASK_NAME_AND_FILE_PATH_KEY = Key.create("task.name.and.file.path.key");

  /**
   * Upper bound on entries in jobsInProgress; doRunTasksForFile and processQueue stop starting
   * jobs at this size and leave further jobs in jobsInQueue.
   */
  private static final int MAX_RUNNING_JOBS = 10;
  /**
   * Delay in milliseconds before file-independent tasks run. A new trigger for an equal task list
   * within this window cancels the pending run, so a burst of saves runs such tasks once.
   */
  private static final int FILE_INDEPENDENT_WATCHER_DELAY = 1000;

  /**
   * One entry per file whose job is running. The value is the latest job requested for that file:
   * a newer request overwrites it while the old one runs, and createRemoveJob notices the mismatch
   * and reruns with the stored job.
   */
  private final ConcurrentMap<VirtualFile, Pair<DataContext, List<TaskOptions>>> jobsInProgress = new ConcurrentHashMap<>();
  /**
   * Jobs waiting because the cap was hit or a batch file change was in progress; processQueue
   * drains it.
   */
  private final ConcurrentLinkedQueue<Pair<DataContext, List<TaskOptions>>> jobsInQueue = new ConcurrentLinkedQueue<>();

  /**
   * Problems parsed from task output, keyed by the file they name; processFilters clears and
   * refills it per task and source file.
   */
  private final TaskProblemsHolder myProblemsHolder = new TaskProblemsHolder();

  /**
   * URLs of output files whose refresh is under way, exposed through inRefreshState. Entries are
   * removed in the refresh callback, in the finally block for a self-rewriting task, or at once
   * when the file is not found.
   */
  private final Set<String> myFilesInRefreshState = Collections.newSetFromMap(new ConcurrentHashMap<>());
  /**
   * Runs scheduled work on the Swing thread in unit-test mode and on a pooled thread otherwise; it
   * is disposed together with this runner.
   */
  private final Alarm myTasksScheduler = new Alarm(ApplicationManager.getApplication().isUnitTestMode()
                                                   ? Alarm.ThreadToUse.SWING_THREAD
                                                   : Alarm.ThreadToUse.POOLED_THREAD, this);
  /**
   * Pending debounced runnable per list of file-independent tasks. Keys are lists, so two triggers
   * share an entry only when their lists are equal element by element and in the same order.
   */
  private final Map<List<TaskOptions>, Runnable> myFileIndependentTasksToRunnableMap =
    Collections.synchronizedMap(new THashMap<>());
  /**
   * Count of output refreshes started but not finished; refreshOutput increments it before each
   * refresh and decrements it in the callback or finally block, and isBusy reads it.
   */
  private final AtomicInteger myPendingRefreshes = new AtomicInteger(0);
  /**
   * Set by MyBatchFileChangeListener. While true, every new job is queued instead of started, and
   * finished jobs do not drain the queue.
   */
  private volatile boolean myBatchFileChangeInProgress;
  private final Project myProject;

  public TaskRunnerImpl(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public TaskProblemsHolder getProblemsHolder() {
    return myProblemsHolder;
  }

  @Override
  public boolean inRefreshState(@NotNull String fileUrl) {
    return myFilesInRefreshState.contains(fileUrl);
  }

  @Override
  public void runTasksForFile(DataContext mainDataContext, List<TaskOptions> allOptions) {
    List<TaskOptions> fileSpecificOptions = new ArrayList<>(allOptions.size());
    List<TaskOptions> fileIndependentOptions = new ArrayList<>(allOptions.size());
    for (TaskOptions task : allOptions) {
      if (dependOnFile(task)) {
        fileSpecificOptions.add(task);
      }
      else {
        fileIndependentOptions.add(task);
      }
    }
    if (!fileIndependentOptions.isEmpty()) {
      // Replaces any pending run for an equal task list: the old runnable is cancelled before the
      // new one is registered, so only the last trigger within the delay runs, with its own data
      // context.
      Runnable oldRunnable = myFileIndependentTasksToRunnableMap.remove(fileIndependentOptions);
      if (oldRunnable != null) {
        myTasksScheduler.cancelRequest(oldRunnable);
      }
      Runnable newRunnable = () -> {
        // Drops the map entry when the delayed run starts, so the next trigger registers a new
        // request instead of cancelling this one.
        myFileIndependentTasksToRunnableMap.remove(fileIndependentOptions);
        doRunTasksForFile(mainDataContext, fileIndependentOptions);
      };
      myFileIndependentTasksToRunnableMap.put(fileIndependentOptions, newRunnable);
      // In unit-test mode both groups run synchronously on the calling thread, so tests see
      // results without waiting for the alarm.
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        myTasksScheduler.addRequest(newRunnable, FILE_INDEPENDENT_WATCHER_DELAY);
      }
      else {
        newRunnable.run();
      }
    }
    if (!fileSpecificOptions.isEmpty()) {
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        myTasksScheduler.addRequest(() -> doRunTasksForFile(mainDataContext, fileSpecificOptions), 0);
      }
      else {
        doRunTasksForFile(mainDataContext, fileSpecificOptions);
      }
    }
  }

  @Override
  public boolean isBusy() {
    // Checks all four sources of pending work. For example, a finished process whose output
    // refresh is still pending keeps this true through myPendingRefreshes.
    return !myTasksScheduler.isEmpty() || !jobsInProgress.isEmpty() || !jobsInQueue.isEmpty() || myPendingRefreshes.get() > 0;
  }

  /**
   * Each target file gets its own data context with VIRTUAL_FILE overridden over the main context,
   * so macros expand against that target rather than the changed file. The method returns without
   * doing anything when the context has no valid file.
   */
  private void doRunTasksForFile(final DataContext mainDataContext, List<TaskOptions> allOptions) {
    Project project = CommonDataKeys.PROJECT.getData(mainDataContext);
    // The context must belong to this runner's project; assertTrue logs an error instead of
    // stopping when it does not.
    LOG.assertTrue(project == myProject);

    VirtualFile initialFile = CommonDataKeys.VIRTUAL_FILE.getData(mainDataContext);
    if (initialFile == null || !initialFile.isValid()) {
      return;
    }

    LOG.debug(jobsInProgress.size() + " jobs are running at the moment.");
    Map<VirtualFile, List<TaskOptions>> data = computeFilesAndTasksToPerform(myProject, initialFile, allOptions);
    for (Map.Entry<VirtualFile, List<TaskOptions>> entry : data.entrySet()) {
      VirtualFile file = entry.getKey();
      List<TaskOptions> options = entry.getValue();
      Map<String, Object> fileMap = Collections.singletonMap(CommonDataKeys.VIRTUAL_FILE.getName(), file);
      DataContext dataContext = SimpleDataContext.getSimpleContext(fileMap, mainDataContext);
      Pair<DataContext, List<TaskOptions>> job = Pair.create(dataContext, options);
      // The cap check uses the size before insertion: with 10 files already running, the 11th job
      // is queued. A queued job for a file that is also running is kept separately, and
      // processQueue's put merges it later.
      if (myBatchFileChangeInProgress || jobsInProgress.size() >= MAX_RUNNING_JOBS) {
        LOG.debug("Suspend " + file.getName());
        jobsInQueue.add(job);
        continue;
      }
      // put returns the previous job for the file. Null means nothing was running, so this job
      // starts. Otherwise the new job replaces the stored one, and the running job reruns it when
      // it finishes (see createRemoveJob).
      if (jobsInProgress.put(file, job) == null) {
        runTasksForFileImpl(job);
      }
      else {
        LOG.debug("Queue " + file.getName());
      }
    }
  }

  /**
   * Builds a map from target file to tasks. A file-independent task targets the changed file, and
   * a file-dependent task targets each root that TaskUtils.findRoots returns. A target is skipped
   * when TaskUtils.extractCreatedTaskName gives this task's name, and, if the task asks for it,
   * when the file's PSI has syntax errors.
   */
  private static Map<VirtualFile, List<TaskOptions>> computeFilesAndTasksToPerform(@NotNull Project project,
                                                                                   @NotNull VirtualFile initialFile,
                                                                                   @NotNull List<TaskOptions> options) {
    Map<VirtualFile, List<TaskOptions>> result = new THashMap<>();
    for (TaskOptions option : options) {
      // notNullize makes an unnamed task compare as the empty string.
      String optionName = StringUtil.notNullize(option.getName());
      if (!dependOnFile(option)) {
        if (optionName.equals(TaskUtils.extractCreatedTaskName(initialFile))) {
          continue;
        }
        LOG.debug("Options don't depend on any file " + options.toString());
        if (option.isCheckSyntaxErrors() && PsiErrorElementUtil.hasErrors(project, initialFile)) {
          LOG.debug(initialFile.getName() + " has syntax errors. Skip task " + optionName);
          continue;
        }
        addTask(result, initialFile, option);
      }
      else {
        List<VirtualFile> roots = TaskUtils.findRoots(initialFile, project, option);
        for (VirtualFile rootFile : roots) {
          if (optionName.equals(TaskUtils.extractCreatedTaskName(rootFile))) {
            continue;
          }
          if (option.isCheckSyntaxErrors() && PsiErrorElementUtil.hasErrors(project, rootFile)) {
            LOG.debug(rootFile.getName() + " has syntax errors. Skip task " + optionName);
            continue;
          }
          addTask(result, rootFile, option);
        }
      }
    }
    return result;
  }

  /**
   * A task is file-dependent when its arguments or working directory contain the substring $File;
   * the program path and environment are not checked. For example, arguments "$FileName$ -o out"
   * make it dependent, while arguments "--all" with an empty working directory do not. Null values
   * count as not dependent.
   */
  private static boolean dependOnFile(TaskOptions option) {
    String fileBasedMacroPrefix = "$File";
    return StringUtil.notNullize(option.getArguments()).contains(fileBasedMacroPrefix) ||
           StringUtil.notNullize(option.getWorkingDir()).contains(fileBasedMacroPrefix);
  }

  /**
   * Appends to the target's list and creates the list on first use, so task order per file follows
   * the order of the options list.
   */
  private static void addTask(Map<VirtualFile, List<TaskOptions>> result, VirtualFile file, TaskOptions option) {
    List<TaskOptions> options = result.get(file);
    if (options == null) {
      options = new ArrayList<>();
      result.put(file, options);
    }
    options.add(option);
  }

  /**
   * Starts the tasks of a job. A null job comes from createRemoveJob when no job is stored for the
   * file. A file that became invalid is dropped from jobsInProgress without running, and the queue
   * is not drained on that path.
   */
  private void runTasksForFileImpl(@Nullable final Pair<DataContext, List<TaskOptions>> job) {
    if (job == null) {
      return;
    }
    final VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(job.getFirst());
    if (file == null) {
      return;
    }
    if (!file.isValid()) {
      jobsInProgress.remove(file);
      return;
    }
    LOG.debug("Run tasks " + TaskUtils.getPresentableNames(job.getSecond()) + " for " + file.getName());
    // Shared countdown of the job's tasks. The runnable built by createRemoveJob decrements it and
    // acts only when it reaches zero.
    AtomicInteger tasksToFinish = new AtomicInteger(job.getSecond().size());
    for (TaskOptions taskOptions : job.getSecond()) {
      if (dependOnFile(taskOptions)) {
        FileTypeBackgroundTaskConsumer consumer = BackgroundTaskConsumer.findConsumerByFileType(file.getFileType());
        // A task is skipped when a consumer exists for the file type and reports itself
        // unavailable for this file and environment. The skipped task is still counted down, so
        // the job can finish.
        if (consumer != null && !consumer.isAvailable(file, taskOptions.getEnvData())) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Skip task " + taskOptions.getName() + " for " + file.getName());
          }
          createRemoveJob(file, job, tasksToFinish).run();
          continue;
        }
      }
      try {
        runTask(file, job, taskOptions, tasksToFinish);
      }
      catch (Throwable e) {
        LOG.info("Cannot run " + taskOptions.getName() + " file watcher", e);
      }
    }
  }

  /**
   * Completion callback shared by the tasks of a job. The call that brings the counter to zero
   * removes exactly this job: remove(key, value) fails if a newer job was stored for the file, and
   * then that newer job runs at once while the file stays in jobsInProgress. Example: J1 runs for
   * a.css and a second save stores J2; when J1's last task ends, remove(a.css, J1) is false and J2
   * runs.
   */
  @NotNull
  private Runnable createRemoveJob(@NotNull VirtualFile file,
                                   @NotNull final Pair<DataContext, List<TaskOptions>> job,
                                   @NotNull final AtomicInteger tasksToFinish) {
    return () -> {
      if (tasksToFinish.decrementAndGet() > 0) return;
      if (!jobsInProgress.remove(file, job)) {
        LOG.debug(file.getName() + " is dirty. Rerun job.");
        Pair<DataContext, List<TaskOptions>> lastJob = jobsInProgress.get(file);
        runTasksForFileImpl(lastJob);
      }
      else if (!myBatchFileChangeInProgress) {
        processQueue();
      }
    };
  }

  /**
   * Moves queued jobs into jobsInProgress until the cap is reached or the queue is empty. If the
   * file already has a running job, put swaps in the queued job without starting it, and the
   * running job picks it up on completion. poll can return null when another thread empties the
   * queue between the checks.
   */
  private void processQueue() {
    while (!jobsInQueue.isEmpty() && jobsInProgress.size() < MAX_RUNNING_JOBS) {
      Pair<DataContext, List<TaskOptions>> jobInQueue = jobsInQueue.poll();
      if (jobInQueue != null) {
        VirtualFile virtualFile = CommonDataKeys.VIRTUAL_FILE.getData(jobInQueue.getFirst());
        if (virtualFile != null) {
          LOG.debug("Resume job " + virtualFile.getName());
          if (jobsInProgress.put(virtualFile, jobInQueue) == null) {
            runTasksForFileImpl(jobInQueue);
          }
        }
      }
    }
  }

  /**
   * Builds the command line on the calling thread, then posts a runnable to the event dispatch
   * thread that checks the document is saved and queues a cancellable background task. removeJob
   * has to run once per task on each outcome so the job's counter can reach zero.
   */
  private void runTask(@NotNull final VirtualFile file,
                       Pair<DataContext, List<TaskOptions>> job,
                       final TaskOptions taskOptions,
                       final AtomicInteger tasksToFinish) {
    final DataContext dataContext = job.getFirst();

    final Runnable removeJob = createRemoveJob(file, job, tasksToFinish);
    // A disabled watcher counts as done without running.
    if (!ProjectTasksOptions.getInstance(myProject).isWatcherEnabled(taskOptions)) {
      removeJob.run();
      return;
    }

    GeneralCommandLine commandLine;
    try {
      commandLine = createCommandLine(dataContext, taskOptions);
    }
    catch (Exception e) {
      LOG.debug(e);
      disableWatcherAndNotify(e, taskOptions);
      removeJob.run();
      return;
    }

    // The working directory is resolved to a VirtualFile once and reused for output filters and
    // problem lookup. It is null when no directory was set or the local file system does not find
    // it.
    File workingIoDir = commandLine.getWorkDirectory();
    final VirtualFile workingDir = workingIoDir != null ? LocalFileSystem.getInstance().findFileByIoFile(workingIoDir) : null;

    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // The run is skipped and counted as done when the file has an open document with unsaved
        // edits.
        Document document = FileDocumentManager.getInstance().getCachedDocument(file);
        if (document != null &&
            FileDocumentManager.getInstance().isDocumentUnsaved(document)) {
          LOG.debug("Task " + taskOptions.getName() + " for " + file.getName() + " skipped because document is not saved");
          removeJob.run();
          return;
        }

        LOG.debug("Run task " + taskOptions.getName() + " for " + file.getName());
        final String progressTitle = BackgroundTaskBundle.message("progress.title.running.file.watchers");
        // run executes the process in the background. onSuccess or onCancel then handles the
        // result and releases the job slot. The fields pass the process, its output and its
        // recorded history from run to those callbacks.
        new Task.Backgroundable(myProject, progressTitle, true) {
          private ProcessOutput output = null;
          private CapturingProcessHandler myProcessHandler;
          private HistoryProcessListener myHistoryProcessListener;

          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            indicator.setText(BackgroundTaskBundle.message("progress.text.running.file.watcher.0", taskOptions.getName()));
            indicator.setIndeterminate(true);
            try {
              // The handler captures stdout and stderr, and the history listener records process
              // events for replay into a console later. runProcessWithProgressIndicator blocks
              // until the process ends or the indicator is cancelled.
              myProcessHandler = new CapturingAnsiEscapesAwareProcessHandler(commandLine);
              ProcessTerminatedListener.attach(myProcessHandler);
              myHistoryProcessListener = new HistoryProcessListener();
              myProcessHandler.addProcessListener(myHistoryProcessListener);
              output = myProcessHandler.runProcessWithProgressIndicator(indicator);
            }
            catch (ExecutionException e) {
              LOG.info(e);
              disableWatcherAndNotify(e, taskOptions);
            }
          }

          @Override
          public void onSuccess() {
            // Result handling is skipped for a disposed project, but the job slot is released in
            // both cases.
            if (!getProject().isDisposed()) {
              handleSuccess();
            }
            removeJob.run();
          }

          public void handleSuccess() {
            if (output == null) {
              return;
            }

            LOG.debug(commandLine.getCommandLineString() + " exited with exit code: " + output.getExitCode());
            LOG.debug(output.getStdout());
            LOG.debug(output.getStderr());

            // Problem parsing runs only when the task defines output filters and the source file
            // still exists.
            if (taskOptions.getOutputFilters().length > 0 && file.isValid()) {
              processFilters(output, taskOptions, file, workingDir);
            }

            showOrHideRunWindowIfNeeded();

            final TaskOptions options = taskOptions;
            // Output paths are refreshed inside a write action. If a macro cancels expansion, the
            // watcher is disabled and no output files are returned, so OutputFilesHandler
            // extensions then receive an empty list.
            List<VirtualFile> outputFiles = WriteAction.compute(() -> {
              try {
                return refreshOutputFiles(isBadExitCode(output));
              }
              catch (Macro.ExecutionCancelledException e) {
                LOG.debug(e);
                disableWatcherAndNotify(e, options);
                return Collections.emptyList();
              }
            });

            // Each OutputFilesHandler extension receives the refreshed output files, even when the
            // list is empty.
            for (OutputFilesHandler outputFilesHandler : OutputFilesHandler.EP_NAME.getExtensions()) {
              outputFilesHandler.handleRefresh(dataContext, file, taskOptions, outputFiles);
            }
            updateOutputFilesOfDependencies();
          }

          // With ExitCodeBehavior ALWAYS, or ERROR with a bad exit code, the finished process is
          // wrapped in a new ColoredProcessHandler, tagged with the task name and file path, and
          // opened without focusing the tool window. In every other case the method looks for an
          // earlier console of this file to close.
          private void showOrHideRunWindowIfNeeded() {
            Pair<String, String> taskNameAndFilePath = Pair.create(taskOptions.getName(), file.getPath());
            if (taskOptions.getExitCodeBehavior() == TaskOptions.ExitCodeBehavior.ALWAYS ||
                (isBadExitCode(output) && taskOptions.getExitCodeBehavior() == TaskOptions.ExitCodeBehavior.ERROR)) {
              BaseOSProcessHandler handler = new ColoredProcessHandler(myProcessHandler.getProcess(), commandLine.getCommandLineString());
              handler.putUserData(TASK_NAME_AND_FILE_PATH_KEY, taskNameAndFilePath);

              RunContentExecutor runContentExecutor = new RunContentExecutor(getProject(), handler);
              runContentExecutor = runContentExecutor.withFocusToolWindow(false);

              // Filters from BackgroundTaskFilterFactory extensions are added first, then one
              // TaskProblemFinder filter per configured output filter.
              for (BackgroundTaskFilterFactory factory : BackgroundTaskFilterFactory.EP_NAME.getExtensions()) {
                Filter filter = factory.createFilter(getProject(), file, workingDir);
                if (filter != null) {
                  runContentExecutor = runContentExecutor.withFilter(filter);
                }
              }
              for (FilterInfo filterInfo : taskOptions.getOutputFilters()) {
                final TaskProblemFinder taskProblemFinder = new TaskProblemFinder(filterInfo.getRegExp(), taskOptions.getOutputSettings());
                runContentExecutor = runContentExecutor.withFilter(taskProblemFinder.getFilter(getProject(), workingDir, file));
              }

              runContentExecutor.run();

              // Replays the recorded process events into the new handler, because the process had
              // already ended before the console was created.
              myHistoryProcessListener.apply(handler);
            }
            else {
              // Finds a console for the same file path that this runner tagged. It matches when
              // the task name is the same, or when the console's task name has no enabled watcher
              // any more. Example: a console tagged (TaskA, /p/a.less) is closed after a clean
              // TaskA run on /p/a.less, while one tagged (TaskB, /p/a.less) is closed only if no
              // enabled watcher is named TaskB. find returns the first match, so at most one
              // console closes per run.
              RunContentDescriptor runContentDescriptor =
                ContainerUtil.find(ExecutionManagerImpl.getAllDescriptors(getProject()),
                                   descriptor -> {
                                     ProcessHandler processHandler = descriptor.getProcessHandler();
                                     if (processHandler == null) return false;
                                     Pair<String, String> existingTaskNameAndFilePath =
                                       processHandler.getUserData(TASK_NAME_AND_FILE_PATH_KEY);
                                     if (existingTaskNameAndFilePath != null &&
                                         existingTaskNameAndFilePath.getSecond().equals(taskNameAndFilePath.getSecond())) {
                                       if (existingTaskNameAndFilePath.getFirst().equals(taskNameAndFilePath.getFirst())) {
                                         return true;
                                       }
                                       else {
                                         return !ProjectTasksOptions.getInstance(getProject())
                                           .hasEnabledWatcherWithName(existingTaskNameAndFilePath.getFirst());
                                       }
                                     }
                                     return false;
                                   });
              if (runContentDescriptor != null) {
                RunContentManager runContentManager = RunContentManager.getInstance(getProject());
                Executor executor = DefaultRunExecutor.getRunExecutorInstance();
                runContentManager.removeRunContent(executor, runContentDescriptor);
              }
            }
          }

          @Override
          public void onCancel() {
            super.onCancel();
            removeJob.run();
          }

          // The output setting is a colon-separated list of paths. On a clean exit with output
          // taken from stdout, stdout is written to the first path, resolved against the expanded
          // working directory or else the source file's folder. Then each path is expanded and
          // refreshed, and paths that resolve to no file are left out. Example:
          // "out/a.css:out/a.css.map" refreshes both entries and writes stdout to out/a.css.
          private List<VirtualFile> refreshOutputFiles(boolean badExitCode) throws Macro.ExecutionCancelledException {
            String workingDirPath = expandMacros(taskOptions.getWorkingDir(), dataContext);
            String[] outputPaths = taskOptions.getOutput().split(":");
            if (!badExitCode && taskOptions.isOutputFromStdout() && outputPaths.length > 0) {
              String pathToWrite = expandMacros(outputPaths[0], dataContext);
              String pathToWritePath = TaskRunnerImpl.getOutputFilePath(file, workingDirPath, pathToWrite);
              if (pathToWritePath != null) {
                File fileToRefresh = new File(FileUtil.toSystemDependentName(pathToWritePath));
                try {
                  FileUtil.writeToFile(fileToRefresh, output.getStdout());
                }
                catch (IOException e) {
                  LOG.debug(e);
                }
              }
            }
            List<VirtualFile> outputFiles = new ArrayList<>(outputPaths.length);
            for (String outputFilePath : outputPaths) {
              outputFilePath = expandMacros(outputFilePath, dataContext);
              VirtualFile outputFile = refreshOutput(file, workingDirPath, outputFilePath, taskOptions.getName());
              if (outputFile != null) {
                outputFiles.add(outputFile);
              }
            }
            return outputFiles;
          }

          // Uses the first FileDependencyFinder extension that opts into updating generated files
          // of dependencies and accepts the file's extension. The lookup is asynchronous, limited
          // to the task's file scope, and its result goes to handleOutputFilesOfDependencies.
          private void updateOutputFilesOfDependencies() {
            if (getProject().isDisposed()) {
              return;
            }
            String extension = file.getExtension();
            final GlobalSearchScope scope = taskOptions.getFileScope(getProject());
            for (FileDependencyFinder dependencyFinder : FileDependencyFinder.EP_NAME.getExtensions()) {
              if (dependencyFinder.updateGeneratedFilesOfDependencies() && dependencyFinder.accept(extension)) {
                dependencyFinder.findDependenciesAsync(getProject(), file, scope, true,
                                                       dependencies -> handleOutputFilesOfDependencies(dependencies));
                break;
              }
            }
          }

          // For each dependency, builds the expected generated-file URLs from the task's output
          // setting. URLs already in the VFS are refreshed together in one asynchronous batch.
          // Missing ones are looked up again with refreshAndFindFileByUrl on the EDT. Then each
          // valid, non-directory generated file is recorded against its source and passed to the
          // OutputFilesHandler extensions, with this run's source file as the target.
          private void handleOutputFilesOfDependencies(@NotNull Set<VirtualFile> dependencies) {
            if (dependencies.isEmpty()) {
              return;
            }
            final List<WatchedFile> watchedFiles = new ArrayList<>();
            for (VirtualFile dependency : dependencies) {
              try {
                WatchedFile watchedFile = createWatchedFile(dependency);
                watchedFiles.add(watchedFile);
              }
              catch (Macro.ExecutionCancelledException e) {
                LOG.debug(e);
                disableWatcherAndNotify(e, taskOptions);
                return;
              }
            }
            List<GeneratedFile> filesToRefresh = new ArrayList<>();
            final VirtualFileManager fileManager = VirtualFileManager.getInstance();
            List<VirtualFile> foundFilesToRefresh = new ArrayList<>();
            for (WatchedFile watchedFile : watchedFiles) {
              for (GeneratedFile generatedFile : watchedFile.getGeneratedFiles()) {
                VirtualFile foundFile = fileManager.findFileByUrl(generatedFile.getUrl());
                if (foundFile != null && foundFile.isValid()) {
                  generatedFile.setFile(foundFile);
                  foundFilesToRefresh.add(foundFile);
                }
                else {
                  filesToRefresh.add(generatedFile);
                }
              }
            }
            RefreshQueue.getInstance().refresh(true, true, null, foundFilesToRefresh);
            final TaskOptions options = taskOptions;
            final DataContext context = dataContext;
            final VirtualFile targetFile = file;

            Runnable update = () -> {
              List<VirtualFile> outputFiles = new ArrayList<>();
              for (WatchedFile watchedFile : watchedFiles) {
                VirtualFile sourceFile = watchedFile.getSourceFile();
                for (GeneratedFile generatedFile : watchedFile.getGeneratedFiles()) {
                  VirtualFile generatedOutput = generatedFile.getFile();
                  if (generatedOutput == null || !generatedOutput.isValid() || generatedOutput.isDirectory()) {
                    continue;
                  }
                  outputFiles.add(generatedOutput);
                  TaskUtils.saveOutputFileInfo(generatedOutput, options.getName(), sourceFile);
                }
              }
              for (OutputFilesHandler outputFilesHandler : OutputFilesHandler.EP_NAME.getExtensions()) {
                outputFilesHandler.handleRefresh(context, targetFile, options, outputFiles);
              }
            };

            if (!filesToRefresh.isEmpty()) {
              // Generated files still not found after the lookup keep no file, and update skips
              // them.
              GuiUtils.invokeLaterIfNeeded(() -> {
                for (GeneratedFile generatedFile : filesToRefresh) {
                  VirtualFile refreshedFile = fileManager.refreshAndFindFileByUrl(generatedFile.getUrl());
                  if (refreshedFile != null) {
                    generatedFile.setFile(refreshedFile);
                  }
                }
                update.run();
              }, ModalityState.defaultModalityState());
            }
            else {
              GuiUtils.invokeLaterIfNeeded(update, ModalityState.defaultModalityState());
            }
          }

          // Derives generated-file URLs for a dependency. Each output path is expanded with
          // VIRTUAL_FILE set to the dependency, and relative results resolve against the
          // dependency's folder because an empty working directory is passed to getOutputFilePath.
          // Empty results are not added.
          private WatchedFile createWatchedFile(@NotNull VirtualFile file) throws Macro.ExecutionCancelledException {
            String[] outputPaths = taskOptions.getOutput().split(":");
            WatchedFile watchedFile = new WatchedFile(file);
            for (String outputFilePath : outputPaths) {
              Map<String, Object> fileMap = Collections.singletonMap(CommonDataKeys.VIRTUAL_FILE.getName(), file);
              DataContext newDataContext = SimpleDataContext.getSimpleContext(fileMap, dataContext);
              String expandedOutputPath = expandMacros(outputFilePath, newDataContext);
              String newOutputFilePath = TaskRunnerImpl.getOutputFilePath(file, "", expandedOutputPath);
              if (StringUtil.isNotEmpty(newOutputFilePath)) {
                watchedFile.addUrl(VfsUtilCore.pathToUrl(newOutputFilePath));
              }
            }
            return watchedFile;
          }
        }.setCancelText(BackgroundTaskBundle.message("button.stop.file.watcher")).queue();
      }
    };
    // In unit tests on the EDT the runnable runs inline. Otherwise it is posted with any modality
    // and dropped if this runner has been disposed by then.
    if (ApplicationManager.getApplication().isUnitTestMode() &&
        ApplicationManager.getApplication().isDispatchThread()) {
      runnable.run();
    }
    else {
      ApplicationManager.getApplication().invokeLater(runnable,
                                                      ModalityState.any(),
                                                      anObject -> Disposer.isDisposed(TaskRunnerImpl.this));
    }
  }

  /**
   * Expands macros through MacroManager.expandSilentMacros and converts the result to forward
   * slashes, keeping null as null. Throws when a macro cancels expansion.
   */
  @Nullable
  private static String expandMacros(String macrosString, DataContext dataContext) throws Macro.ExecutionCancelledException {
    String expandedString = MacroManager.getInstance().expandSilentMacros(macrosString, false, dataContext);
    return expandedString == null ? null : FileUtil.toSystemIndependentName(expandedString);
  }

  /**
   * Turns the watcher off by name in project settings, then shows an error notification with the
   * exception message. Its link opens the watchers settings with this task selected. Once
   * disabled, later runs of the watcher finish at once in runTask.
   */
  private void disableWatcherAndNotify(Exception e, final TaskOptions taskOptions) {
    ProjectTasksOptions.getInstance(myProject).disableWatcher(taskOptions.getName());
    String notificationTitle = BackgroundTaskBundle.message("inspections.group.name");
    new Notification(NotificationGroup.createIdWithTitle("File Watchers", notificationTitle),
                     BackgroundTaskBundle.message("execution.exception.title", taskOptions.getName()),
                     BackgroundTaskBundle.message("execution.exception.message", e.getMessage()),
                     NotificationType.ERROR,
                     new NotificationListener.Adapter() {
                       @Override
                       protected void hyperlinkActivated(@NotNull Notification notification,
                                                         @NotNull HyperlinkEvent e) {
                         WatchersConfigurable configurable = new WatchersConfigurable(myProject);
                         ShowSettingsUtil.getInstance().editConfigurable(myProject, configurable, () -> {
                           configurable.getPanel().selectTaskByName(taskOptions.getName());
                         });
                       }
                     }).notify(myProject);
  }

  /**
   * Clears problems this task reported earlier for this file, then parses stderr. Stdout is also
   * parsed unless it serves as the output file of a clean run. Example: an output-from-stdout task
   * exiting with 0 has only stderr scanned, and with 1 both streams are scanned. Highlighting of
   * the source file restarts even when nothing is found.
   */
  private void processFilters(@NotNull ProcessOutput output,
                              @NotNull TaskOptions taskOptions,
                              @NotNull VirtualFile file,
                              @Nullable VirtualFile workingDir) {
    getProblemsHolder().clearByInitializer(file, taskOptions.getName());
    List<TaskProblemDescription> problems = TaskProblemFinder.findProblems(output.getStderrLines(false), taskOptions);
    if (!taskOptions.isOutputFromStdout() || isBadExitCode(output)) {
      problems.addAll(TaskProblemFinder.findProblems(output.getStdoutLines(false), taskOptions));
    }
    if (!problems.isEmpty()) {
      processFilters(problems, taskOptions, file, workingDir);
    }
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
    if (psiFile != null) {
      DaemonCodeAnalyzer.getInstance(myProject).restart(psiFile);
    }
  }

  /**
   * Any nonzero exit code except 137 counts as failure. For example, 1 is bad, while 0 and 137 are
   * not.
   */
  private static boolean isBadExitCode(ProcessOutput output) {
    return output.getExitCode() != 0 && output.getExitCode() != 137;
  }

  /**
   * Groups problems by the file they name and drops those whose file cannot be found. Each group
   * is stored with that file's PSI modification stamp, the source file and the task name, and
   * highlighting of that file restarts. Files without PSI get no stored problems.
   */
  public void processFilters(@NotNull List<TaskProblemDescription> problems,
                             @NotNull TaskOptions taskOptions,
                             @NotNull VirtualFile file,
                             @Nullable VirtualFile workingDir) {
    Map<VirtualFile, List<TaskProblemDescription>> file2problems = new THashMap<>();
    for (TaskProblemDescription problem : problems) {
      VirtualFile fileWithProblem = findFile(problem, workingDir, file);
      if (fileWithProblem != null) {
        addProblem(file2problems, fileWithProblem, problem);
      }
    }
    for (Map.Entry<VirtualFile, List<TaskProblemDescription>> entry : file2problems.entrySet()) {
      VirtualFile currentFile = entry.getKey();
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(currentFile);
      if (psiFile != null) {
        getProblemsHolder().addProblems(currentFile, psiFile.getModificationStamp(), file, taskOptions.getName(), entry.getValue());
        DaemonCodeAnalyzer.getInstance(myProject).restart(psiFile);
      }
    }
  }

  private static void addProblem(Map<VirtualFile, List<TaskProblemDescription>> file2problem,
                                 VirtualFile virtualFile,
                                 TaskProblemDescription problem) {
    List<TaskProblemDescription> problems = file2problem.get(virtualFile);
    if (problems == null) {
      problems = new ArrayList<>();
      file2problem.put(virtualFile, problems);
    }
    problems.add(problem);
  }

  /**
   * A problem without a path belongs to the source file. Otherwise the slash-normalised path is
   * tried as given, then relative to the working directory, split into segments. Example:
   * "src\a.js" becomes "src/a.js" and is looked up as workingDir/src/a.js when not found directly.
   */
  @Nullable
  public static VirtualFile findFile(@NotNull TaskProblemDescription problem,
                                     @Nullable VirtualFile workingDir,
                                     @NotNull VirtualFile currentFile) {
    if (StringUtil.isEmptyOrSpaces(problem.getPath())) {
      return currentFile;
    }
    String path = FileUtil.toSystemIndependentName(problem.getPath());
    VirtualFile result = LocalFileFinder.findFile(path);
    return result != null ? result
                          : VfsUtil.findRelativeFile(workingDir, path.split("/"));
  }

  /**
   * Resolves the output path, marks its URL as in refresh, and finds the file in the VFS with a
   * refresh. While the later refresh is pending, the URL stays marked, myPendingRefreshes counts
   * it, and FORCE_RECORD_UNDO is set on the file. An output equal to the source is handled inline
   * with cleanup in finally; otherwise the refresh callback cleans up. Returns the output file, or
   * null when it cannot be found.
   */
  @Nullable
  private VirtualFile refreshOutput(@NotNull final VirtualFile sourceFile,
                                    String workingDirPath,
                                    String outputFilePath,
                                    final String watcherName) {
    outputFilePath = getOutputFilePath(sourceFile, workingDirPath, outputFilePath);
    if (outputFilePath != null) {
      String url = VfsUtilCore.pathToUrl(outputFilePath);
      myFilesInRefreshState.add(url);
      final VirtualFile outputFile = VirtualFileManager.getInstance().refreshAndFindFileByUrl(url);
      if (outputFile != null) {
        // Marks the whole subtree dirty so the following refresh rescans it.
        if (outputFile instanceof NewVirtualFile) {
          ((NewVirtualFile)outputFile).markDirtyRecursively();
        }
        // The refresh is synchronous in unit tests and asynchronous otherwise.
        boolean asyncRefresh = !ApplicationManager.getApplication().isUnitTestMode();
        outputFile.putUserData(UndoConstants.FORCE_RECORD_UNDO, true);
        myPendingRefreshes.incrementAndGet();
        if (sourceFile.equals(outputFile)) {
          try {
            handleSourceFileEqualsToOutputFile(sourceFile, watcherName);
          }
          finally {
            myPendingRefreshes.decrementAndGet();
            myFilesInRefreshState.remove(url);
            outputFile.putUserData(UndoConstants.FORCE_RECORD_UNDO, null);
          }
        }
        else {
          outputFile.refresh(asyncRefresh, true, () -> {
            myPendingRefreshes.decrementAndGet();
            myFilesInRefreshState.remove(url);
            // Only non-directory outputs trigger further watchers, and only tasks marked to run on
            // external changes.
            if (!outputFile.isDirectory() && !sourceFile.equals(outputFile)) {
              myTasksScheduler.addRequest(() -> FwTaskRunner.tryFindTasksAndRun(myProject, outputFile,
                                                                                task -> task.isRunOnExternalChanges()),
                                          0);
            }
            outputFile.putUserData(UndoConstants.FORCE_RECORD_UNDO, null);
          });
        }
        // Records which watcher and source produced the file; directories are not recorded.
        if (!outputFile.isDirectory()) {
          TaskUtils.saveOutputFileInfo(outputFile, watcherName, sourceFile);
        }
      }
      else {
        myFilesInRefreshState.remove(url);
      }
      return outputFile;
    }
    return null;
  }

  /**
   * Handles a task that rewrote its own input. Does nothing when there is no document or while
   * undo or redo is in progress. With unsaved edits, the editor text is written to disk, the
   * document is reloaded without an undo entry, and all tasks for the file are scheduled again.
   * Without unsaved edits, the file is refreshed synchronously inside a named command tied to the
   * document, and the text is replaced only if the disk content differs.
   */
  private void handleSourceFileEqualsToOutputFile(@NotNull final VirtualFile file, @NotNull final String watcherName) {
    final Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) {
      return;
    }
    if (UndoManager.getInstance(myProject).isUndoOrRedoInProgress()) {
      return;
    }
    if (FileDocumentManager.getInstance().isDocumentUnsaved(document)) {
      try {
        LoadTextUtil.write(myProject, file, this, document.getText(), document.getModificationStamp());
        CommandProcessor.getInstance()
          .runUndoTransparentAction(() -> FileDocumentManager.getInstance().reloadFromDisk(document));
        myTasksScheduler.addRequest(() -> FwTaskRunner.tryFindTasksAndRun(myProject, file, Conditions.alwaysTrue()), 0);
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
    else {
      Runnable runnable = () -> {
        if (file.isValid() && document.isWritable()) {
          CharSequence newText = LoadTextUtil.loadText(file);
          if (!StringUtil.equals(document.getCharsSequence(), newText)) {
            document.setText(newText);
          }
        }
      };

      CommandProcessor.getInstance().executeCommand(myProject, () -> file.refresh(false, false, runnable),
                                                    BackgroundTaskBundle.message("command.name.file.watcher.0", watcherName),
                                                    null, document);
    }
  }

  /**
   * Absolute paths pass through unchanged. Relative paths are resolved by
   * TaskUtils.getPathByRelativePath against the working directory, or against the source file's
   * parent when the working directory is empty. Example: source /p/src/a.less, an empty working
   * directory and output "../css/a.css" resolve from /p/src.
   */
  @Nullable
  private static String getOutputFilePath(VirtualFile virtualFile, String workingDirPath, String outputFilePath) {
    if (!FileUtil.isAbsolute(outputFilePath)) {
      String baseFile = StringUtil.isEmpty(workingDirPath) ? virtualFile.getParent().getPath() : workingDirPath;
      outputFilePath = TaskUtils.getPathByRelativePath(baseFile, outputFilePath, "/");
    }
    return outputFilePath;
  }

  /**
   * Builds the command line inside a read action; exceptions from the builder reach runTask's
   * catch.
   */
  private GeneralCommandLine createCommandLine(final DataContext dataContext, final TaskOptions options) throws Exception {
    return ReadAction.compute(() -> doCreateCommandLine(dataContext, options));
  }

  @NotNull
  private GeneralCommandLine doCreateCommandLine(final DataContext dataContext, final TaskOptions options) throws ExecutionException, Macro.ExecutionCancelledException {
    GeneralCommandLine commandLine = new GeneralCommandLine();

    EnvironmentVariablesData data = options.getEnvData();
    Map<String, String> map = new LinkedHashMap<>();
    MacroManager macroManager = MacroManager.getInstance();
    for (Map.Entry<String, String> entry : data.getEnvs().entrySet()) {
      map.put(entry.getKey(), macroManager.expandSilentMacros(entry.getValue(), true, dataContext));
    }
    EnvironmentVariablesData.create(map, data.isPassParentEnvs()).configureCommandLine(commandLine, true);
    // Stderr stays separate from stdout so processFilters can scan each stream on its own.
    commandLine.setRedirectErrorStream(false);
    // Process output is decoded with the project's default encoding.
    commandLine.withCharset(EncodingProjectManager.getInstance(myProject).getDefaultCharset());

    String workingDir = macroManager.expandSilentMacros(options.getWorkingDir(), true, dataContext);
    String exePath = macroManager.expandSilentMacros(options.getProgram(), true, dataContext);

    List<String> rawArguments = ParametersListUtil.parse(options.getArguments());
    for (String rawArgument : rawArguments) {
      String expanded = macroManager.expandSilentMacros(rawArgument, true, dataContext);
      String result = macroManager.expandSilentMacros(expanded, false, dataContext);
      commandLine.addParameter(StringUtil.notNullize(result));
    }

    EnvironmentUtil.inlineParentOccurrences(commandLine.getEnvironment());
    String workDirExpanded = expandMacros(workingDir, dataContext);
    // Example: a working directory that expands to empty, with target /p/src/a.less, gives /p/src.
    if (StringUtil.isEmpty(workDirExpanded)) {
      VirtualFile fileDir = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
      if (fileDir != null) {
        workDirExpanded = fileDir.getParent().getPath();
      }
    }
    if (!StringUtil.isEmpty(workDirExpanded)) {
      commandLine.withWorkDirectory(workDirExpanded);
    }

    exePath = expandMacros(exePath, dataContext);
    if (exePath == null || StringUtil.isEmpty(exePath)) {
      throw new ExecutionException(BackgroundTaskBundle.message("invalid.executable"));
    }
    // NewWatcherDialog.findProgramFile turns the expanded path into a File using the context and
    // environment data. A null or nonexistent result is treated like an empty path.
    File exeFile = NewWatcherDialog.findProgramFile(exePath, dataContext, data);
    if (exeFile == null || !exeFile.exists()) {
      throw new ExecutionException(BackgroundTaskBundle.message("invalid.executable"));
    }
    exePath = exeFile.getAbsolutePath();
    String basename = exeFile.getName();
    // The launch is wrapped by file kind, and prependAll puts its items before the arguments added
    // above. A macOS directory ending in .app runs as "open -a <bundle> args". A .jar runs as
    // "<java.home>/bin/java -jar <jar> args". On Windows a .cmd or .bat runs as "cmd.exe /D /C
    // call <script> args". Anything else runs directly.
    if (SystemInfo.isMac && exeFile.isDirectory() && basename.endsWith(".app")) {
      commandLine.setExePath("open");
      commandLine.getParametersList().prependAll("-a", exePath);
    }
    else if (StringUtil.endsWithIgnoreCase(basename, ".jar")) {
      commandLine.setExePath(getJDKExecutablePath());
      commandLine.getParametersList().prependAll("-jar", exePath);
    }
    else if (SystemInfo.isWindows && (StringUtil.endsWithIgnoreCase(basename, ".cmd") ||
                                      StringUtil.endsWithIgnoreCase(basename, ".bat"))) {
      commandLine.setExePath("cmd.exe");
      commandLine.getParametersList().prependAll("/D", "/C", "call", exePath);
    }
    else {
      commandLine.setExePath(exePath);
    }
    return commandLine;
  }

  /**
   * Gates the runner around bulk file operations. The start call sets the flag so new jobs queue.
   * Completion clears it and drains the queue up to the cap.
   */
  public static class MyBatchFileChangeListener implements BatchFileChangeListener {
    @Override
    public void batchChangeStarted(@NotNull Project project, @Nullable String activityName) {
      ((TaskRunnerImpl)TaskRunner.getInstance(project)).myBatchFileChangeInProgress = true;
    }

    @Override
    public void batchChangeCompleted(@NotNull Project project) {
      ((TaskRunnerImpl)TaskRunner.getInstance(project)).myBatchFileChangeInProgress = false;
      ((TaskRunnerImpl)TaskRunner.getInstance(project)).processQueue();
    }
  }

  /**
   * Java launcher under the java.home of the running JVM.
   */
  private static String getJDKExecutablePath() {
    return SystemProperties.getJavaHome() + "/bin/java";
  }

  /**
   * Closes every run console that this runner tagged with TASK_NAME_AND_FILE_PATH_KEY, unless the
   * project is already disposed.
   */
  @Override
  public void dispose() {
    if (!myProject.isDisposed()) {
      for (RunContentDescriptor runContentDescriptor : ExecutionManagerImpl.getAllDescriptors(myProject)) {
        ProcessHandler processHandler = runContentDescriptor.getProcessHandler();
        if (processHandler != null &&
            processHandler.getUserData(TASK_NAME_AND_FILE_PATH_KEY) != null) {
          RunContentManager.getInstance(myProject).removeRunContent(DefaultRunExecutor.getRunExecutorInstance(), runContentDescriptor);
        }
      }
    }
  }
}
