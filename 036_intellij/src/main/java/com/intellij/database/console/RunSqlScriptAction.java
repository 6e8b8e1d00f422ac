/*
 * Runs SQL script files against one or more data sources and reports progress and results to a
 * console tab and to notifications. perform builds the console first, then starts a rerunnable
 * runnable. That runnable saves and refreshes the files, remaps their SQL dialect, and starts a
 * background task. The task calls performImpl, which handles one target at a time through
 * performStepImpl. Each target gets its own Runner, which opens a session connection, sets the
 * schema, and lets runScript walk the script statement by statement, batching INSERT/UPDATE/DELETE
 * when the driver supports batch updates. Counts travel back through a shared long[3] array, and
 * Runner keeps pending batch and failure counters between addBatch and runBatch calls.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.InterruptibleDatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.statements.ClosableResultsProducer;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.TooLongStatementException;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.SqlDialects;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class RunSqlScriptAction {

  /**
   * A pending batch is flushed once it holds 1000 statements or once its SQL text reaches 500 *
   * 1024 = 512000 characters, whichever comes first.
   */
  private static final int BATCH_MAX_SIZE = 1000;
  private static final int BATCH_MAX_LENGTH = 500 * 1024;

  /**
   * Derives the console tab title from the files and delegates to the overload that takes an
   * explicit title.
   */
  public static void perform(@NotNull Project project, @NotNull JBIterable<VirtualFile> files,
                             @NotNull List<Pair<LocalDataSource, @Nullable ObjectPath>> targets) {
    perform(project, getTaskName(files), files, targets);
  }

  @NlsContexts.TabTitle
  @NotNull
  private static String getTaskName(@NotNull JBIterable<VirtualFile> files) {
    // One file gives its own name, for example "a.sql"; three files give "3 files". firstLast then
    // shortens the title to 20 characters, keeping its head and tail.
    String title = files.size() == 1 ? files.iterator().next().getName() : files.size() + " files";
    return DatabaseBundle.message("tab.title.run", StringUtil.escapeMnemonics(StringUtil.firstLast(title, 20)));
  }

  public static void perform(@NotNull Project project,
                             @NlsContexts.TabTitle @NotNull String taskName, @NotNull JBIterable<VirtualFile> files,
                             @NotNull List<Pair<LocalDataSource, @Nullable ObjectPath>> targets) {
    // The reporter starts empty because the runnable captures it before the console exists, and
    // the console itself needs the runnable for reruns. It is filled on the next step, before
    // runnable.run, so the background task always sees a logger.
    Ref<DataAuditor.PrintingAdapter> reporter = Ref.create(null);
    // Holds the indicator of the background task that is currently running; it is set only when
    // that task starts and is handed to the console.
    AtomicReference<ProgressIndicator> indicatorRef = new AtomicReference<>();

    // The same runnable serves both the first run and every rerun from the console, so each run
    // saves, refreshes and remaps the dialect again before executing.
    Runnable runnable = () -> {
      prepare(project, files, targets);
      ProgressManager.getInstance().run(new Task.Backgroundable(project, taskName, true, null) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          indicatorRef.set(indicator);
          performImpl(project, files, targets, reporter.get(), indicator);
        }
      });
    };
    ConsoleView consoleView = addConsole(project, taskName, files, runnable, indicatorRef);
    reporter.set(new DataAuditor.ConsoleLogger(consoleView));

    runnable.run();
  }

  /**
   * Progress is shown as a determinate fraction. Targets run in list order, and a cancellation
   * raised while one target runs skips only that target unless the whole indicator has been
   * canceled.
   */
  public static void performImpl(@NotNull Project project, @NotNull JBIterable<VirtualFile> files,
                                 @NotNull List<Pair<LocalDataSource, @Nullable ObjectPath>> targets,
                                 @NotNull DataAuditor.PrintingAdapter reporter,
                                 @NotNull ProgressIndicator indicator) {
    indicator.setFraction(0);
    indicator.setIndeterminate(false);
    for (Pair<LocalDataSource, ObjectPath> target : targets) {
      try {
        performStepImpl(project, target.first, target.second, files, targets.size(), reporter, indicator);
      }
      catch (ProcessCanceledException pce) {
        indicator.checkCanceled(); // stops only if the whole task was canceled
      }
    }
  }

  /**
   * Runs every file against one data source. When no destination is given and exactly one file is
   * passed, the destination is taken from the database element associated with that file, if there
   * is one. progressMultiplier is the number of targets and scales the progress fraction.
   */
  private static void performStepImpl(@NotNull Project project, @NotNull LocalDataSource dataSource, @Nullable ObjectPath destination,
                                      @NotNull JBIterable<VirtualFile> files, int progressMultiplier,
                                      @NotNull DataAuditor.PrintingAdapter reporter,
                                      @NotNull ProgressIndicator indicator) {
    Language language = DbSqlUtil.getLanguage(dataSource);
    if (destination == null) {
      // single() yields an element only when there is exactly one file, so with several files the
      // destination stays null.
      VirtualFile single = files.single();
      if (single != null) {
        destination = ObjectPaths.of(getTargetElement(project, single));
      }
    }

    Runner r = new Runner(project, dataSource, destination, reporter);

    reportAndLog(project, reporter, MessageType.INFO, DatabaseBundle.message(
      "notification.content.connecting.to.choice", dataSource.getName(), destination == null ? "" : destination.getDisplayName(),
      destination != null ? 0/*destination*/ : 1/*nowhere*/));
    // Set by runScript when at least one statement group was processed; it later decides whether
    // the data source is auto-synced.
    Ref<Boolean> doneAnything = Ref.create();
    r.withConnected(() -> {
      indicator.checkCanceled();
      indicator.setText(r.dataSource.getName());
      if (r.connection == null) {
        reporter.error(DatabaseBundle.message("notification.content.unable.to.acquire.connection"), null);
      }
      else {
        // total and chars hold -1 until the first file fills them, so they describe only the first
        // file. The summary's expected count is total * files.size(): a first file of 10
        // statements run as part of 3 files gives 30.
        long total = -1, chars = -1, executed = 0, failed = 0;
        boolean aborted = false;
        long t0 = System.currentTimeMillis();
        for (VirtualFile file : files) {
          reportAndLog(project, reporter, MessageType.INFO, DatabaseBundle.message(
            "notification.content.run", file.getPresentableUrl()));
          // Per-file counters: [0] statements executed, [1] failures, [2] characters of SQL text.
          long[] counter = { 0, 0, 0 };
          long t1 = System.currentTimeMillis();
          PsiFile psiFile = ReadAction.compute(() -> PsiManager.getInstance(project).findFile(file));
          if (psiFile == null) {
            reporter.error(DatabaseBundle.message("notification.content.no.psi.for.file", file.getName()), null);
            continue;
          }
          @SuppressWarnings("rawtypes")
          ScriptModel<?> scriptModel = ReadAction.compute(() -> SqlPsiFacade.getInstance(project).createScriptModel(file, language));
          try {
            // Passing targets times files makes each file's fraction range up to
            // 1/(targets*files).
            runScript(r, scriptModel, reporter, indicator, counter, progressMultiplier * files.size(), doneAnything);
            if (total < 0) total = counter[0];
            if (chars < 0) chars = counter[2];
          }
          catch (ProcessCanceledException e) {
            // A cancellation, including one thrown when the connection is lost, stops the
            // remaining files. The finally block still adds the counts and prints the per-file
            // line.
            aborted = true;
            break;
          }
          finally {
            // The script model is disposed after every file, even when the script throws.
            Disposer.dispose(scriptModel);
            executed += counter[0];
            failed += counter[1];
            // The per-file line is printed only for multi-file runs, because the final summary
            // already covers a single file.
            if (files.size() > 1) {
              long t2 = System.currentTimeMillis() - t1;
              // Severity order: any failure makes it an error, otherwise an abort makes it a
              // warning, otherwise it is info.
              MessageType messageType = counter[1] > 0 ? MessageType.ERROR : aborted ? MessageType.WARNING : MessageType.INFO;
              reportAndLog(project, reporter, messageType, DatabaseBundle.message(
                "notification.content.choice.statements.executed.choice.failed.in.choice.aborted",
                dataSource.getName(), counter[0], total, total < 0 ? 0 : 1, counter[1], counter[1] > 0 ? 0 : 1, NlsMessages.formatDuration(t2), aborted ? 0 : 1));
            }
          }
        }
        // Auto-sync runs on a pooled thread only if some statements were attempted, so it does not
        // block the background task.
        if (Boolean.TRUE.equals(doneAnything.get())) {
          ApplicationManager.getApplication().executeOnPooledThread(
            () -> DataSourceUiUtil.performAutoSyncTask(DataSourceUiUtil.getConnectionContext(project, dataSource, r.destination)));
        }
        long t3 = System.currentTimeMillis() - t0;
        MessageType messageType = failed > 0 ? MessageType.ERROR : aborted ? MessageType.WARNING : MessageType.INFO;
        reportAndLog(project, reporter, messageType, DatabaseBundle.message(
          "notification.content.summary.choice.statements.executed.choice.failed.in.choice.symbols.in.file.choice.aborted",
          executed, total * files.size(), total < 0 ? 0 : 1, failed, failed > 0 ? 0 : 1,
          NlsMessages.formatDuration(t3), chars, chars < 0 ? 0 : 1, aborted ? 0 : 1));
      }
    });
  }

  /**
   * Test entry point that runs one script with a no-op indicator, a multiplier of 1 and no
   * auto-sync flag. The script model is disposed even if connecting fails.
   */
  @TestOnly
  public static void runStatements(Project project, LocalDataSource dataSource, ObjectPath destination,
                                   ScriptModel<?> scriptModel,
                                   DataAuditor.PrintingAdapter reporter) {
    ProgressIndicator progress = new EmptyProgressIndicator();
    long[] counter = new long[3];
    try {
      Runner r = new Runner(project, dataSource, destination, reporter);
      r.withConnected(() -> {
        progress.checkCanceled();
        progress.setText(r.dataSource.getName());
        if (r.connection == null) {
          reporter.error(DatabaseBundle.message("unable.to.acquire.connection"), null);
        } else {
          runScript(r, scriptModel, reporter, progress, counter, 1, null);
        }
      });
    }
    finally {
      Disposer.dispose(scriptModel);
    }
  }

  /**
   * Saves all open documents and synchronously refreshes the files, so the script model reads what
   * the editor shows, then adjusts dialect mappings.
   */
  public static void prepare(@NotNull Project project, @NotNull JBIterable<VirtualFile> files,
                             @NotNull List<Pair<LocalDataSource, @Nullable ObjectPath>> targets) {
    FileDocumentManager.getInstance().saveAllDocuments();
    VfsUtil.markDirtyAndRefresh(false, false, false, files.toArray(VirtualFile.EMPTY_ARRAY));

    patchDialects(project, files, targets);
  }

  /**
   * Collects the targets' dialects in target order, drops the generic one, and uses the first
   * remaining dialect as the preferred one. For targets with dialects A and B, a file mapped to
   * generic SQL is remapped to A, while a file already in B is left as it is.
   */
  public static void patchDialects(@NotNull Project project, @NotNull JBIterable<VirtualFile> files,
                                   @NotNull List<Pair<LocalDataSource, @Nullable ObjectPath>> targets) {
    SqlPsiFacade sqlPsiFacade = SqlPsiFacade.getInstance(project);
    Set<SqlLanguageDialect> preferredDialects = ContainerUtil.newLinkedHashSet(
      JBIterable.from(targets).transform(target -> DbSqlUtil.getSqlDialect(target.first)));
    SqlLanguageDialect genericDialect = SqlDialects.getGenericDialect();
    preferredDialects.remove(genericDialect);
    SqlLanguageDialect preferredDialect = ContainerUtil.getFirstItem(preferredDialects);
    // Nothing is remapped when there are no targets or when every target uses the generic dialect.
    if (preferredDialect == null) return;

    List<VirtualFile> remapDialect = files.filter(file -> !preferredDialects.contains(LanguageUtil.getLanguageForPsi(project, file))).toList();
    if (!remapDialect.isEmpty()) {
      // Dialect mappings are changed inside a write action, in one pass over the collected files.
      WriteAction.run(() -> {
        for (VirtualFile file : remapDialect) {
          sqlPsiFacade.setDialectMapping(file, preferredDialect);
        }
      });
    }
  }

  /**
   * Passing the data source itself yields a pair with a null path, meaning no destination. A
   * database object yields its path, and any other object yields null.
   */
  @Nullable
  public static Pair<LocalDataSource, ObjectPath> makeTargetPair(@NotNull LocalDataSource source, @NotNull Object object) {
    return object == source ? Pair.create(source, null) :
           object instanceof DasObject ? Pair.create(source, ObjectPaths.of((DasObject)object)) :
           null;
  }

  @Nullable
  private static DbElement getTargetElement(@NotNull Project project, VirtualFile file) {
    return DbImplUtil.findElement(project, file);
  }

  /**
   * Sends the message both as a balloon notification and as a console line, mapping error to error
   * output, warning to warning output and everything else to normal output.
   */
  private static void reportAndLog(@NotNull Project project, @NotNull DataAuditor.PrintingAdapter logger, @NotNull MessageType messageType,
                                   @NlsContexts.NotificationContent @NotNull String message) {
    DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, messageType).notify(project);
    ConsoleViewContentType contentType = messageType == MessageType.ERROR ? ConsoleViewContentType.ERROR_OUTPUT :
                                         messageType == MessageType.WARNING ? ConsoleViewContentType.LOG_WARNING_OUTPUT :
                                         ConsoleViewContentType.NORMAL_OUTPUT;
    logger.println(message, contentType);
  }

  @NotNull
  private static ConsoleView addConsole(@NotNull Project project,
                                        @NlsContexts.TabTitle @NotNull String taskName, @NotNull JBIterable<VirtualFile> files,
                                        @NotNull Runnable rerunRunnable, @NotNull AtomicReference<ProgressIndicator> indicatorRef) {
    // The condition returns false as soon as any file is no longer valid, and true otherwise.
    return DbUIUtil.addConsole(project, taskName, () -> {
      for (VirtualFile file : files) {
        if (!file.isValid()) return false;
      }
      return true;
    }, rerunRunnable, indicatorRef);
  }

  /**
   * Splits the script into statement groups using the DML condition. DML is queued into batches
   * when supported, and every other statement runs on its own. Each group ends by flushing its
   * pending batch, and failures are moved from the Runner into counter[1] after each statement,
   * after each group and finally.
   */
  private static void runScript(Runner r,
                                ScriptModel<?> scriptModel,
                                DataAuditor.PrintingAdapter reporter,
                                ProgressIndicator progress,
                                long[] counter,
                                int progressMultiplier,
                                Ref<Boolean> doneAnything) {
    try {
      VirtualFile virtualFile = scriptModel.getVirtualFile();
      long fileSize = virtualFile.getLength();
      // Progress is estimated as the statement's end offset in characters times average bytes per
      // character, divided by file length and multiplier. For example, offset 500, 1.0 bytes/char,
      // a 1000-byte file and multiplier 2 give 0.25.
      float averageBytesPerChar = virtualFile.getCharset().newEncoder().averageBytesPerChar();
      // Only the character count is reset here; the statement and failure counts keep adding to
      // what the caller passed.
      counter[2] = 0;

      boolean inBatch = false;
      // The token set is built lazily, on first use of the condition.
      NotNullLazyValue<TokenSet> dmlSet = NotNullLazyValue.createValue(() -> TokenSet.create(
        SqlTokenRegistry.findCompositeType("SQL_INSERT_STATEMENT"),
        SqlTokenRegistry.findCompositeType("SQL_UPDATE_STATEMENT"),
        SqlTokenRegistry.findCompositeType("SQL_DELETE_STATEMENT")
      ));
      Condition<ScriptModel.StatementIt<?>> notDml = statementIt -> {
        return !dmlSet.getValue().contains(statementIt.type());
      };
      for (JBIterable<? extends ScriptModel.StatementIt<?>> itGroup : scriptModel.statements().split(JBIterable.Split.GROUP, notDml)) {
        if (doneAnything != null) {
          doneAnything.set(true);
        }
        double fraction = -1.0;
        // If the previous group ended in batch mode, an empty print ends its line of dots before
        // the next group starts.
        if (inBatch) {
          reporter.print("");
        }
        inBatch = false;
        for (ScriptModel.StatementIt<?> it : itGroup) {
          progress.checkCanceled();
          @NlsSafe String sql = it.text();
          // Only the first statement of a batched run is echoed and shown as progress text; later
          // queued statements appear only as dots.
          if (!inBatch) {
            reporter.println(StringUtil.first(sql, 240, true), ConsoleViewContentType.USER_INPUT);
            progress.setText2(StringUtil.first(sql, 120, true));
          }
          counter[0]++;
          counter[2] += sql.length();
          // The statement's end offset within the file, which drives the progress fraction.
          long curOffset = it.rangeOffset() + it.range().getEndOffset();
          fraction = curOffset * averageBytesPerChar / fileSize / progressMultiplier;
          if (r.batchUpdatesSupported && !notDml.value(it)) {
            // Checked before queuing, so a dot is printed whenever 1, 11, 21, … statements are
            // already queued.
            if (r.batchCount % 10 == 1) reporter.rawPrint(".", ConsoleViewContentType.USER_INPUT);
            inBatch = true;
            r.addBatch(sql);
            // Reaching either limit flushes the batch mid-group, and batching continues
            // afterwards.
            if (r.batchCount >= BATCH_MAX_SIZE || r.batchLength >= BATCH_MAX_LENGTH) {
              reporter.print("");
              r.runBatch();
              progress.setFraction(fraction);
            }
          }
          else {
            r.runSingle(sql);
            progress.setFraction(fraction);
          }
          // Collects failures right away, including those from a single run or from a failed
          // addBatch fallback.
          counter[1] += r.getAndResetFailCount();
        }
        // Flushes whatever the group queued, so no batch spans two groups.
        if (inBatch) {
          reporter.print("");
          r.runBatch();
          progress.setFraction(fraction);
        }
        counter[1] += r.getAndResetFailCount();
      }
    }
    catch (TooLongStatementException e) {
      // A statement too long to read aborts the rest of this script, but the finally block still
      // collects pending failures.
      reporter.error(DatabaseBundle.message("0.increasing.memory.via.xmx.may.help.aborting", e.getMessage()), null);
    }
    finally {
      counter[1] += r.getAndResetFailCount();
    }
  }

  /**
   * Executes statements for one data source. connection and statement are set only while
   * withConnected runs its callback, and batchCount, batchLength and failCount carry state between
   * addBatch, runBatch and getAndResetFailCount.
   */
  private static class Runner {
    final Project project;
    final LocalDataSource dataSource;
    final ObjectPath destination;
    final DataAuditor.PrintingAdapter reporter;

    /**
     * Set by prepare from the driver metadata and cleared for good if the driver rejects addBatch.
     */
    boolean batchUpdatesSupported;
    DatabaseConnection connection;
    ReusableSmartStatement<String> statement;
    long failCount;
    long batchCount;
    long batchLength;

    Runner(@NotNull Project project, @NotNull LocalDataSource dataSource, @Nullable ObjectPath destination,
           DataAuditor.PrintingAdapter reporter) {
      this.project = project;
      this.dataSource = dataSource;
      this.destination = destination;
      this.reporter = reporter;
    }

    /**
     * Returns the failures counted since the last call and zeroes the count, so the same failure
     * is never counted twice.
     */
    long getAndResetFailCount() {
      long result = failCount;
      failCount = 0;
      return result;
    }

    /**
     * Does nothing without a connection. Batch support is probed only for non-Transact-SQL
     * systems, so on Transact-SQL it stays false. A metadata error is reported and leaves batching
     * off, and the schema is still set.
     */
    void prepare() {
      if (connection == null) return;

      try {
        if (!dataSource.getDbms().isTransactSql()) {
          RemoteDatabaseMetaData metaData = connection.getRemoteMetaData();
          batchUpdatesSupported = metaData != null && metaData.supportsBatchUpdates();
          if (batchUpdatesSupported) reporter.print(DatabaseBundle.message("using.batch.mode.0.insert.update.delete.statements.max", BATCH_MAX_SIZE));
        }
      }
      catch (Exception ex) {
        reporter.error(JdbcEngine.getErrorMessage(ex, dataSource), null);
      }
      if (destination != null) {
        // Points the connection at the destination schema before any statement runs.
        DatabaseEditorHelper.setCurrentSchemaSafe(DbImplUtil.getDatabaseDialect(dataSource), destination, connection);
      }
    }

    /**
     * Runs the callback synchronously inside a data-import session and clears the connection and
     * closes the statement afterwards. A cancellation is re-thrown after reporting collected
     * session errors, and any other exception is only reported.
     */
    public void withConnected(@NotNull Runnable r) {
      ErrorHandler handler = new ErrorHandler();
      try {
        DatabaseSessionManager
          .facade(project, dataSource, null, SearchPath.of(destination), false, handler, DGDepartment.DATA_IMPORT)
          .runSync(SessionsUtil.consumer((InterruptibleDatabaseConnection connection) -> {
            try {
              this.connection = connection;
              // One reusable statement serves every statement and batch run inside this callback.
              statement = SmartStatements.poweredBy(connection).simple(Configuration.getDefault()).reuse();
              prepare();
              r.run();
            }
            finally {
              this.connection = null;
              if (statement != null) statement.close();
            }
          }));
      }
      catch (ProcessCanceledException e) {
        if (handler.hasErrors()) reporter.error(handler.getSummary(), null);
        throw e;
      }
      catch (Exception e) {
        reporter.error(null, e);
      }
    }

    /**
     * Adds up the update counts of all results. updateTotal stays -1 if no result carries a count,
     * for example a plain SELECT, and then "completed in" is printed. Results with counts 3 and 0
     * print 3 rows. The time shown is measured when execute returns, before the results are read.
     */
    public void runSingle(String sql) {
      try {
        long updateTotal = -1;
        long timestamp = System.currentTimeMillis();
        try (ClosableResultsProducer producer = statement.noisy().execute(sql, StandardExecutionMode.GENERIC)) {
          String executionTime = NlsMessages.formatDuration(System.currentTimeMillis() - timestamp);
          while (producer.advance()) {
            int count = producer.processCurrent(StandardResultsProcessors.updateCount(-1));
            if (count >= 0) {
              if (updateTotal < 0) updateTotal = 0;
              updateTotal += count;
            }
          }
          if (updateTotal >= 0) {
            reporter.print(DatabaseBundle.message("0.row.s.affected.in.1", updateTotal, executionTime));
          }
          else {
            reporter.print(DatabaseBundle.message("completed.in", executionTime));
          }
        }
      }
      catch (Exception ex) {
        failCount++;
        if (DbImplUtil.isRemoteProcessDown(ex)) {
          reporter.error(DatabaseBundle.message("connection.is.closed"), null);
          // A dead remote process is counted as one failure and turned into a cancellation, which
          // performStepImpl treats as an abort of the remaining files.
          throw new ProcessCanceledException();
        }
        reporter.error(JdbcEngine.getErrorMessage(ex, dataSource), null);
      }
    }

    /**
     * Queues a DML statement. When batching is off, it runs the statement immediately instead.
     */
    public void addBatch(String sql) {
      if (!batchUpdatesSupported) {
        runSingle(sql);
        return;
      }

      try {
        statement.addBatch(sql);
        batchCount++;
        batchLength += sql.length();
      }
      catch (SQLException e) {
        // If the driver rejects addBatch, batching is disabled for the rest of this runner.
        // Statements already queued are flushed first (runBatch runs only while batching is on),
        // and this statement then runs singly.
        if (batchCount > 0) runBatch();
        batchUpdatesSupported = false;
        runSingle(sql);
      }
    }

    /**
     * Does nothing when batching is off or nothing is queued. Entries marked EXECUTE_FAILED count
     * one failure each. If the whole batch throws, every queued statement counts as failed; for
     * example, 1000 queued statements add 1000 failures.
     */
    public void runBatch() {
      if (!batchUpdatesSupported) return;
      if (batchCount == 0) return;

      try {
        long updateCount = 0;
        long timestamp = System.currentTimeMillis();
        try (ClosableResultsProducer producer = statement.noisy().executeBatch()) {
          while (producer.advance()) {
            int count = producer.processCurrent(StandardResultsProcessors.UPDATE_COUNT);
            if (count >= 0) {
              updateCount += count;
            }
            else if (count == Statement.EXECUTE_FAILED) {
              failCount++;
            }
          }
        }
        String executionTime = NlsMessages.formatDuration(System.currentTimeMillis() - timestamp);
        // A batch with zero affected rows in total prints only the elapsed time.
        if (updateCount == 0) {
          reporter.print(DatabaseBundle.message("completed.in", executionTime));
        }
        else {
          reporter.print(DatabaseBundle.message("0.row.s.affected.in.1", updateCount, executionTime));
        }
      }
      catch (Exception ex) {
        reporter.error(JdbcEngine.getErrorMessage(ex, dataSource), null);
        failCount += batchCount;
      }
      finally {
        // The queue counters are reset even on failure, so the next batch starts empty.
        batchCount = 0;
        batchLength = 0;
      }
    }
  }
}
