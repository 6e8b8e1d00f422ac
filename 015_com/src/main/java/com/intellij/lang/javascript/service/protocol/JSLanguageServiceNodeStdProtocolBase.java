/*
 * Runs a Node.js language service as a child process and talks to it in one line of JSON (or a
 * plain system line) per message over stdin and stdout. connect builds the command line and a
 * process handler without starting output reading. awaitReadyNotification then starts reading,
 * waits for the session's ready line, sends the initial state and waits for a JSON success answer.
 * After that, a permanent listener routes each JSON stdout line to the callback stored in
 * myCallbacks under that answer's seq. sendCommand writes requests with increasing ids, and
 * writeln writes nothing until awaitReadyNotification has captured the process input.
 */
package com.intellij.lang.javascript.service.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.idea.RareLogger;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLanguageServiceNodeStdProtocolBase implements JSLanguageServiceProtocol {
  private static final Logger RARE_LOGGER = RareLogger.wrap(JSLanguageServiceQueue.LOGGER, false);
  /**
   * Never sent bare: toSystemCommand prefixes the session id, so with session 42 the service must
   * print "42 ready" or a line starting with "42 error".
   */
  protected static final String ANSWER_READY = "ready";
  protected static final String ANSWER_ERROR = "error";

  /**
   * Every outgoing message is followed by exactly this one newline, which delimits messages on the
   * service's stdin.
   */
  private static final byte[] NEW_LINE = "\n".getBytes(StandardCharsets.UTF_8);

  protected final @Nullable String myServiceName;
  protected final @NotNull Project myProject;

  /**
   * Set from output listener callbacks during the handshake and from createCommandLine, and read
   * by any caller of getInitializeError; volatile makes the latest value visible across those
   * threads.
   */
  private volatile @Nullable @Nls String myInitializeError;
  /**
   * Taken once at construction, passed to the process as -id=, and used to prefix system answers
   * so only lines carrying this session's id count as ready or error.
   */
  protected final long mySessionId = System.currentTimeMillis();
  /**
   * Receives the whole JSON object of a successful initial-state answer.
   */
  private final @NotNull Consumer<JsonObject> myInitialStateConsumer;

  private final AtomicInteger mySeq = new AtomicInteger();
  /**
   * Null until awaitReadyNotification captures the process input, so writes made before that are
   * silently dropped.
   */
  private @Nullable OutputStream myProcessInput;
  /**
   * Keyed by command id; an entry lives from sendCommand until its answer arrives or cancelCommand
   * removes it, and commands sent without a consumer never get one.
   */
  protected final ConcurrentMap<Integer, JSLanguageServiceAnswerConsumer> myCallbacks = new ConcurrentHashMap<>();

  /**
   * Shared default until createCommandLine replaces it with one built for the chosen interpreter.
   */
  private @NotNull Gson myGson = JSLanguageServiceQueue.GSON;

  public JSLanguageServiceNodeStdProtocolBase(@NotNull Project project,
                                              @NotNull Consumer<?> readyConsumer) {
    this(null, project, readyConsumer);
  }

  public JSLanguageServiceNodeStdProtocolBase(@Nullable String serviceName,
                                              @NotNull Project project,
                                              @NotNull Consumer<?> readyConsumer) {
    myServiceName = serviceName;
    myProject = project;
    // Unchecked cast: the caller must pass a consumer that accepts JsonObject, otherwise the
    // mismatch only shows up as a ClassCastException when the success answer is consumed.
    myInitialStateConsumer = (Consumer<JsonObject>)readyConsumer;
  }

  @Override
  public final @Nullable String getInitializeError() {
    return myInitializeError;
  }

  /**
   * Waits until the checker or process termination releases the latch, or the timeout passes, and
   * returns whatever the checker stored. The result stays false on timeout, on termination and on
   * an error line.
   */
  protected boolean waitingReadyNotification(@NotNull OSProcessHandler processHandler,
                                             @NotNull ThrowableRunnable<Exception> action,
                                             @NotNull ReadyChecker checker
  ) throws Exception {
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    final Ref<Boolean> result = new Ref<>(false);
    ProcessAdapter listener = new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        checker.check(event, outputType, result, countDownLatch);
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        countDownLatch.countDown();
      }
    };
    // Registered before the action runs, so output produced right after startNotify or the state
    // write cannot slip past the checker.
    processHandler.addProcessListener(listener);
    action.run();
    JSLanguageServiceQueue.LOGGER.debug("Start waiting for ready start");
    if (JSLanguageServiceUtil.TIMEOUT_DISABLED) {
      countDownLatch.await();
    } else {
      // The await result is ignored; after 30 seconds without release, result keeps its initial
      // false unless the checker already set it.
      countDownLatch.await(30, TimeUnit.SECONDS);
    }
    JSLanguageServiceQueue.LOGGER.debug("End waiting for process starting. Result " + result.get());
    // Removed so later output goes only to the listeners added afterwards.
    processHandler.removeProcessListener(listener);
    return result.get();
  }

  protected final @NotNull GeneralCommandLine createCommandLine() {
    NodeJsInterpreter nodeJsInterpreter = getInterpreter();
    if (nodeJsInterpreter == null) {
      // Stored before throwing so getInitializeError can report why startup failed.
      myInitializeError = JavaScriptBundle.message("javascript.service.node.error");
      throw new RuntimeException(myInitializeError);
    }
    // Replaced here, so every request serialized after connect uses a Gson matched to this
    // interpreter.
    myGson = JSLanguageServiceUtil.createGson(nodeJsInterpreter);

    GeneralCommandLine commandLine = new GeneralCommandLine();
    // Added before the script path, so these become node options rather than script arguments; the
    // script then gets the session id and, for a named service, the debug name, e.g. "-id=42
    // -debug-name=svc".
    addNodeProcessAdditionalArguments(commandLine);
    File file = new File(getEntryPointFolder(), getEntryPointFile());
    if (!file.exists()) {
      throw new RuntimeException("Cannot find resource start point: " + file.getAbsolutePath());
    }
    commandLine.withWorkDirectory(FileUtil.toSystemDependentName(getWorkingDirectory()));
    commandLine.addParameter(file.getAbsolutePath());
    commandLine.addParameter(getSessionIdParam());
    if (myServiceName != null) {
      commandLine.addParameter("-debug-name=" + myServiceName);
    }
    commandLine.setCharset(StandardCharsets.UTF_8);

    try {
      // The configurator found for the interpreter adjusts the command line for it; its checked
      // ExecutionException is rethrown unchecked.
      NodeCommandLineConfigurator.find(nodeJsInterpreter).configure(commandLine,
                                                                    getNodeCommandLineConfiguratorOptions(myProject));
    } catch (ExecutionException e) {
      throw new RuntimeException(e);
    }

    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      JSLanguageServiceQueue.LOGGER.debug("Commandline " + commandLine.toString());
    }
    return commandLine;
  }

  protected @NotNull NodeCommandLineConfigurator.Options getNodeCommandLineConfiguratorOptions(@NotNull Project project) {
    return NodeCommandLineConfigurator.emptyOptions(myProject);
  }

  protected String getWorkingDirectory() {
    return myProject.getBasePath();
  }

  /**
   * Uses the project interpreter only when it is a valid local one, otherwise falls back to the
   * most relevant detected local interpreter; returns its path, or null when neither exists.
   */
  @Deprecated
  protected @Nullable String getNodeInterpreter() {
    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(myProject).getInterpreter();
    if (interpreter == null) return null;

    NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.tryCast(interpreter);
    if (localInterpreter == null || !localInterpreter.isValid()) {
      localInterpreter = NodeJsLocalInterpreterManager.getInstance().detectMostRelevant();
    }
    return localInterpreter == null ? null : localInterpreter.getInterpreterSystemDependentPath();
  }

  protected @Nullable NodeJsInterpreter getInterpreter() {
    return NodeJsInterpreterManager.getInstance(myProject).getInterpreter();
  }

  protected void addNodeProcessAdditionalArguments(@NotNull GeneralCommandLine commandLine) {
    if (myServiceName != null) {
      // Per-service debug options come from the system property whose name ends with the service
      // name.
      String systemProp = System.getProperty("idea.javascript.language.service.debug.options." + myServiceName);
      JSLanguageServiceUtil.addNodeProcessArguments(commandLine, myServiceName, systemProp);
    }
  }

  protected @NotNull String getEntryPointFile() {
    return "js-language-service.js";
  }

  protected final String getSessionIdParam() {
    return "-id=" + mySessionId;
  }

  protected File getEntryPointFolder() {
    return JSLanguageServiceUtil.getPluginStarterDirectory();
  }

  /**
   * Accepts a single id returned by sendCommand or a collection of ids. Only the callbacks are
   * removed, so a later answer for a cancelled id is logged as having no callback and dropped; the
   * request itself is not withdrawn from the service.
   */
  @Override
  public void cancelCommand(@Nullable Object cancellationToken) {
    if (cancellationToken == null) {
      return;
    }
    if (cancellationToken instanceof Collection) {
      ((Collection<?>)cancellationToken).forEach((el) -> myCallbacks.remove(el));
    }
    else {
      myCallbacks.remove(cancellationToken);
    }
  }

  protected final @NotNull String toSystemCommand(String command) {
    return mySessionId + " " + command;
  }

  /**
   * Keeps the blocking policy and line splitting of the BLOCKING options but never delivers
   * incomplete lines, so listeners see whole lines. The brace checks on each JSON message depend
   * on that.
   */
  protected @NotNull OSProcessHandler createProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    return new OSProcessHandler(commandLine) {
      @Override
      protected @NotNull BaseOutputReader.Options readerOptions() {
        BaseOutputReader.Options old = BaseOutputReader.Options.BLOCKING;
        return new BaseOutputReader.Options() {
          @Override
          public BaseDataReader.SleepingPolicy policy() {
            return old.policy();
          }

          @Override
          public boolean splitToLines() {
            return old.splitToLines();
          }

          @Override
          public boolean sendIncompleteLines() {
            return false;
          }
        };
      }
    };
  }

  /**
   * Output reading is not started here; startNotify runs inside awaitReadyNotification so the
   * readiness listener is attached first.
   */
  @Override
  public @NotNull ProcessHandler connect() throws Exception {
    GeneralCommandLine line = createCommandLine();
    OSProcessHandler processHandler = createProcessHandler(line);
    JSLanguageServiceQueue.LOGGER.debug("Language service was started. Start initialization of the plugin");
    return processHandler;
  }

  @Override
  public boolean awaitReadyNotification(@NotNull ProcessHandler _processHandler) throws Exception {
    OSProcessHandler processHandler = (OSProcessHandler)_processHandler;
    // Captured before the handshake because sendInitialState writes through writeln.
    myProcessInput = processHandler.getProcessInput();
    try {
      // Phase one: startNotify begins reading output, and checkReadyCommand waits for the ready or
      // error system line.
      if (!waitingReadyNotification(processHandler, processHandler::startNotify, this::checkReadyCommand)) {
        processHandler.destroyProcess();
        return false; // initialize error
      }

      // Phase two: write the initial state and wait for a single-line JSON object whose boolean
      // "success" decides the outcome.
      if (!waitingReadyNotification(processHandler, this::sendInitialState, (event, outputType, result, countDownLatch) -> {
        if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
          String text = StringUtil.trim(event.getText());
          if (text.startsWith("{") && text.endsWith("}")) {
            JsonElement answer = new JsonParser().parse(text);
            JsonObject answerAsJsonObject = answer.getAsJsonObject();
            try {
              // A missing "success" or "error" member yields null here, and the resulting
              // exception falls into the catch below, which reports the generic parse error.
              JsonPrimitive success = answerAsJsonObject.getAsJsonPrimitive("success");
              JsonPrimitive error = answerAsJsonObject.getAsJsonPrimitive("error");
              if (success.getAsBoolean()) {
                result.set(true);
                countDownLatch.countDown();
                // Called after the latch is released, so the waiting thread may already continue
                // while the state consumer runs.
                myInitialStateConsumer.consume(answerAsJsonObject);
              }
              else {
                String errorText = StringUtil.notNullize(error.getAsString());
                JsonPrimitive stack = answerAsJsonObject.getAsJsonPrimitive("stack");
                // An error "boom" with no stack gives "boom" followed by a newline.
                @NlsSafe String errorWithStack = errorText + "\n" + (stack == null ? "" : stack.getAsString());
                JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Error initializing " + errorWithStack);
                myInitializeError = errorWithStack;
                countDownLatch.countDown();
              }
            }
            catch (Exception e) {
              JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Error initializing " + e.getMessage());
              myInitializeError = JavaScriptBundle.message("cannot.parse.service.initialization.answer.0", text);
              countDownLatch.countDown();
            }
          }
          else {
            // Non-JSON stdout lines are only logged and do not end the wait.
            JSLanguageServiceQueue.LOGGER.warn(this.getClass().getName() + " Expected json answer: " + event.getText());
          }
        }
        else if (outputType == ProcessOutputTypes.STDERR) {
          JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Starting language service output error: " + event.getText());
        }
      })) {
        processHandler.destroyProcess();
        return false; // initialize error
      }
    } catch (Exception e) {
      // Any failure during either phase kills the process before rethrowing, so no half-started
      // service is left running.
      processHandler.destroyProcess();
      throw e;
    }

    // From here on, every trimmed, non-empty stdout line goes through processText for the lifetime
    // of the process.
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) {
          String text = event.getText();
          if (!StringUtil.isEmpty(text)) {
            text = StringUtil.trim(text);
            processText(text);
          }
        }
      }
    });
    return true;
  }

  /**
   * Lines not wrapped in braces are ignored silently; unparsable JSON lines are logged through the
   * rare logger and dropped.
   */
  private void processText(String text) {
    if (text.startsWith("{") && text.endsWith("}")) {
      JSLanguageServiceAnswer answer = null;
      try {
        answer = new JSLanguageServiceAnswer(text);
      }
      catch (Exception e) {
        RARE_LOGGER.error("Cannot parse answer for protocol: " + this.getClass().getName() + ", text:\n " + truncateText(text), e);
      }
      if (answer == null) {
        return;
      }
      processAnswer(answer, text);
    }
  }

  protected void processAnswer(@NotNull JSLanguageServiceAnswer answer, @NotNull String text) {
    Integer seq = answer.getSeq();
    if (seq != null) {
      // Removing the callback, rather than just reading it, makes each id answered at most once; a
      // second answer with the same seq finds nothing.
      JSLanguageServiceAnswerConsumer consumer = myCallbacks.remove(seq);
      if (consumer != null) {
        if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
          JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Pass request " + seq + " to consumer");
        }
        consumer.consume(answer);
      }
      else {
        if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
          JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " No callback for seq: " + text);
        }
      }
    }
    else {
      if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
        JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " No sequence number, skip request: " + text);
      }
    }
  }

  /**
   * Builds the state under a read action unless a subclass opts out, then sends it as one JSON
   * line.
   */
  private void sendInitialState() throws Exception {
    JSLanguageServiceInitialState initialState = needReadActionToCreateState()
                                                 ? ReadAction.compute(() -> createState())
                                                 : createState();
    String state = myGson.toJson(initialState);
    JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Send state to service: " + state);
    writeln(state);
  }

  protected boolean needReadActionToCreateState() {
    return true;
  }

  protected abstract JSLanguageServiceInitialState createState();

  @Override
  public Object sendCommand(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceObject data, @Nullable JSLanguageServiceAnswerConsumer resultConsumer)
  throws Exception{
    // The consumer is stored before the request is written, so even an immediate answer finds its
    // callback.
    int value = getUniqueCommandId();
    if (resultConsumer != null) {
      myCallbacks.put(value, resultConsumer);
    }
    String request = getWritableString(command, data, value);
    writeln(request);
    // The returned id is the token cancelCommand expects.
    return value;
  }

  protected @NotNull String getWritableString(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceObject data, int value) {
    JSLanguageServiceRequest toSend = new JSLanguageServiceRequest(command, data, mySessionId, value);
    String request = myGson.toJson(toSend);
    if (JSLanguageServiceQueue.LOGGER.isTraceEnabled()) {
      String toPrint = truncateText(request);
      JSLanguageServiceQueue.LOGGER.trace(this.getClass().getName() + " Request: " + toPrint);
    }
    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      JSLanguageServiceQueue.LOGGER.debug(this.getClass().getName() + " Request command: " + command.getCommand());
    }
    return request;
  }

  /**
   * When the registry flag (on by default) is set, a text longer than 1000 characters, e.g. 1500,
   * is cut to its first 200 characters plus a marker; texts of 1000 or fewer are returned
   * unchanged.
   */
  private static @NotNull String truncateText(String request) {
    String toPrint = request;
    if (Registry.is("JavaScript.Language.Service.truncate.traced.messages", true) && request.length() > 1000) {
      toPrint = request.substring(0, 200) + "\n ................................(truncated)";
    }
    return toPrint;
  }

  protected int getUniqueCommandId() {
    // Ids start at 0 and rise by one per call, shared across threads through the atomic counter.
    return mySeq.getAndIncrement();
  }

  /**
   * Session 42: the line "42 ready" sets the result to true and releases the latch. "42 error bad"
   * stores " bad" as the error, keeping the leading space because the prefix has no trailing
   * space, and releases the latch with the result still false.
   */
  protected final void checkReadyCommand(ProcessEvent event, Key outputType, Ref<? super Boolean> result,
                                         CountDownLatch countDownLatch) {
    if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
      JSLanguageServiceQueue.LOGGER.debug("Starting language service output: " + event.getText());
      String text = event.getText().trim();
      if (toSystemCommand(ANSWER_READY).equals(text)) {
        result.set(true);
        countDownLatch.countDown();
      }

      String prefix = toSystemCommand(ANSWER_ERROR);
      if (text.startsWith(prefix)) {
        JSLanguageServiceQueue.LOGGER.debug("Error initialization " + text.substring(prefix.length()));
        myInitializeError = text.substring(prefix.length());
        countDownLatch.countDown();
      }
    }
    else if (outputType == ProcessOutputTypes.STDERR) {
      JSLanguageServiceQueue.LOGGER.debug("Starting language service output error: " + event.getText());
    }
  }

  /**
   * Writes the UTF-8 bytes, then the newline, then flushes so the service sees the complete line
   * at once.
   */
  protected void writeln(@NotNull String data) throws IOException {
    if (myProcessInput != null) {
      myProcessInput.write(data.getBytes(StandardCharsets.UTF_8));
      myProcessInput.write(NEW_LINE);
      myProcessInput.flush();
    }
  }

  public @NotNull Gson getGson() {
    return myGson;
  }

  /**
   * Inspects one chunk of process output during a wait. To end the wait it must count the latch
   * down, setting the result to true first on success.
   */
  protected interface ReadyChecker {
    void check(@NotNull ProcessEvent event,
               @NotNull Key outputType,
               @NotNull Ref<Boolean> result,
               @NotNull CountDownLatch countDownLatch);
  }
}
