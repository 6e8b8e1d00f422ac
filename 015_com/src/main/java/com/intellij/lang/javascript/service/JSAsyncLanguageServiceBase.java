/*
 * Manages the lifecycle of an asynchronous language-service executor. The executor is created
 * lazily under a read action and a private lock, after a one-time initialization step. That step
 * also starts a self-rescheduling alive check on a pooled-thread alarm. The alive check counts
 * failures, disposes invalid executors, triggers re-creation, and stretches its polling interval
 * once failures pile up. Termination resets state, disconnects and resets the tool window, and
 * disposes the executor off the lock holder's thread.
 */
package com.intellij.lang.javascript.service;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNullableLazyValue;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.ThreeState;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class JSAsyncLanguageServiceBase implements Disposable {
  /**
   * Ten seconds in milliseconds, so 10000; the long interval derived from it is 100000.
   */
  private static final long ALIVE_CHECK_TIMEOUT = TimeUnit.SECONDS.toMillis(10);
  /**
   * The fail count must exceed this to switch to the long interval, but checkCanUseService already
   * reports false when the count reaches it.
   */
  private static final int ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING = 5;
  public static final String CONSOLE_ID = "Console";
  public static final String DEFAULT_TOOLWINDOW_NAME = "Language";

  @NotNull
  public final Project myProject;
  @Nullable
  protected final JSLanguageServiceToolWindowManager myToolWindowManager;

  /**
   * Incremented when an executor is found invalid, or on each alive tick while the start state is
   * NO. Reset to 0 when a STARTED executor is seen, or by resetState.
   */
  protected final AtomicLong myFailCount = new AtomicLong();
  @NotNull
  protected final Alarm myCheckAliveAlarm;

  /**
   * Strips a trailing "Service" and then "Language", ignoring case, so a class named
   * FooLanguageService yields "Foo".
   */
  private final String myDebugName = StringUtil.trimEnd(StringUtil.trimEnd(getClass().getSimpleName(), "Service", true), "Language", true);

  @NotNull
  private volatile ThreeState myCanStartProcess = ThreeState.UNSURE;

  @Nullable
  protected volatile JSLanguageServiceExecutor myExecutor;

  @NotNull
  private final Object myLock = new Object();

  /**
   * Guarantees initializeOnce runs at most once, whichever of initialize or
   * computeProcessUnderLocks reaches it first.
   */
  @NotNull
  private final AtomicNullableLazyValue<Void> myInitialization = AtomicNullableLazyValue.createValue(() -> {
    initializeOnce();
    return null;
  });

  @Nullable
  protected final JSLanguageServiceQueue.ProcessConnector myProcessConnector;

  public JSAsyncLanguageServiceBase(@NotNull Project project) {
    this(project, CONSOLE_ID);
  }

  public JSAsyncLanguageServiceBase(@NotNull Project project, @NotNull String consoleId) {
    myProject = project;
    myToolWindowManager = createToolWindow(project);
    // The alarm is registered with this service as its parent disposable; checkAlive tests its
    // disposal to stop rescheduling.
    myCheckAliveAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, this);
    // A process connector exists only when a tool window manager was created, and termination
    // skips the disconnect step without one.
    myProcessConnector = myToolWindowManager != null
                         ? new JSLanguageServiceProcessConnector(project, consoleId, myToolWindowManager)
                         : null;
  }

  @NotNull
  public ThreeState getCanStartProcessState() {
    return myCanStartProcess;
  }

  public void setCanStartProcessState(@NotNull ThreeState canStartProcess) {
    myCanStartProcess = canStartProcess;
  }

  @NotNull
  protected JSLanguageServiceInfoReporter createDefaultReporter() {
    if (myToolWindowManager != null) {
      return new JSLanguageServiceToolWindowInfoReporter(myProject, getProcessName(), myToolWindowManager, false);
    }
    String serviceDebugName = getDebugName();
    // Without a tool window, errors and process events are discarded, and only the trimmed debug
    // name is reported.
    return new JSLanguageServiceInfoReporter() {
      @Override
      public void logCurrentErrors(@Nullable VirtualFile file, @NotNull List<JSAnnotationError> results) {
      }

      @Override
      public @NotNull String getPresentableServiceName() {
        return serviceDebugName;
      }

      @Override
      public void startingError(@NotNull String message) {
      }

      @Override
      public void setProcess(@Nullable String name) {

      }
    };
  }

  protected long getAliveCheckTimeout() {
    return ALIVE_CHECK_TIMEOUT;
  }

  protected long getAliveCheckLongTimeout() {
    return getAliveCheckTimeout() * 10;
  }

  protected int getAliveCheckCount() {
    return ALIVE_CHECK_COUNT_BEFORE_LONG_WAITING;
  }

  /**
   * Running the first alive check synchronously here is what starts the periodic loop; nothing
   * else schedules it.
   */
  protected void initializeOnce() {
    JSLanguageServiceQueue.LOGGER.debug("Run initialize once");
    JSLanguageServiceUsagesCollector.triggerServiceUsed(myProject, getClass());
    createAliveChecker().run();
    initToolWindow();
  }

  /**
   * Takes the read action before myLock, the same order getProcess uses, so the two paths cannot
   * deadlock against each other.
   */
  public final void initialize() {
    ReadAction.run(() -> {
      synchronized (myLock) {
        myInitialization.getValue();
      }
    });
  }

  @NotNull
  protected final Runnable createAliveChecker() {
    // An anonymous class is used so that this is the Runnable itself, which checkAlive re-queues
    // on the alarm.
    return new Runnable() {
      @Override
      public void run() {
        checkAlive(this);
      }
    };
  }

  protected @NotNull String getProcessName() {
    return DEFAULT_TOOLWINDOW_NAME;
  }

  protected final @NotNull String getDebugName() {
    return myDebugName;
  }

  protected abstract @Nullable JSLanguageServiceExecutor createLanguageServiceQueue();

  /**
   * Handles three cases in turn. An invalid executor is terminated, a missing one with an unusable
   * service is re-created, and then the next check is scheduled.
   */
  protected final void checkAlive(@NotNull Runnable self) {
    if (myCheckAliveAlarm.isDisposed() || myProject.isDisposed()) {
      return;
    }
    JSLanguageServiceQueue.LOGGER.trace("Check alive is called");

    JSLanguageServiceExecutor serviceQueue = myExecutor;
    if (serviceQueue != null) {
      // The volatile field is re-read under the lock because termination may have cleared it after
      // the unlocked read.
      synchronized (myLock) {
        serviceQueue = myExecutor;
        if (serviceQueue != null && !checkServiceQueueAliveUnderLock(serviceQueue)) {
          // not under lock
          ApplicationManager.getApplication().invokeLater(() -> {
            JSLanguageServiceQueue.LOGGER.debug("Dispose by alive checker");
            terminateStartedProcessImpl(false, false);
          });

        }
      }
    }
    else if (!checkCanUseService()) {
      if (myCanStartProcess == ThreeState.NO) {
        myFailCount.incrementAndGet();
      }

      // not under lock
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        JSLanguageServiceQueue.LOGGER.debug("Initialize by alive checker");
        initializeServiceQueue();
      });
    }

    // Disposal may have happened while the branches above ran; scheduling on a disposed alarm is
    // avoided.
    if (myCheckAliveAlarm.isDisposed() || myProject.isDisposed()) {
      return;
    }

    // With a fail count of 6, which exceeds 5, the next check waits 100000 ms instead of 10000.
    long timeout = getAliveCheckTimeout();
    if (myFailCount.get() > getAliveCheckCount()) {
      timeout = getAliveCheckLongTimeout();
    }
    myCheckAliveAlarm.addRequest(self, timeout);
  }

  /**
   * Returns false only for an invalid executor. A valid one in a state other than STARTED returns
   * true without touching the fail count.
   */
  protected boolean checkServiceQueueAliveUnderLock(@NotNull JSLanguageServiceExecutor serviceQueue) {
    JSLanguageServiceQueue.LOGGER.trace("Check alive process queue " + serviceQueue.hashCode());
    JSLanguageServiceExecutor.State state = serviceQueue.getState();
    if (!serviceQueue.isValid()) {
      myFailCount.incrementAndGet();
      return false;
    }
    if (state == JSLanguageServiceExecutor.State.STARTED) {
      myFailCount.set(0);
    }
    return true;
  }

  protected abstract boolean needInitToolWindow();

  @Nullable
  protected JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    return null;
  }


  /**
   * The fast path skips locking once an executor exists; creation falls back to the read action
   * plus lock.
   */
  protected @Nullable JSLanguageServiceExecutor getProcess() {
    JSLanguageServiceExecutor toReturn = myExecutor;
    if (toReturn != null) return toReturn;

    return ReadAction.compute(() -> {
      synchronized (myLock) {
        return computeProcessUnderLocks();
      }
    });
  }

  /**
   * Callers must hold read access and myLock. If createLanguageServiceQueue returns null, the
   * field stays null, and the next call tries again.
   */
  protected final @Nullable JSLanguageServiceExecutor computeProcessUnderLocks() {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    JSLanguageServiceQueue.LOGGER.debug("Run compute process under locks");

    JSLanguageServiceExecutor executor = myExecutor;
    if (executor == null) {
      if (myProject.isDisposed()) {
        return null;
      }
      myInitialization.getValue();

      executor = createLanguageServiceQueue();
      myExecutor = executor;
    }
    return executor;
  }

  protected final void initializeServiceQueue() {
    getProcess();
  }

  @TestOnly
  protected JSLanguageServiceExecutor getLSProcess() {
    return myExecutor;
  }

  @TestOnly
  public final void setLanguageService(@Nullable JSLanguageServiceExecutor e) {
    synchronized (myLock) {
      myExecutor = e;
    }
  }

  public final void terminateStartedProcess(boolean recreateToolWindow) {
    terminateStartedProcess(recreateToolWindow, false);
  }

  /**
   * Clearing the fail count and start state first lets the service be usable again once the
   * process is gone.
   */
  public final void terminateStartedProcess(boolean recreateToolWindow, boolean closeAssociatedConsoleView) {
    resetState();
    terminateStartedProcessImpl(recreateToolWindow, closeAssociatedConsoleView);
  }

  protected void initToolWindow() {
    // Tool window setup is skipped in unit tests and for projects that are closed or disposed.
    if (myToolWindowManager == null || myProject.isDisposed() || !myProject.isOpen() || ApplicationManager.getApplication().isUnitTestMode()) {
      return;
    }
    myToolWindowManager.lazyInit(n -> needInitToolWindow());
  }

  /**
   * Order matters here: disconnect the console, clear errors only for a STARTED executor, reset
   * the window, dispose the queue, then re-initialize the window.
   */
  private void terminateStartedProcessImpl(boolean recreateToolWindow, boolean closeAssociatedConsoleView) {
    synchronized (myLock) {
      JSLanguageServiceToolWindowManager manager = myToolWindowManager;
      if (myProcessConnector != null) {
        myProcessConnector.disconnectFromProcessHandler(closeAssociatedConsoleView);

        JSLanguageServiceExecutor executor = myExecutor;
        if (manager != null && executor != null && executor.getState() == JSLanguageServiceExecutor.State.STARTED) {
          manager.cleanErrorsPanel();
        }
      }

      if (manager != null) {
        if (recreateToolWindow) {
          manager.resetToolWindow();
        }
        else {
          manager.partiallyResetToolWindow();
        }
      }

      disposeQueue();

      initToolWindow();
    }
  }

  private void disposeQueue() {
    synchronized (myLock) {
      JSLanguageServiceExecutor executor = myExecutor;
      if (executor != null) {
        if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
          String message = String.format("Dispose queue %s with hashCode %s by terminateStartedProcess call.", getDebugName(), executor.hashCode());
          // The Throwable is logged only to record the stack of the caller that requested
          // disposal.
          JSLanguageServiceQueue.LOGGER.debug(message, new Throwable());
        }
        // The field and start state are cleared before disposal begins, so the next getProcess
        // call creates a fresh executor.
        myExecutor = null;
        myCanStartProcess = ThreeState.UNSURE;

        Runnable disposeAction = () -> {
          // After disposal, code analysis is restarted so files get re-highlighted without the old
          // executor's results.
          Disposer.dispose(executor);
          if (!myProject.isDisposed()) {
            DaemonCodeAnalyzer.getInstance(myProject).restart();
          }
        };

        // In unit tests disposal runs inline so that it completes before this method returns.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          disposeAction.run();
        }
        else {
          ApplicationManager.getApplication().executeOnPooledThread(disposeAction);
        }
      }
    }
  }

  public boolean checkCanUseService() {
    // With a start state other than NO, a fail count of 4 returns true and 5 returns false.
    return myCanStartProcess != ThreeState.NO && myFailCount.get() < getAliveCheckCount();
  }

  protected void resetState() {
    myFailCount.set(0);
    myCanStartProcess = ThreeState.UNSURE;
  }

  @Override
  public void dispose() {
    // Only the executor is disposed here; the alarm goes with this service through its parent
    // registration.
    JSLanguageServiceExecutor queue = myExecutor;
    if (queue != null) {
      Disposer.dispose(queue);
    }
  }

  public interface JSLanguageServiceInfoReporter extends JSLanguageServiceQueue.ServiceInfoReporter {
    void logCurrentErrors(@Nullable VirtualFile file, @NotNull List<JSAnnotationError> results);
  }
}
