/*
 * Watches a J2EE server run: startNotify registers a remote-state listener, reads the
 * open-in-browser setting, opens a message-bus connection and starts a ping loop on a pooled
 * thread. Every 500 ms the loop moves an atomic state through INITIAL, CONNECTED,
 * BEFORE_DISCONNECTING, DISCONNECTED or DETACHED, calling started() on the first connection and
 * terminate() once disconnected. While connected and with all modules deployed, it probes the
 * start URL over HTTP and opens a browser or JavaScript debugger once the URL answers. destroy()
 * and disconnect() change the state from other threads, and onTerminated releases the listener,
 * output processor and connection.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.CommandLineUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Platform;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.BrowserLauncher;
import com.intellij.ide.browsers.BrowserSpecificSettings;
import com.intellij.ide.browsers.JavaScriptDebuggerStarter;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaeeRunConfigurationCommonSettingsBean;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PathUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

class J2EEProcessHandlerHelper {

  /**
   * Created by the strategy for the parent handler and disposed in onTerminated.
   */
  private final OutputProcessor myOutputProcessor;
  private final J2EEServerInstance myServerInstance;
  /**
   * Null for local servers; for remote ones it terminates the process when the server reports a
   * disconnected state.
   */
  private final J2EEServerStateListener myServerStateListener;
  private final CommonStrategy myCommonStrategy;
  /**
   * Loaded from settings in startNotify, cleared after the browser is launched or after three
   * failed attempts, and set again if the user enters a new URL.
   */
  private boolean myOpenInBrowserFlag = false;
  private final J2EEProcess myJ2EEProcess;
  private final DeploymentManagerEx myDeploymentManager;

  private static final int INITIAL = 0;
  private static final int CONNECTED = 1;
  private static final int DISCONNECTED = 2;
  private static final int DETACHED = 3;
  private static final int BEFORE_DISCONNECTING = 4;
  /**
   * Shared by the ping thread and callers of destroy and disconnect; transitions that must not
   * overwrite a concurrent change use compareAndSet.
   */
  private final AtomicInteger myState = new AtomicInteger(INITIAL);
  /**
   * Makes onTerminated run its cleanup only once.
   */
  private boolean myTerminated = false;
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.J2EEProcessHandlerHelper");

  J2EEProcessHandlerHelper(J2EEServerInstance j2EEServerInstance, CommonStrategy commonStrategy, ProcessHandler parent) {
    myCommonStrategy = commonStrategy;
    myDeploymentManager = DeploymentManagerEx.getInstanceEx(myCommonStrategy.getProject());

    myOutputProcessor = commonStrategy.createOutputProcessor(parent, j2EEServerInstance);
    myOutputProcessor.registerPrintingToConsoleLogListener();
    myServerInstance = j2EEServerInstance;
    // The parent must also implement J2EEProcess, or this cast throws ClassCastException.
    myJ2EEProcess = (J2EEProcess)parent;

    if (myCommonStrategy.isLocal()) {
      myServerStateListener = null;
    }
    else {
      myServerStateListener = new J2EEServerStateListener() {
        public void serverStateChanged(final J2EEServerEvent event) {
          if (event.isStateDisconnected()) {
            myJ2EEProcess.invokeTerminate();
          }
        }
      };
    }
  }

  public void startNotify() {
    if (myServerStateListener != null) {
      myServerInstance.addServerListener(myServerStateListener);
    }
    myOpenInBrowserFlag = myCommonStrategy.getSettingsBean().OPEN_IN_BROWSER;

    Project project = myCommonStrategy.getProject();
    // Kept so onTerminated can disconnect it.
    myConnection = project.getMessageBus().connect();

    // Started last, so the listener and the browser flag are set before the first ping runs.
    startPing();
  }

  /**
   * Counts failed probes of the start URL, but only after the server root has answered; reset when
   * it reaches three.
   */
  private int myUnsuccessfulAttempts = 0;
  private void openInBrowserWatcher() {
    if (myOpenInBrowserFlag && !ApplicationManager.getApplication().isUnitTestMode()) {
      String url = myCommonStrategy.getUrlToOpenInBrowser();
      int requestedUrlResponseCode = tryToConnect(url);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Response code for " + url + ": " + requestedUrlResponseCode);
      }

      // Until the host root gives any answer, the server is taken as not yet up, so failures of
      // the requested URL are not counted.
      if (!mySomeResponseWasReceived) {
        // 3xx->2xx is allowed (occurs when start page is differ from http://host:port/)
        int topPageResponseCode = tryToConnect("http://" + myCommonStrategy.getHost() + ":" + myCommonStrategy.getPort());
        if (topPageResponseCode >= 0) {
          mySomeResponseWasReceived = true;
        }
      }

      // Any code of 0 or above counts as an answer, including 0 for an https SSL failure and error
      // statuses such as 404.
      if (requestedUrlResponseCode >= 0) {
        launchBrowser(url);

        myOpenInBrowserFlag = false;
      }
      else if (mySomeResponseWasReceived) {
        myUnsuccessfulAttempts++;
        // Example: once the root has answered, three ping iterations where the URL returns -1
        // clear the flag and show a dialog prefilled with the old URL.
        if (myUnsuccessfulAttempts == 3) {
          myOpenInBrowserFlag = false;
          myUnsuccessfulAttempts = 0;

          // The ping loop runs on a pooled thread, so the dialog is shown on the Swing event
          // thread.
          SwingUtilities.invokeLater(() -> {
            String newUrl = Messages.showInputDialog(J2EEBundle.message("message.text.cannot.open.url"), J2EEBundle.message("message.title.open.url"),
                                                     Messages.getWarningIcon(), url, new InputValidator() {
                public boolean checkInput(String inputString) {
                  try {
                    new URL(inputString);
                  }
                  catch (MalformedURLException e) {
                    return false;
                  }
                  return true;
                }

                public boolean canClose(String inputString) {
                  return checkInput(inputString);
                }
              });

            // Null when the dialog is cancelled; the flag then stays false and probing stops.
            if (newUrl != null) {
              myCommonStrategy.setUrlToOpenInBrowser(newUrl);
              myOpenInBrowserFlag = true;
            }
          });
        }
      }
    }
  }

  private void launchBrowser(final String url) {
    final JavaeeRunConfigurationCommonSettingsBean settingsBean = myCommonStrategy.getSettingsBean();
    WebBrowser browser = WebBrowserManager.getInstance().findBrowserById(settingsBean.BROWSER_ID);
    // When a debugger starter is available it opens the URL itself, so the browser launch below is
    // skipped.
    if (settingsBean.START_JAVASCRIPT_DEBUGGER) {
      JavaScriptDebuggerStarter<CommonStrategy, J2EEServerInstance> starter = JavaScriptDebuggerStarter.Util.get(myCommonStrategy);
      if (starter != null) {
        LOG.debug("Starting JavaScript debugger for " + url);
        starter.start(url, myCommonStrategy, myJ2EEProcess.getServerInstance(), browser);
        // if java script debugger start using another connection,  we don't need to open url in browser - another debugger will do it for us
        return;
      }
    }

    // For an Internet Explorer family browser and a URL with Windows shell special characters, the
    // URL is appended after the base command-line preparation, so that preparation never processes
    // it.
    if (browser != null && browser.getFamily() == BrowserFamily.EXPLORER && CommandLineUtil.hasWinShellSpecialChars(url)) {
      // Uses the browser's configured path when set, otherwise its name.
      String browserPathOrName = browser.getPath() == null ? browser.getName() : PathUtil.toSystemDependentName(browser.getPath());
      GeneralCommandLine commandLine = new GeneralCommandLine(BrowserUtil.getOpenBrowserCommand(browserPathOrName, false)) {
        @Override
        @NotNull
        protected List<String> prepareCommandLine(@NotNull String command, @NotNull List<String> parameters, @NotNull Platform platform) {
          List<String> preparedCommands = new ArrayList<>(super.prepareCommandLine(command, parameters, platform));
          preparedCommands.add(url);
          return preparedCommands;
        }
      };
      BrowserSpecificSettings specificSettings = browser.getSpecificSettings();
      if (specificSettings != null) {
        commandLine.getEnvironment().putAll(specificSettings.getEnvironmentVariables());
      }
      try {
        // A launch failure is only logged at debug level.
        commandLine.createProcess();
      }
      catch (ExecutionException e) {
        LOG.debug(e);
      }
    }
    else {
      // Every other case goes through BrowserLauncher with the chosen browser, which may be null.
      BrowserLauncher.getInstance().browse(url, browser, myCommonStrategy.getProject());
    }
  }

  private boolean mySomeResponseWasReceived = false;

  // returns the response code, 0 on an SSL failure for https, -1 if there is no response
  private static int tryToConnect(@NotNull String url) {
    try {
      // Allows at most one redirect, so a 3xx leading to a 2xx start page still counts.
      return HttpRequests.request(url).productNameAsUserAgent()
        .redirectLimit(1)
        .hostNameVerifier(new HostnameVerifier() {
          @Override
          public boolean verify(final String s, SSLSession sslSession) {
            return true; // ignore trusted
          }
        })
        .tryConnect();
    }
    catch (IllegalArgumentException ignored) {
      // Thrown for URLs the request builder rejects.
      return -1;
    }
    catch (HttpRequests.HttpStatusException e) {
      // Example: a 404 answer returns 404, which the caller treats as a response.
      return e.getStatusCode();
    }
    catch (IOException e) {
      // Example: an SSLHandshakeException on an https URL gives 0; the same exception on an http
      // URL gives -1.
      if ((e.getClass().getSimpleName().startsWith("SSL") || (e instanceof SocketException && StringUtil.notNullize(e.getMessage()).contains("recv failed"))) &&
          url.startsWith("https")) {
        // javax.net.ssl.SSLProtocolException, javax.net.ssl.SSLHandshakeException, javax.net.ssl.SSLKeyException - on http request in https we also have some kind response
        return 0;
      }
      return -1;
    }
  }

  /**
   * Shuts the server down, then moves INITIAL straight to DISCONNECTED, or CONNECTED to
   * BEFORE_DISCONNECTING so the ping loop waits for the connection to drop; other states are left
   * unchanged.
   */
  public void destroy() {
    myServerInstance.shutdown();
    if (!myState.compareAndSet(INITIAL, DISCONNECTED)) {
      myState.compareAndSet(CONNECTED, BEFORE_DISCONNECTING);
    }
  }

  public CommonStrategy getStrategy() {
    return myCommonStrategy;
  }

  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  /**
   * Asks the server instance on every call; the ping loop relies on this for its live status.
   */
  public boolean isConnected() {
    return myServerInstance.isConnected();
  }

  /**
   * Polling loop that drives the state machine; a single instance runs per startNotify call.
   */
  private class MyPingAction implements Runnable {
    /**
     * Consecutive iterations in which the server was not connected; reset to 0 when it is
     * connected.
     */
    private int myFails = 0;

    public void run() {
      LOG.debug("ping started");
      try {
        // Stops as soon as ping returns false.
        while (ping()) {
          Thread.sleep(500);
        }
      }
      catch (InterruptedException e) {
        LOG.error(e);
      }
    }

    /**
     * Terminal checks come first: a terminated process, DETACHED or DISCONNECTED ends the loop
     * before any connection check runs.
     */
    private boolean ping() {
      ProcessHandler processHandler = (ProcessHandler)myJ2EEProcess;
      if (processHandler.isProcessTerminated()) {
        LOG.debug("process terminated");
        setState(DISCONNECTED);
        return false;
      }
      if (getState() == DETACHED) {
        LOG.debug("detached");
        return false;
      }
      if (getState() == DISCONNECTED) {
        LOG.debug("disconnected");
        // Reaching DISCONNECTED through any path ends with the process being terminated here.
        myJ2EEProcess.terminate();
        return false;
      }

      Project project = myCommonStrategy.getProject();

      if (!project.isDisposed()) {
        RunAppServerInstanceManager appServerInstanceManager = RunAppServerInstanceManager.getInstance(project);
        // While the debugger is paused the server cannot answer, so the iteration is skipped
        // without counting a failure.
        if (appServerInstanceManager.debuggerIsPaused(processHandler)) {
          return true;
        }
      }

      if (!isConnected()) {
        myFails++;
      }
      else {
        myFails = 0;
      }
      // Example: in CONNECTED with all modules deployed, four failed checks in a row give myFails
      // 4, which sets DISCONNECTED; the next iteration terminates the process.
      if (getState() == CONNECTED) {
        if (myDeploymentManager.isAllModulesDeployed(myCommonStrategy)) {
          openInBrowserWatcher();

          if (myFails > 3) {
            setState(DISCONNECTED);
          }
        }
      }
      else if (getState() == INITIAL) {
        // compareAndSet lets a concurrent destroy that set DISCONNECTED win, and makes started()
        // run at most once.
        if (myFails == 0 && myState.compareAndSet(INITIAL, CONNECTED)) {
          myJ2EEProcess.started();
        }
      }
      else if (getState() == BEFORE_DISCONNECTING) { // set state to DISC... in next ping iteration
        // Waits for the first failed connection check after destroy before disconnecting.
        if (myFails > 0) {
          setState(DISCONNECTED);
        }
      }
      return true;
    }
  }

  private void startPing() {
    ApplicationManager.getApplication().executeOnPooledThread(new MyPingAction());
  }

  public void onTerminated(final int exitCode) {
    if (myTerminated) return;
    myTerminated = true;
    Project project = myCommonStrategy.getProject();
    // The connection is only released while the project is alive and startNotify has created it.
    if (!project.isDisposed() && myConnection != null) myConnection.disconnect();

    myOutputProcessor.dispose();
    if (myServerStateListener != null) {
      myServerInstance.removeServerListener(myServerStateListener);
    }

    ProcessHandler processHandler = (ProcessHandler)myJ2EEProcess;
    // Reported in the console before the status bar message below.
    processHandler.notifyTextAvailable(J2EEBundle.message("message.text.disconnected.from.server") + "\n", ProcessOutputTypes.STDOUT);

    // The status bar is updated on the event thread, and only if the project is still open by
    // then.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (project.isOpen()) {
        WindowManager.getInstance().getStatusBar(project).setInfo(J2EEBundle.message("message.text.disconnected.from.server"));
      }
    });
  }

  private int getState() {
    return myState.get();
  }

  private void setState(int state) {
    myState.set(state);
  }

  public void disconnect() {
    // DETACHED stops the ping loop without terminating the process, unlike DISCONNECTED.
    setState(DETACHED);
  }

  /**
   * Null until startNotify runs.
   */
  private MessageBusConnection myConnection;
}
