/*
 * Builds and launches Node.js command lines: it creates plain or pseudo-terminal command lines,
 * adds colour-forcing environment variables, and rewrites node options so they carry exactly one
 * debug flag, for either the inspector or the legacy V8 debug protocol. The protocol choice is
 * stored as user data on the command line. createProcessHandler or transferUseInspectorProtocol
 * must copy it onto the process handler, where shouldUseWipConnection later reads it. A terminal
 * marker set on pty command lines likewise reaches the handler and decides whether createConsole
 * builds a terminal console. Other helpers run a command with a timeout, connect a debugger over
 * loopback, parse a debug port and put the interpreter's directory first on PATH.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.KillableProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.wsl.WSLUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslCommandLineConfigurator;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.terminal.TerminalExecutionConsole;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.util.ProcessOutputCatcher;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.RemoteVmConnection;

public final class NodeCommandLineUtil {

  public static final String INSPECT = "--inspect";
  public static final String INSPECT_BRK = "--inspect-brk";
  public static final String INSPECT_EQ = "--inspect=";
  public static final String INSPECT_BRK_EQ = "--inspect-brk=";
  public static final String DEBUG = "--debug";
  public static final String DEBUG_BRK = "--debug-brk";
  public static final String DEBUG_EQ = "--debug=";
  public static final String DEBUG_BRK_EQ = "--debug-brk=";
  public static final String EXPOSE_DEBUG_AS_V8DEBUG = "--expose_debug_as=v8debug";

  /**
   * Written on a command line by useInspectorProtocol and copied to a process handler by
   * transferUseInspectorProtocol; readers compare with Boolean.TRUE, so an unset key means the
   * legacy protocol.
   */
  private static final Key<Boolean> USE_WIP_CONNECTION = Key.create("USE_WIP_CONNECTION");
  /**
   * Set on pty command lines by createCommandLine and on handlers by createTerminalProcessHandler;
   * it is compared against Boolean.TRUE, so an unset key means no terminal.
   */
  private static final Key<Boolean> USE_TERMINAL_CONSOLE = Key.create("USE_TERMINAL_CONSOLE");
  private static final Pattern DEBUG_PORT_PATTERN = Pattern.compile(
    "(?:" + StringUtil.join(ContainerUtil.newArrayList(INSPECT_EQ, INSPECT_BRK_EQ, DEBUG_EQ, DEBUG_BRK_EQ), "|") + ")" +
    "(?:\\S+:)?" + // IP address possibly
    "(\\d+)"
  );

  private static final String PATH = "PATH";

  private NodeCommandLineUtil() { }

  @NotNull
  public static ProcessOutput execute(@NotNull GeneralCommandLine commandLine, long timeoutInMilliseconds) throws ExecutionException {
    return execute(commandLine, null, timeoutInMilliseconds);
  }

  @NotNull
  public static ProcessOutput execute(@NotNull GeneralCommandLine commandLine,
                                      @Nullable ProgressIndicator indicator,
                                      long timeoutInMilliseconds) throws ExecutionException {
    // Output is decoded as UTF-8 whatever the platform default is.
    commandLine.setCharset(StandardCharsets.UTF_8);
    // Soft kill through WinP is off here; the two settings below stop the whole process tree on
    // timeout or cancellation, trying a soft kill first.
    KillableColoredProcessHandler processHandler = createKillableColoredProcessHandler(commandLine, false);
    processHandler.setShouldDestroyProcessRecursively(true);
    processHandler.setShouldKillProcessSoftly(true);
    ProcessOutputCatcher outputCatcher = new ProcessOutputCatcher(processHandler);
    // Blocks until the process exits or the timeout expires; the indicator may be null.
    return outputCatcher.run(indicator, timeoutInMilliseconds);
  }

  @NotNull
  public static KillableColoredProcessHandler createKillableColoredProcessHandler(
    @NotNull GeneralCommandLine commandLine,
    boolean withSoftKillOnWindows
  ) throws ExecutionException {
    return createKillableColoredProcessHandler(commandLine, withSoftKillOnWindows, UnaryOperator.identity());
  }

  @NotNull
  private static KillableColoredProcessHandler createKillableColoredProcessHandler(
    @NotNull GeneralCommandLine commandLine,
    boolean withSoftKillOnWindows,
    @NotNull UnaryOperator<String> messagesFilter
  ) throws ExecutionException {
    // Running under WSL changes both the output reading mode and the kill behaviour below.
    boolean wsl = WslCommandLineConfigurator.isWslConfigured(commandLine);
    KillableColoredProcessHandler handler = new KillableColoredProcessHandler(commandLine, false) {
      @Override
      public void coloredTextAvailable(@NotNull String text, @NotNull Key attributes) {
        // The filter may return null to drop the chunk entirely, so nothing reaches listeners for
        // it.
        text = messagesFilter.apply(text);
        if (text != null) {
          super.coloredTextAvailable(text, attributes);
        }
      }

      @Override
      protected @NotNull BaseOutputReader.Options readerOptions() {
        // WSL output is read with blocking reads; other processes use the library preset for
        // processes that print rarely.
        return wsl ? BaseOutputReader.Options.BLOCKING : BaseOutputReader.Options.forMostlySilentProcess();
      }
    };
    // WinP soft kill is used only when the caller asks for it and the process does not run through
    // WSL.
    handler.setShouldKillProcessSoftlyWithWinP(withSoftKillOnWindows && !wsl);
    if (wsl) {
      WSLUtil.addInputCloseListener(handler);
    }
    return handler;
  }

  public static void configureUsefulEnvironment(@NotNull GeneralCommandLine commandLine) {
    // A PtyCommandLine already runs attached to a terminal, so only plain command lines get these
    // variables.
    if (!(commandLine instanceof PtyCommandLine)) {
      // ask common tools to keep colored output when not attached to a terminal
      Map<String, String> env = commandLine.getEnvironment();
      // putIfAbsent keeps any value the caller already set.
      env.putIfAbsent("DEBUG_COLORS", "true");
      env.putIfAbsent("COLORTERM", "true");
      env.putIfAbsent("FORCE_COLOR", "true");
      env.putIfAbsent("npm_config_color", "always");
      env.putIfAbsent("MOCHA_COLORS", "1");
    }
  }

  @Deprecated
  public static void addDebugParameters(@NotNull GeneralCommandLine commandLine, int debugPort) {
    if (debugPort > 0) {
      commandLine.addParameter(DEBUG_BRK_EQ + debugPort);
      commandLine.addParameter(EXPOSE_DEBUG_AS_V8DEBUG);
    }
  }

  @Deprecated
  public static void addNodeOptions(@NotNull GeneralCommandLine commandLine,
                                    @NotNull List<String> nodeOptions,
                                    int debugPort,
                                    @NotNull NodeJsInterpreter interpreter,
                                    boolean preferWipProtocol)
    throws ExecutionException {
    // Delegates with break-at-start enabled.
    addNodeOptionsForDebugging(commandLine, nodeOptions, debugPort, true, interpreter, preferWipProtocol);
  }

  public static void addNodeOptionsForDebugging(@NotNull GeneralCommandLine commandLine,
                                                @NotNull List<String> nodeOptions,
                                                int debugPort,
                                                boolean breakAtStartOfUserScript,
                                                @NotNull NodeJsInterpreter interpreter,
                                                boolean preferWipProtocol)
    throws ExecutionException {
    List<String> transformedOptions =
      transformNodeOptionsForDebugging(nodeOptions, debugPort, breakAtStartOfUserScript, interpreter, preferWipProtocol);
    // The protocol flag is read from the final options. When debugPort is -1 the options pass
    // through unchanged, so the flag then only reflects an inspect option the user typed.
    useInspectorProtocol(commandLine, indexOfInspectOption(transformedOptions) != -1);
    commandLine.addParameters(transformedOptions);
  }

  public static int indexOfInspectOption(@NotNull List<String> options) {
    // Returns -1 when no inspect-style option is present.
    return ContainerUtil.indexOf(options, NodeCommandLineUtil::isInspectOption);
  }

  public static boolean shouldUseInspectorProtocol(@NotNull GeneralCommandLine commandLine) {
    // An unset key yields null, which counts as false.
    return Boolean.TRUE.equals(commandLine.getUserData(USE_WIP_CONNECTION));
  }

  public static void useInspectorProtocol(@NotNull GeneralCommandLine commandLine, boolean useInspectorProtocol) {
    commandLine.putUserData(USE_WIP_CONNECTION, useInspectorProtocol);
  }

  @NotNull
  private static List<String> transformNodeOptionsForDebugging(@NotNull List<String> nodeOptions,
                                                              int debugPort,
                                                              boolean breakAtStartOfUserScript,
                                                              @NotNull NodeJsInterpreter interpreter,
                                                              boolean preferInspectorProtocol)
    throws ExecutionException {
    // A port of -1 means no debugging, and the options are returned as given.
    if (debugPort == -1) return nodeOptions;

    boolean hasInspectOption = false;
    boolean hasV8DebugOption = false;
    List<String> resultOptions = new ArrayList<>();
    // User-given inspect and debug flags and null entries are dropped, but the kind of flag seen
    // is remembered. The user's protocol choice therefore wins while its port is replaced by
    // debugPort.
    for (String option : nodeOptions) {
      boolean isInspectOption = isInspectOption(option);
      hasInspectOption |= isInspectOption;
      boolean isV8DebugOption = isV8DebugOption(option);
      hasV8DebugOption |= isV8DebugOption;
      if (option != null && !isInspectOption && !isV8DebugOption) {
        resultOptions.add(option);
      }
    }
    SemVer version = null;
    boolean useInspectorProtocol;
    // If both kinds appear, the inspector protocol takes precedence.
    if (hasInspectOption) {
      useInspectorProtocol = true;
    }
    else if (hasV8DebugOption) {
      useInspectorProtocol = false;
    }
    else {
      if (shouldUseInspectorProtocolRegardlessOfVersion(interpreter)) {
        // assume a version that always uses the inspector protocol
        version = new SemVer("8.0.0", 8, 0, 0);
      }
      else {
        Promise<SemVer> versionPromise = interpreter.provideCachedVersionOrFetch();
        try {
          // Waits at most 1.5 seconds. A failed lookup or a timeout aborts with an
          // ExecutionException, while a null version falls back to the caller's preference.
          version = versionPromise.blockingGet(1500, TimeUnit.MILLISECONDS);
        }
        catch (java.util.concurrent.ExecutionException e) {
          throw new ExecutionException(e.getCause());
        }
        catch (TimeoutException e) {
          throw new ExecutionException(e);
        }
      }
      // Major 8 or later always selects the inspector, major 7 only when preferred, and older
      // versions never do. For example, version 7.4.0 with the preference set uses the inspector,
      // and on a break-at-start run the check below then adds "--inspect=9229" and "--debug-brk".
      useInspectorProtocol = version == null
                             ? preferInspectorProtocol
                             : version.getMajor() >= 8 || version.getMajor() >= 7 && preferInspectorProtocol;
    }
    if (useInspectorProtocol) {
      if (breakAtStartOfUserScript) {
        // The version is null when the user passed an inspect option or the version was unknown;
        // --inspect-brk is then assumed to be supported.
        if (version == null || version.isGreaterOrEqualThan(7, 6, 0)) {
          resultOptions.add(INSPECT_BRK_EQ + debugPort);
        }
        else {
          resultOptions.add(INSPECT_EQ + debugPort);
          resultOptions.add(DEBUG_BRK);
        }
      }
      else {
        resultOptions.add(INSPECT_EQ + debugPort);
      }
    }
    else {
      // For example, port 5858 with break-at-start gives "--debug-brk=5858" followed by
      // "--expose_debug_as=v8debug".
      resultOptions.add((breakAtStartOfUserScript ? DEBUG_BRK_EQ : DEBUG_EQ) + debugPort);
      resultOptions.add(EXPOSE_DEBUG_AS_V8DEBUG);
    }
    return resultOptions;
  }

  @NotNull
  public static Vm initRemoteVmConnectionSync(@NotNull RemoteVmConnection<?> connection, int debugPort) throws ExecutionException {
    // Always connects to IPv4 loopback, whatever host part the node options named.
    InetAddress addr = getNodeLoopbackAddress();
    InetSocketAddress address = new InetSocketAddress(addr, debugPort);
    try {
      Promise<? extends Vm> vmPromise = connection.open(address);
      // Waits up to 30 seconds. A timeout, a failed open or a null result (through requireNonNull)
      // is wrapped in one ExecutionException naming the address.
      return Objects.requireNonNull(vmPromise.blockingGet(30, TimeUnit.SECONDS));
    }
    catch (Exception e) {
      throw new ExecutionException(JavaScriptBundle.message("node.debug.cannot_connect_to_vm.error.message", address), e);
    }
  }

  @NotNull
  public static InetAddress getNodeLoopbackAddress() throws ExecutionException {
    try {
      // getByAddress builds the address from the raw bytes and the given host name without a name
      // lookup.
      return InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
    }
    catch (UnknownHostException e) {
      throw new ExecutionException(JavaScriptBundle.message("node.debug.cannot_get_localhost_IPv4.error.message"), e);
    }
  }

  private static boolean shouldUseInspectorProtocolRegardlessOfVersion(@NotNull NodeJsInterpreter interpreter) {
    return interpreter instanceof NodeJsRemoteInterpreter ||
           interpreter instanceof NodeJsLocalInterpreter && ((NodeJsLocalInterpreter)interpreter).isElectron();
  }

  private static boolean isInspectOption(@Nullable String option) {
    // Bare flags must match exactly, and the "=" forms match by prefix. "--inspect-port=9229"
    // therefore matches neither, because it begins with "--inspect-", not "--inspect=".
    if (option == null) return false;
    return option.equals(INSPECT) || option.equals(INSPECT_BRK) ||
           option.startsWith(INSPECT_EQ) || option.startsWith(INSPECT_BRK_EQ);
  }

  private static boolean isV8DebugOption(@Nullable String option) {
    if (option == null) return false;
    // Same rule as isInspectOption for the legacy flags; "--debug-port=5858" is not counted.
    return option.equals(DEBUG) || option.equals(DEBUG_BRK) ||
           option.startsWith(DEBUG_EQ) || option.startsWith(DEBUG_BRK_EQ);
  }

  @NotNull
  public static OSProcessHandler createProcessHandler(@NotNull GeneralCommandLine commandLine, boolean withSoftKillOnWindows)
    throws ExecutionException {
    return createProcessHandler(commandLine, withSoftKillOnWindows, null);
  }

  @NotNull
  public static OSProcessHandler createProcessHandler(@NotNull GeneralCommandLine commandLine, boolean withSoftKillOnWindows,
                                                      @Nullable CommandLineDebugConfigurator configurator)
    throws ExecutionException {
    // Without a debug configurator, output passes through unchanged.
    UnaryOperator<String> messagesFilter = configurator != null ?
                                           configurator.createMessagesFilter() :
                                           UnaryOperator.identity();
    OSProcessHandler handler;
    // Only a pty command line carrying the terminal marker gets a terminal handler; a
    // PtyCommandLine without the marker falls through to the coloured handler.
    if (isTerminalCommandLine(commandLine)) {
      handler = createTerminalProcessHandler(commandLine, messagesFilter);
    }
    else {
      handler = createKillableColoredProcessHandler(commandLine, withSoftKillOnWindows, messagesFilter);
    }
    // Later checks such as shouldUseWipConnection read the handler, not the command line, so the
    // flag must be copied here.
    transferUseInspectorProtocol(commandLine, handler);
    return handler;
  }

  public static void transferUseInspectorProtocol(@NotNull GeneralCommandLine commandLine,
                                                  @NotNull ProcessHandler createdProcessHandler) {
    // An unset flag on the command line is stored on the handler as false.
    createdProcessHandler.putUserData(USE_WIP_CONNECTION, shouldUseInspectorProtocol(commandLine));
  }

  @NotNull
  private static OSProcessHandler createTerminalProcessHandler(
    @NotNull GeneralCommandLine commandLine,
    @NotNull UnaryOperator<String> messagesFilter
  ) throws ExecutionException {
    KillableProcessHandler processHandler = new KillableProcessHandler(commandLine) {
      @Override
      public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
        // The filter runs on each raw text chunk before any listener sees it; a null result drops
        // the chunk.
        text = messagesFilter.apply(text);
        if (text != null) {
          super.notifyTextAvailable(text, outputType);
        }
      }

      @Override
      protected @NotNull BaseOutputReader.Options readerOptions() {
        // Blocking reads, with chunks neither split into lines nor stripped of separators, so text
        // reaches listeners as the process wrote it.
        return new BaseOutputReader.Options() {
          @Override
          public BaseDataReader.SleepingPolicy policy() {
            return BaseDataReader.SleepingPolicy.BLOCKING;
          }

          @Override
          public boolean splitToLines() {
            return false;
          }

          @Override
          public boolean withSeparators() {
            return true;
          }
        };
      }
    };
    // Unlike the coloured handler, WinP soft kill is used here whenever the process is not under
    // WSL, with no caller switch.
    processHandler.setShouldKillProcessSoftlyWithWinP(!WslCommandLineConfigurator.isWslConfigured(commandLine));
    // Marks the handler so createConsole picks the terminal console.
    processHandler.putUserData(USE_TERMINAL_CONSOLE, true);
    return processHandler;
  }

  public static boolean shouldUseTerminalConsole(@NotNull ProcessHandler processHandler) {
    // Both the marker and TerminalExecutionConsole's acceptance are needed; otherwise
    // createConsole falls back to a regular console.
    return USE_TERMINAL_CONSOLE.get(processHandler) == Boolean.TRUE &&
           TerminalExecutionConsole.isAcceptable(processHandler);
  }

  @NotNull
  public static ConsoleView createConsole(@NotNull ProcessHandler processHandler, @NotNull Project project, boolean readOnly) {
    if (shouldUseTerminalConsole(processHandler)) {
      return new TerminalExecutionConsole(project, processHandler);
    }
    else {
      return new ConsoleViewImpl(project, GlobalSearchScope.allScope(project), readOnly, true);
    }
  }

  public static boolean shouldUseWipConnection(@Nullable ProcessHandler processHandler) {
    // A null handler counts as not using the inspector connection.
    return processHandler != null && Boolean.TRUE.equals(processHandler.getUserData(USE_WIP_CONNECTION));
  }

  @NlsContexts.DetailedDescription
  public static String formatErrorMessage(@NotNull GeneralCommandLine commandLine, @NotNull ProcessOutput output) {
    // Each stream is followed by 0 when it has text and 1 when it is empty, for the message
    // pattern to select on; the exit code is formatted by a separate message.
    return JavaScriptBundle.message("merged.process.output.text",
                                    commandLine.getCommandLineString(),
                                    output.getStderr(),
                                    output.getStderr().length() > 0 ? 0 : 1,
                                    output.getStdout(),
                                    output.getStdout().length() > 0 ? 0 : 1,
                                    IdeBundle.message("finished.with.exit.code.text.message", output.getExitCode()));
  }

  @NotNull
  public static GeneralCommandLine createCommandLine() {
    // Null lets the registry decide, and that setting defaults to using a terminal.
    return NodeCommandLineUtil.createCommandLine(null);
  }

  @NotNull
  public static GeneralCommandLine createCommandLineForTestTools() {
    // Windows never gets the terminal here; elsewhere a registry key decides, defaulting to false.
    return NodeCommandLineUtil.createCommandLine(!SystemInfo.isWindows && Registry.is("nodejs.test.run.configurations.use.terminal.console", false));
  }

  @NotNull
  public static GeneralCommandLine createCommandLine(@Nullable Boolean usePtyWithTerminalConsole) {
    // TRUE forces a pty and FALSE forces a plain command line; null reads the registry key, which
    // defaults to true.
    if (usePtyWithTerminalConsole == Boolean.TRUE ||
        (usePtyWithTerminalConsole == null && Registry.is("nodejs.console.use.terminal", true))) {
      PtyCommandLine commandLine = new PtyCommandLine();
      if (!SystemInfo.isWindows) {
        // TERM is set only off Windows, so programs there emit 256-colour escape codes.
        commandLine.getEnvironment().put("TERM", "xterm-256color");
      }
      // Console mode is turned off and the pty starts 120 columns wide.
      commandLine.withConsoleMode(false);
      commandLine.withInitialColumns(120);
      // This marker later leads createProcessHandler to a terminal handler.
      commandLine.putUserData(USE_TERMINAL_CONSOLE, true);
      return commandLine;
    }
    return new GeneralCommandLine();
  }

  public static boolean isTerminalCommandLine(@NotNull GeneralCommandLine commandLine) {
    // A pty alone is not enough; the marker from createCommandLine must also be present.
    return commandLine instanceof PtyCommandLine && USE_TERMINAL_CONSOLE.get(commandLine) == Boolean.TRUE;
  }

  public static void configureCommandLine(@NotNull GeneralCommandLine commandLine,
                                          @Nullable CommandLineDebugConfigurator configurator,
                                          @NotNull ThrowableConsumer<? super Boolean, ? extends ExecutionException> commandLineConfigurator)
    throws ExecutionException {
    // Order is fixed: the before hook, then the base setup told whether a debug configurator
    // exists, then the after hook.
    if (configurator != null) {
      configurator.beforeBaseConfiguring(commandLine);
    }
    commandLineConfigurator.consume(configurator != null);
    if (configurator != null) {
      configurator.afterBaseConfiguring(commandLine);
    }
  }

  public static int findDebugPort(@Nullable String nodeOptions) {
    // Null or empty input yields -1, the same value used for no debugging.
    if (StringUtil.isEmpty(nodeOptions)) {
      return -1;
    }
    Matcher matcher = DEBUG_PORT_PATTERN.matcher(nodeOptions);
    if (matcher.find()) {
      try {
        // Only the first match is used. Digits too large for an int, such as
        // "--inspect=99999999999", are logged and give -1, while an out-of-range port such as
        // 70000 is returned as is.
        return Integer.parseInt(matcher.group(1));
      }
      catch (NumberFormatException e) {
        Logger.getInstance(NodeCommandLineUtil.class).warn("Invalid debug port specified: " + nodeOptions);
      }
    }
    return -1;
  }

  public static void prependNodeDirToPATH(@NotNull GeneralCommandLine commandLine, @NotNull NodeJsInterpreter interpreter) {
    // A PATH already put on the command line is left untouched.
    if (commandLine.getEnvironment().containsKey(PATH)) {
      return;
    }
    // Only local interpreters have a directory on this machine to add.
    if (!(interpreter instanceof NodeJsLocalInterpreter)) {
      return;
    }
    String nodePath = ((NodeJsLocalInterpreter)interpreter).getInterpreterSystemIndependentPath();
    if (shouldPrependNodeDirToPATH(nodePath)) {
      // The base value is the IDE's own PATH; if it is unset, nothing is added.
      String path = EnvironmentUtil.getValue(PATH);
      if (path != null) {
        String nodeDir = PathUtil.getParentPath(nodePath);
        String separator = SystemInfo.isWindows ? ";" : ":";
        // For example, node at "/opt/node/bin/node" with PATH ":/usr/bin" gives
        // "/opt/node/bin:/usr/bin"; trimStart removes one leading separator so no empty entry
        // appears.
        commandLine.getEnvironment().put(PATH, nodeDir + separator + StringUtil.trimStart(path, separator));
      }
    }
  }

  private static boolean shouldPrependNodeDirToPATH(@NotNull String nodePath) {
    // prepend unless the node binary found in PATH is this very interpreter
    String nodeFileName = PathUtil.getFileName(nodePath);
    // An empty file name is treated as not found, which leads to prepending.
    File nodeFile = nodeFileName.isEmpty() ? null : PathEnvironmentVariableUtil.findInPath(nodeFileName);
    if (nodeFile == null) {
      return true;
    }
    // Paths are compared in system-independent form, so separator style does not matter.
    if (FileUtil.toSystemIndependentName(nodeFile.getAbsolutePath()).equals(FileUtil.toSystemIndependentName(nodePath))) {
      return false;
    }
    // sometimes it could be symlinks here
    try {
      // Canonical paths resolve symlinks, so a link in PATH that points to this interpreter counts
      // as the same file; an IOException means nothing is prepended.
      File canonicalFile1 = nodeFile.getCanonicalFile();
      File canonicalFile2 = new File(nodePath).getCanonicalFile();
      return !canonicalFile1.getAbsolutePath().equals(canonicalFile2.getAbsolutePath());
    }
    catch (IOException e) {
      return false;
    }
  }
}
