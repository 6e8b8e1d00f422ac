/*
 * Wraps a Java EE server process whose real ProcessHandler is only created later, on a background
 * task. The constructor queues a start task on a single-threaded sequential executor. That task
 * prepares the server instance, obtains the real process and forwards its events, with this
 * wrapper as their source, through an event dispatcher. Later control calls (start notify,
 * destroy, detach, text, terminate, input writes) are queued on the same executor as ProcessCall
 * objects, so they run after the start task. A semaphore and two start flags let the waiting and
 * state queries answer before start, after a failed start, or after a successful one. Once this
 * wrapper reports termination, the executor is shut down and further calls are dropped.
 */
package com.intellij.javaee.run.execution;

import com.intellij.compiler.server.BuildManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.concurrency.SequentialTaskExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2EEProcessHandlerWrapper extends ProcessHandler implements J2EEProcess {
  private static final Logger LOG = Logger.getInstance(J2EEProcessHandlerWrapper.class);

  /**
   * Exit code that getExitCode reports when the start task failed.
   */
  private static final int STARTUP_ERROR_EXIT_CODE = 1;
  private final J2EEServerInstance myServerInstance;
  private final CommonStrategy myConfiguration;
  private final boolean myRemote;
  private final String myToolWindowId;
  /**
   * Lowered in the constructor and raised in the start task's finally block, so waiters block
   * until the start attempt ends, whether it succeeded or failed.
   */
  private final Semaphore myStartSemaphore;
  private final EventDispatcher<ProcessListener> myEventDispatcher;
  private final ProcessListener myEventMulticaster;
  /**
   * Runs tasks one at a time in submission order. The start task is submitted first, so every
   * later ProcessCall sees its outcome.
   */
  private final ExecutorService myWrappedProcessExecutor = SequentialTaskExecutor.createSequentialApplicationPoolExecutor("J2EEProcessHandlerWrapper Pool");

  private final OutputStream myOutputStream;

  /**
   * Set after myStartSuccessful in the start task, so once this is true the success flag no longer
   * changes.
   */
  private boolean myStartDone;
  private boolean myStartSuccessful;

  /**
   * Null until the start task assigns it; it is dereferenced only on paths where myStartSuccessful
   * is true.
   */
  private ProcessHandler myWrappedProcessHandler;
  private J2EEProcess myWrappedJ2EEProcess;

  public J2EEProcessHandlerWrapper(J2EEServerInstance serverInstance,
                                   Executor executor,
                                   @NotNull CommonStrategy configuration,
                                   @NotNull final J2EERunnableState runnableState, boolean remote) {

    myServerInstance = serverInstance;
    myConfiguration = configuration;
    myRemote = remote;

    myToolWindowId = executor.getToolWindowId();

    myStartSemaphore = new Semaphore();
    myStartSemaphore.down();
    myStartDone = false;
    myStartSuccessful = false;

    myEventDispatcher = EventDispatcher.create(ProcessListener.class);
    myEventMulticaster = myEventDispatcher.getMulticaster();

    BuildManager.ALLOW_AUTOMAKE.set(this, Boolean.TRUE);

    // Goes through the overridden addProcessListener into the dispatcher. It fires both for a
    // forwarded termination and for the failure path below. Queued calls are then discarded.
    addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        myWrappedProcessExecutor.shutdownNow();
      }
    });

    myWrappedProcessExecutor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          if (myServerInstance instanceof DefaultServerInstance) {
            ((DefaultServerInstance)myServerInstance).prepare();
          }
          // Cast below assumes the returned J2EEProcess is also a ProcessHandler; a failure of any kind ends the run
          // with its error and the terminate events.
          @NotNull J2EEProcess tmpProcess = runnableState.startJ2EEProcess(J2EEProcessHandlerWrapper.this);
          myWrappedJ2EEProcess = tmpProcess;
          myWrappedProcessHandler = (ProcessHandler)tmpProcess;
          myWrappedProcessHandler.addProcessListener(new ProcessListener() {

            // Re-creates the event with the wrapper as source, so listeners never see the inner
            // handler. Text is kept when present, otherwise the exit code. For example, a
            // termination event with null text and exit code 0 becomes ProcessEvent(wrapper, 0).
            private ProcessEvent wrapProcessEvent(ProcessEvent event){
              String text = event.getText();

              return text == null ? new ProcessEvent(J2EEProcessHandlerWrapper.this, event.getExitCode())
                                  : new ProcessEvent(J2EEProcessHandlerWrapper.this, text);
            }

            public void startNotified(@NotNull ProcessEvent processEvent) {
              myEventMulticaster.startNotified(wrapProcessEvent(processEvent));
            }

            public void processTerminated(@NotNull ProcessEvent processEvent) {
              myEventMulticaster.processTerminated(wrapProcessEvent(processEvent));
            }

            public void processWillTerminate(@NotNull ProcessEvent processEvent, boolean b) {
              myEventMulticaster.processWillTerminate(wrapProcessEvent(processEvent), b);
            }

            public void onTextAvailable(@NotNull ProcessEvent processEvent, @NotNull Key key) {
              myEventMulticaster.onTextAvailable(wrapProcessEvent(processEvent), key);
            }
          });

          // Set only after the forwarding listener is attached, so queued calls always act on a
          // handler whose events already reach this wrapper's listeners.
          myStartSuccessful = true;
        }
        catch (ExecutionException | RuntimeException e) {
          // A RuntimeException is wrapped so that both failure kinds are reported the same way in
          // the executor's tool window.
          ExecutionUtil.handleExecutionError(getProject(), myToolWindowId, myConfiguration,
                                             e instanceof ExecutionException ? (ExecutionException)e : new ExecutionException(e));
          // Fires will-terminate and then terminated, so listeners see a finished run even though
          // no process existed.
          myEventMulticaster.processWillTerminate(new ProcessEvent(J2EEProcessHandlerWrapper.this), true);
          myEventMulticaster.processTerminated(new ProcessEvent(J2EEProcessHandlerWrapper.this));
        }
        finally {
          // In finally so that waiters are released on failure too.
          myStartDone = true;
          myStartSemaphore.up();
        }
      }
    });

    // A remote run gets no process input stream.
    myOutputStream = remote ? null : new OutputStreamWrapper();
  }

  private Project getProject(){
    return myConfiguration.getProject();
  }

  public void showWarning(String message) {
    NotificationGroup toolWindowGroup = NotificationGroup.toolWindowGroup("JavaEE", myToolWindowId);
    toolWindowGroup.createNotification(message, NotificationType.WARNING).notify(getProject());
  }

  /**
   * Queued behind the start task; after a failed start nothing happens, because
   * ProcessCall.onStartError does nothing by default.
   */
  public void startNotify() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedProcessHandler.startNotify();
      }
    };
  }

  /**
   * Blocks until the start attempt ends; a failed start counts as terminated and returns true.
   */
  public boolean waitFor() {
    myStartSemaphore.waitFor();

    return myStartSuccessful ? myWrappedProcessHandler.waitFor() : true;
  }

  /**
   * Polls the semaphore in 10 ms steps until start succeeds, then passes the remaining budget to
   * the wrapped handler. With a timeout of 25: after the first wait 15 remains, after the second 5
   * remains, and the third check returns true if start still has not succeeded. After a failed
   * start each wait returns at once, so the loop only counts the budget down.
   */
  public boolean waitFor(long timeoutInMilliseconds) {
    final int TIMEOUT_STEP = 10;
    while(!myStartSuccessful) {
      myStartSemaphore.waitFor(TIMEOUT_STEP);
      if (timeoutInMilliseconds <= TIMEOUT_STEP) {
        return true;
      }
      timeoutInMilliseconds -= TIMEOUT_STEP;
    }
    return myWrappedProcessHandler.waitFor(timeoutInMilliseconds);
  }

  public void destroyProcess() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedProcessHandler.destroyProcess();
      }
    };
  }

  public void detachProcess() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedProcessHandler.detachProcess();
      }
    };
  }

  /**
   * False while the start is pending; a failed start counts as terminated.
   */
  public boolean isProcessTerminated() {
    return new StartSwitch() {
      protected boolean onStartSuccess() {
        return myWrappedProcessHandler.isProcessTerminated();
      }

      protected boolean onStartError() {
        return true;
      }
    }.doSwitch();
  }

  /**
   * False while pending and after a failed start, because of StartSwitch's default onStartError.
   */
  public boolean isProcessTerminating() {
    return new StartSwitch() {
      protected boolean onStartSuccess() {
        return myWrappedProcessHandler.isProcessTerminating();
      }
    }.doSwitch();
  }

  @Nullable
  public Integer getExitCode() {
    // Null while the start attempt is running.
    if(myStartDone) {
      return myStartSuccessful ? myWrappedProcessHandler.getExitCode() : Integer.valueOf(STARTUP_ERROR_EXIT_CODE);
    }
    else {
      return null;
    }
  }

  /**
   * Listeners live in the dispatcher rather than the base class's list, so they receive the
   * re-sourced events of the wrapped handler.
   */
  public void addProcessListener(final ProcessListener listener) {
    myEventDispatcher.addListener(listener);
  }

  public void removeProcessListener(ProcessListener listener) {
    myEventDispatcher.removeListener(listener);
  }


  /**
   * Notifications come only from the wrapped handler, so the base class's notify and
   * implementation hooks are not supported here.
   */
  protected void notifyProcessDetached() {
    throw new UnsupportedOperationException();
  }

  protected void notifyProcessTerminated(int exitCode) {
    throw new UnsupportedOperationException();
  }

  /**
   * The wrapped handler raises its own onTextAvailable, which the forwarding listener sends back
   * to this wrapper's listeners.
   */
  public void notifyTextAvailable(@NotNull final String text, @NotNull final Key outputType) {
    new ProcessCall() {
      public void onProcess() {
        myWrappedProcessHandler.notifyTextAvailable(text, outputType);
      }
    };
  }

  public boolean isStartNotified() {
    return myStartSuccessful && myWrappedProcessHandler.isStartNotified();
  }

  protected void destroyProcessImpl() {
    throw new UnsupportedOperationException();
  }

  protected void detachProcessImpl() {
    throw new UnsupportedOperationException();
  }

  /**
   * Remote runs detach by default instead of destroying.
   */
  public boolean detachIsDefault() {
    return myRemote;
  }

  public OutputStream getProcessInput() {
    return myOutputStream;
  }

  /**
   * The J2EE-specific calls go to the same object that serves as the wrapped handler, queued like
   * the others.
   */
  public void invokeTerminate() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedJ2EEProcess.invokeTerminate();
      }
    };
  }

  public void terminate() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedJ2EEProcess.terminate();
      }
    };
  }

  public void started() {
    new ProcessCall() {
      public void onProcess() {
        myWrappedJ2EEProcess.started();
      }
    };
  }

  public CommonStrategy getCommonStrategy() {
    return myConfiguration;
  }

  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  /**
   * Starts the server instance with this wrapper, then returns the result of connect.
   */
  public boolean connectToProcess() throws Exception {
    myServerInstance.start(this);
    return myServerInstance.connect();
  }

  /**
   * Queues each operation, so input written before the start finishes is delivered afterwards, and
   * is dropped if the start fails.
   */
  private class OutputStreamWrapper extends OutputStream {
    private OutputStream getWrappedProcessInput() {
      return myWrappedProcessHandler.getProcessInput();
    }

    public void write(@NotNull final byte[] b) {
      // Copied because the caller may reuse the buffer before the queued task runs.
      final byte[] copy = b.clone();
      new OutputCall() {
        protected void onOutput() throws IOException {
          getWrappedProcessInput().write(copy);
        }
      };
    }

    public void write(@NotNull final byte[] b, final int off, final int len) {
      // The whole array is copied so that off and len still index correctly into the copy.
      final byte[] copy = b.clone();
      new OutputCall() {
        protected void onOutput() throws IOException {
          getWrappedProcessInput().write(copy, off, len);
        }
      };
    }

    public void flush() {
      new OutputCall() {
        protected void onOutput() throws IOException {
          getWrappedProcessInput().flush();
        }
      };
    }

    public void close() {
      new OutputCall() {
        protected void onOutput() throws IOException {
          getWrappedProcessInput().close();
        }
      };
    }

    public void write(final int b) {
      new OutputCall() {
        protected void onOutput() throws IOException {
          getWrappedProcessInput().write(b);
        }
      };
    }

    /**
     * Write failures are logged at debug level and never reach the caller.
     */
    abstract class OutputCall extends ProcessCall {

      protected abstract void onOutput() throws IOException;

      public void onProcess() {
        try {
          onOutput();        
        }
        catch (IOException e) {
          LOG.debug(e);
        }
      }
    }
  }

  /**
   * Null before the start task finishes and after a failed start.
   */
  protected final ProcessHandler getWrappedProcessHandler() {
    return myWrappedProcessHandler;
  }

  public J2EEProcessHandlerHelper createHelper() {
    return new J2EEProcessHandlerHelper(myServerInstance, myConfiguration, this);
  }

  /**
   * Does its work in the constructor: creating an instance schedules the call, and nothing needs
   * invoking afterwards. If the executor is already shut down, the call is silently dropped.
   */
  protected abstract class ProcessCall {
    public ProcessCall() {
      if (myWrappedProcessExecutor.isShutdown()) return;
      myWrappedProcessExecutor.submit(new Runnable() {
        public void run() {
          // Checked when the task runs, which is after the start task because of the executor's
          // order.
          if (myStartSuccessful) {
            onProcess();
          }
          else {
            onStartError();
          }
        }
      });
    }

    public abstract void onProcess();

    public void onStartError() {}
  }

  /**
   * Synchronous counterpart of ProcessCall: answers at once, returning false while the start is
   * still pending, otherwise choosing a branch by the start outcome.
   */
  protected abstract class StartSwitch {
    public boolean doSwitch() {
      if (myStartDone) {
        return myStartSuccessful ? onStartSuccess() : onStartError();
      }
      else {
        return false;
      }
    }

    protected abstract boolean onStartSuccess();

    protected boolean onStartError() {
      return false;
    }
  }

}
