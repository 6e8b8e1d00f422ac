package com.intellij.lang.javascript.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

/** The queue of commands to a language service process: each is sent in turn and its answer made into a result. */
public interface JSLanguageServiceQueue extends JSLanguageServiceExecutor {
  Logger LOGGER = Logger.getInstance(JSLanguageServiceQueue.class);

  /** Writes the messages to the services; a file path goes as its text. */
  Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(LocalFilePath.class, new TypeAdapter<LocalFilePath>() {
    @Override
    public void write(JsonWriter out, LocalFilePath value) throws IOException {
      out.value(LocalFilePath.getPath(value));
    }

    @Override
    public LocalFilePath read(JsonReader in) throws IOException {
      return LocalFilePath.create(in.nextString());
    }
  }).create();

  /** Marks a file that a language service wrote (such as compiler output): the services leave it alone. */
  Key<Boolean> GENERATED_FILE_MARKER = Key.create("js.language.service.generated.file");

  /** Drops the kept results. */
  void resetCaches();

  <T> @Nullable CompletableFuture<T> execute(@NotNull JSLanguageServiceCommand command, @NotNull JSLanguageServiceCommandProcessor<T> processor);

  <T> @Nullable CompletableFuture<T> executeWithCache(@NotNull JSLanguageServiceCacheableCommand input,
                                                     @NotNull JSLanguageServiceCacheableCommandProcessor<? extends T> processor);

  @Nullable CompletableFuture<Void> executeNoBlocking(@NotNull JSLanguageServiceCommand command,
                                                      @Nullable Consumer<? super JSLanguageServiceAnswer> consumer);

  @Nullable CompletableFuture<Void> executeNoBlocking(@NotNull JSLanguageServiceCommand command,
                                                      @Nullable Consumer<? super JSLanguageServiceAnswer> consumer,
                                                      @Nullable Consumer<? super JSLanguageServiceObject> afterSendData);

  /** Shows the service process's output (in a console) while it runs. */
  interface ProcessConnector {
    void connectToProcessHandler(@NotNull ProcessHandler processHandler);

    void disconnectFromProcessHandler(boolean closeAssociatedConsoleView);
  }

  /** Tells the person of the service's state. */
  interface ServiceInfoReporter {
    @NotNull String getPresentableServiceName();

    void startingError(@NotNull String message);

    void setProcess(@Nullable String name);
  }
}
