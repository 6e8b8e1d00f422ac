/*
 * Presents a started OS process as a Java EE server process handler built over the same process
 * and command line. It does not read the streams itself: both readers are empty, and output
 * arrives as text events forwarded from the startup handler. Start, termination and destruction
 * are routed through the helper. Subclasses decide how to react when the base process ends and how
 * to shut down.
 */
package com.intellij.javaee.run.execution;

import com.intellij.compiler.server.BuildManager;
import com.intellij.execution.KillableProcess;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.DefaultJ2EEServerEvent;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.encoding.EncodingManager;

import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public abstract class LocalJavaeeServerProcessHandler extends OSProcessHandler implements J2EEProcess, KillableProcess {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.LocalJavaeeServerProcessHandler");
  protected final OSProcessHandler myStartupHandler;
  protected final J2EEProcessHandlerHelper myHelper;
  /**
   * True only while startNotify runs. While it is set, the forwarding listener ignores the startup
   * handler's start event and drops SYSTEM output, so those are not reported twice.
   */
  private boolean myIsInsideStartNotification = false;
  protected final boolean myStartupScriptTerminatesAfterServerStartup;

  public LocalJavaeeServerProcessHandler(J2EEProcessHandlerHelper helper,
                                         OSProcessHandler startupHandler,
                                         boolean startupScriptTerminatesAfterServerStartup) {
    // The charset passed here is the default one; getCharset below returns the startup handler's
    // charset instead.
    super(startupHandler.getProcess(), startupHandler.getCommandLine(), EncodingManager.getInstance().getDefaultCharset());
    myStartupScriptTerminatesAfterServerStartup = startupScriptTerminatesAfterServerStartup;
    myHelper = helper;
    myStartupHandler = startupHandler;
    init();
  }

  private void init() {
    BuildManager.ALLOW_AUTOMAKE.set(this, Boolean.TRUE);
    final ProcessAdapter baseProcessListener = new ProcessAdapter() {
      public void startNotified(@NotNull final ProcessEvent event) {
        if (myIsInsideStartNotification) {
          return;
        }
        // Reached when something else starts notification on the startup handler. This handler and
        // the helper then follow it.
        LocalJavaeeServerProcessHandler.super.startNotify();
        myHelper.startNotify();
      }

      public void processTerminated(@NotNull final ProcessEvent event) {
        // The listener removes itself before scheduling, and onBaseProcessTerminated runs later
        // through the application's invokeLater queue rather than on the caller's thread.
        myStartupHandler.removeProcessListener(this);
        ApplicationManager.getApplication().invokeLater(LocalJavaeeServerProcessHandler.this::onBaseProcessTerminated);
      }

      public void onTextAvailable(@NotNull final ProcessEvent event, @NotNull final Key outputType) {
        if (myIsInsideStartNotification && ProcessOutputTypes.SYSTEM.equals(outputType)) return;
        notifyTextAvailable(event.getText(), outputType);
      }
    };
    myStartupHandler.addProcessListener(baseProcessListener);
  }

  /**
   * Destroy goes through detachProcess. Because detachProcessImpl calls destroyProcessImpl,
   * destroy and detach both end in the same helper-destroy and shutdown-or-kill path.
   */
  public void destroyProcess() {
    detachProcess();
  }

  protected abstract void onBaseProcessTerminated();

  public abstract void shutdown();

  protected void onOSProcessTerminated(int exitCode) {
    // When the startup script exits once the server is up, its exit does not end this handler.
    // terminate then reports termination with exit code 0.
    if (myStartupScriptTerminatesAfterServerStartup) return;
    myHelper.onTerminated(exitCode);
    super.onOSProcessTerminated(exitCode);
  }

  public void terminate() {
    myHelper.onTerminated(0);
    if (myStartupScriptTerminatesAfterServerStartup) {
      notifyProcessTerminated(0);
    }
  }

  @NotNull
  protected Reader createProcessOutReader() {
    return new StringReader("");
  }

  @NotNull
  protected Reader createProcessErrReader() {
    return new StringReader("");
  }

  public void terminateAndNotify() {
    myHelper.onTerminated(0);
    notifyProcessTerminated(0);
  }

  public void started() {
    notifyTextAvailable(J2EEBundle.message("message.text.connected.to.server") + "\n", ProcessOutputTypes.STDOUT);
  }

  public CommonStrategy getCommonStrategy() {
    return myHelper.getStrategy();
  }

  public void invokeTerminate() {
    myStartupHandler.destroyProcess();
  }

  public boolean canKillProcess() {
    // Killing is offered only when the startup process is the server itself and has not yet
    // terminated.
    return !myStartupScriptTerminatesAfterServerStartup && myStartupHandler != null && !myStartupHandler.isProcessTerminated();
  }

  public void killProcess() {
    killProcessTree(myStartupHandler.getProcess());
    final J2EEServerInstance instance = myHelper.getServerInstance();
    if (instance instanceof DefaultServerInstance) {
      ((DefaultServerInstance)instance).fireServerListeners(new DefaultJ2EEServerEvent(false, false, false, true));
    }
  }

  public void startNotify() {
    myIsInsideStartNotification = true;
    try {
      super.startNotify();
      myStartupHandler.startNotify();
      myHelper.startNotify();
    } finally {
      myIsInsideStartNotification = false;
    }
  }

  protected void destroyProcessImpl() {
    LOG.debug("shutting down server");
    // Read before myHelper.destroy, so the kill decision uses the state from before destruction.
    final boolean starting = myHelper.getServerInstance().isStarting();
    myHelper.destroy();
    // The process tree is killed only if the integration asks for it and the server was still
    // starting. Otherwise the subclass's shutdown runs.
    if (myHelper.getServerInstance().getIntegration().isKillOnDestroyWhileStarting() &&
        starting) {
      killProcess();
      return;
    }
    shutdown();
  }

  protected void detachProcessImpl() {
    destroyProcessImpl();
  }

  public J2EEServerInstance getServerInstance() {
    return myHelper.getServerInstance();
  }

  @Override
  public Charset getCharset() {
    return myStartupHandler.getCharset();
  }
}
