/*
 * Runs a configured command-line database tool for a local data source as a background task and
 * streams the process output to a console. run opens a console whose rerun action starts the same
 * task again, then starts the task once. Each task gets the command and password from a
 * CliCredentialsManager and has the configuration's builder produce the process command line. It
 * then forwards every chunk of process output to the builder's notification manager. When the
 * process ends or is cancelled, notifyEnd looks for the file named in the final command and, for
 * restore operations, resynchronizes the data source.
 */
package com.intellij.database.cli;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public class CliRunner implements Disposable {
  private static final Logger LOG = Logger.getInstance(CliRunner.class);
  /**
   * Interval in milliseconds between cancellation checks while waiting for the process, so a
   * cancel is noticed within about this time.
   */
  private static final int TIMEOUT_MS = 300;
  private final LocalDataSource myDataSource;
  private final CliConfiguration myConfiguration;
  private final List<String> myParameterizable;
  private final String myCommand;
  private final Project myProject;

  public CliRunner(@NotNull Project project,
                   @NotNull LocalDataSource source,
                   @NotNull CliConfiguration configuration,
                   @NotNull List<String> parameterizable,
                   @NotNull String command) {
    myDataSource = source;
    myProject = project;
    myConfiguration = configuration;
    myParameterizable = parameterizable;
    myCommand = command;
  }

  @Override
  public void dispose() {
  }

  public void run() {
    AtomicReference<ProgressIndicator> ref = new AtomicReference<>();
    // The logger needs the console view, so it can only be created after addConsole. The rerun
    // callback therefore reads the reporter from this Ref when it is invoked, after it has been
    // set below.
    Ref<DataAuditor.PrintingAdapter> reporterRef = Ref.create();

    String group = myConfiguration.getName() + " (" + myDataSource.getName() + ")";
    ConsoleView view = DbUIUtil.addConsole(myProject, group, () -> true, () -> runBackgroundable(ref, reporterRef.get()), ref);
    reporterRef.set(new DataAuditor.ConsoleLogger(view));
    runBackgroundable(ref, reporterRef.get());
  }

  private void runBackgroundable(@NotNull AtomicReference<ProgressIndicator> indicatorRef, @NotNull DataAuditor.PrintingAdapter reporter) {
    ProgressManager.getInstance().run(new Task.Backgroundable(myProject, myConfiguration.getOperation().getTaskTitle()) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Publishes this run's indicator through the reference shared with the console; each rerun
        // overwrites it.
        indicatorRef.set(indicator);
        // try-with-resources closes the credentials manager after the process finishes, and also
        // when cancellation or an exception leaves the block.
        try (CliCredentialsManager manager =
               new CliCredentialsManager(myDataSource, myConfiguration, myProject, myCommand)) {
          Pair<String, String> commandAndPassword = manager.getCommandAndPassword();
          String command = commandAndPassword.getFirst();
          String password = commandAndPassword.getSecond();

          CliConfiguration.CliBuilder builder = myConfiguration.getCliBuilder(myProject);
          // The builder returns both the command line to execute and the command text; notifyEnd
          // searches that text for the file argument.
          Pair<GeneralCommandLine, String> lineAndCommand = builder.build(myDataSource, myParameterizable, command, password);
          GeneralCommandLine line = lineAndCommand.first;
          String finalCommand = lineAndCommand.second;
          CliConfiguration.CliNotificationManager notificationManager = builder.getNotificationManager();
          notificationManager.start(indicator, myDataSource);

          OSProcessHandler handler = new OSProcessHandler(line);
          handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
              notificationManager.update(indicator, reporter, event.getText(), outputType);
            }
          });
          handler.startNotify();
          // waitFor returns false while the process is still running after TIMEOUT_MS, so the loop
          // polls until exit.
          while (!handler.waitFor(TIMEOUT_MS)) {
            if (indicator.isCanceled()) {
              // On cancel the process is killed and the end is reported with cancelled set.
              // checkCanceled then throws ProcessCanceledException, which leaves the loop, so the
              // notifyEnd after the loop is not reached a second time.
              handler.destroyProcess();
              notifyEnd(finalCommand, reporter, notificationManager, true);
            }
            indicator.checkCanceled();
          }
          notifyEnd(finalCommand, reporter, notificationManager, false);
        }
        catch (ExecutionException e) {
          // ExecutionException, for example from OSProcessHandler when the process cannot be
          // started, is logged and shown as error output. Other exceptions, cancellation among
          // them, propagate.
          LOG.warn(e);
          reporter.println(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
        }
      }
    });
  }

  private void notifyEnd(@NotNull String command,
                         @NotNull DataAuditor.PrintingAdapter reporter,
                         @NotNull CliConfiguration.CliNotificationManager manager,
                         boolean cancelled) {
    // The searcher picks the file argument out of the final command. When it finds nothing (empty
    // or null), no end notification is sent.
    String arg = myConfiguration.getFileParameterSearcher().search(command, myParameterizable);
    if (StringUtil.isEmpty(arg)) return;
    // DbCliUtil.clearString removes surrounding quotes with StringUtil.unquoteString, so the
    // argument can be used as a file path.
    String path = DbCliUtil.clearString(arg, StringUtil::unquoteString);

    File file = new File(path);
    // Refreshing the virtual file system lets the IDE see a file the tool has just written. The
    // end is reported only if the file is found there and exists on disk.
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    if (virtualFile == null || !file.exists()) return;

    // Also called for cancelled runs, with the flag passed through.
    manager.finished(path, reporter, cancelled);
    // Only for the RESTORE operation is a manual sync of the data source then started, with a
    // context that loads everything.
    if (myConfiguration.getOperation() != CliConfiguration.Operation.RESTORE) return;
    DataSourceUiUtil.performManualSyncTask(LoaderContext.loadAll(myProject, myDataSource));
  }
}
