/*
 * Runs IDE database work asynchronously while carrying the submitting thread's progress indicator
 * into the tasks. Executors built through asyncFriendlyExecutor take the current indicator once,
 * when they are created. They then run each task under that indicator, and in unit-test mode they
 * also record a submission stack trace on it. An indicator counts as async friendly when it is
 * null, an EmptyProgressIndicator, or flagged through a user-data key. The composition helpers
 * pass every failure into the result future, including exceptions thrown by callbacks. The
 * remaining methods build, unwrap and classify futures, promises and errors.
 */
package com.intellij.database.dataSource;

import com.intellij.CommonBundle;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.AppUIExecutor;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.sql.SQLException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.AsyncPromiseKt;
import org.jetbrains.concurrency.Promise;

public class AsyncUtil {
  /**
   * Only Boolean.TRUE counts as set; unmarking stores null rather than FALSE, so the entry is
   * removed.
   */
  private static final Key<Boolean> ASYNC_FRIENDLY = Key.create("ASYNC_FRIENDLY");
  /**
   * Holds the Throwable created at submission time; getAsyncCallTrace reads it back.
   */
  private static final Key<Object> ASYNC_CALL_TRACE = Key.create("ASYNC_CALL_TRACE");

  public static Executor transactionExecutor(@NotNull Disposable d, @NotNull ModalityState modality) {
    // Tasks run on the write thread under the given modality and expire with d; the wrapper adds
    // the indicator that is current when this executor is created.
    return asyncFriendlyExecutor(command -> AppUIExecutor.onWriteThread(modality).expireWith(d).submit(command));
  }

  public static Executor transactionExecutor(@NotNull Disposable d) {
    return transactionExecutor(d, ModalityState.defaultModalityState());
  }

  public static Executor asyncFriendlyExecutor(@NotNull Executor e) {
    // Taken once, when the executor is built, and not per task; it is null when the current
    // indicator is not async friendly or has already stopped.
    ProgressIndicator indicator = getAsyncFriendlyIndicator();
    return task -> {
      Application application = ApplicationManager.getApplication();
      // A trace is kept only when there is no application or in unit-test mode, and only if the
      // indicator holds user data.
      UserDataHolder dataHolder = application != null && !application.isUnitTestMode() ? null :
                                  ObjectUtils.tryCast(indicator, UserDataHolder.class);
      Object currentTrace = dataHolder == null ? null : new Throwable();
      ASYNC_CALL_TRACE.set(dataHolder, currentTrace);
      e.execute(() -> {
        try {
          underProgress(task, indicator);
        } finally {
          // The trace is cleared only when no later submission has replaced it, so tasks sharing
          // one indicator leave each other's traces alone.
          if (currentTrace != null && ASYNC_CALL_TRACE.get(dataHolder) == currentTrace) {
            ASYNC_CALL_TRACE.set(dataHolder, null);
          }
        }
      });
    };
  }

  @Nullable
  public static Throwable getAsyncCallTrace(@Nullable ProgressIndicator indicator) {
    return indicator instanceof UserDataHolder ?
           ObjectUtils.tryCast(ASYNC_CALL_TRACE.get((UserDataHolder)indicator), Throwable.class) :
           null;
  }

  @Nullable
  public static ProgressIndicator getAsyncFriendlyIndicator() {
    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    // A null indicator passes this check and is returned as null.
    if (isAsyncFriendly(indicator)) {
      if (indicator != null && !indicator.isRunning()) return null; // don't start a process which will be aborted right away
      return indicator;
    }
    return null;
  }

  @Contract("!null->!null")
  public static Throwable unwrap(@Nullable Throwable e) {
    // Skips wrappers that have a cause, for example
    // CompletionException(RuntimeException(SQLSyntaxErrorException)) yields the
    // SQLSyntaxErrorException. The last link has no cause and is never skipped, so non-null input
    // gives non-null output.
    Throwable first = JBIterable.generate(e, Throwable::getCause)
                                .skipWhile(o -> o.getCause() != null && (
                                  o instanceof CompletionException ||
                                  o instanceof ExecutionException ||
                                  o instanceof com.intellij.execution.ExecutionException && o.getCause() instanceof ProcessCanceledException ||
                                  o instanceof SQLException && (o.getCause().getClass() == RuntimeException.class || o.getCause().getClass() == SQLException.class) ||
                                  o.getClass() == RuntimeException.class))
                                .first();
    // A JDK cancellation is reported as the platform's ProcessCanceledException.
    return first instanceof CancellationException ? new ProcessCanceledException() : first;
  }

  public static boolean isAsyncFriendly(@Nullable ProgressIndicator indicator) {
    return indicator == null ||
           indicator instanceof EmptyProgressIndicator ||
           (indicator instanceof UserDataHolder && ASYNC_FRIENDLY.get((UserDataHolder)indicator) == Boolean.TRUE);
  }

  public static <T extends ProgressIndicator> T markAsyncFriendly(@Nullable T indicator, boolean friendly) {
    // Indicators without user data cannot carry the flag and are returned unchanged; returning T
    // lets callers chain the call.
    if (indicator instanceof UserDataHolder) {
      ASYNC_FRIENDLY.set((UserDataHolder)indicator, friendly ? Boolean.TRUE : null);
    }
    return indicator;
  }

  // jdk8 util

  public static <T> CompletionStage<T> supplyAsync(@NotNull Supplier<? extends CompletionStage<T>> s, @NotNull Executor e) {
    // Because the seed stage is already complete, s.get() runs on e rather than on the caller, and
    // an exception from s becomes a failed result.
    return thenComposeAsync(CompletableFuture.completedFuture(null), x -> s.get(), e);
  }

  public static <U, T> CompletionStage<T> thenComposeAsync(@NotNull CompletionStage<? extends U> s,
                                                           @NotNull Function<? super U, ? extends CompletionStage<T>> f,
                                                           @NotNull Executor e) {
    CompletableFuture<T> result = new CompletableFuture<>();
    // A failure of s completes result directly, without running f or using e. On success, f runs
    // on e and the outcome of its stage is copied into result.
    processWhenComplete(s, result, r -> e.execute(() -> {
      try {
        processWhenComplete(f.apply(r), result, result::complete);
      }
      catch (Throwable th) {
        result.completeExceptionally(th);
      }
    }));
    return result;
  }

  public static <U, T> CompletionStage<T> thenHandleAsync(@NotNull CompletionStage<? extends U> s,
                                                          @NotNull BiFunction<? super U, ? super Throwable, ? extends CompletionStage<T>> f,
                                                          @NotNull Executor e) {
    CompletableFuture<T> result = new CompletableFuture<>();
    // Unlike thenComposeAsync, f receives both value and error, so it runs on e even when s fails.
    handleWhenComplete(s, result, (r, th) -> e.execute(() -> {
      try {
        handleWhenComplete(f.apply(r, th), result, (r2, th2) -> {
          if (th2 != null) result.completeExceptionally(th2);
          else result.complete(r2);
        });
      }
      catch (Throwable th2) {
        result.completeExceptionally(th2);
      }
    }));
    return result;
  }

  private static <T> void processWhenComplete(@NotNull CompletionStage<T> what, @NotNull CompletableFuture<?> where, @NotNull Consumer<? super T> cons) {
    handleWhenComplete(what, where, (r, th) -> {
      if (th != null) where.completeExceptionally(th);
      else cons.consume(r);
    });
  }

  private static <T> void handleWhenComplete(@NotNull CompletionStage<T> what, @NotNull CompletableFuture<?> where, @NotNull BiConsumer<? super T, ? super Throwable> cons) {
    // Both a throw from whenComplete itself and a throw from cons complete where. So if f returns
    // null, the resulting NullPointerException fails result instead of leaving it pending.
    try {
      what.whenComplete((r, th) -> {
        try {
          cons.accept(r, th);
        }
        catch (Throwable th2) {
          where.completeExceptionally(th2);
        }
      });
    }
    catch (Throwable th) {
      where.completeExceptionally(th);
    }
  }

  // async utils

  public static <T> T underProgress(@NotNull Computable<T> r, @Nullable ProgressIndicator indicator) {
    // The Ref carries the computed value out of the Runnable overload.
    Ref<T> res = Ref.create();
    underProgress(() -> res.set(r.compute()), indicator);
    return res.get();
  }

  public static void underProgress(@NotNull Runnable r, @Nullable ProgressIndicator indicator) {
    ProgressManager.getInstance().executeProcessUnderProgress(r, indicator);
  }

  public static <T> CompletionStage<T> runTask(@NotNull Computable<? extends CompletionStage<T>> r, @NotNull ProgressIndicatorEx indicator) {
    // Every exit below stops the indicator and calls processFinish. A thrown error becomes a
    // failed future, while a null stage from r makes this method return null.
    indicator.start();
    CompletionStage<T> res;
    try {
      res = underProgress(r, indicator);
    }
    catch (Throwable th) {
      indicator.stop();
      indicator.processFinish();
      return exceptional(th);
    }
    if (res == null) {
      indicator.stop();
      indicator.processFinish();
      return null;
    }
    // The returned stage completes only after the indicator is stopped and finished.
    return res.whenComplete((t, throwable) -> {
      indicator.stop();
      indicator.processFinish();
    });
  }

  public static <T, E extends Throwable> T withAsyncFriendly(@Nullable ProgressIndicator indicator, @NotNull ThrowableComputable<T, E> computable) throws E {
    // Only a flag set here is removed afterwards, so an indicator that was already friendly,
    // including null or empty, keeps its state through nested calls.
    boolean wasFriendly = isAsyncFriendly(indicator);
    if (!wasFriendly) markAsyncFriendly(indicator, true);
    try {
      return computable.compute();
    }
    finally {
      if (!wasFriendly) markAsyncFriendly(indicator, false);
    }
  }

  public static ProgressIndicatorEx createBackgroundIndicator(@NotNull Project project, @NotNull @Nls(capitalization = Nls.Capitalization.Title) String name) {
    // The indicator is cancellable and marked friendly, so executors created while it is current
    // carry it into their tasks.
    return markAsyncFriendly(new BackgroundableProcessIndicator(project, name, PerformInBackgroundOption.ALWAYS_BACKGROUND, /* backgroundStopTooltip */CommonBundle.getCancelButtonText(), /* stopButtonText */CommonBundle.getCancelButtonText(), /* cancellable */true), true);
  }

  // future utils
  public static <T> CompletableFuture<T> cancelled() {
    CompletableFuture<T> res = new CompletableFuture<>();
    // Nothing is running yet, so passing false for interruption changes nothing; the future is
    // simply cancelled.
    res.cancel(false);
    return res;
  }

  public static <T> CompletableFuture<T> exceptional(@NotNull Throwable th) {
    CompletableFuture<T> res = new CompletableFuture<>();
    res.completeExceptionally(th);
    return res;
  }

  public static <T> CompletionStage<T> completed(@Nullable T r, @Nullable Throwable th) {
    // When both are given, the Throwable wins.
    return th != null ? exceptional(th) : CompletableFuture.completedFuture(r);
  }

  public static <T> void transfer(@NotNull CompletionStage<T> from, @NotNull CompletableFuture<T> to) {
    // The boolean returned by handle is ignored; to ends with the same value or error as from.
    from.handle((r, th) -> th == null ? to.complete(r) : to.completeExceptionally(th));
  }

  public static boolean isCancellation(@Nullable Throwable e) {
    // True if any link of the cause chain is a CancellationException or a ProcessCanceledException
    // without a cause.
    return JBIterable.generate(e, Throwable::getCause).find(o -> o instanceof ProcessCanceledException && o.getCause() == null ||
                                                                 o instanceof CancellationException) != null;
  }

  public static void addUnhandledError(@NotNull ErrorHandler errorHandler, @Nullable Throwable e, @Nullable LocalDataSource dataSource) {
    // Null errors and cancellations are dropped silently. Others are unwrapped, then reported with
    // a message built for the data source, and fixes go to the same handler.
    if (e == null || isCancellation(e)) return;
    Throwable unwrapped = unwrap(e);
    errorHandler.addError(JdbcEngine.getErrorMessage(unwrapped, dataSource, errorHandler::addFix), unwrapped);
  }

  public static <T> Promise<T> runAsync(@NotNull Supplier<? extends Promise<T>> s, @NotNull Executor e) {
    AsyncPromise<T> res = new AsyncPromise<>();
    // s runs on e, and a throw from s is caught into res by catchError; otherwise res follows the
    // promise that s returns.
    e.execute(() -> AsyncPromiseKt.catchError(res, () -> {
      s.get().processed(res);
      return null;
    }));
    return res;
  }

  public static Executor getPoolExecutor() {
    // Tasks go to the application's pooled threads.
    return asyncFriendlyExecutor(ApplicationManager.getApplication()::executeOnPooledThread);
  }

  public static Executor getEdtExecutor() {
    // A task submitted on the event dispatch thread runs immediately; from any other thread it is
    // queued to that thread.
    return asyncFriendlyExecutor(UIUtil::invokeLaterIfNeeded);
  }

  public static Executor getNonEdtExecutor() {
    return asyncFriendlyExecutor(command -> {
      // On the dispatch thread the task moves to a pooled thread; on any other thread it runs
      // inline before execute returns.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        ApplicationManager.getApplication().executeOnPooledThread(command);
      }
      else {
        command.run();
      }
    });
  }
}
