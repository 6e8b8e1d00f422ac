/*
 * DataAuditor is a callback interface through which data requests report text output, warnings,
 * errors, statement and request boundaries, fetch progress, update counts, transaction outcomes,
 * and job submission and completion. Adapter gives no-op defaults, so listeners override only what
 * they need. Wrapper forwards each callback to a delegate, but only for requests whose owner it
 * accepts. PrintingAdapter turns messages into console lines through two hooks, rawDecorateLine
 * and rawPrint, and ConsoleLogger implements those hooks on a ConsoleView. BusyCounter keeps a
 * running count of jobs that were submitted but have not finished.
 */
package com.intellij.database.datagrid;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataAuditor {
  void print(@NotNull DataRequest.Context ctx, @NlsContexts.NotificationContent @Nullable String text);

  void warn(@NotNull DataRequest.Context ctx, @NlsContexts.NotificationContent @Nullable String text);

  void error(@NotNull DataRequest.Context ctx, @NlsContexts.NotificationContent @Nullable String text, @Nullable Throwable t);

  void beforeStatement(@NotNull DataRequest.Context ctx);

  void afterStatement(@NotNull DataRequest.Context ctx);

  void requestStarted(@NotNull DataRequest.Context ctx);

  void updateCountReceived(@NotNull DataRequest.Context ctx, int updates);

  void fetchStarted(@NotNull DataRequest.Context ctx, int idx);

  void fetchFinished(@NotNull DataRequest.Context ctx, int idx, int count);

  void requestFinished(@NotNull DataRequest.Context ctx);

  void txCompleted(@NotNull DataRequest.Context ctx, @NotNull TxEvent event);

  void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer);

  void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer);

  /**
   * Each outcome carries two flags. OWNER_DISPOSAL sets both to false, so it counts as neither
   * completed nor reverted.
   */
  enum TxEvent {
    COMPLETED(true, false),
    REVERTED(false, true),
    OWNER_DISPOSAL(false, false);

    public final boolean completed;
    public final boolean reverted;

    TxEvent(boolean completed, boolean reverted) {
      this.completed = completed;
      this.reverted = reverted;
    }
  }

  /**
   * Every method is empty, so a subclass reacts only to the callbacks it overrides and ignores the
   * rest.
   */
  abstract class Adapter implements DataAuditor {
    @Override
    public void print(@NotNull DataRequest.Context ctx, @Nullable String text) { }

    @Override
    public void warn(@NotNull DataRequest.Context ctx, @Nullable String text) { }

    @Override
    public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) { }

    @Override
    public void beforeStatement(@NotNull DataRequest.Context ctx) { }

    @Override
    public void afterStatement(@NotNull DataRequest.Context ctx) { }

    @Override
    public void requestStarted(@NotNull DataRequest.Context ctx) { }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context ctx, int updates) { }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context ctx, int idx) { }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context ctx, int idx, int count) { }

    @Override
    public void requestFinished(@NotNull DataRequest.Context ctx) { }

    @Override
    public void txCompleted(@NotNull DataRequest.Context ctx, @NotNull TxEvent event) { }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) { }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) { }
  }

  /**
   * Both accepts overloads return true here, so a plain Wrapper passes every callback through.
   * Subclasses override accepts(Owner) to limit forwarding to some owners.
   */
  class Wrapper implements DataAuditor {
    public final DataAuditor delegate;

    public Wrapper(DataAuditor delegate) {
      this.delegate = delegate;
    }

    public boolean accepts(DataRequest.Owner owner) {
      return true;
    }

    /**
     * Reads the owner from ctx.request. The two job callbacks receive a DataRequest rather than a
     * context, so they call accepts(request.owner) directly.
     */
    protected boolean accepts(DataRequest.Context ctx) {
      return accepts(ctx.request.owner);
    }

    @Override
    public void print(@NotNull DataRequest.Context ctx, @Nullable String text) {
      if (accepts(ctx)) delegate.print(ctx, text);
    }

    @Override
    public void warn(@NotNull DataRequest.Context ctx, @Nullable String text) {
      if (accepts(ctx)) delegate.warn(ctx, text);
    }

    @Override
    public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
      if (accepts(ctx)) delegate.error(ctx, text, t);
    }

    @Override
    public void beforeStatement(@NotNull DataRequest.Context ctx) {
      if (accepts(ctx)) delegate.beforeStatement(ctx);
    }

    @Override
    public void afterStatement(@NotNull DataRequest.Context ctx) {
      if (accepts(ctx)) delegate.afterStatement(ctx);
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context ctx) {
      if (accepts(ctx)) delegate.requestStarted(ctx);
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context ctx, int updates) {
      if (accepts(ctx)) delegate.updateCountReceived(ctx, updates);
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context ctx, int idx) {
      if (accepts(ctx)) delegate.fetchStarted(ctx, idx);
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context ctx, int idx, int count) {
      if (accepts(ctx)) delegate.fetchFinished(ctx, idx, count);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context ctx) {
      if (accepts(ctx)) delegate.requestFinished(ctx);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context ctx, @NotNull TxEvent event) {
      if (accepts(ctx)) delegate.txCompleted(ctx, event);
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (accepts(request.owner)) delegate.jobSubmitted(request, producer);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (accepts(request.owner)) delegate.jobFinished(request, producer);
    }
  }

  /**
   * The default rawDecorateLine returns the text unchanged and the default rawPrint discards it.
   * Nothing is shown until a subclass overrides rawPrint.
   */
  class PrintingAdapter extends Adapter {
    private static final Logger LOG = Logger.getInstance(PrintingAdapter.class);

    public @Nls @NotNull String rawDecorateLine(@Nls @NotNull String text, @NotNull ConsoleViewContentType output) {
      return text;
    }

    public void rawPrint(@Nls @NotNull String text, @NotNull ConsoleViewContentType output) { }

    @Override
    public void print(@NotNull DataRequest.Context ctx, @Nullable String text) {
      print(text);
    }

    @Override
    public void warn(@NotNull DataRequest.Context ctx, @Nullable String text) {
      // Warnings are printed with the SYSTEM_OUTPUT content type, which keeps them apart from
      // normal and error output.
      println(text, ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    @Override
    public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
      error(text, t);
    }

    public void print(@Nls String text) {
      println(text, ConsoleViewContentType.NORMAL_OUTPUT);
    }

    /**
     * The message and the throwable are handled separately: the message is printed first, then the
     * stack trace. When both are null, nothing is printed.
     */
    public void error(@Nls String message, Throwable t) {
      if (message != null) {
        println(message, ConsoleViewContentType.ERROR_OUTPUT);
      }
      if (t != null) {
        printError(t);
      }
    }

    public void printError(Throwable e) {
      // The stack trace is passed back in as a string with a null throwable, so the nested error
      // call prints it as error lines and stops there.
      error(ExceptionUtil.getUserStackTrace(e, LOG), null);
    }

    /**
     * Blank text produces a single newline. Other text is split into lines, and each line is
     * decorated, printed and followed by a newline. For example, "a\nb" gives rawPrint(decorated
     * "a"), "\n", rawPrint(decorated "b"), "\n".
     */
    public void println(@Nls String text, ConsoleViewContentType output) {
      if (StringUtil.isEmptyOrSpaces(text)) {
        newLine();
        return;
      }
      for (@NlsSafe String line : StringUtil.splitByLines(text)) {
        rawPrint(rawDecorateLine(line, output), output);
        newLine();
      }
    }

    public void newLine() {
      // The newline skips rawDecorateLine and always uses NORMAL_OUTPUT, so it never gets a
      // prefix, whatever type the line before it had.
      rawPrint("\n", ConsoleViewContentType.NORMAL_OUTPUT);
    }
  }

  /**
   * Sends every printed fragment straight to the given console, and prefixes each decorated line
   * with the current time.
   */
  class ConsoleLogger extends PrintingAdapter {
    public final ConsoleView consoleView;

    public ConsoleLogger(ConsoleView consoleView) {
      this.consoleView = consoleView;
    }

    @Override
    public void rawPrint(@NotNull @Nls String text, @NotNull ConsoleViewContentType output) {
      consoleView.print(text, output);
    }

    @Override
    public @NotNull @Nls String rawDecorateLine(@NotNull @Nls String text, @NotNull ConsoleViewContentType output) {
      // Lines of type USER_INPUT are printed as they are; every other type is prefixed with
      // DataSourceUiUtil.currentTime().
      return output == ConsoleViewContentType.USER_INPUT ? text : DataSourceUiUtil.currentTime() + text;
    }

    public void scrollToEnd() {
      // Only a ConsoleViewImpl can scroll, so other console views are left alone. The scroll is
      // queued through DbUIUtil.invokeLater and is not done at once.
      if (consoleView instanceof ConsoleViewImpl) {
        DbUIUtil.invokeLater(() -> ((ConsoleViewImpl) consoleView).scrollToEnd());
      }
    }
  }

  class BusyCounter extends Adapter {
    /**
     * An AtomicInteger lets jobs that start and finish on different threads change the count
     * without losing updates.
     */
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      // update receives the value just after the change. For example, two submissions and then one
      // finish call update(1), update(2), update(1).
      update(count.incrementAndGet());
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      update(count.decrementAndGet());
    }

    public int getCount() {
      return count.get();
    }

    /**
     * A no-op hook that subclasses override to react to the new count, for example to show that
     * work is busy while it is above zero. It runs on whatever thread reported the job.
     */
    protected void update(int count) {
    }
  }
}
