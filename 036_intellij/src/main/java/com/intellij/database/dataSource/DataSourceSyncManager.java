/*
 * Runs database introspection ("sync") for data sources one at a time per data source. An
 * application service keeps, for each data source's unique id, a queue of processors: the head is
 * running and the rest are waiting. tryPerform trims the queue, optionally merges pending requests
 * into the new one, and either starts it or hands back its delayed result. When the head
 * completes, its callback removes it and starts the next one on a pooled thread. Each processor
 * saves documents, runs an introspection session under a progress indicator through a pluggable
 * executor, then refreshes source storage and applies the model snapshot.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.Consumer;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@Service
public final class DataSourceSyncManager {
  private static final Logger LOG = Logger.getInstance(DataSourceSyncManager.class);
  /**
   * Default executor: opens an introspection-department session with a search path built from the
   * requested object path, and runs the consumer synchronously on its connection; the null return
   * only satisfies the function shape.
   */
  private static final DatabaseExecutor NEW_CONNECTION_EXECUTOR = (task, path, silent, op) -> {
    Project project = task.context.getProject();
    LocalDataSource dataSource = task.context.getDataSource();
    SearchPath searchPath = SearchPath.of(path);
    DatabaseSessionManager.facade(project, dataSource, task.context.getCredentialsStore(), searchPath, silent, task.context.getErrorHandler(), DGDepartment.INTROSPECTION)
      .runSync(SessionsUtil.function(con -> {
        op.consume(con);
        return null;
      }));
  };

  /**
   * Read when a processor is constructed without an explicit executor, so replacing it affects
   * only processors created afterwards.
   */
  private static DatabaseExecutor ourDefaultExecutor = NEW_CONNECTION_EXECUTOR;

  /**
   * Swaps the default executor only for the duration of r; the finally block restores the previous
   * one even when r throws.
   */
  @TestOnly
  public static <E extends Throwable> void withDefaultExecutor(@Nullable DatabaseExecutor e, @NotNull ThrowableRunnable<E> r) throws E {
    DatabaseExecutor prev = ourDefaultExecutor;
    ourDefaultExecutor = e;
    try {
      r.run();
    }
    finally {
      ourDefaultExecutor = prev;
    }
  }

  public static DataSourceSyncManager getInstance() {
    return ApplicationManager.getApplication().getService(DataSourceSyncManager.class);
  }

  /**
   * Keyed by data source unique id; the first element of each queue is the running processor.
   * Every read and write synchronizes on this map, and a key is removed once its queue becomes
   * empty.
   */
  private final MultiMap<Object, SyncProcessor> myActive = MultiMap.create();

  /**
   * False while the data source is still loading or while any processor is running or waiting for
   * it.
   */
  public boolean isAbleToPerform(@NotNull LocalDataSource dataSource) {
    if (dataSource.isLoading()) {
      return false;
    }
    synchronized (myActive) {
      return !myActive.containsKey(getKey(dataSource));
    }
  }

  @TestOnly
  @Nullable
  public Throwable getAsyncTrace(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      Collection<SyncProcessor> queue = myActive.get(getKey(dataSource));
      SyncProcessor item = ContainerUtil.getFirstItem(queue);
      return item == null ? null : item.getAsyncTrace();
    }
  }

  public boolean isActive(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      Collection<SyncProcessor> queue = myActive.get(getKey(dataSource));
      return !queue.isEmpty();
    }
  }

  @TestOnly
  public int getActiveTaskCount(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      Collection<SyncProcessor> queue = myActive.get(getKey(dataSource));
      return queue.size();
    }
  }

  @Nullable
  public AsyncTask<SyncResult> tryPerform(@NotNull LoaderContext context, boolean stopRunning, boolean merge, @Nullable DatabaseExecutor executor) {
    return tryPerform(new SyncTask(context), stopRunning, merge, executor);
  }

  @Nullable
  public AsyncTask<SyncResult> tryPerform(@NotNull LoaderContext context, boolean stopRunning, boolean merge) {
    return tryPerform(context, stopRunning, merge, null);
  }

  /**
   * Returns null only when the data source is loading. Under the lock, the queue is cut back to
   * its running head, and the dropped tasks are collected. Example: queue [A running, B, C], new D
   * with merge and stopRunning: D becomes merge(merge(merge(D, A), B), C), the queue becomes [A,
   * D'], A is cancelled, and D' waits for it. Because merge keeps the first task's error handler,
   * the newest request's handler wins.
   */
  @Nullable
  private AsyncTask<SyncResult> tryPerform(@NotNull SyncTask task, boolean stopRunning, boolean merge, @Nullable DatabaseExecutor executor) {
    LocalDataSource dataSource = task.context.getDataSource();
    if (dataSource.isLoading()) {
      return null;
    }
    synchronized (myActive) {
      Object key = getKey(dataSource);
      Collection<SyncProcessor> queue = myActive.getModifiable(key);
      List<SyncTask> tasks = new SmartList<>();
      SyncProcessor current = shrinkQueueRunning(queue, p -> tasks.add(p.myTask));
      if (merge) {
        if (current != null && stopRunning) {
          task = SyncTask.merge(task, current.myTask);
        }
        for (SyncTask t : tasks) {
          task = SyncTask.merge(task, t);
        }
      }
      SyncProcessor processor = new SyncProcessor(task, executor);
      queue.add(processor);
      // With no head, the new processor runs at once; otherwise it waits until the head's
      // completion callback in startProcessor starts it.
      return current == null ? startProcessor(key, processor) : queuedProcessor(current, processor, stopRunning);
    }
  }

  /**
   * Cancels the running head and drops and cancels every waiting processor. It returns the head's
   * result so callers can wait for the stop; with nothing queued it returns an already completed
   * null result.
   */
  @NotNull
  public AsyncTask<SyncResult> stopSynchronization(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      Object key = getKey(dataSource);
      Collection<SyncProcessor> queue = myActive.getModifiable(key);
      SyncProcessor current = shrinkQueueRunning(queue, null);
      // A queue with no head has nothing to stop, so its key is dropped from the map.
      if (current == null) {
        myActive.remove(key);
        return AsyncTask.completed(null);
      }
      current.cancel();
      return current.myResult.getTask();
    }
  }

  @NotNull
  private static Object getKey(@NotNull LocalDataSource dataSource) {
    return dataSource.getUniqueId();
  }

  /**
   * Returns the head, or null for an empty queue; a single-element queue is returned untouched.
   * The consumer sees each dropped processor while the caller still holds the lock. Cancellation
   * failures are only logged, so one failing processor does not prevent the others from being
   * cancelled.
   */
  @Nullable
  private static SyncProcessor shrinkQueueRunning(@NotNull Collection<SyncProcessor> queue, @Nullable Consumer<SyncProcessor> droppedConsumer) {
    SyncProcessor first = null;
    if (queue.size() < 2) {
      return ContainerUtil.getFirstItem(queue);
    }
    // keep the running head, drop the rest and cancel them off this thread
    List<SyncProcessor> toStop = new ArrayList<>();
    Iterator<SyncProcessor> it = queue.iterator();
    while (it.hasNext()) {
      SyncProcessor cur = it.next();
      if (first == null) {
        first = cur;
      }
      else {
        toStop.add(cur);
        if (droppedConsumer != null) droppedConsumer.consume(cur);
        it.remove();
      }
    }
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      for (SyncProcessor p : toStop) {
        try {
          p.cancel();
        }
        catch (Throwable e) {
          LOG.warn(e);
        }
      }
    });
    return first;
  }

  /**
   * Puts a waiting message on the caller's async-friendly indicator, if there is one. With
   * stopExisting, it cancels the head so that head's completion starts the queued processor
   * sooner. The returned task completes only after the queued processor has run.
   */
  @NotNull
  private static AsyncTask<SyncResult> queuedProcessor(@NotNull SyncProcessor current, @NotNull SyncProcessor processor, boolean stopExisting) {
    ProgressIndicator indicator = AsyncUtil.getAsyncFriendlyIndicator();
    if (indicator != null) {
      indicator.setText(DatabaseBundle.message("waiting.for.previous.introspection.to.finish"));
    }
    if (stopExisting) {
      current.cancel();
    }
    return processor.myResult.getTask();
  }

  @NotNull
  private AsyncTask<SyncResult> startProcessor(@NotNull Object key, @NotNull SyncProcessor processor) {
    // The callback fires when the run completes. Under the lock it removes this processor from the
    // head of its queue and chains to the next one.
    return processor.run().whenComplete(null, (r, t) -> {
      synchronized (myActive) {
        Collection<SyncProcessor> queue = myActive.getModifiable(key);
        // The head is never dropped by shrinkQueueRunning, so the finishing processor should still
        // be first; a mismatch is only logged, and removal proceeds anyway.
        if (ContainerUtil.getFirstItem(queue) != processor) {
          LOG.warn("Unexpected sync queue corruption");
        }
        queue.remove(processor);
        if (queue.isEmpty()) {
          myActive.remove(key);
        }
        else {
          SyncProcessor first = queue.iterator().next();
          // Started on a pooled thread rather than inline, so the next run does not begin while
          // the myActive lock is held.
          ApplicationManager.getApplication().executeOnPooledThread(() -> startProcessor(key, first));
        }
      }
    });
  }

  /**
   * One sync request. Its result is a delayed task created up front and started only by run, so a
   * waiting processor can hand out its future, and cancel before start cancels that future.
   */
  private static class SyncProcessor {
    private final SyncTask myTask;
    private final AsyncTask.DelayedTask<SyncResult> myResult;
    private final long myStartTime;
    private final MyProgress myProgress = new MyProgress();
    private final ModalityState myModality;
    private final DatabaseExecutor myDbExecutor;


    SyncProcessor(@NotNull SyncTask task, @Nullable DatabaseExecutor executor) {
      myTask = task;
      myResult = new AsyncTask.DelayedTask<>(AsyncTask.currentFrame());
      // Captured at construction, so the reported elapsed time includes time spent waiting in the
      // queue.
      myStartTime = System.currentTimeMillis();
      // Modality of the requesting thread, used both for the transaction executor and for the
      // introspection session.
      myModality = ModalityState.defaultModalityState();
      myDbExecutor = executor != null ? executor : ourDefaultExecutor;
    }

    /**
     * Cancelling the progress also makes a later start return null, so a processor cancelled while
     * waiting never introspects.
     */
    public void cancel() {
      myProgress.cancel();
      myResult.cancelIfNotStarted();
    }

    @Nullable
    public Throwable getAsyncTrace() {
      return myProgress.getAsyncTrace();
    }

    @NotNull
    public AsyncTask<SyncResult> run() {
      // Schedules prepareAndRefresh on the project's transaction executor with the captured
      // modality.
      return myResult.start(AsyncUtil.transactionExecutor(myTask.context.getProject(), myModality), () -> prepareAndRefresh());
    }

    /**
     * Yields a cancelled task when the project is closed or the progress was already cancelled.
     * Otherwise it saves all documents in a write action and then computes performSync on the pool
     * executor. The indicator is stopped when that completes, or immediately if scheduling throws.
     */
    private AsyncTask<SyncResult> prepareAndRefresh() {
      if (!myTask.context.getProject().isOpen()) {
        return AsyncTask.cancelled();
      }
      ProgressIndicator indicator = myProgress.start();
      if (indicator != null) {
        try {
          return AsyncUtil
            .underProgress(
              (Computable<AsyncTask<SyncResult>>)() -> {
                WriteAction.runAndWait(FileDocumentManager.getInstance()::saveAllDocuments);
                return AsyncTask.currentFrame().compute(AsyncUtil.getPoolExecutor(), this::performSync);
              },
              indicator)
            .whenComplete(null, (task, error) -> myProgress.stop());
        }
        catch (Throwable e) {
          myProgress.stop();
          return AsyncTask.exceptional(e);
        }
      }
      return AsyncTask.cancelled();
    }

    @NotNull
    private SyncResult performSync() {
      // Falls back to an empty indicator when the thread has none, so the session always receives
      // a non-null indicator.
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      if (indicator == null) indicator = new EmptyProgressIndicator();
      LocalDataSource dataSource = myTask.context.getDataSource();
      try {
        // Every connection request made by the session is routed to this processor's executor,
        // either the one passed in or the default captured at construction.
        new DatabaseModelLoader.IntrospectionSession(myTask.context, indicator, myModality) {
          @Override
          public void perform(@Nullable ObjectPath path, boolean silent, @NotNull ThrowableConsumer<DatabaseConnection, Exception> consumer) {
            myDbExecutor.perform(myTask, path, silent, consumer);
          }
        }.run();
      }
      catch (SQLException e) {
        // A SQL failure is reported to the context's error handler and then rethrown as a
        // cancellation instead of an SQLException.
        AsyncUtil.addUnhandledError(myTask.context.getErrorHandler(), e, dataSource);
        throw new ProcessCanceledException();
      }
      finally {
        // Source storage is refreshed whether or not introspection failed; the snapshot below is
        // applied only when it succeeded.
        DbSrcUtils.refresh();
      }
      DataSourceSnapshotManager.INSTANCE.apply(myTask.context.getProject(), dataSource);
      return new SyncResult(myTask, System.currentTimeMillis() - myStartTime);
    }

    /**
     * Tracks one indicator per processor. myCreated records whether this class made the indicator
     * and must therefore stop it. The initializer captures the constructing thread's indicator, so
     * a cancel before start still reaches the requester's progress. Its methods are synchronized
     * so cancel and start cannot interleave.
     */
    private class MyProgress {
      private volatile boolean myCanceled = false;
      private volatile boolean myCreated = false;
      private volatile ProgressIndicator myIndicator;
      {
        myIndicator = AsyncUtil.getAsyncFriendlyIndicator();
      }

      public synchronized void cancel() {
        if (myIndicator != null) {
          myIndicator.cancel();
        }
        myCanceled = true;
      }

      @Nullable
      public synchronized ProgressIndicator start() {
        if (myCanceled) {
          return null;
        }
        if (myIndicator == null) {
          myIndicator = AsyncUtil.getAsyncFriendlyIndicator();
        }
        myCreated = myIndicator == null;
        if (myCreated) {
          //noinspection ConstantConditions
          myIndicator = createIndicator();
          myIndicator.start();
        }
        //noinspection ConstantConditions
        myIndicator.setText(DatabaseBundle.message("message.starting"));
        return myIndicator;
      }

      /**
       * Stops only indicators this class created; a borrowed indicator is left to its owner.
       */
      public synchronized void stop() {
        if (myIndicator == null) return;
        if (myCreated) {
          myIndicator.stop();
          if (myIndicator instanceof ProgressIndicatorEx) {
            ((ProgressIndicatorEx)myIndicator).processFinish();
          }
        }
      }

      @Nullable
      public synchronized Throwable getAsyncTrace() {
        return AsyncUtil.getAsyncCallTrace(myIndicator);
      }

      private ProgressIndicator createIndicator() {
        // A context that loads nothing gets an async-friendly empty indicator, so no visible
        // background progress appears.
        if (myTask.context.loadNothing()) {
          return AsyncUtil.markAsyncFriendly(new EmptyProgressIndicator(), true);
        }
        String title = DatabaseBundle.message("action.DatabaseView.RefreshAction.progress", myTask.context.getDataSource().getName());
        return AsyncUtil.createBackgroundIndicator(myTask.context.getProject(), title);
      }
    }
  }

  /**
   * Wraps a loader context; instances come only from tryPerform and merge.
   */
  public static final class SyncTask {
    public final LoaderContext context;

    private SyncTask(@NotNull LoaderContext context) {
      this.context = context;
    }

    /**
     * Argument order matters: the contexts are merged, but the error handler is always the first
     * task's.
     */
    @NotNull
    public static SyncTask merge(@NotNull SyncTask task1, @NotNull SyncTask task2) {
      LoaderContext context = task1.context.merge(task2.context);
      // we use error handler of the first task
      context.setErrorHandler(task1.context.getErrorHandler());
      return new SyncTask(context);
    }
  }

  public static class SyncResult {
    /**
     * Milliseconds from processor construction to the end of performSync.
     */
    public final long elapsedTime;
    public final SyncTask task;


    public SyncResult(SyncTask task, long elapsedTime) {
      this.task = task;
      this.elapsedTime = elapsedTime;
    }
  }

  /**
   * Runs the consumer on a connection for the task's context; path narrows the session's search
   * path, and silent is passed through.
   */
  public interface DatabaseExecutor {
    void perform(@NotNull SyncTask task, @Nullable ObjectPath path, boolean silent, @NotNull ThrowableConsumer<DatabaseConnection, Exception> consumer);
  }
}
