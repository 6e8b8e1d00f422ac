/*
 * Starts a Flow server as a background process, then runs every command as its own short-lived
 * Flow CLI process, passing optional input on stdin and turning stdout into JSON answers. connect
 * launches the server. awaitReadyNotification then blocks until the server's output shows it is
 * ready, that another server is already running, or that a new one is being created. sendCommand
 * spawns and starts each command process and returns its handler, which cancelCommand accepts as a
 * token to kill. Volatile fields pass state between listener threads and callers: the
 * initialization error, whether an already-running server is in use, and whether that server later
 * went away.
 */
package com.intellij.lang.javascript.flow.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.FlowJSSettings;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.lang.javascript.flow.ResendingOSProcessHandler;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCommandWithArgument;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSStandardOutputProtocol implements JSLanguageServiceProtocol {

  private static final Logger LOGGER = Logger.getInstance(FlowJSStandardOutputProtocol.class);

  /**
   * Matched as substrings of any output chunk. The first, second and fourth decide readiness in
   * awaitReadyNotification, and NO_FLOW_RUNNING_ERROR is looked for on a command's stderr.
   */
  private static final String SERVER_IS_READY = "Server is READY";
  private static final String ANOTHER_SERVER_RUNNING = "Error: another server is already running?";
  public static final String NO_FLOW_RUNNING_ERROR = "Error: There is no Flow server running";
  public static final String CREATING_NEW_SERVER = "Creating a new Flow server";

  @NotNull
  protected final Project myProject;
  @NotNull
  private final FlowJSConfig myConfig;

  @Nls
  private volatile String myInitializeError;

  /**
   * Set only when startup reports another server running. Only then does NO_FLOW_RUNNING_ERROR on
   * a command's stderr mark that server as disconnected.
   */
  private volatile boolean myUsingExternalServer;
  private volatile boolean myExternalServerDisconnected;

  public FlowJSStandardOutputProtocol(@NotNull Project project, @NotNull FlowJSConfig config) {
    myProject = project;
    myConfig = config;
  }

  @Nullable
  @Override
  public ProcessHandler connect() throws Exception {
    final FlowJSSettings.FlowJSExecutable flowExecutable = getFlowExecutable();
    // A missing executable yields null here, whereas sendCommand throws in the same case.
    if (flowExecutable == null) {
      return null;
    }
    final GeneralCommandLine commandLine = flowExecutable.createCommandLine(myProject);
    commandLine.addParameter("server");
    // The registry flag is off by default; when on it inserts "--lazy-mode fs" before the config
    // directory, which stays the last argument.
    if (Registry.is("javascript.flow.lazy.mode", false)) {
      commandLine.addParameter("--lazy-mode");
      commandLine.addParameter("fs");
    }
    commandLine.addParameter(myConfig.getConfigDirectory().getPath());
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("OUT: " + commandLine.toString());
    }
    final ResendingOSProcessHandler handler = new ResendingOSProcessHandler(commandLine);
    // Output reading starts here, before awaitReadyNotification attaches its listener; the handler
    // is returned already running.
    handler.startNotify();
    return handler;
  }

  @Override
  public boolean awaitReadyNotification(@NotNull ProcessHandler processHandler) throws InterruptedException {
    // The latch opens on the first matching chunk or on termination. succeeded tells the two
    // apart, so a process that dies before any marker yields false even though the latch opened.
    final CountDownLatch latch = new CountDownLatch(1);
    final AtomicBoolean succeeded = new AtomicBoolean(false);
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        final String text = event.getText();
        if (text != null && text.contains(SERVER_IS_READY)) {
          LOGGER.debug("IN: awaitReady received");
          succeeded.set(true);
          latch.countDown();
        }
        else if (text != null && text.contains(ANOTHER_SERVER_RUNNING)) {
          LOGGER.debug("IN: another server running received");
          // Records that commands will talk to a server this protocol did not start.
          myUsingExternalServer = true;
          succeeded.set(true);
          latch.countDown();
        }
        else if (text != null && text.contains(CREATING_NEW_SERVER)) {
          LOGGER.debug("IN: Creating a new Flow server received");
          succeeded.set(true);
          latch.countDown();
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Termination stores an error without touching succeeded; if it comes after a marker,
        // await has already returned true but the error is still recorded for getInitializeError.
        myInitializeError = JavaScriptBundle.message("process.terminated");
        latch.countDown();
      }
    });
    // False on a three-minute timeout or on termination before any marker. The listener stays
    // attached afterwards, and later markers only count an already-open latch.
    return latch.await(3, TimeUnit.MINUTES) && succeeded.get();
  }

  @Override
  public Object sendCommand(@NotNull JSLanguageServiceCommand command,
                            @NotNull JSLanguageServiceObject data,
                            @Nullable JSLanguageServiceAnswerConsumer resultConsumer) throws Exception {
    final FlowJSSettings.FlowJSExecutable flowExecutable = getFlowExecutable();
    if (flowExecutable == null) {
      throw new IllegalStateException("No Flow executable configured");
    }
    // Every command given to this protocol must be a FlowJSCommandWithArgument, or the cast throws
    // ClassCastException.
    final FlowJSCommandWithArgument commandWithArgument = (FlowJSCommandWithArgument)command;
    final OSProcessHandler handler = write(flowExecutable, commandWithArgument, resultConsumer);
    // Stdin is written and closed so the command sees end of input. The output listener was
    // already attached in write, and reading starts only at startNotify, so no stdout is lost.
    if (commandWithArgument.getInputStreamData() != null) {
      handler.getProcessInput().write(commandWithArgument.getInputStreamData().getBytes(StandardCharsets.UTF_8));
      handler.getProcessInput().close();
    }
    handler.startNotify();
    // The returned handler is the cancellation token later passed to cancelCommand.
    return handler;
  }

  @Override
  public void cancelCommand(@Nullable Object cancellationToken) {
    if (cancellationToken != null) {
      killProcess(cancellationToken);
    }
  }

  protected void killProcess(@NotNull Object handler) {
    // The token must be the OSProcessHandler returned by sendCommand.
    final OSProcessHandler myHandler = (OSProcessHandler)handler;
    myHandler.destroyProcess();
  }

  @Nullable
  @Override
  public String getInitializeError() {
    return myInitializeError;
  }

  @Override
  public void dispose() {
  }

  @NotNull
  private OSProcessHandler write(@NotNull final FlowJSSettings.FlowJSExecutable flowExecutable,
                                 @NotNull final FlowJSCommandWithArgument commandWithArgument,
                                 @Nullable final JSLanguageServiceAnswerConsumer resultConsumer)
    throws Exception {
    final GeneralCommandLine commandLine = flowExecutable.createCommandLine(myProject);
    commandLine.setWorkDirectory(commandWithArgument.getWorkingDirectory());
    commandLine.addParameter(commandWithArgument.getCommand());
    commandWithArgument.getArguments().forEach(commandLine::addParameter);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("OUT: " + commandLine.toString());
    }
    final OSProcessHandler handler = new OSProcessHandler(commandLine);
    // Holds all stdout of this one process. Each chunk re-parses the whole buffer, so consume can
    // run again on a later chunk if the grown buffer still parses.
    final StringBuilder resultJson = new StringBuilder();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) {
          final String text = event.getText();
          // output may arrive in chunks; report once the accumulated text parses as JSON
          resultJson.append(text);
          if (resultConsumer != null) {
            final JsonElement element = parseJsonSafe(resultJson.toString());
            if (element != null) {
              resultConsumer.consume(new JSLanguageServiceAnswer(element));
            }
          }
        } else if (outputType == ProcessOutputTypes.STDERR) {
          final String text = event.getText();
          // Trims by hand so blank stderr chunks log nothing: for " \n", start reaches 2 and end
          // reaches 0, so no warning is written.
          int start = 0;
          while (start < text.length() && Character.isWhitespace(text.charAt(start))) {
            start++;
          }
          int end = text.length();
          while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
          }
          if (start < end) {
            LOGGER.warn("Error output from " + commandWithArgument.getCommand() + ": " + text.substring(start, end));
          }
          // Checks the untrimmed text, and only while an external server is in use.
          if (text.contains(NO_FLOW_RUNNING_ERROR) && myUsingExternalServer) {
            myExternalServerDisconnected = true;
          }
        }
      }
    });
    return handler;
  }

  @Nullable
  public static JsonElement parseJsonSafe(@NotNull String string) {
    try {
      return new JsonParser().parse(string);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }

  @Nullable
  private FlowJSSettings.FlowJSExecutable getFlowExecutable() {
    // Reads the settings on every call, so a changed executable takes effect on the next connect
    // or command.
    return FlowJSSettingsManager.getInstance(myProject).getRawSettings().getFlowExecutable();
  }

  public boolean isUsingExternalServer() {
    return myUsingExternalServer;
  }

  /**
   * Neither flag is ever reset here; once true it stays true for this instance.
   */
  public boolean isExternalServerDisconnected() {
    return myExternalServerDisconnected;
  }
}
