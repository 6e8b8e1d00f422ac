/*
 * Runs a Go debug session for the IntelliJ debugger framework by sending requests over a Delve
 * connection and passing each returned debugger state to myStateConsumer. When the connection
 * reports CONNECTED, a one-time init chain runs in order: it halts the program, checks the Go
 * version, reads the recording and attach properties, builds an optional path converter, then
 * registers breakpoints and resumes. Breakpoint changes made while the program runs are queued one
 * at a time through pauseIfNeededAndProcess, which halts, applies the change and continues. The
 * shared flag complexCommandIsInProcess and the thread-dump semaphore mark multi-step work so that
 * user commands can be refused meanwhile. stopAsync picks a disconnect mode, asking the user for
 * remote or attached sessions, and then detaches.
 */
package com.selradex.dlv;

import com.selradex.GoOsManager;
import com.selradex.dlv.attach.GoLocalAttachDebuggerRunner;
import com.selradex.dlv.breakpoint.DlvBreakpointProperties;
import com.selradex.dlv.breakpoint.DlvBreakpointType;
import com.selradex.dlv.breakpoint.DlvErrorBreakpointType;
import com.selradex.dlv.dump.DlvThreadDump;
import com.selradex.dlv.location.DlvPositionConverter;
import com.selradex.dlv.location.DlvPositionConverterFactory;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.dlv.replay.DlvRecordAndReplayRunner;
import com.selradex.execution.DlvRemoteDebugDisconnectOption;
import com.selradex.execution.GoRemoteDebugConfigurationType;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Consumer;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import com.intellij.xdebugger.DefaultDebugProcessHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;

import gnu.trove.TIntHashSet;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.ExecutionStackView;
import org.jetbrains.debugger.ProcessHandlerWrapper;
import org.jetbrains.debugger.RejectErrorReporter;
import org.jetbrains.debugger.StepAction;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.RemoteVmConnection;
import org.jetbrains.debugger.connection.VmConnection;

/**
 * Main class for Go Debug Process.
 */
public final class DlvDebugProcess extends XDebugProcess implements Disposable {
  public static final String MIN_SUPPORTED_GO_VERSION = "1.10";
  /**
   * Lower bound used by checkGoVersion: below it the target is rejected, and at or above it only a
   * warning is shown. If parsing this literal failed, requireNonNull would throw while the class
   * initialises.
   */
  private static final DlvGoVersion MIN_SUPPORTED_GO_VERSION_GOLAND = Objects.requireNonNull(DlvGoVersion.parse("1.10"));
  @NonNls
  private static final String STOP_RECORDING_HREF = "#stoprecording";

  private final DlvEditorsProvider myEditorsProvider = new DlvEditorsProvider();
  private final VmConnection<?> myConnection;
  /**
   * Null when no local execution result exists. doGetProcessHandler then creates its own handler,
   * and createConsole falls back to the default console.
   */
  private final @Nullable
  ExecutionResult myExecutionResult;
  private final DlvSmartStepIntoHandler mySmartStepIntoHandler;
  /**
   * One handler for line breakpoints. getBreakpointHandlers returns it only while the connection
   * is not disconnected, detached or failed.
   */
  private final XBreakpointHandler<?>[] myBreakpointHandlers = new XBreakpointHandler[]{new MyBreakpointHandler()};

  /**
   * Flipped once by initBreakpointHandlersAndSetBreakpoints, so the init chain runs at most once
   * even though both the connection listener and checkCanInitBreakpoints may call it.
   */
  private final AtomicBoolean breakpointsInitiated = new AtomicBoolean();
  /**
   * Becomes true once the initial breakpoints are in place, or right away for core dumps. Until
   * then needToHalt is false, so registrations made during init never halt the program.
   */
  private final AtomicBoolean breakpointsInitFinished = new AtomicBoolean();
  /**
   * True while a multi-request sequence such as halt, work, continue is running;
   * checkCanPerformCommands refuses user commands while it is set. Each place in this class that
   * sets it clears it again once its promise is processed.
   */
  final AtomicBoolean complexCommandIsInProcess = new AtomicBoolean();
  /**
   * Read by needToHalt: while it is set, breakpoint changes are applied without halting first.
   */
  final AtomicBoolean consumingState = new AtomicBoolean();
  /**
   * Makes stopAsync run its teardown only once. It also tells the connection listener that a later
   * DISCONNECTED status is expected and needs no warning.
   */
  private final AtomicBoolean myShutdownStarted = new AtomicBoolean();
  private final boolean myRemote;
  /**
   * Has a single permit that is held for the whole thread dump, so a second getThreadDump started
   * meanwhile resolves to null.
   */
  private final Semaphore myThreadDumpSemaphore = new Semaphore(1);
  /**
   * Numbers the dumps in order; the first dump is named "1".
   */
  private final AtomicInteger myThreadDumpCount = new AtomicInteger();
  private final String myUnknownFunctionName;

  /**
   * The most recent completed dump, which is handed to the constructor of the next DlvThreadDump.
   */
  private final AtomicReference<DlvThreadDump> myLastDump = new AtomicReference<>();
  private final AtomicReference<DlvThreadDump> myLastSelectedDump = new AtomicReference<>();

  /**
   * These flags are filled by retrieveRemoteProperties during init and read as false before then.
   */
  private volatile boolean myRecorded;
  private volatile boolean mySupportReverseExecution;
  private volatile boolean myMultiClient;
  private volatile boolean myAttachedToExistingProcess;
  /**
   * Stays null unless initPositionConverter ran ListSources for a remote or -trimpath session.
   * While it is null, paths are passed through unchanged.
   */
  private volatile DlvPositionConverter myPositionConverter;
  /**
   * Location of main.main found during init; dispose clears it.
   */
  private volatile DlvApi.Location myMainFileLocation;

  /**
   * Longest time stopAsync waits for the local process handler after detaching.
   */
  private static final long KILL_DELAY_MS = 3000;
  /**
   * Targets older than this version get the extra step-out check in continueVm.
   */
  private static final DlvGoVersion STEP_OUT_FROM_METHOD_VERSION = Objects.requireNonNull(DlvGoVersion.parse("1.14"));
  /**
   * Error text put in place of a bare "bad access" failure on macOS; isErrorBreakpoint also
   * recognises it.
   */
  private static final String NIL_DEREFERENCE_ERROR = "bad access: nil dereference";

  /**
   * Pack size used when walking the goroutine list to find one by id.
   */
  static final int DEFAULT_GOROUTINE_PACK_SIZE = 10000;
  /**
   * Default number of goroutines fetched per pack while building a thread dump.
   */
  private static final int GOROUTINES_WITH_STACK_PACK_SIZE = 1000;

  private final DlvValueRenderers myRenderers = new DlvValueRenderers();

  volatile boolean myShowThreads;
  /**
   * When set, stopAsync skips halting and getThreadDump resolves to null.
   */
  volatile boolean myProcessExited;
  volatile DlvBreakpointReachedCallback myBreakpointReachedCallback;
  /**
   * Set in the constructor for record-and-replay runs. stopAsync then only detaches and closes,
   * and the state message offers a stop-recording link.
   */
  volatile boolean myRecordingInProgress;
  private volatile InetSocketAddress myAddress;
  private volatile DlvGoVersion myGoVersion;
  /**
   * -1 means no override, so getGoroutineWithStackPackSize uses the default.
   */
  private volatile int myGoroutineWithStackPackSize = -1;

  public DlvDebugProcess(@NotNull XDebugSession session,
                         @NotNull VmConnection<?> connection,
                         @Nullable ExecutionResult er,
                         boolean remote) {
    super(session);
    myConnection = connection;
    myExecutionResult = er;
    mySmartStepIntoHandler = new DlvSmartStepIntoHandler(session);
    myRemote = remote;
    // Only the session implementation exposes the execution environment; a record-and-replay
    // runner there marks this run as a recording.
    if (session instanceof XDebugSessionImpl) {
      ExecutionEnvironment env = ((XDebugSessionImpl)session).getExecutionEnvironment();
      if (env != null && env.getRunner() instanceof DlvRecordAndReplayRunner){
        myRecordingInProgress = true;
      }
    }
    myUnknownFunctionName = GoBundle.message("go.debugger.unknown.function.name");
    session.setPauseActionSupported(true);
  }

  /**
   * @deprecated use {@link DlvDebugProcess#DlvDebugProcess(XDebugSession, VmConnection, ExecutionResult, boolean)} instead
   */
  @SuppressWarnings("unused")
  @Deprecated
  public DlvDebugProcess(@NotNull XDebugSession session,
                         @NotNull VmConnection<?> connection,
                         @Nullable ExecutionResult er,
                         boolean remote, boolean readOnly) {
    // The readOnly argument is ignored.
    this(session, connection, er, remote);
  }

  public boolean isShowThreads() {
    return myShowThreads;
  }

  public void setShowThreads(boolean showThreads) {
    myShowThreads = showThreads;
    // Fetching the state again sends it through the state consumer, so the views are rebuilt with
    // the new setting.
    consumeDebuggerState();
  }

  private void consumeDebuggerState() {
    // A failed state request is only logged.
    send(new DlvRequest.State()).thenAsync(state -> consumeDebuggerState(state)).onError(DlvVm.LOG::info);
  }

  @NotNull
  Promise<Void> consumeDebuggerState(@NotNull DlvApi.DebuggerState state) {
    // Every debugger state enters myStateConsumer here, whether it was fetched directly or
    // returned by a command.
    return Promises.resolvedPromise(state).thenAsync(myStateConsumer::apply);
  }

  @NotNull
  Promise<Void> consumeStateWithError(@NotNull String message) {
    return send(new DlvRequest.State()).thenAsync(state -> {
      // The freshly fetched state gets its err field replaced by the message, so the consumer
      // reports the failure as if the backend had stopped with that error.
      state.err = message;
      return consumeDebuggerState(state);
    });
  }

  @Nullable
  public VirtualFile findFile(@Nullable DlvApi.Location location) {
    return findFile(location != null ? location.file : null);
  }

  @Nullable
  public VirtualFile findFile(@Nullable String remotePath) {
    if (StringUtil.isEmpty(remotePath)) {
      return null;
    }

    // When a converter exists, its answer is final: a null from it is returned as is, and the
    // local-path and Windows fallbacks are skipped.
    if (myPositionConverter != null) {
      return myPositionConverter.toLocalFile(remotePath);
    }

    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(remotePath);
    if (file != null) {
      return file;
    }

    // Windows fallback, for example: with an SDK home URL U, the path c:/go/src/fmt/print.go is
    // looked up as U/src/fmt/print.go. The prefix match ignores case, and nothing is tried if the
    // SDK is not valid.
    if (GoOsManager.isWindows()) {
      Project project = getSession().getProject();
      GoSdk sdk = !project.isDisposed() ? GoSdkService.getInstance(project).getSdk(DlvUtil.getModule(getSession())) : GoSdk.NULL;
      if (sdk.isValid()) {
        String newUrl = StringUtil.replaceIgnoreCase(remotePath, "c:/go", sdk.getHomeUrl());
        return VirtualFileManager.getInstance().findFileByUrl(newUrl);
      }
    }

    return null;
  }

  @Nullable
  public VirtualFile getMainFile() {
    return findFile(myMainFileLocation);
  }

  @Override
  public void dispose() {
    // Clears only the main-file location; getMainFile returns null afterwards.
    myMainFileLocation = null;
  }

  public void connect(@NotNull InetSocketAddress address) {
    // Only a remote connection that has never been opened can be connected. A non-remote
    // connection or a second connect throws IllegalStateException.
    if (!(myConnection instanceof RemoteVmConnection)) {
      throw new IllegalStateException(GoBundle.message("go.debugger.cannot.connect.non.remote"));
    }
    if (myConnection.getState().getStatus() != ConnectionStatus.NOT_CONNECTED) {
      throw new IllegalStateException(GoBundle.message("go.debugger.cannot.connect.twice"));
    }

    // Kept so that getCurrentStateMessage can show the address while the connection is waiting.
    myAddress = address;

    DlvVm.LOG.debug("Open connection to " + address);
    ((RemoteVmConnection<?>)myConnection).open(address).onError(err -> {
      String reason = err.getMessage();
      DlvVm.LOG.debug("Connection to " + address + " failed", err);
      showNotification(getSession().getProject(), NotificationType.WARNING,
                       StringUtil.isEmpty(reason)
                       ? GoBundle.message("go.debugger.connection.failed.generic.message", address)
                       : reason);
      getSession().stop();
    });
  }

  public boolean supportsReverseExecution() {
    return mySupportReverseExecution;
  }

  @NotNull
  @Override
  protected ProcessHandler doGetProcessHandler() {
    ProcessHandler handler = myExecutionResult != null ? myExecutionResult.getProcessHandler() : null;
    // Without a real process, a handler that is destroyed silently on close is returned; otherwise
    // the real handler is wrapped together with this debug process.
    if (handler == null) {
      return new DefaultDebugProcessHandler() {
        @Override
        public boolean isSilentlyDestroyOnClose() {
          return true;
        }
      };
    }
    return new ProcessHandlerWrapper(this, handler);
  }

  static boolean isErrorBreakpoint(@Nullable DlvApi.Breakpoint point, @Nullable String error) {
    // Operator precedence makes this (point set and an error breakpoint) or (macOS and the
    // nil-dereference text). For example, on macOS a null point with that error still returns
    // true.
    return point != null && DlvErrorBreakpointType.isErrorBreakpoint(point) || SystemInfo.isMac && NIL_DEREFERENCE_ERROR.equals(error);
  }

  @Nullable
  private DlvCommandProcessor getProcessor() {
    // Null when the connection has no VM yet or its VM is not a DlvVm.
    DlvVm dlvVm = ObjectUtils.tryCast(myConnection.getVm(), DlvVm.class);
    return dlvVm != null ? dlvVm.getCommandProcessor() : null;
  }

  @NotNull
  <T> Promise<T> send(@NotNull DlvRequest<T> request) {
    DlvCommandProcessor processor = getProcessor();
    if (processor == null) {
      // The request is never sent, so its buffer is released here before a rejected promise is
      // returned.
      request.getBuffer().release();
      return Promises.rejectedPromise();
    }
    // Failure handling: a failing breakpoint condition is reported to the user through a state
    // carrying its message, and a bare "bad access" on macOS becomes the nil-dereference error.
    // Anything else is only logged. The caller still receives the rejected promise.
    return processor.send(request).onError(t -> {
      @NonNls String message = t.getMessage();
      if (isConditionEvaluationFailed(message)) {
        consumeStateWithError(message);
      }
      else if (SystemInfo.isMac && "bad access".equals(message)) {
        consumeStateWithError(NIL_DEREFERENCE_ERROR);
      }
      else {
        DlvVm.LOG.info(t);
      }
    });
  }

  private static boolean isConditionEvaluationFailed(@NonNls @Nullable String s) {
    // These are the message prefixes the backend uses when a breakpoint condition cannot be
    // evaluated or is not boolean.
    return s != null && (s.startsWith("error evaluating expression:") ||
                         s.startsWith("condition expression unreadable:") ||
                         s.startsWith("condition expression not boolean"));
  }

  @Override
  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    // Once the connection is gone, an empty array tells the platform there are no handlers, so
    // breakpoint edits are no longer forwarded.
    ConnectionStatus status = myConnection.getState().getStatus();
    switch (status) {
      case DISCONNECTED:
      case DETACHED:
      case CONNECTION_FAILED:
        return XBreakpointHandler.EMPTY_ARRAY;
    }
    return myBreakpointHandlers;
  }

  @Override
  @NotNull
  public ExecutionConsole createConsole() {
    ExecutionResult executionResult = myExecutionResult;
    // Uses the console of the execution result when one exists; otherwise the framework default.
    return executionResult == null ? super.createConsole() : executionResult.getExecutionConsole();
  }

  public boolean checkCanInitBreakpoints() {
    // Registers a listener that starts breakpoint init on CONNECTED and stops the session on an
    // unexpected disconnect; views are rebuilt on every state change. The method itself returns
    // false in every case.
    myConnection.stateChanged(connectionState -> {
      String statusText = connectionState.getStatus().getStatusText();
      String msg = connectionState.getMessage();
      // The message is shown in parentheses only when it adds something beyond the status text.
      String details = msg.equals(statusText) ? "" : " (" + msg + ")";
      DlvVm.LOG.debug("Connection state changed: status=" + statusText + details);
      if (connectionState.getStatus() == ConnectionStatus.CONNECTED) {
        initBreakpointHandlersAndSetBreakpoints();
      }
      else if (myConnection.getState().getStatus() == ConnectionStatus.DISCONNECTED && !myShutdownStarted.get()) {
        showNotification(getSession().getProject(), NotificationType.WARNING, GoBundle.message("go.debugger.disconnected.unexpectedly"));
        if (!getSession().isStopped()) {
          getSession().stop();
        }
      }
      getSession().rebuildViews();
      return null;
    });

    // Covers a connection that was already open before the listener was added. A second call from
    // the listener returns early because breakpointsInitiated is already set.
    if (connected()) {
      initBreakpointHandlersAndSetBreakpoints();
    }

    return false;
  }

  private void initBreakpointHandlersAndSetBreakpoints() {
    if (!breakpointsInitiated.compareAndSet(false, true)) {
      return;
    }

    DlvVm.LOG.debug("Init debug session");
    Vm vm = myConnection.getVm();
    assert vm != null : "Vm should be initialized";
    //noinspection unused
    prepareDelveForInit().thenAsync(it -> checkGoVersion()).thenAsync(it -> retrieveRemoteProperties())
      .thenAsync(it -> initPositionConverter()).thenAsync(it -> initBreakpoints());
  }

  @NotNull
  private Promise<?> initBreakpoints() {
    // Core-dump sessions get no breakpoints and no resume: init is marked finished, and the
    // current state is consumed once so the stop location is shown.
    if (isCoreDump()) {
      breakpointsInitFinished.set(true);
      consumeDebuggerState();
    }
    else {
      setAndResume();
    }
    return Promises.resolvedPromise();
  }

  private boolean isCoreDump() {
    // For example, Recorded true with an empty TraceDirectory gives true; a non-empty
    // TraceDirectory enables reverse execution and gives false.
    return myRecorded && !mySupportReverseExecution;
  }

  @NotNull
  private Promise<?> initPositionConverter() {
    // Local sessions without -trimpath resolve files by path directly; otherwise the backend's
    // source list builds the converter.
    return !myRemote && !isUseTrimPaths() ? Promises.resolvedPromise()
           : send(new DlvRequest.ListSources())
             .onSuccess(this::setPositionConverter)
             .onError(DlvVm.LOG::info);
  }

  private boolean isUseTrimPaths() {
    RunProfile profile = getSession().getRunProfile();
    if (!(profile instanceof GoRunConfigurationBase)) {
      return false;
    }
    // Checked in this order: tool parameters, the run configuration's own GOFLAGS, then the system
    // GOFLAGS, but only when the parent environment is passed on.
    if (hasTrimPath(((GoRunConfigurationBase)profile).getGoToolParams())) {
      return true;
    }
    if (hasTrimPath(((GoRunConfigurationBase)profile).getCustomEnvironment().get("GOFLAGS"))) {
      return true;
    }
    String systemGoFlags = ((GoRunConfigurationBase)profile).isPassParentEnvironment() ? EnvironmentUtil.getEnvironmentMap().get("GOFLAGS")
                                                                                       : null;
    return hasTrimPath(systemGoFlags);
  }

  private static boolean hasTrimPath(@Nullable String params) {
    // Any parameter starting with -trimpath counts, for example -trimpath or -trimpath=true.
    return params != null && GoRunUtil.findParam(params, parameter -> parameter.startsWith("-trimpath")) != null;
  }

  @NotNull
  private Promise<?> retrieveRemoteProperties() {
    return send(new DlvRequest.Recorded())
      .onSuccess(recordedInfo -> {
        myRecorded = recordedInfo.Recorded;
        // Reverse execution needs both a recording and a trace directory.
        mySupportReverseExecution = myRecorded && StringUtil.isNotEmpty(recordedInfo.TraceDirectory);
      })
      .thenAsync(it -> myRemote
                       ? send(new DlvRequest.IsMulticlient()).onSuccess(result -> myMultiClient = result)
                       : Promises.resolvedPromise())
      .thenAsync(it -> myRemote
                       ? send(new DlvRequest.AttachedToExistingProcess()).onSuccess(result -> myAttachedToExistingProcess = result)
                       : Promises.resolvedPromise())
      .thenAsync(it -> send(new DlvRequest.FindLocation("main.main")))
      .onSuccess(locations -> myMainFileLocation = ContainerUtil.getFirstItem(locations));
  }

  /**
   * Brings Delve to a halted state (stopping a recording if one is active) before breakpoints are set.
   */
  @NotNull
  private Promise<?> prepareDelveForInit() {
    complexCommandIsInProcess.set(true);

    // An active recording is handled by a second State request instead of a halt. A running
    // program is halted through command, so its new state reaches the consumer.
    return send(new DlvRequest.State(true)).thenAsync(state -> {
      if (state.recording) {
        return send(new DlvRequest.State(false));
      }

      if (state.running) {
        return command("halt");
      }
      return Promises.resolvedPromise(state);
    }).thenAsync(it -> {
      // The flag is cleared on both success and error, so a failed preparation does not block
      // later commands.
      complexCommandIsInProcess.set(false);
      return Promises.resolvedPromise();
    }).onError(t -> complexCommandIsInProcess.set(false));
  }

  @NotNull
  private Promise<?> checkGoVersion() {
    return send(new DlvRequest.GetVersion())
      .thenAsync((versionInfo) -> {
        DlvGoVersion minDelveVersion = DlvGoVersion.parse(versionInfo.MinSupportedVersionOfGo);
        if (minDelveVersion == null) {
          DlvVm.LOG.warn("Cannot parse minimum supported go version '" + versionInfo.MinSupportedVersionOfGo + "', continue without version check");
          return Promises.resolvedPromise();
        }

        @NonNls String goVersionPrefix = "Go cmd/compile ";
        // For example, a TargetGoVersion of "Go cmd/compile go1.9" is parsed as "go1.9", and the
        // notification shows "1.9". If either version cannot be parsed, the check is skipped.
        String targetGoVersion = StringUtil.trimStart(versionInfo.TargetGoVersion, goVersionPrefix);
        DlvGoVersion actualGoVersion = DlvGoVersion.parse(targetGoVersion);
        if (actualGoVersion == null) {
          DlvVm.LOG.warn("Cannot parse go version '" + versionInfo.TargetGoVersion + "', continue without version check");
          return Promises.resolvedPromise();
        }

        // Stored for continueVm, which picks its step-out strategy by this version.
        myGoVersion = actualGoVersion;

        //noinspection ConstantConditions
        Project project = getSession().getProject();
        // Below the backend's minimum, targets at or above MIN_SUPPORTED_GO_VERSION_GOLAND only
        // get a warning. Older ones get an error, and the session stops unless the registry key
        // allows unsupported versions.
        if (!actualGoVersion.isAfterOrEqual(minDelveVersion)) {
          String version = StringUtil.trimStart(targetGoVersion, "go");
          if (actualGoVersion.isAfterOrEqual(MIN_SUPPORTED_GO_VERSION_GOLAND)) {
            String msg = GoBundle.message("go.debugger.go.version.is.not.officially.supported", version, versionInfo.MinSupportedVersionOfGo);
            showNotification(project,
                             NotificationType.WARNING, msg);
          }
          else {
            String msg = GoBundle.message("go.debugger.go.version.is.not.supported", version, versionInfo.MinSupportedVersionOfGo);
            showNotification(project,
                             NotificationType.ERROR, msg);
            getSession().getConsoleView().print(msg, ConsoleViewContentType.LOG_ERROR_OUTPUT);
            if (!Registry.is("go.debugger.allow.unsupported.go.versions")) {
              getSession().stop();
              return Promises.rejectedPromise();
            }
          }
        }

        return Promises.resolvedPromise();
      });
  }

  public static void showNotification(@NotNull Project project,
                                      @NotNull NotificationType type,
                                      @NotNull @NlsContexts.NotificationContent String msg) {
    // Uses the debugger's notification group, so these messages appear with other debugger
    // notifications.
    XDebuggerManagerImpl.NOTIFICATION_GROUP
      .createNotification(msg, type)
      .notify(project);
  }

  private void setAndResume() {
    // Asks the session to register its breakpoints under a read action; each registerBreakpoint
    // call adds a pending promise to the handler.
    ReadAction.run(() -> getSession().initBreakpoints());

    MyBreakpointHandler handler = ContainerUtil.findInstance(getBreakpointHandlers(), MyBreakpointHandler.class);
    if (handler != null) {
      // The program resumes only after every pending registration is processed, so it cannot run
      // past breakpoints that are still being set.
      handler.onBreakpointsInitialized(() -> {
        breakpointsInitFinished.set(true);
        resumeIfSuspended();
      });
    }
    else {
      breakpointsInitFinished.set(true);
      resumeIfSuspended();
    }
  }

  private void resumeIfSuspended() {
    complexCommandIsInProcess.set(true);
    // A failed state request gives a null state, so nothing is resumed; a program that is already
    // running is left alone.
    send(new DlvRequest.State(true)).onProcessed(state -> {
      complexCommandIsInProcess.set(false);
      if (state != null && !state.running) {
        continueVm(StepAction.CONTINUE);
      }
    });
  }

  private void setPositionConverter(@NotNull List<String> sourcesList) {
    // Separators are normalised, duplicates collapse in the set and null results are dropped
    // before the converter is built.
    Set<String> remotePaths = ContainerUtil.map2SetNotNull(sourcesList, sourcePath -> PathUtil.toSystemIndependentName(sourcePath));
    myPositionConverter = DlvPositionConverterFactory.create(getSession().getProject(), DlvUtil.getModule(getSession()), remotePaths);
  }

  public void rewind() {
    command("rewind");
  }

  @NotNull
  private Promise<DlvApi.DebuggerState> command(@NotNull String name) {
    return command(new DlvRequest.Command(name));
  }

  @NotNull
  Promise<DlvApi.DebuggerState> command(@NotNull DlvRequest<? extends DlvApi.DebuggerState> request) {
    // Sends the request, lets the consumer process the resulting state, and then gives that same
    // state back to the caller.
    return send(request).thenAsync(state -> consumeDebuggerState(state).thenAsync(it -> Promises.resolvedPromise(state)));
  }

  @NotNull
  DlvSmartStepInto getSmartStepInto() {
    return new DlvSmartStepInto(this);
  }

  private void continueVm(@NotNull final StepAction stepAction) {
    // Maps step actions to backend commands: CONTINUE to continue, IN to step, OVER to next, OUT
    // to stepOut.
    switch (stepAction) {
      case CONTINUE: {
        command("continue");
        break;
      }
      case IN: {
        command("step");
        break;
      }
      case OVER: {
        command("next");
        break;
      }
      case OUT: {
        // A null version, meaning it was not known or not parsed, also takes the plain stepOut
        // path.
        if (myGoVersion == null || myGoVersion.isAfterOrEqual(STEP_OUT_FROM_METHOD_VERSION)) {
          command("stepOut");
        }
        else {
          // Uses send rather than command, so the consumer sees only the final stop, not the
          // intermediate one.
          send(new DlvRequest.Command("stepOut"))
            .thenAsync(state -> {
              // stopped on line 1 of a pointer method whose first line is not its declaration: step out once more
              DlvApi.Thread thread = state.currentThread;
              // No extra step when there is no current thread, the program exited or the backend
              // reported an error.
              if (thread == null || state.exited || state.err != null) {
                return Promises.resolvedPromise(state);
              }
              if (thread.line == 1 && isPointerMethod(thread.function)) {
                CharSequence firstLine = getFirstLine(thread.file);
                if (firstLine != null && !StringUtil.contains(firstLine, "func")) {
                  return send(new DlvRequest.Command("stepOut"));
                }
              }
              return Promises.resolvedPromise(state);
            })
            .thenAsync(state -> consumeDebuggerState(state));
        }
        break;
      }
    }
  }

  private static boolean isPointerMethod(@Nullable DlvApi.Function function) {
    String functionName = function != null ? function.name : null;
    // For example, "main.(*T).M" contains ".(*" and counts as a pointer method, while "main.T.M"
    // does not.
    return functionName != null && functionName.contains(".(*");
  }

  @Nullable
  private CharSequence getFirstLine(@Nullable String remoteFilePath) {
    //noinspection ConstantConditions
    VirtualFile file = findFile(remoteFilePath);
    if (file == null) {
      return null;
    }

    //noinspection ConstantConditions
    Document doc = ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(file));
    if (doc == null) {
      return null;
    }
    // A document with at most one line is returned whole.
    if (doc.getLineCount() <= 1) {
      return doc.getCharsSequence();
    }

    // The first line includes its line break: for text "x\nfunc", the result is "x\n".
    int lineEndOffset = doc.getLineStartOffset(1);
    return doc.getText().subSequence(0, lineEndOffset);
  }

  @Override
  public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {
    VirtualFile file = position.getFile();
    int line = position.getLine();
    // The editor's 0-based line becomes the backend's 1-based line. The temporary breakpoint is
    // cleared once the continue is processed, and if it cannot be created the program continues
    // anyway.
    send(new DlvRequest.CreateBreakpoint(locationPath(file), line + 1, null))
      .onSuccess(b -> command("continue").onProcessed(o -> send(new DlvRequest.ClearBreakpoint(b.id))))
      .onError(t -> command("continue"));
  }

  @NotNull
  public Promise<Object> stopAsync() {
    // Early exits in order: already disposed, teardown already started, not connected, or a
    // recording run, which is only detached and closed.
    if (Disposer.isDisposed(this)) {
      return Promises.resolvedPromise();
    }

    if (!myShutdownStarted.compareAndSet(false, true)) {
      return Promises.resolvedPromise();
    }

    if (!connected()) {
      return Promises.resolvedPromise();
    }

    if (myRecordingInProgress) {
      myConnection.detachAndClose();
      return Promises.resolvedPromise();
    }
    // For remote or attached sessions this can block on a dialog shown on the UI thread.
    DlvDisconnectOption disconnectOption = getDisconnectOption();

    complexCommandIsInProcess.set(true);
    // LEAVE_RUNNING halts the program, clears every breakpoint and continues it, then closes
    // locally without sending Detach. An exited process skips straight to closing.
    if (disconnectOption == DlvDisconnectOption.LEAVE_RUNNING) {
      Promise<Object> clearBreakpointsIfRunning = myProcessExited ? Promises.resolvedPromise()
                                                  : send(new DlvRequest.Command("halt")).thenAsync(
                                                    s -> clearBreakpoints()).thenAsync(x -> {
                                                    send(new DlvRequest.Command("continue"));
                                                    return Promises.resolvedPromise();
                                                  });

      return clearBreakpointsIfRunning.onProcessed(o -> {
        complexCommandIsInProcess.set(false);
        Disposer.dispose(this);
        myConnection.detachAndClose();
      });
    }

    // Other modes halt unless the process exited, then send Detach with kill set only for KILL,
    // and finally dispose, close and wait for the local process.
    return (myProcessExited ? Promises.resolvedPromise() : send(new DlvRequest.Command("halt")))
      .thenAsync(r -> send(new DlvRequest.Detach(disconnectOption == DlvDisconnectOption.KILL)))
      .onProcessed(o -> {
        complexCommandIsInProcess.set(false);
        Disposer.dispose(this);
        myConnection.detachAndClose();
        if (myExecutionResult != null) {
          myExecutionResult.getProcessHandler().waitFor(KILL_DELAY_MS);
        }
      });
  }

  @Nullable
  private DlvDisconnectOption getDisconnectOption() {
    DlvDisconnectOption defaultDisconnectOption = ObjectUtils.doIfCast(myConnection.getVm(), DlvVm.class, it -> it.getDisconnectOption());
    // A local process started by this session takes the VM's default option without asking.
    if (!myRemote && !myAttachedToExistingProcess) {
      return defaultDisconnectOption;
    }
    else {
      AtomicReference<DlvDisconnectOption> resultRef = new AtomicReference<>();
      // The dialogs must run on the UI thread; invokeAndWait blocks the caller until the user
      // answers.
      ApplicationManager.getApplication().invokeAndWait(() -> resultRef.set(askForDisconnectOption(defaultDisconnectOption)));
      return resultRef.get();
    }
  }

  @Nullable
  private DlvDisconnectOption askForDisconnectOption(@Nullable DlvDisconnectOption disconnectOption) {
    Project project = getSession().getProject();
    DlvDisconnectOption result = disconnectOption;
    GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration config =
      ObjectUtils.tryCast(getSession().getRunProfile(),
                                                                                      GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration.class);
    boolean shouldAsk = config != null && config.getDisconnectOption() == DlvRemoteDebugDisconnectOption.ASK;
    // Only when the default is LEAVE_RUNNING and the remote configuration says ASK. With a
    // multi-client server the user chooses and "yes" means DETACH; otherwise DETACH is chosen
    // without asking.
    if (myRemote && shouldAsk && result == DlvDisconnectOption.LEAVE_RUNNING) {
      if (myMultiClient) {
        String message = myProcessExited ? GoBundle.message("go.debugger.process.terminated.stop.remote.delve.message")
                                         : GoBundle.message("go.debugger.stop.remote.delve.message");
        MessageDialogBuilder.YesNo dialog =
          MessageDialogBuilder.yesNo(GoBundle.message("go.debugger.stop.remote.delve.title"), message)
            .doNotAsk(getDoNotAskOption(config));
        if (dialog.ask(project)) {
          result = DlvDisconnectOption.DETACH;
        }
      }
      else {
        result = DlvDisconnectOption.DETACH;
      }
    }

    // A process attached from outside this IDE that is still alive, and set to be detached, gets a
    // further offer to kill it. Answering yes turns DETACH into KILL.
    boolean isAttachedToLocalProcess = GoLocalAttachDebuggerRunner.isAttachedToLocalProcess(myExecutionResult);
    if (!isAttachedToLocalProcess &&
        myAttachedToExistingProcess &&
        !myProcessExited &&
        result == DlvDisconnectOption.DETACH) {
      String message = GoBundle.message("go.debugger.kill.existing.process.message");
      MessageDialogBuilder.YesNo dialog =
        MessageDialogBuilder.yesNo(GoBundle.message("go.debugger.kill.existing.process.title"), message);
      if (dialog.ask(project)) {
        result = DlvDisconnectOption.KILL;
      }
    }
    return result;
  }

  @NotNull
  private static DialogWrapper.DoNotAskOption.Adapter getDoNotAskOption(
    @NotNull GoRemoteDebugConfigurationType.DlvRemoteDebugConfiguration runConfig) {
    return new DialogWrapper.DoNotAskOption.Adapter() {
      @Override
      public void rememberChoice(boolean isSelected, int exitCode) {
        if (isSelected) {
          // When "do not ask" is ticked, exit code 0 (the yes button) saves STOP and any other
          // code saves LEAVE.
          runConfig.setDisconnectOption(exitCode == 0 ? DlvRemoteDebugDisconnectOption.STOP : DlvRemoteDebugDisconnectOption.LEAVE);
        }
      }

      @Override
      public boolean shouldSaveOptionsOnCancel() {
        return true;
      }
    };
  }

  private Promise<?> clearBreakpoints() {
    // Clears the union of the breakpoints the backend lists and those tracked in the breakpoints
    // map. processed.add returns false for an id already seen, so no id is cleared twice.
    return send(new DlvRequest.ListBreakpoints()).thenAsync(processBreakpoints -> {
      List<Promise<DlvApi.Breakpoint>> promises = new ArrayList<>();
      final TIntHashSet processed = new TIntHashSet();
      for (DlvApi.Breakpoint breakpoint : processBreakpoints) {
        processed.add(breakpoint.id);
        promises.add(send(new DlvRequest.ClearBreakpoint(breakpoint.id)));
      }
      breakpoints.values().forEach((id) -> {
        if (id != null && processed.add(id)) {
          promises.add(send(new DlvRequest.ClearBreakpoint(id)));
        }
      });
      return Promises.<DlvApi.Breakpoint>collectResults(promises);
    });
  }

  @NotNull
  private AsyncPromise<Void> pauseIfNeededAndProcess(@NotNull Computable<Promise<?>> c) {
    // Each call swaps itself in as the latest command and starts only after the previous one is
    // processed, so breakpoint changes reach the backend strictly one at a time.
    AsyncPromise<Void> newPromise = new AsyncPromise();
    Promise<?> oldPromise = commandInProgress.getAndSet(newPromise);
    if (oldPromise != null) {
      oldPromise.onProcessed(ignored -> pauseIfNeededAndProcess(c, newPromise));
    }
    else {
      pauseIfNeededAndProcess(c, newPromise);
    }
    return newPromise;
  }

  private final AtomicReference<Promise<?>> commandInProgress = new AtomicReference<>();

  private void pauseIfNeededAndProcess(@NotNull Computable<Promise<?>> c, @NotNull AsyncPromise<?> callback) {
    // Without a halt, the change is sent directly and the callback completes once it is processed.
    if (!needToHalt()) {
      c.compute().onProcessed(ignored -> callback.setResult(null));
      return;
    }

    complexCommandIsInProcess.set(true);
    // Halts, applies the change, and continues only if the connection is still up; the callback
    // completes whether or not the change succeeded.
    send(new DlvRequest.Command("halt")).thenAsync(ignored -> c.compute()).onProcessed(ignored -> {
      complexCommandIsInProcess.set(false);
      if (connected()) {
        command("continue");
      }
      callback.setResult(null);
    });
  }

  private boolean needToHalt() {
    // Halting is needed only after init, while connected, while the session is not paused and
    // while no state is being consumed.
    return breakpointsInitFinished.get() && connected() && !getSession().isPaused() && !consumingState.get();
  }

  /**
   * Maps each IDE breakpoint to the id the backend gave it. Entries are added on successful
   * creation and removed on unregistration, and clearBreakpoints reads it.
   */
  final Map<XBreakpoint<DlvBreakpointProperties>, Integer> breakpoints = new ConcurrentHashMap<>();

  public boolean connected() {
    return myConnection.getState().getStatus() == ConnectionStatus.CONNECTED;
  }

  @NotNull
  private String locationPath(@NotNull VirtualFile file) {
    // Falls back to the local path when there is no converter or it cannot map the file.
    if (myPositionConverter != null) {
      String remotePath = myPositionConverter.toRemotePath(file);
      if (remotePath != null) {
        return remotePath;
      }
    }
    //noinspection ConstantConditions
    return file.getPath();
  }

  @NotNull
  public DlvValueRenderers getRenderers() {
    return myRenderers;
  }

  @Nullable
  public static DlvDebugProcess getCurrentProcess(@Nullable Project project) {
    XDebugSession session = project != null ? XDebuggerManager.getInstance(project).getCurrentSession() : null;
    return session != null ? ObjectUtils.tryCast(session.getDebugProcess(), DlvDebugProcess.class) : null;
  }

  @NotNull
  Promise<List<XStackFrame>> getStacktrace(long goroutineId) {
    // A null list stays null; otherwise frame i is built with index i, starting from the top of
    // the stack.
    return send(new DlvRequest.Stacktrace(goroutineId)).then(locations -> {
      if (locations == null) {
        return null;
      }

      ArrayList<XStackFrame> result = new ArrayList<>(locations.size());
      for (int i = 0; i < locations.size(); i++) {
        result.add(new DlvStackFrame(this, locations.get(i), goroutineId, i, null, false));
      }
      return result;
    });
  }

  /**
   * Returns false in every case.
   */
  public boolean isLibraryFrameFilterSupported() {
    return false;
  }

  @Nullable
  public GlobalSearchScope getMainPackageScope() {
    VirtualFile mainFile = getMainFile();
    // Null when there is no main file or it does not resolve to a Go PSI file.
    GoFile psiFile =
      mainFile != null ? ObjectUtils.tryCast(PsiManager.getInstance(getSession().getProject()).findFile(mainFile), GoFile.class) : null;
    return psiFile != null ? GoPackageUtil.packageScope(psiFile) : null;
  }

  @TestOnly
  public void setBreakpointReachedCallback(DlvBreakpointReachedCallback breakpointReachedCallback) {
    myBreakpointReachedCallback = breakpointReachedCallback;
  }

  @NotNull
  @Override
  public XDebuggerEditorsProvider getEditorsProvider() {
    return myEditorsProvider;
  }

  @Nullable
  @Override
  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return mySmartStepIntoHandler;
  }

  @Override
  public void startStepOver(@Nullable XSuspendContext context) {
    continueVm(StepAction.OVER);
  }

  @Override
  public void startStepOut(@Nullable XSuspendContext context) {
    continueVm(StepAction.OUT);
  }

  @Override
  public void resume(@Nullable XSuspendContext context) {
    continueVm(StepAction.CONTINUE);
  }

  @Override
  public void startStepInto(@Nullable XSuspendContext context) {
    continueVm(StepAction.IN);
  }

  @Override
  public void startPausing() {
    // Prefers the VM behind the active execution stack and falls back to the connection's VM; if
    // there is none, the user is told pausing failed.
    Vm vm = getActiveOrMainVm();
    if (vm != null) {
      vm.getSuspendContextManager().suspend().onError(new RejectErrorReporter(getSession(), GoBundle.message("go.debugger.cannot.pause")));
    } else {
      showNotification(getSession().getProject(), NotificationType.WARNING, GoBundle.message("go.debugger.cannot.pause"));
    }
  }

  @Nullable
  private  Vm getActiveOrMainVm() {
    XDebugSession session = getSession();
    XSuspendContext context = session.getSuspendContext();
    if (context != null) {
      XExecutionStack stack = context.getActiveExecutionStack();
      if (stack instanceof ExecutionStackView) {
        return ((ExecutionStackView)stack).getSuspendContext().getVm();
      }
    }
    return myConnection.getVm();
  }

  @Override
  public String getCurrentStateMessage() {
    ConnectionStatus status = myConnection.getState().getStatus();
    // While waiting, the message shows the address set by connect, or an unknown-address text if
    // connect was not called.
    if (status == ConnectionStatus.WAITING_FOR_CONNECTION) {
      InetSocketAddress address = myAddress;
      return address != null ? GoBundle.message("go.debugger.connecting.to.address.message", address.toString())
                             : GoBundle.message("go.debugger.connecting.to.unknown.address.message");
    }
    else if (status == ConnectionStatus.CONNECTED && myRecordingInProgress) {
      return GoBundle.message("go.debugger.recording.in.progress", STOP_RECORDING_HREF);
    }
    return super.getCurrentStateMessage();
  }

  @Override
  public @Nullable
  HyperlinkListener getCurrentStateHyperlinkListener() {
    ConnectionStatus status = myConnection.getState().getStatus();
    // The stop-recording link is only active while connected during a recording run.
    if (status == ConnectionStatus.CONNECTED && myRecordingInProgress) {
      return new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          if (STOP_RECORDING_HREF.equals(e.getDescription())) {
            stopRecording();
          }
        }
      };
    }
    return super.getCurrentStateHyperlinkListener();
  }

  public void stopRecording() {
    DlvVm.LOG.debug("Stop mozilla rr recording");
    // A failure is logged and shown, with the exception message when there is one.
    send(new DlvRequest.StopRecording()).onError(exception -> {
      DlvVm.LOG.warn("Failed to stop mozilla rr recording", exception);
      String details = exception != null ? exception.getMessage() : null;
      String message = StringUtil.isEmpty(details) ? GoBundle.message("go.debugger.failed.to.stop.mozilla.rr.recording")
                                         : GoBundle.message("go.debugger.failed.to.stop.mozilla.rr.recording.details", details);
      showNotification(getSession().getProject(), NotificationType.WARNING, message);
    });
  }

  boolean isRecorded() {
    return myRecorded;
  }

  @NotNull
  final Promise<DlvApi.Goroutine> findAnyGoroutine() {
    // Requests a pack of one goroutine starting at 0 and resolves to it, or to null if the list is
    // empty.
    return send(new DlvRequest.ListGoroutines(0, 1)).then(goroutinesPack -> ContainerUtil.getFirstItem(goroutinesPack.Goroutines));
  }

  @NotNull
  final Promise<DlvApi.Goroutine> findGoroutine(long goroutineId) {
    return send(new DlvRequest.ListGoroutines(0, DEFAULT_GOROUTINE_PACK_SIZE))
      .thenAsync(goroutinesPack -> findGoroutineInner(goroutineId, goroutinesPack));
  }

  @NotNull
  private Promise<DlvApi.Goroutine> findGoroutineInner(long goroutineId,
                                                       @NotNull DlvApi.ListGoroutinesOut goroutinesPack) {
    for (DlvApi.Goroutine goroutine : goroutinesPack.Goroutines) {
      if (goroutine.id == goroutineId) {
        return Promises.resolvedPromise(goroutine);
      }
    }

    // Nextg -1 marks the last pack, so an id not found by then resolves to null. Otherwise the
    // next pack is fetched from Nextg and searched recursively.
    if (goroutinesPack.Nextg == -1) {
      return Promises.resolvedPromise(null);
    }
    else {
      return send(new DlvRequest.ListGoroutines(goroutinesPack.Nextg, DEFAULT_GOROUTINE_PACK_SIZE)).thenAsync(
        (nextPack) -> findGoroutineInner(goroutineId, nextPack));
    }
  }

  private int getGoroutineWithStackPackSize() {
    // For example, an override of 50 gives 50, while 0 or the initial -1 gives the default of
    // 1000.
    return myGoroutineWithStackPackSize > 0 ? myGoroutineWithStackPackSize : GOROUTINES_WITH_STACK_PACK_SIZE;
  }

  /**
   * Overrides the number of goroutines requested per pack while building a thread dump; non-positive values use the default.
   */
  public void setGoroutineWithStackPackSize(int goroutineWithStackPackSize) {
    myGoroutineWithStackPackSize = goroutineWithStackPackSize;
  }

  @NotNull
  private Promise<DlvThreadDump> fillDump(@NotNull ProgressIndicator progress, @NotNull DlvThreadDump dump) {
    // Runs on a background thread, where the blocking waits below are allowed; the dump is filled
    // one pack at a time until Nextg is -1.
    return Promises.runAsync(() -> {
      AtomicInteger count = new AtomicInteger(0);
      try {
        int start = 0;
        while (start != -1) {
          progress.checkCanceled();

          DlvApi.ListGoroutinesOut pack =
            waitForPromise(progress, send(new DlvRequest.ListGoroutines(start, getGoroutineWithStackPackSize())));
          // A null pack is treated as a cancellation.
          if (pack == null) {
            throw new ProcessCanceledException();
          }

          progress.checkCanceled();

          // Every stack request counts the latch down when it settles, whether it succeeded or
          // failed, so the wait ends once the whole pack is done.
          CountDownLatch latch = new CountDownLatch(pack.Goroutines.size());
          List<Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>>> stacks = new ArrayList<>(pack.Goroutines.size());

          for (DlvApi.Goroutine goroutine : pack.Goroutines) {
            Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>> stackPromise =
              send(new DlvRequest.Stacktrace(goroutine.id)).then(stack -> {
                progress.setText(GoBundle.message("go.debugger.create.dump.background.task.progress.text", count.incrementAndGet()));
                return Pair.create(goroutine, stack);
              });
            stacks.add(stackPromise);
            stackPromise.onProcessed(it -> latch.countDown());
          }

          waitForLatch(progress, latch);

          // Only stacks that succeeded are added. blockingGet(0) returns at once because each
          // promise has already settled.
          for (Promise<Pair<DlvApi.Goroutine, List<DlvApi.Location>>> stackPromise : stacks) {
            if (stackPromise.isSucceeded()) {
              try {
                Pair<DlvApi.Goroutine, List<DlvApi.Location>> stack = stackPromise.blockingGet(0);
                if (stack != null) {
                  dump.addThread(stack.first, stack.second);
                }
              }
              catch (TimeoutException | ExecutionException ignore) {
              }
            }
          }

          start = pack.Nextg;
        }
      }
      catch (ProcessCanceledException e) {
        dump.setIncomplete();
        if (dump.getThreadCount() == 0) {
          throw e;
        }
      }
      dump.sort();
      return dump;
    });
  }

  private static void waitForLatch(@NotNull ProgressIndicator progress, @NotNull CountDownLatch latch) {
    // Waits in one-second steps so a cancellation is noticed within a second; an interrupt stops
    // the wait.
    while (!progress.isCanceled()) {
      try {
        if (latch.await(1, TimeUnit.SECONDS)) {
          break;
        }
      }
      catch (InterruptedException ignore) {
        break;
      }
    }
  }

  @Nullable
  private static <T> T waitForPromise(@NotNull ProgressIndicator progress, @NotNull Promise<T> promise) {
    // Polls in one-second steps so cancellation is checked between waits; a failed promise is
    // rethrown wrapped in RuntimeException.
    while (true) {
      progress.checkCanceled();
      try {
        return promise.blockingGet(1, TimeUnit.SECONDS);
      }
      catch (TimeoutException ignore) {
      }
      catch (ExecutionException e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Override
  public void registerAdditionalActions(@NotNull DefaultActionGroup leftToolbar,
                                        @NotNull DefaultActionGroup topToolbar,
                                        @NotNull DefaultActionGroup settings) {
    // Places the dump action between two separators after the mute-breakpoints action.
    Constraints afterMute = new Constraints(Anchor.AFTER, "XDebugger.MuteBreakpoints");
    leftToolbar.add(Separator.getInstance(), afterMute);
    leftToolbar.addAction(ActionManager.getInstance().getAction("DlvDumpAction"), afterMute);
    leftToolbar.add(Separator.getInstance(), afterMute);
  }

  public boolean isThreadDumpInProgress() {
    return myThreadDumpSemaphore.availablePermits() == 0;
  }

  /**
   * Refuses, with a notification, while a thread dump or another multi-step command is running.
   */
  public boolean checkCanPerformCommands() {
    XDebugSession session = getSession();
    if (isThreadDumpInProgress()) {
      showNotification(session.getProject(), NotificationType.WARNING,
                       GoBundle.message("go.debugger.thread.dump.is.in.progress"));
      return false;
    }
    if (complexCommandIsInProcess.get()) {
      showNotification(session.getProject(), NotificationType.WARNING,
                       GoBundle.message("go.debugger.another.command.is.in.progress"));
      return false;
    }

    return true;
  }

  @NotNull
  public Promise<@Nullable DlvThreadDump> getThreadDump(@NotNull ProgressIndicator progress) {
    // Resolves to null if the process has exited or another dump holds the permit.
    if (myProcessExited) {
      return Promises.resolvedPromise(null);
    }
    if (!myThreadDumpSemaphore.tryAcquire()) {
      return Promises.resolvedPromise(null);
    }

    // Records whether the program was running, so release continues it after the dump.
    AtomicBoolean wasRunning = new AtomicBoolean();

    // Runs once per dump on success or failure. It stores a completed dump, clears the command
    // flag, resumes the program if it was running and returns the permit.
    Consumer<DlvThreadDump> release = finishedDump -> {
      if (finishedDump != null) {
        myLastDump.set(finishedDump);
      }

      complexCommandIsInProcess.set(false);
      if (wasRunning.get()) {
        command("continue");
      }
      myThreadDumpSemaphore.release();
    };

    String prefix = GoBundle.message("go.debugger.goroutine");
    DlvThreadDump dump = new DlvThreadDump(this, myUnknownFunctionName, String.valueOf(myThreadDumpCount.incrementAndGet()),
                                           prefix, myLastDump.get());

    complexCommandIsInProcess.set(true);

    return send(new DlvRequest.State(true))
      .thenAsync(state -> {
        wasRunning.set(state.running);
        return state.running ? send(new DlvRequest.Command("halt")) : Promises.resolvedPromise();
      })
      .thenAsync(it -> fillDump(progress, dump))
      .onSuccess(it -> release.consume(it)).onError(error -> {
        // A cancellation is only logged. Other errors are reported with their message, or the
        // class name when there is none, and the permit is always released.
        try {
          if (error instanceof ProcessCanceledException) {
            DlvVm.LOG.debug("Thread dump canceled");
            return;
          }

          DlvVm.LOG.warn(error);
          String details = error.getMessage();
          if (details == null) {
            details = error.getClass().getName();
          }
          showNotification(getSession().getProject(), NotificationType.WARNING,
                           GoBundle.message("go.debugger.thread.dump.error", details));
        }
        finally {
          release.consume(null);
        }
      });
  }

  public void setLastSelectedDump(@NotNull DlvThreadDump dump) {
    myLastSelectedDump.set(dump);
  }

  @Nullable
  public DlvThreadDump getLastSelectedDump() {
    return myLastSelectedDump.get();
  }

  private final class MyBreakpointHandler extends XBreakpointHandler<XLineBreakpoint<DlvBreakpointProperties>> {
    /**
     * Pending registrations, each removed once it is processed; onBreakpointsInitialized waits for
     * those present when it is called.
     */
    private final Set<Promise<Void>> myBreakpointsInProgress = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private MyBreakpointHandler() {
      super(DlvBreakpointType.class);
    }

    public void onBreakpointsInitialized(@NotNull Runnable r) {
      Promises.collectResults(myBreakpointsInProgress, true).onProcessed(ignored -> r.run());
    }

    @Override
    public void registerBreakpoint(@NotNull XLineBreakpoint<DlvBreakpointProperties> breakpoint) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      // Breakpoints without a source position are not sent.
      if (breakpointPosition == null) {
        return;
      }

      VirtualFile file = breakpointPosition.getFile();
      int line = breakpointPosition.getLine();
      XExpression expression = breakpoint.getConditionExpression();
      String condition = expression != null ? expression.getExpression() : null;
      // Goes through pauseIfNeededAndProcess, so a running program is halted and continued around
      // the creation.
      AsyncPromise<Void> promise =
        pauseIfNeededAndProcess(() -> sendSetBreakpoint(breakpoint, line, condition, locationPath(file)));
      myBreakpointsInProgress.add(promise);
      promise.onProcessed(ignored -> myBreakpointsInProgress.remove(promise));
    }

    @Override
    public void unregisterBreakpoint(@NotNull XLineBreakpoint<DlvBreakpointProperties> breakpoint, boolean temporary) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      if (breakpointPosition == null) {
        return;
      }

      pauseIfNeededAndProcess(() -> {
        // The id is removed before the clear is sent; a breakpoint the backend never accepted
        // sends nothing.
        Integer id = breakpoints.remove(breakpoint);
        return id != null ? send(new DlvRequest.ClearBreakpoint(id)) : Promises.resolvedPromise();
      });
    }

    private Promise<DlvApi.Breakpoint> sendSetBreakpoint(@NotNull XLineBreakpoint<DlvBreakpointProperties> breakpoint,
                                                         int line,
                                                         @Nullable String condition,
                                                         @NotNull String path) {
      // On success the backend id is recorded and the breakpoint shown as set. On failure it is
      // shown as invalid, and a "could not find file" error is reworded to say the file has no
      // debug information.
      return send(new DlvRequest.CreateBreakpoint(path, line + 1, condition)).onSuccess(b -> {
        breakpoints.put(breakpoint, b.id);
        getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_set_breakpoint, null);
      }).onError(t -> {
        String message = t == null ? null : t.getMessage();
        if (message != null && message.equals("could not find file " + path)) {
          message = GoBundle.message("go.debugger.no.debug.information.for.file", path);
        }
        getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_invalid_breakpoint, message);
      });
    }
  }

  /**
   * Field initialisers run in source order before the constructor body, so this is set before any
   * state can arrive, even though it is declared last.
   */
  @NotNull
  private final Function<DlvApi.DebuggerState, Promise<Void>> myStateConsumer = new DlvStateConsumer(this);
}
