/*
 * Base for engines that take data requests from a message bus and run them one at a time on a
 * private single-thread executor. A caller turns a request into a job with submitRequest; the job
 * builds a request context, calls the subclass's computation between the started and finished
 * hooks, and then resolves the request's promise. Cancelling sets a shared flag, so jobs already
 * queued skip their work. A reset job queued behind them clears the flag again. Disposal
 * unregisters from the bus, releases the connection on the executor thread and shuts the executor
 * down.
 */
package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.lang.CompoundRuntimeException;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractEngine extends DataRequest.Visitor implements DataProducer, Disposable {
  protected static final Logger LOG = Logger.getInstance(AbstractEngine.class);

  /**
   * One worker thread, named after the class, so all queued jobs run strictly in the order they
   * were submitted.
   */
  private final ThreadPoolExecutor myExecutorService = ConcurrencyUtil.newSingleThreadExecutor(StringUtil.getShortName(getClass().getName()));
  private final Project myProject;
  private final DataBus.Producing myMessageBus;
  private final DataAuditor myDataAuditor;
  private final DataConsumer myDataConsumer;

  private final AtomicReference<DataRequest.Context> myRequestContext = new AtomicReference<>();
  private final AtomicBoolean myCancelled = new AtomicBoolean(false);

  protected AbstractEngine(@NotNull Project project, @NotNull DataBus.Producing messageBus) {
    super();
    myProject = project;
    myMessageBus = messageBus;
    // Ties this engine's lifetime to the project, so disposing the project disposes the engine.
    Disposer.register(project, this);
    myDataAuditor = messageBus.getDataAuditor();
    myDataConsumer = messageBus.getDataConsumer();
    messageBus.addProducer(this);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  protected @NotNull DataAuditor getDataAuditor() {
    return myDataAuditor;
  }

  protected @NotNull DataConsumer getDataConsumer() {
    return myDataConsumer;
  }

  /**
   * The context is set only while a submitted request runs on the executor thread, and is cleared
   * afterwards.
   */
  protected @NotNull DataRequest.Context getRequestContext() {
    return myRequestContext.get();
  }

  protected @Nullable DataRequest.Context getRequestContextIfAny() {
    return myRequestContext.get();
  }

  @Override
  public void processRequest(@NotNull DataRequest request) {
    request.accept(this);
  }

  @Override
  public void visitCancel(DataRequest.Cancel r) {
    // The base cancelPendingRequests always returns true, so terminate is reached only when a
    // subclass override returns false.
    if (!cancelPendingRequests()) terminate();
  }

  @Override
  public void visitRequest(DataRequest r) {
    LOG.error("unknown request: " + r);
  }

  @Override
  public final void dispose() {
    myMessageBus.beforeProducerRemove(this);
    // Both jobs are queued before the cancel flag is set below, and plain runnables never check
    // that flag, so they still run after any jobs ahead of them.
    submitRunnable(this::releaseConnection);
    submitRunnable(() -> myMessageBus.afterProducerRemove(this));
    cancelAndPassThroughRemainingRequests();
    // After shutdown, isDisposed reports true and further submissions are rejected by the
    // executor.
    myExecutorService.shutdown();
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      try {
        myExecutorService.awaitTermination(120, TimeUnit.SECONDS);
        LOG.info("Engine execution service termination completed");
      }
      catch (InterruptedException e) {
        LOG.warn("Engine execution service termination interrupted");
      }
    }
  }

  protected void releaseConnection() {
  }

  public boolean isDisposed() {
    return myExecutorService.isShutdown();
  }

  public void terminate() {
    cancelPendingRequests();
  }

  protected boolean cancelPendingRequests() {
    cancelAndPassThroughRemainingRequests();
    return true;
  }

  private void cancelAndPassThroughRemainingRequests() {
    // Only the first caller queues the reset job. Jobs queued before the reset see the flag and
    // skip their work; jobs queued after it run normally.
    if (myCancelled.compareAndSet(false, true)) {
      submitRunnable(() -> myCancelled.compareAndSet(true, false));
    }
  }

  protected abstract @NotNull DataRequest.Context createRequestContext(@NotNull DataRequest request);

  protected void submitRunnable(@NotNull Runnable runnable) {
    myExecutorService.execute(runnable);
  }

  private void submitRunnable(DataRequest request, Computable<Boolean> runnable) {
    // Async-friendly requests use the shared async indicator; others get a fresh indicator of
    // their own.
    ProgressIndicator ind = request.isAsyncFriendly() ? AsyncUtil.getAsyncFriendlyIndicator() : new EmptyProgressIndicator();
    // Reported on the submitting thread, before the job runs.
    getDataAuditor().jobSubmitted(request, this);
    submitRunnable(() -> {
      Ref<Boolean> result = Ref.create(false);
      try {
        AsyncUtil.underProgress(() -> {
          // A cancelled job skips the computation but still reaches the finally, so the auditor is
          // told and the promise resolves with false.
          if (myCancelled.get()) return;
          result.set(runnable.compute());
        }, ind);
      }
      finally {
        // Once the application is disposed, neither the auditor nor the promise is touched.
        if (!ApplicationManager.getApplication().isDisposed()) {
          try {
            getDataAuditor().jobFinished(request, this);
          } finally {
            // Runs even if jobFinished throws, so the promise is resolved in either case.
            DbImplUtil.setActionCallbackDone(request.getPromise(), result.get());
          }
        }
      }
    });
  }

  protected void submitRequest(@NotNull DataRequest request, @NotNull ThrowableComputable<Boolean, Exception> computable) {
    submitRunnable(request, () -> {
      boolean result = false;
      DataRequest.Context context = null;
      try {
        myRequestContext.set(context = createRequestContext(request));
        try {
          onRequestStarted(context);
          result = computable.compute();
        }
        finally {
          // The finished hook runs whenever the started hook was attempted, even if the
          // computation threw.
          onRequestFinished(context);
        }
      }
      catch (ProcessCanceledException ignored) {
      }
      catch (Throwable e) {
        // A null context means createRequestContext itself failed, so there is nothing to report
        // to and the error is only logged.
        if (context == null) {
          LOG.error(e);
        }
        else if (!myCancelled.get()) {
          try {
            context.reportException(e, null);
          }
          catch (Exception handlerException) {
            // Both the original error and the handler's error are kept in one logged exception.
            LOG.error(new CompoundRuntimeException(Arrays.asList(e, handlerException)));
          }
        }
      }
      finally {
        // Clears the field only if it still holds this job's context.
        myRequestContext.compareAndSet(context, null);
      }
      return result;
    });
  }

  protected void onRequestFinished(@NotNull DataRequest.Context context) throws Exception {
    getDataAuditor().requestFinished(context);
  }

  protected void onRequestStarted(@NotNull DataRequest.Context context) throws Exception {
    getDataAuditor().requestStarted(context);
  }
}
