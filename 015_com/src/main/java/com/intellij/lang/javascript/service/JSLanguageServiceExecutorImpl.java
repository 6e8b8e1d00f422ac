/*
 * Starts an external language-service process and runs work against it on one dedicated background
 * thread. The constructor creates a single-thread executor and queues startup as its first task,
 * so tasks passed to submit run only after startup has finished. Startup creates the process
 * handler, waits for the connector's ready notification, and moves the state from STARTING to
 * STARTED or ERROR_OR_TIMEOUT. myInitializationLock orders state changes between startup and
 * disposal. Disposal sets DISPOSED, interrupts the executor, and destroys a still-running process
 * within a timeout. Startup failures are stored for getStartErrorMessage and also passed to the
 * reporter.
 */
package com.intellij.lang.javascript.service;

import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceConnector;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.EdtInvocationManager;
import com.intellij.util.ui.UIUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageServiceExecutorImpl implements JSLanguageServiceExecutor {

  /**
   * Guards myState and myProcessHandler during both locked sections of startService and during
   * doDispose; the wait for the ready notification runs outside it, so dispose can take the lock
   * while startup is still waiting.
   */
  private final @NotNull Object myInitializationLock = new Object();

  protected final @NotNull ExecutorService myExecutorService;
  protected final JSLanguageServiceQueue.@NotNull ServiceInfoReporter myReporter;
  protected final @NotNull JSLanguageServiceConnector myServiceConnector;
  private final @NotNull Project myProject;
  private final JSLanguageServiceQueue.@Nullable ProcessConnector myProcessConnector;
  /**
   * Makes doDispose run at most once, even when dispose is called again or from several threads at
   * the same time.
   */
  private final AtomicBoolean myDisposed = new AtomicBoolean(false);
  /**
   * Volatile because the executor thread writes it and other threads read it through
   * getStartErrorMessage.
   */
  private volatile @InspectionMessage String myStartErrorMessage;
  /**
   * Volatile so the executor thread, process listeners and dispose all see the latest state
   * without holding the lock.
   */
  protected volatile @NotNull State myState = State.STARTING;
  /**
   * Assigned only in createProcessHandler on the executor thread; it stays null if connect
   * returned null or threw.
   */
  private @Nullable ProcessHandler myProcessHandler;

  public JSLanguageServiceExecutorImpl(@NotNull Project project,
                                       @NotNull JSLanguageServiceConnector serviceConnector,
                                       JSLanguageServiceQueue.@Nullable ProcessConnector processConnector,
                                       JSLanguageServiceQueue.@NotNull ServiceInfoReporter reporter) {
    myReporter = reporter;
    myProject = project;
    myProcessConnector = processConnector;
    myServiceConnector = serviceConnector;
    myExecutorService = ConcurrencyUtil.newSingleThreadExecutor("JS external service " + reporter.getPresentableServiceName());
    // Startup is the first task on the single thread, so every later submitted task waits behind
    // it.
    myExecutorService.execute(this::startServiceWithProgress);
  }

  @Override
  public final @NotNull State getState() {
    return myState;
  }

  private void startServiceWithProgress() {
    BackgroundableProcessIndicator indicator = createIndicator();
    // The indicator is started only if one was created and it has not already been cancelled.
    if (indicator != null && !indicator.isCanceled()) {
      indicator.start();
    }
    try {
      startService();
    }
    finally {
      // Runs even if startService throws, so the indicator is always finished and disposed.
      if (indicator != null) {
        indicator.processFinish();
        disposeIndicator(indicator);
      }
    }
  }

  private void startService() {
    boolean readyNotificationReceived;
    Exception awaitReadyException = null;
    synchronized (myInitializationLock) {
      if (myState == State.DISPOSED) {
        debugLog("StartService: already disposed");
        return;
      }
      debugLog("Creating OS Handler");
      createProcessHandler();
      // A null handler means createProcessHandler has already set ERROR_OR_TIMEOUT and reported
      // the error.
      if (myProcessHandler == null) {
        return;
      }
      debugLog("OS Handler created successfully");
      connectProcessHandler(myProcessHandler);
      readyNotificationReceived = false;
    }
    try {
      // Called without the lock, so doDispose can take the lock and interrupt this thread through
      // shutdownNow while it blocks here.
      readyNotificationReceived = myServiceConnector.awaitReadyNotification(myProcessHandler);
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag and returns without changing the state, since an interrupt
      // here normally comes from pool shutdown during disposal.
      Thread.currentThread().interrupt();
      return;
    }
    catch (Exception e) {
      awaitReadyException = e;
    }
    synchronized (myInitializationLock) {
      // Checked again because dispose may have run during the wait; returning here keeps DISPOSED
      // from being overwritten with STARTED or an error.
      if (myState == State.DISPOSED) {
        debugLog("StartService after awaitReadyNotification. Already disposed.");
        return;
      }
      if (awaitReadyException != null) {
        myState = State.ERROR_OR_TIMEOUT;
        reportUserError(getPresentableExceptionMessage(awaitReadyException));
        infoLog("Exception while waiting for ready notification", awaitReadyException);
      }
      else if (readyNotificationReceived) {
        myState = State.STARTED;
      }
      else {
        myState = State.ERROR_OR_TIMEOUT;
        reportUserError(ObjectUtils.coalesce(
          myServiceConnector.getInitializeError(),
          JavaScriptBundle.message("javascript.language.service.start.timeout")
        ));
        infoLog("Timed out waiting for ready notification");
      }
    }
  }

  /**
   * Returns null when there is no process connector, when the project is closed or disposed, or
   * when this executor is no longer valid. The indicator is built on the event dispatch thread,
   * and invokeAndWait blocks the executor thread until it exists.
   */
  private @Nullable BackgroundableProcessIndicator createIndicator()  {
    if (myProcessConnector == null) {
      return null;
    }
    AtomicReference<BackgroundableProcessIndicator> ref = new AtomicReference<>();
    try {
      EdtInvocationManager.getInstance().invokeAndWait(() -> {
        if (myProject.isDisposed() || !myProject.isOpen() || !isValid()) {
          return;
        }
        ref.set(new BackgroundableProcessIndicator(
          myProject, JavaScriptBundle.message("javascript.starting.service", myReporter.getPresentableServiceName()),
          PerformInBackgroundOption.ALWAYS_BACKGROUND, "", "", false));
      });
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      JSLanguageServiceQueue.LOGGER.error(e);
    }

    return ref.get();
  }

  private void connectProcessHandler(@NotNull ProcessHandler processHandler) {
    if (myProcessConnector != null) {
      myProcessConnector.connectToProcessHandler(processHandler);
    }
  }

  /**
   * On a null handler or any exception it sets ERROR_OR_TIMEOUT and reports the error, so callers
   * only need to check myProcessHandler for null.
   */
  private void createProcessHandler() {
    try {
      myProcessHandler = myServiceConnector.connect();
      if (myProcessHandler == null) {
        myState = State.ERROR_OR_TIMEOUT;
        reportUserError(ObjectUtils.coalesce(
          myServiceConnector.getInitializeError(),
          JavaScriptBundle.message("javascript.language.service.start.timeout")
        ));
        infoLog("Error creating process handler");
        return;
      }
      // Logs process output only when the logger level allows it: stderr at debug and stdout at
      // trace. Termination is forwarded to this executor's processTerminated.
      myProcessHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          if (outputType == ProcessOutputTypes.STDERR) {
            if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
              JSLanguageServiceQueue.LOGGER.debug("Stderr output: " + StringUtil.escapeLineBreak(event.getText()));
            }
          }
          else if (outputType == ProcessOutputTypes.STDOUT) {
            if (JSLanguageServiceQueue.LOGGER.isTraceEnabled()) {
              JSLanguageServiceQueue.LOGGER.trace("Stdout output: " + StringUtil.escapeLineBreak(event.getText()));
            }
          }
        }

        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          JSLanguageServiceExecutorImpl.this.processTerminated();
          if (JSLanguageServiceQueue.LOGGER.isTraceEnabled()) {
            JSLanguageServiceQueue.LOGGER.trace("Process [" + event.getProcessHandler() + "] was killed " + event.getText());
          }
        }
      });
    }
    catch (Exception e) {
      myState = State.ERROR_OR_TIMEOUT;
      reportUserError(getPresentableExceptionMessage(e));
      JSLanguageServiceQueue.LOGGER.info("Error while creating OS Handler: " + e.getMessage(), e);
    }
  }

  /**
   * Changes only STARTED or STARTING, so a process killed by dispose leaves the state at DISPOSED
   * and an earlier error state stays as it is.
   */
  protected void processTerminated() {
    if (myState == State.STARTED || myState == State.STARTING) {
      myState = State.ERROR_OR_TIMEOUT;
    }
  }

  private static @InspectionMessage String getPresentableExceptionMessage(@NotNull Throwable e) {
    // Falls back to getMessage when there is no localized message; the result can still be null.
    return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getMessage();
  }

  private void reportUserError(@InspectionMessage String startErrorMessage) {
    myStartErrorMessage = startErrorMessage;
    myReporter.startingError(startErrorMessage);
  }

  @Override
  public final void dispose() {
    // compareAndSet lets exactly one caller win the switch from false to true.
    if (myDisposed.compareAndSet(false, true)) {
      doDispose();
    } else {
      debugLog("Dispose. already disposed");
    }
  }

  protected void doDispose() {
    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      JSLanguageServiceQueue.LOGGER.debug(
        String.format("Disposing service %s with hashCode %s", myReporter.getPresentableServiceName(), hashCode()), new Throwable()
      );
    }
    boolean isTest = ApplicationManager.getApplication().isUnitTestMode();
    boolean isEdt = ApplicationManager.getApplication().isDispatchThread();
    // Waits 60000 ms in unit tests, 50 ms on the event dispatch thread, and 1000 ms on any other
    // thread.
    long timeoutMillis = isTest ? 60000 : isEdt ? 50 : 1000;

    synchronized (myInitializationLock) {
      myState = State.DISPOSED;
      // Done while holding the lock, so startup cannot create a process handler after the state
      // has become DISPOSED.
      shutdownPool(myExecutorService, timeoutMillis);

      if (myProcessHandler != null) {
        // Only a process that is neither terminated nor already terminating is destroyed, which
        // avoids waiting for a termination event that has already been sent.
        if (!(myProcessHandler.isProcessTerminated() || myProcessHandler.isProcessTerminating())) {
          destroyProcess(myProcessHandler, timeoutMillis);
        }
        if (myProcessConnector != null) {
          myProcessConnector.disconnectFromProcessHandler(false);
        }
      }
    }
  }

  /**
   * The semaphore is lowered first, so waitFor blocks until the termination listener raises it or
   * the timeout ends. The listener is added before destroyProcess so the termination event cannot
   * be missed.
   */
  private static void destroyProcess(@NotNull ProcessHandler processHandler, long waitForTerminationTimeout) {
    Semaphore semaphore = new Semaphore();
    semaphore.down();
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        semaphore.up();
      }
    });
    processHandler.destroyProcess();
    semaphore.waitFor(waitForTerminationTimeout);
  }

  private void shutdownPool(@NotNull ExecutorService pool, long timeout) {
    pool.shutdownNow(); // interrupt
    try {
      if (!pool.awaitTermination(timeout, TimeUnit.MILLISECONDS)) {
        JSLanguageServiceQueue.LOGGER.warn(
          String.format("%s: Pool did not terminate in %s milliseconds", myReporter.getPresentableServiceName(), timeout)
        );
      } else {
        debugLog("Pool terminated");
      }
    }
    catch (InterruptedException ie) {
      // (Re-)Cancel if current thread also interrupted
      pool.shutdownNow();
      // Preserve interrupt status
      Thread.currentThread().interrupt();
    }
  }

  protected void startAction(@NotNull JSLanguageServiceCommand command) {
    startAction(command.getPresentableText(myProject));
  }

  /**
   * Null or empty text is ignored, so the reporter keeps its current progress text.
   */
  protected void startAction(@NlsContexts.ProgressText String presentableActionText) {
    if (StringUtil.isEmpty(presentableActionText)) {
      return;
    }
    myReporter.setProcess(presentableActionText);
  }

  protected void endAction() {
    // Progress text is cleared only while the service is STARTED.
    if (getState() == State.STARTED) {
      myReporter.setProcess(null);
    }
  }

  /**
   * Cancels the indicator, then disposes it on the event dispatch thread unless the project is
   * already disposed; any exception is logged at debug level only.
   */
  private void disposeIndicator(@Nullable BackgroundableProcessIndicator indicator) {
    try {
      if (indicator != null) {
        if (!indicator.isCanceled()) {
          indicator.cancel();
        }
        UIUtil.invokeLaterIfNeeded(() -> {
          if (myProject.isDisposed()) {
            return;
          }
          Disposer.dispose(indicator);
        });
      }
    } catch (Exception e) {
      JSLanguageServiceQueue.LOGGER.debug(e.getMessage(), e);
    }
  }

  protected boolean isStarted() {
    return myState == State.STARTED;
  }

  @Override
  public boolean isValid() {
    // Read once into a local so both comparisons use the same value; STARTING still counts as
    // valid.
    State state = myState;
    return state != State.DISPOSED && state != State.ERROR_OR_TIMEOUT;
  }

  @Override
  public String getStartErrorMessage() {
    // The connector's current initialize error wins over the stored message.
    return ObjectUtils.coalesce(myServiceConnector.getInitializeError(), myStartErrorMessage);
  }

  public @NotNull JSLanguageServiceConnector getProtocol() {
    return myServiceConnector;
  }

  /**
   * The state is checked when the task runs, not when it is submitted, so work queued during
   * startup fails with IllegalStateException unless startup reached STARTED. IOExceptions are
   * logged at debug and other throwables at error, and both are rethrown so the Future completes
   * exceptionally; endAction always runs.
   */
  public @NotNull <T> Future<T> submit(@Nullable @NlsContexts.ProgressText String presentableName, Callable<? extends T> callable) {
    try {
      return myExecutorService.submit(() -> {
        if (myState != State.STARTED) {
          throw new IllegalStateException("Service is not started. State = " + myState.name());
        }
        startAction(presentableName);
        try {
          return callable.call();
        } catch (IOException ioException) {
          JSLanguageServiceQueue.LOGGER.debug(ioException.getMessage(), ioException);
          throw ioException;
        } catch (Throwable t) {
          JSLanguageServiceQueue.LOGGER.error(t.getMessage(), t);
          throw t;
        }
        finally {
          endAction();
        }
      });
    }
    catch (RejectedExecutionException e) {
      // Happens once dispose has shut the pool down; it is logged at debug and rethrown to the
      // caller.
      JSLanguageServiceQueue.LOGGER.debug(e.getMessage(), e);
      throw e;
    }
  }

  protected final void infoLog(@NotNull String message) {
    infoLog(message, null);
  }

  protected final void infoLog(@NotNull String message, @Nullable Throwable e) {
    // Each log line is prefixed with the service's presentable name.
    JSLanguageServiceQueue.LOGGER.info(myReporter.getPresentableServiceName() + ": " + message, e);
  }

  protected final void debugLog(@NotNull String message) {
    JSLanguageServiceQueue.LOGGER.debug(myReporter.getPresentableServiceName() + ": " + message);
  }
}
