/*
 * Static helpers for talking to JavaScript language-service processes. The central piece is a
 * polling wait on a service Future. It waits in small time slices so that cancellation, a
 * caller-supplied stop condition and a timeout can all be checked between slices.
 * awaitLanguageService builds on that wait and turns cancellation, timeout and service-creation
 * failure into ExecutionExceptions. The effective timeout comes from one precedence chain: the
 * disable switch first, then a test override, then a per-call default. The remaining helpers do
 * several jobs: they map service line/column results onto document offsets and PSI elements,
 * normalize paths and line separators, build Gson instances that translate paths for a Node
 * interpreter, and add registry-supplied NODE_PATH and arguments to a process command line.
 */
package com.intellij.lang.javascript.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.integration.JSAnnotationRangeError;
import com.intellij.lang.javascript.linter.LinterLanguageServiceClient;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceNodeStdProtocolBase;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PluginPathManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.MissingResourceException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class JSLanguageServiceUtil {
  /**
   * 20 seconds expressed in milliseconds, i.e. 20000.
   */
  private static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(20);
  private static final long DEFAULT_SHORT_TIMEOUT = 200;
  /**
   * Length in milliseconds of each polling slice in awaitFuture; a 20000 ms timeout is spent as
   * about 4000 slices of 5 ms.
   */
  public static final long QUOTA_MILLS = 5;
  /**
   * Any non-empty value of the system property disables timeouts, and getTimeout then returns -1,
   * which awaitFuture treats as waiting without a limit.
   */
  public static final boolean TIMEOUT_DISABLED = StringUtil
    .isNotEmpty(System.getProperty("idea.javascript.language.service.disable.timeout"));

  /**
   * A negative value means no override is set; getTimeout only uses this value when it is zero or
   * more.
   */
  private static long EXPLICIT_TIMEOUT = -1;

  private JSLanguageServiceUtil() {
  }

  @TestOnly
  public static void setTimeout(long timeout, @NotNull Disposable disposable) {
    // The previous value is captured so that disposing the given Disposable restores it; nested
    // overrides therefore unwind correctly only when disposed in reverse order.
    long oldValue = EXPLICIT_TIMEOUT;
    EXPLICIT_TIMEOUT = timeout;
    Disposer.register(disposable, () -> EXPLICIT_TIMEOUT = oldValue);
  }

  public static long getTimeout() {
    return getTimeout(DEFAULT_TIMEOUT);
  }

  public static long getShortTimeout() {
    return getTimeout(DEFAULT_SHORT_TIMEOUT);
  }

  /**
   * Precedence is the disable switch (-1), then a non-negative explicit override, then the
   * caller's default, so the override replaces both the long and the short defaults.
   */
  public static long getTimeout(long defaultValue) {
    if (TIMEOUT_DISABLED) {
      return -1;
    }
    if (EXPLICIT_TIMEOUT >= 0) {
      return EXPLICIT_TIMEOUT;
    }
    return defaultValue;
  }

  public static @NlsContexts.DialogMessage String getTimeoutMessage(@NotNull @NlsSafe String fileName) {
    long timeout = getTimeout();
    // Formats the long timeout, not the short one, so the message matches waits that use
    // getTimeout().
    String time = StringUtil.formatDuration(timeout, "");
    return JavaScriptBundle.message("dialog.message.no.results.for.after", fileName, time);
  }

  public static @Nullable <T> T awaitFuture(@Nullable Future<T> future) {
    return awaitFuture(future, getTimeout());
  }

  public static @Nullable <T> T awaitFuture(@Nullable Future<T> future, long timeoutMillis) {
    return awaitFuture(future, timeoutMillis, QUOTA_MILLS, null);
  }

  public static @Nullable <T> T awaitFuture(@Nullable Future<T> future,
                                            long timeoutMills,
                                            long quota,
                                            @Nullable ProgressIndicator pi) {
    return awaitFuture(future, timeoutMills, quota, pi, true, null);
  }

  public static @Nullable <T> T awaitFuture(@Nullable Future<T> future,
                                            long timeoutMills,
                                            long quota,
                                            @Nullable ProgressIndicator pi,
                                            boolean cancelUnderlyingFuture,
                                            @Nullable Computable<Boolean> terminateAwaitCondition) {
    return awaitFuture(future, timeoutMills, quota, pi, cancelUnderlyingFuture, terminateAwaitCondition, false);
  }

  /**
   * Returns the future's value, or null on any of these outcomes: a null future, the timeout, the
   * stop condition, cancellation, interruption or an exception thrown by the future. Only
   * ProcessCanceledException propagates, raised by the cancellation checks between slices. A
   * negative timeout waits until the future completes or the stop condition returns true.
   */
  public static @Nullable <T> T awaitFuture(@Nullable Future<T> future,
                                            long timeoutMills,
                                            long quota,
                                            @Nullable ProgressIndicator pi,
                                            boolean cancelUnderlyingFuture,
                                            @Nullable Computable<Boolean> terminateAwaitCondition,
                                            boolean withProgress) {
    if (future == null) return null;
    // Blocking the event dispatch thread is refused, with an error logged and null returned,
    // unless running unit tests or the caller asked for progress-mode waiting.
    if (ApplicationManager.getApplication().isDispatchThread() &&
        !(ApplicationManager.getApplication().isUnitTestMode()) && !withProgress) {
      JSLanguageServiceQueue.LOGGER.error("Await future on EDT may cause a deadlock");
      return null;
    }
    checkCanceled(pi);
    try {
      // A future that has already completed is read directly, so even a zero timeout returns its
      // value.
      if (future.isDone()) {
        return future.get();
      }

      long awaitMillis = timeoutMills;
      // The loop continues while time remains, or forever if the timeout is negative, until the
      // stop condition reports TRUE. For example, with a 12 ms timeout and a 5 ms quota, the
      // budget goes 12 -> 7 -> 2 -> -3, giving three timed gets before the loop exits.
      while ((timeoutMills < 0 || awaitMillis > 0)
        && (terminateAwaitCondition == null
        || !Boolean.TRUE.equals(terminateAwaitCondition.compute()))) {
        try {
          return future.get(quota, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException ignored) {
          // Each slice that times out uses up one quota of the budget and then gives the
          // indicator, or the global progress manager, a chance to cancel the wait.
          awaitMillis -= quota;
          checkCanceled(pi);
        }
        catch (CancellationException | InterruptedException ignore) {
          return null;
        }
      }
      // The future may have completed between the last slice and the loop exit, for example when
      // the stop condition fired, so it is checked once more before being given up on.
      if (future.isDone()) {
        return future.get();
      }

      // Only a bounded wait cancels the future; an unbounded wait stops only through the stop
      // condition, and cancelling would discard work the service may still finish. Passing false
      // does not interrupt a running task.
      if (cancelUnderlyingFuture && timeoutMills >= 0) {
        future.cancel(false);
      }
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception ignored) {
    }
    return null;
  }

  public static void checkCanceled(@Nullable ProgressIndicator indicator) {
    if (indicator == null) {
      ProgressManager.checkCanceled();
    }
    else {
      indicator.checkCanceled();
    }
  }


  /**
   * A null future or a null result means nothing to report. They become ExecutionExceptions only
   * when the service failed to start, which keeps "no answer" separate from "service broken".
   */
  public static @Nullable <Result> Result awaitLanguageService(@Nullable Future<? extends Result> future,
                                                               @NotNull LinterLanguageServiceClient languageService,
                                                               @NotNull VirtualFile file)
    throws ExecutionException {
    if (future == null) {
      if (languageServiceHasError(languageService)) {
        throw new ExecutionException(getLanguageServiceCreationError(languageService));
      }
      return null;
    }

    // The stop condition ends the wait as soon as the service reports a creation error, so callers
    // do not sit out the full timeout for a service that will never reply.
    Result result = awaitFuture(future,
                                getTimeout(), QUOTA_MILLS, null,
                                true, () -> languageService.getServiceCreationError() != null);

    // awaitFuture cancels the future when its bounded wait runs out, so a cancelled future here
    // usually means a timeout. The creation error is still preferred when there is one, because it
    // explains the failure better.
    if (future.isCancelled()) {
      if (languageServiceHasError(languageService)) {
        throw new ExecutionException(getLanguageServiceCreationError(languageService));
      }
      throw new ExecutionException(getTimeoutMessage(StringUtil.notNullize(file.getName())));
    }

    if (result == null) {
      if (languageServiceHasError(languageService)) {
        throw new ExecutionException(getLanguageServiceCreationError(languageService));
      }
      return null;
    }
    return result;
  }

  private static boolean languageServiceHasError(@NotNull LinterLanguageServiceClient languageService) {
    // A service that was never created counts as failed even when no error text was recorded.
    return !languageService.isServiceCreated() || languageService.getServiceCreationError() != null;
  }

  public static @NotNull @InspectionMessage String getLanguageServiceCreationError(@NotNull LinterLanguageServiceClient languageService) {
    // Falls back to a generic "cannot start" message when the service recorded no error text.
    return ObjectUtils.coalesce(languageService.getServiceCreationError(),
                                JavaScriptBundle.message("javascript.language.service.cannot.start"));
  }

  public static @Nullable PsiElementInfo getElementInfo(@Nullable PsiFile file,
                                                        @NotNull Document document,
                                                        @NotNull JSAnnotationError result) {
    // Only range errors carry an end position; -1 selects the single-point lookup in the overload
    // below.
    int endLine = result instanceof JSAnnotationRangeError ? ((JSAnnotationRangeError)result).getEndLine() : -1;
    int endColumn = result instanceof JSAnnotationRangeError ? ((JSAnnotationRangeError)result).getEndColumn() : -1;
    return getElementInfo(file, document, result.getLine(), result.getColumn(), endLine, endColumn);
  }


  /**
   * Lines and columns are zero-based. With a negative endLine, this looks up the element at the
   * start point and returns no range. With an endLine inside the document, it builds a range and
   * looks up the element covering it. An endLine past the document, like an out-of-range
   * startLine, gives null. Any failure other than cancellation is logged and also gives null.
   */
  public static @Nullable PsiElementInfo getElementInfo(@Nullable PsiFile file,
                                                        @NotNull Document document,
                                                        int startLine,
                                                        int startColumn,
                                                        int endLine,
                                                        int endColumn) {
    try {
      if (startLine < 0 || startLine >= document.getLineCount()) {
        return null;
      }
      int lineStart = document.getLineStartOffset(startLine);
      // The column is clamped to the end of its line. For example, a line spanning offsets 40..50
      // with column 15 gives min(55, 50) = 50 rather than spilling into the next line.
      int startOffset = Math.min(lineStart + startColumn, document.getLineEndOffset(startLine));

      PsiElement element = null;
      TextRange range = null;
      if (endLine < 0 && file != null) {
        element = file.findElementAt(startOffset);
        // At the end of a line or file there may be no element at the offset itself, so the
        // character just before it is tried, but never before the line start.
        if (element == null && lineStart < startOffset) {
          element = file.findElementAt(startOffset - 1);
        }
      }
      else if (endLine >= 0 && endLine <  document.getLineCount()) {
        int endOffset = Math.min(document.getLineStartOffset(endLine) + endColumn, document.getLineEndOffset(endLine));
        range = TextRange.create(startOffset, endOffset);
        // Without a PsiFile the computed range is still returned, with a null element, so callers
        // can highlight by offsets alone.
        element = file != null ? TypeScriptPsiUtil.getPsiElementByRange(file, range) : null;
      }
      else {
        return null;
      }
      return new PsiElementInfo(element, range);
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception e) {
      JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
    }
    return null;
  }

  @Deprecated
  public static @Nullable String getInterpreterPathIfValid(@Nullable NodeJsInterpreter interpreter) {
    // Only local interpreters that pass isValid yield a path; remote or invalid ones give null.
    NodeJsLocalInterpreter localInterpreterOrNull = NodeJsLocalInterpreter.tryCast(interpreter);
    if (localInterpreterOrNull != null && localInterpreterOrNull.isValid()) {
      return localInterpreterOrNull.getInterpreterSystemDependentPath();
    }
    return null;
  }

  public static @Nullable NodeJsInterpreter getInterpreterIfValid(@Nullable NodeJsInterpreter interpreter) {
    // Any non-null result from validate(null) is treated as a failed validation.
    if (interpreter == null || null != interpreter.validate(null)) {
      return null;
    }
    return interpreter;
  }

  public static @Nullable String normalizePathDoNotFollowSymlinks(@Nullable VirtualFile file) {
    // Paths outside the local file system, such as archive entries, give null. The path is
    // converted to platform separators but otherwise taken as stored, without resolving symlinks.
    if (file != null && file.isInLocalFileSystem()) {
      return FileUtil.toSystemDependentName(file.getPath());
    }
    return null;
  }

  public static @Nullable String normalizeNameAndPath(@NotNull VirtualFile file) {
    return normalizePathDoNotFollowSymlinks(file);
  }

  @Contract("!null -> !null")
  public static String normalizeNameAndPath(@Nullable String file) {
    if (null == file) return null;
    return FileUtil.toSystemDependentName(file);
  }

  public static @NotNull CharSequence convertLineSeparatorsToFileOriginal(@NotNull Project project,
                                                                          @NotNull CharSequence content,
                                                                          @NotNull VirtualFile file) {
    String lineSeparator = FileDocumentManager.getInstance().getLineSeparator(file, project);
    // Content is assumed to use "\n". It is returned unchanged when the file also uses "\n", and
    // otherwise converted, for example to "\r\n".
    if (lineSeparator.equals("\n")) {
      return content;
    }
    return StringUtilRt.convertLineSeparators(content, lineSeparator);
  }

  /**
   * Result of getElementInfo: the range is set only for range-based lookups, and the element may
   * be null in either case.
   */
  public static class PsiElementInfo {
    private final @Nullable PsiElement myElement;
    private final @Nullable TextRange myRange;

    public PsiElementInfo(@Nullable PsiElement element, @Nullable TextRange range) {
      myElement = element;
      myRange = range;
    }
    public @Nullable PsiElement getElement() {
      return myElement;
    }

    public @Nullable TextRange getRange() {
      return myRange;
    }
  }

  public static @NotNull File getPluginStarterDirectory() {
    return getPluginDirectory(TypeScriptUtil.class, "jsLanguageServicesImpl");
  }

  public static @NotNull Gson createGson(@Nullable NodeJsInterpreter interpreter) {
    // The serializer and deserializer together translate LocalFilePath values between local IDE
    // paths and the path form NodeInterpreterUtil derives for the given interpreter, in both
    // directions. Both adapters are registered for the same type, one for each direction. A null
    // on either side passes through as null.
    return new GsonBuilder()
      .registerTypeAdapter(LocalFilePath.class, new JsonSerializer<LocalFilePath>() {
        @Override
        public JsonElement serialize(LocalFilePath src, Type typeOfSrc, JsonSerializationContext context) {
          if (src == null) {
            return context.serialize(null);
          }
          String path = NodeInterpreterUtil.convertLocalPathToRemote(src.getPath(), interpreter);
          return context.serialize(path);
        }
      })
      .registerTypeAdapter(LocalFilePath.class, new JsonDeserializer<LocalFilePath>() {
        @Override
        public LocalFilePath deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
          String path = context.deserialize(json, String.class);
          if (path == null) {
            return null;
          }
          return LocalFilePath.create(NodeInterpreterUtil.convertRemotePathToLocal(path, interpreter));
        }
      })
      .create();
  }

  public static @NotNull Gson getGson(@NotNull JSLanguageServiceBase service) {
    JSLanguageServiceQueue process = service.getProcess();
    // Only a queue implementation whose protocol is a Node std protocol has its own Gson, carrying
    // interpreter-specific path mapping; every other case falls back to the shared GSON.
    if (process != null && process instanceof JSLanguageServiceQueueImpl) {
      JSLanguageServiceNodeStdProtocolBase protocol =
        ObjectUtils.tryCast(((JSLanguageServiceQueueImpl)process).getProtocol(), JSLanguageServiceNodeStdProtocolBase.class);
      if (protocol != null) {
        return protocol.getGson();
      }
    }
    return JSLanguageServiceQueue.GSON;
  }

  public static void addNodePathFromRegistry(@NotNull GeneralCommandLine commandLine,
                                             @NotNull Supplier<String> getter) {
    String nodePath = null;
    try {
      // A missing registry key is expected, so it is logged at debug level only and treated as no
      // value.
      nodePath = getter.get();
    }
    catch (MissingResourceException ex) {
      JSLanguageServiceQueue.LOGGER.debug(ex.getMessage(), ex);
    }

    // A blank or missing value leaves NODE_PATH out of the environment rather than setting it
    // empty.
    if (!StringUtil.isEmptyOrSpaces(nodePath)) {
      commandLine.withEnvironment("NODE_PATH", nodePath);
    }
  }

  public static void addNodeProcessArgumentsFromRegistry(@NotNull GeneralCommandLine commandLine,
                                                         @NotNull String serviceName,
                                                         @NotNull Supplier<String> getter) {
    String args = null;
    try {
      args = getter.get();
    }
    catch (MissingResourceException ex) {
      // Unlike the NODE_PATH lookup, a missing key here is logged at info level; the null value
      // then adds no arguments.
      JSLanguageServiceQueue.LOGGER.info(ex.getMessage(), ex);
    }
    addNodeProcessArguments(commandLine, serviceName, args);
  }

  public static File getPluginDirectory(@NotNull Class<?> clazz, @NotNull String resourceName) {
    return PluginPathManager.getPluginResource(clazz, resourceName);
  }

  public static void addNodeProcessArguments(@NotNull GeneralCommandLine commandLine,
                                             @NotNull String serviceName,
                                             @Nullable String args) {
    if (!StringUtil.isEmptyOrSpaces(args)) {
      // Each line of the value becomes one separate parameter, so "--a\n--b" adds two arguments.
      // Spaces inside a line are not split.
      commandLine.addParameters(args.split("\n"));
      JSLanguageServiceQueue.LOGGER
        .info(String.format("Language service %s started with arguments '%s'", serviceName, StringUtil.join(args, " ")));
    }
  }
}
