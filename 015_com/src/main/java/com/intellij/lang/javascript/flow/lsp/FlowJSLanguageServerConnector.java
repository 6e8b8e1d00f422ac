/*
 * Runs the Flow executable with the "lsp" argument in the Flow config directory and talks JSON-RPC
 * with it through lsp4j. connect builds the process handler. awaitReadyNotification must follow,
 * because it creates the typed server proxy, attaches the output listener, starts reading and
 * performs the initialize/initialized handshake. Process stdout goes through an in-memory pipe to
 * a message producer on its own thread, which dispatches incoming messages to the language client.
 * Outgoing messages are written to the process stdin.
 */
package com.intellij.lang.javascript.flow.lsp;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.FlowJSSettings;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceConnector;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.jsonrpc.MessageConsumer;
import org.eclipse.lsp4j.jsonrpc.RemoteEndpoint;
import org.eclipse.lsp4j.jsonrpc.json.JsonRpcMethod;
import org.eclipse.lsp4j.jsonrpc.json.MessageJsonHandler;
import org.eclipse.lsp4j.jsonrpc.json.StreamMessageConsumer;
import org.eclipse.lsp4j.jsonrpc.json.StreamMessageProducer;
import org.eclipse.lsp4j.jsonrpc.messages.Message;
import org.eclipse.lsp4j.jsonrpc.messages.RequestMessage;
import org.eclipse.lsp4j.jsonrpc.services.ServiceEndpoints;
import org.eclipse.lsp4j.services.LanguageServer;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSLanguageServerConnector implements JSLanguageServiceConnector, Disposable {
  @NotNull
  protected final Project myProject;
  @NotNull
  private final FlowJSConfig myConfig;
  @NotNull
  private final FlowJSLanguageClient myLanguageClient;
  @Nullable
  @Nls
  private String myInitializeError;
  @Nullable
  private LanguageServer myServer;
  @NotNull
  final FlowJSHighlightingCache myHighlightingCache;
  private static final ThreadFactory ourThreadFactory = ConcurrencyUtil.newNamedThreadFactory("LSP messages reader");

  @NotNull
  private static final BaseOutputReader.Options LSP_READER_OPTIONS = new BaseOutputReader.Options() {
    @Override
    public boolean splitToLines() {
      return false;
    }

    @Override
    public BaseDataReader.SleepingPolicy policy() {
      return BaseDataReader.SleepingPolicy.BLOCKING;
    }
  };

  public FlowJSLanguageServerConnector(@NotNull Project project, @NotNull FlowJSConfig config) {
    myProject = project;
    myConfig = config;
    // The cache receives this connector and is then handed to the language client, so both share
    // one cache per connector.
    myHighlightingCache = new FlowJSHighlightingCache(project, config, this);
    myLanguageClient = new FlowJSLanguageClient(myHighlightingCache);
  }

  @NotNull
  private GeneralCommandLine createCommandLine() {
    final FlowJSSettings.FlowJSExecutable executable = getFlowExecutable();
    if (executable == null) {
      // The message is stored before throwing so getInitializeError can still report it after
      // connect fails.
      myInitializeError = JavaScriptBundle.message("can.t.find.flow.executable");
      throw new RuntimeException(myInitializeError);
    }
    final GeneralCommandLine cmd = executable.createCommandLine(myProject);
    cmd.addParameter("lsp");
    cmd.setWorkDirectory(myConfig.getConfigDirectory().getPath());
    return cmd;
  }

  @Override
  @Nullable
  public ProcessHandler connect() throws Exception {
    final GeneralCommandLine line = createCommandLine();
    return new OSProcessHandler(line) {
      @Override
      protected @NotNull BaseOutputReader.Options readerOptions() {
        return LSP_READER_OPTIONS;
      }
    };
  }

  @Override
  public boolean awaitReadyNotification(@NotNull ProcessHandler _processHandler) throws InterruptedException {
    OSProcessHandler processHandler = (OSProcessHandler)_processHandler;
    // The proxy and its stdout listener are set up before startNotify, so output reading begins
    // only once the listener that feeds the pipe is attached.
    final LanguageServer remoteProxy = createLanguageServer(processHandler);
    myServer = remoteProxy;

    processHandler.startNotify();
    final CountDownLatch countDownLatch = new CountDownLatch(1);

    final InitializeParams param = new InitializeParams();
    param.setRootUri(FlowJSLspServiceKt.toURI(myConfig.getConfigDirectory()));
    // initialized is sent only after the initialize response arrives, and only then is the latch
    // released.
    remoteProxy.initialize(param).thenAccept(at -> {
      remoteProxy.initialized(new InitializedParams());
      countDownLatch.countDown();
    });

    // Returns false if the handshake takes longer than 30 seconds; myServer is set either way.
    return countDownLatch.await(30, TimeUnit.SECONDS);
  }

  @NotNull
  private LanguageServer createLanguageServer(OSProcessHandler processHandler) {
    // Both the server interface and the client class are registered, so the JSON handler can
    // decode responses to outgoing requests and also requests and notifications sent by the
    // server.
    final Map<String, JsonRpcMethod> supportedMethods = new LinkedHashMap<>(ServiceEndpoints.getSupportedMethods(LanguageServer.class));
    supportedMethods.putAll(ServiceEndpoints.getSupportedMethods(myLanguageClient.getClass()));

    final MessageJsonHandler jsonHandler = new MessageJsonHandler(supportedMethods);

    @NotNull MessageConsumer outGoingMessageStream = new StreamMessageConsumer(processHandler.getProcessInput(), jsonHandler);
    // With debug but not trace, only request method names are logged; with trace, every outgoing
    // message is serialized in full.
    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      final MessageConsumer baseStream = outGoingMessageStream;
      outGoingMessageStream = new MessageConsumer() {
        @Override
        public void consume(Message message) {
          if (!JSLanguageServiceQueue.LOGGER.isTraceEnabled()) {
            if (message instanceof RequestMessage) {
              JSLanguageServiceQueue.LOGGER.debug("Request method: " + ((RequestMessage)message).getMethod());
            }
          }
          if (JSLanguageServiceQueue.LOGGER.isTraceEnabled()) {
            JSLanguageServiceQueue.LOGGER.trace("Request: " + jsonHandler.serialize(message));
          }
          baseStream.consume(message);
        }
      };
    }
    final RemoteEndpoint serverEndpoint = new RemoteEndpoint(outGoingMessageStream, ServiceEndpoints.toEndpoint(myLanguageClient));
    // The endpoint lets the handler look up which method a response answers, by request id, so its
    // result is parsed into the matching type.
    jsonHandler.setMethodProvider(serverEndpoint);

    final LanguageServer remoteProxy = ServiceEndpoints.toServiceObject(serverEndpoint, LanguageServer.class);

    // Stdout text events are written into this pipe as UTF-8 and read back by the producer thread,
    // which turns listener callbacks into the input stream StreamMessageProducer needs.
    final PipedOutputStream pipedOutputStream = new PipedOutputStream();
    final OutputStreamWriter writer = new OutputStreamWriter(pipedOutputStream, StandardCharsets.UTF_8);
    final PipedInputStream pipedInputStream;
    try {
      pipedInputStream = new PipedInputStream(pipedOutputStream);
    }
    catch (IOException e) {
      throw new AssertionError(e);
    }
    final StreamMessageProducer messageProducer = new StreamMessageProducer(pipedInputStream, jsonHandler);
    // listen blocks on the pipe, so it runs on its own named thread rather than the caller's.
    ourThreadFactory.newThread(() -> {
      messageProducer.listen(serverEndpoint);
    }).start();

    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Only stdout carries protocol messages; other output types are ignored.
        if (outputType == ProcessOutputTypes.STDOUT) {
          final String text = event.getText();
          try {
            writer.write(text);
            writer.flush();
          }
          catch (IOException e) {
            JSLanguageServiceQueue.LOGGER.error(e);
          }
        }

      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        try {
          // Closing the producer and both pipe ends on termination lets the listen loop on the
          // reader thread finish.
          messageProducer.close();
          pipedInputStream.close();
          pipedOutputStream.close();
        }
        catch (IOException e) {
          JSLanguageServiceQueue.LOGGER.error(e);
        }
      }
    });
    return remoteProxy;
  }

  @Override
  @Nullable
  public String getInitializeError() {
    return myInitializeError;
  }

  @Nullable
  LanguageServer getServer() {
    // Null until awaitReadyNotification has run.
    return myServer;
  }

  @Nullable
  private FlowJSSettings.FlowJSExecutable getFlowExecutable() {
    return FlowJSSettingsManager.getInstance(myProject).getRawSettings().getFlowExecutable();
  }

  @Override
  public void dispose() {

  }
}
