package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.project.Project;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/** A language service whose process is driven through a command queue ({@link JSLanguageServiceQueue}). */
public abstract class JSLanguageServiceBase extends JSAsyncLanguageServiceBase {
  /** Reports the service's state where the queue has no reporter of its own. */
  @NotNull protected final JSLanguageServiceInfoReporter myDefaultReporter;

  public JSLanguageServiceBase(@NotNull Project project) {
    this(project, CONSOLE_ID);
  }

  public JSLanguageServiceBase(@NotNull Project project, @NotNull String consoleId) {
    super(project, consoleId);
    myDefaultReporter = createDefaultReporter();
  }

  /** Where the service's errors and state are reported. */
  protected @NotNull JSLanguageServiceInfoReporter getReporter() {
    return myDefaultReporter;
  }

  /** Whether the queue (with its process) exists; asking for it with {@link #getProcess()} would create it. */
  public boolean isServiceCreated() {
    return myExecutor != null;
  }

  @Override
  protected abstract @Nullable JSLanguageServiceQueue createLanguageServiceQueue();

  @Override
  protected @Nullable JSLanguageServiceQueue getProcess() {
    return (JSLanguageServiceQueue)super.getProcess();
  }

  @Override
  @TestOnly
  protected JSLanguageServiceQueue getLSProcess() {
    return (JSLanguageServiceQueue)super.getLSProcess();
  }

  /** Sends the command and makes its answer into the result; null where the service has no queue. */
  public <T> @Nullable CompletableFuture<T> sendCommand(@NotNull JSLanguageServiceCommand command,
                                                       @NotNull JSLanguageServiceCommandProcessor<T> processor) {
    JSLanguageServiceQueue queue = getProcess();
    return queue == null ? null : queue.execute(command, processor);
  }

  /** Sends the command without waiting for its answer; null where the service has no queue. */
  protected @Nullable CompletableFuture<Void> sendCommand(@NotNull JSLanguageServiceCommand command) {
    JSLanguageServiceQueue queue = getProcess();
    return queue == null ? null : queue.executeNoBlocking(command, null);
  }
}
