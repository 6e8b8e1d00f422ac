/*
 * Runs language service commands on the executor it inherits, sending each one through the
 * protocol and turning the answers into results, with an optional cache in front.
 * executeWithCache, execute and executeNoBlocking each submit their work to myExecutorService.
 * Each returns null instead of a future when the executor rejects the task, and each task yields
 * null if the state is not STARTED when it runs. The blocking variants call await, which sends the
 * data and blocks until the answer consumer fires or the command timeout passes. startAction is
 * called before a command is sent and endAction after it finishes, and the cache data is cleared
 * on low memory and disposed along with the queue.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.util.Consumer;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageServiceQueueImpl extends JSLanguageServiceExecutorImpl implements JSLanguageServiceQueue {
  /**
   * Looks up cached results and builds the objects sent to the service; every execution path goes
   * through it.
   */
  @NotNull
  private final JSLanguageServiceCacheData myCacheData;

  public JSLanguageServiceQueueImpl(@NotNull Project project,
                                    @NotNull JSLanguageServiceProtocol protocol,
                                    @Nullable ProcessConnector connector,
                                    @NotNull ServiceInfoReporter reporter,
                                    @NotNull JSLanguageServiceCacheData cacheData) {
    super(project, protocol, connector, reporter);
    myCacheData = cacheData;
    // Passing this as the parent disposable ties the watcher registration to this queue's
    // lifetime.
    LowMemoryWatcher.register(this::resetCaches, this);
  }

  // May be called from LowMemoryWatcher thread. avoid long operation here
  @Override
  public void resetCaches() {
    myCacheData.clear();
  }

  @Override
  @Nullable
  public final <T> CompletableFuture<T> executeWithCache(@NotNull final JSLanguageServiceCacheableCommand input,
                                                         @NotNull final JSLanguageServiceCacheableCommandProcessor<? extends T> processor) {
    try {
      // The state check runs when the task starts on the executor, not when it is submitted, so a
      // task queued before a stop yields null.
      return CompletableFuture.supplyAsync(() -> {
        if (myState != State.STARTED) return null;

        try {
          return this.executeWithCacheImpl(input, processor);
        }
        catch (Throwable err) {
          // Errors from the lookup, the wait or the processor are logged and turned into a null
          // result, so the future still completes normally.
          LOGGER.error(err.getMessage(), err);
          return null;
        }
        finally {
          // Reached on a cache hit, on a skip and on a failure alike, but not when the state check
          // above returns early.
          endAction();
        }
      }, myExecutorService);
    }
    catch (RejectedExecutionException e) {
      // supplyAsync throws this when the executor refuses the task; the caller gets null instead
      // of a future.
      LOGGER.debug(e.getMessage(), e);
      return null;
    }
  }

  @Nullable
  private <T> T executeWithCacheImpl(@NotNull JSLanguageServiceCacheableCommand input,
                                     @NotNull JSLanguageServiceCacheableCommandProcessor<T> processor) {
    final long startTime = System.currentTimeMillis();

    // A non-null cached value skips the round trip entirely, but the processor still shapes it
    // through processFromCache.
    T valueFromCache = myCacheData.getValueFromCache(input);
    if (valueFromCache != null) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Used service cache " + input);
      }
      return processor.processFromCache(input, valueFromCache);
    }

    // A null object means the cache data decided nothing needs sending, so the command is skipped
    // without calling startAction.
    final JSLanguageServiceObject objectToSend = myCacheData.updateCacheAndGetServiceObject(input);
    if (objectToSend == null) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Skip processing: " + input);
      }
      return null;
    }

    startAction(input);
    JSLanguageServiceAnswer answer = await(input, objectToSend);

    // The state is checked again because the service may have stopped during the wait; the answer
    // is still handed to putCacheValue with a null result.
    if (answer == null || answer.isEmpty() || myState != State.STARTED) {
      LOGGER.debug("There is no result");
      myCacheData.putCacheValue(input, answer, null);
      return null;
    }

    T result = processor.process(input, objectToSend, answer);
    // Stored only after a successful process call, so a processor exception leaves this entry
    // unwritten.
    myCacheData.putCacheValue(input, answer, result);

    if (LOGGER.isDebugEnabled()) {
      // For example, a startTime of 1000 and a current time of 1250 log 250 millis, which covers
      // the cache lookup, the wait and the processing.
      long totalTime = System.currentTimeMillis() - startTime;
      LOGGER.debug("Total process queue command " + input.getCommand() + " time, millis: " + totalTime);
    }
    return result;
  }

  @Override
  @Nullable
  public final <T> CompletableFuture<T> execute(@NotNull final JSLanguageServiceCommand command,
                                                @NotNull final JSLanguageServiceCommandProcessor<T> processor) {
    try {
      // Unlike executeWithCache, exceptions from executeImpl are not caught here, so the future
      // completes exceptionally.
      return CompletableFuture.supplyAsync(() -> {
        if (myState != State.STARTED) return null;

        try {
          return executeImpl(command, processor);
        }
        finally {
          endAction();
        }
      }, myExecutorService);
    }
    catch (RejectedExecutionException e) {
      // Rejection is logged as a warning here, while the other two entry points log it at debug.
      LOGGER.warn(e.getMessage(), e);
      return null;
    }
  }

  @Nullable
  public <T> T executeImpl(@NotNull final JSLanguageServiceCommand command,
                           @NotNull final JSLanguageServiceCommandProcessor<T> processor) {
    final long startTime = System.currentTimeMillis();
    // Even uncached commands pass through the cache data, and a null object means nothing is sent.
    final JSLanguageServiceObject serviceObject = myCacheData.updateCacheAndGetServiceObject(command);
    if (serviceObject == null) {
      return null;
    }

    startAction(command);
    final JSLanguageServiceAnswer answer = await(command, serviceObject);

    // The state is re-read after await because the thread may have been blocked while the service
    // stopped.
    if (myState != State.STARTED) {
      return null;
    }
    if (answer == null) {
      return null;
    }

    T process = processor.process(serviceObject, answer);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Total process queue " + command.getCommand() + " time, millis: " + (System.currentTimeMillis() - startTime));
    }
    return process;
  }

  @Override
  @Nullable
  public CompletableFuture<Void> executeNoBlocking(@NotNull final JSLanguageServiceCommand command,
                                                   @Nullable final Consumer<? super JSLanguageServiceAnswer> consumer) {
    return executeNoBlocking(command, consumer, null);
  }

  @Override
  @Nullable
  public final CompletableFuture<Void> executeNoBlocking(@NotNull final JSLanguageServiceCommand command,
                                                         @Nullable final Consumer<? super JSLanguageServiceAnswer> consumer,
                                                         @Nullable final Consumer<? super JSLanguageServiceObject> afterSendData) {
    try {
      return CompletableFuture.supplyAsync(() -> {
        if (myState != State.STARTED) return null;
        // startAction only runs when an answer is expected; the matching endAction runs in the
        // answer consumer when the reply arrives, not in a finally block.
        if (consumer != null) {
          startAction(command);
        }
        try {
          executeNoBlockingImpl(command, consumer, afterSendData);
        }
        catch (IOException e) {
          // Send failures are logged at debug and anything else as an error; in both cases the
          // future completes with null.
          LOGGER.debug(e.getMessage(), e);
        }
        catch (Throwable t) {
          LOGGER.error(t.getMessage(), t);
        }
        return null;
      }, myExecutorService);
    }
    catch (RejectedExecutionException e) {
      LOGGER.debug(e.getMessage(), e);
      return null;
    }
  }

  private void executeNoBlockingImpl(@NotNull final JSLanguageServiceCommand command,
                                     @Nullable final Consumer<? super JSLanguageServiceAnswer> consumer,
                                     @Nullable final Consumer<? super JSLanguageServiceObject> afterSendData) throws Exception {
    final long startTime = System.currentTimeMillis();
    final JSLanguageServiceObject serviceObject = myCacheData.updateCacheAndGetServiceObject(command);

    if (serviceObject == null) {
      return;
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Send data for: " + command.getCommand());
    }
    // Without a consumer, sendData gets null and no answer callback is registered.
    sendData(command, serviceObject, consumer == null ? null : new JSLanguageServiceAnswerConsumer() {
      @Override
      public void consume(JSLanguageServiceAnswer message) {
        // If the service has stopped by the time the answer arrives, the callback returns before
        // endAction and before the consumer runs.
        if (myState != State.STARTED) return;
        JSLanguageServiceQueueImpl.this.endAction();
        if (message != null) {
          consumer.consume(message);

          if (LOGGER.isDebugEnabled()) {
            // Measured from before sending, so the time covers the whole round trip.
            final long processingTime = System.currentTimeMillis() - startTime;
            LOGGER.debug("Total process queue non-blocking command " + command.getCommand() + " time, millis: " + processingTime);
          }
        }
      }
    });
    // Runs on the executor thread as soon as sendData returns, usually before any answer arrives.
    if (afterSendData != null) {
      afterSendData.consume(serviceObject);
    }
  }

  @Nullable
  private JSLanguageServiceAnswer await(@NotNull final JSLanguageServiceCommand command, @NotNull JSLanguageServiceObject data) {
    try {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Start await \"" + command.getCommand() + "\"");
      }

      // The consumer sets ref before it counts down, so once the latch opens this thread sees the
      // answer.
      final CountDownLatch latch = new CountDownLatch(1);
      final AtomicReference<JSLanguageServiceAnswer> ref = new AtomicReference<>();
      final Object cancellationToken = sendData(command, data, new JSLanguageServiceAnswerConsumer() {
        @Override
        public void consume(JSLanguageServiceAnswer message) {
          ref.set(message);
          latch.countDown();
        }
      });

      // With timeouts disabled, the thread waits with no time limit.
      if (JSLanguageServiceUtil.TIMEOUT_DISABLED) {
        latch.await();
      }
      else if (!latch.await(command.getTimeout(), TimeUnit.MILLISECONDS)) {
        // After a timeout, ref may still be null, so the method returns null unless the answer
        // landed just before it was read.
        handleCommandTimeout(command, cancellationToken);
      }

      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Language Service answer was received: " + command.getCommand());
      }

      return ref.get();
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up can still see it.
      Thread.currentThread().interrupt();
      LOGGER.debug(e.getMessage(), e);
    }
    catch (IOException e) {
      LOGGER.debug(e.getMessage(), e);
    }
    catch (Throwable t) {
      LOGGER.error(t.getMessage(), t);
    }
    return null;
  }

  /**
   * The default handling cancels the pending request through its token and writes an info log.
   */
  protected void handleCommandTimeout(@NotNull JSLanguageServiceCommand command, @NotNull Object cancellationToken) {
    getProtocol().cancelCommand(cancellationToken);
    infoLog("Timeout waiting answer for: " + command.getCommand());
  }

  @NotNull
  protected Object sendData(@NotNull JSLanguageServiceCommand command,
                            @NotNull JSLanguageServiceObject data,
                            @Nullable JSLanguageServiceAnswerConsumer consumer) throws Exception {
    // The returned token identifies this request for cancelCommand on timeout.
    return getProtocol().sendCommand(command, data, consumer);
  }

  @Override
  protected void doDispose() {
    super.doDispose();
    // The cache is disposed after the superclass has finished its own teardown.
    Disposer.dispose(myCacheData);
  }

  @Override
  @NotNull
  public JSLanguageServiceProtocol getProtocol() {
    return (JSLanguageServiceProtocol)myServiceConnector;
  }
}
