/*
 * Launches Node.js under the debugger with a helper loader script and waits for the script to
 * print a ready line. It then attaches a remote VM connection, waits until the set of loaded
 * scripts stops growing, and fetches every script's source. Each source is written into the output
 * directory with its module wrapper stripped. fetchSourcesSync drives the run: createCommandLine
 * builds the process and stores the temporary working directory, MyProcessListener holds back the
 * attach until the ready line appears, and attachDebuggerSync fetches and saves the scripts. The
 * Node process is terminated in a finally block whether or not the attach succeeds.
 */
package com.intellij.javascript.nodejs.library.core;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.javascript.HelperFilesLocator;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.debug.NodeVmConnectionFactory;
import com.intellij.javascript.nodejs.execution.NodeRunConfigurationAccessor;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.OSAgnosticPathUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.net.NetUtils;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.RemoteVmConnection;

public class NodeCoreSourcesFetchSession {
  private static final Logger LOG = NodeCoreLibraryConfigurator.LOG;

  /**
   * Closing of the module wrapper; refine removes it only when findPrefixToRemove also finds a
   * matching opening.
   */
  private static final String CONTENT_SUFFIX = "});";

  /**
   * Helper script path relative to the helpers directory; also used to keep the loader's own
   * script out of the output.
   */
  private static final String LOADER_PATH = "node-core-modules/node-core-modules-loader.js";

  /**
   * Node flag added only when enableExperimentalWorker allows it.
   */
  private static final String EXPERIMENTAL_WORKER = "--experimental-worker";

  private final Project myProject;
  private final NodeJsInterpreter myInterpreter;
  private final File myOutputDir;
  /**
   * Assigned by createCommandLine, so it is null until a command line has been built;
   * fetchSourcesSync deletes it after the process is terminated.
   */
  private File myWorkingDirectory;

  public NodeCoreSourcesFetchSession(@NotNull Project project, @NotNull NodeJsInterpreter interpreter, @NotNull File outputDir) {
    myProject = project;
    myInterpreter = interpreter;
    myOutputDir = outputDir;
  }

  /**
   * Blocks the calling thread for the whole run: start the process, wait for readiness, attach and
   * save, then terminate and clean up.
   */
  public void fetchSourcesSync() throws IOException, ExecutionException {
    long startNanoTime = System.nanoTime();
    // The port is chosen before the command line is built because it is passed to Node in the
    // debug options.
    int debugPort = NetUtils.findAvailableSocketPort();

    GeneralCommandLine commandLine = createCommandLine(debugPort);
    LOG.info("Running " + commandLine.getCommandLineString());

    OSProcessHandler processHandler = new KillableColoredProcessHandler(commandLine);
    try {
      MyProcessListener listener = new MyProcessListener();
      processHandler.addProcessListener(listener);
      processHandler.startNotify();
      // Attaching before the loader reports ready could miss core modules; awaitReady throws if
      // the line never appears within 60 s or the process exits first.
      listener.awaitReady();
      // The debug protocol is chosen from the options already on the command line, so it matches
      // how Node was started.
      attachDebuggerSync(debugPort, NodeCommandLineUtil.shouldUseInspectorProtocol(commandLine));
    }
    finally {
      // Kept in finally so a failed attach or fetch does not leave Node running; the handler is
      // given up to 2000 ms to stop.
      terminateSync(processHandler);
    }
    FileUtil.delete(myWorkingDirectory);
    LOG.info("Done in " + TimeoutUtil.getDurationMillis(startNanoTime) + " ms, located in " + myOutputDir.getAbsolutePath());
  }

  private static void terminateSync(@NotNull OSProcessHandler processHandler) {
    ScriptRunnerUtil.terminateProcessHandler(processHandler, 2000, null);
  }

  private void attachDebuggerSync(int debugPort, boolean useInspectorProtocol) throws IOException, ExecutionException {
    NodeVmConnectionFactory connectionFactory = ApplicationManager.getApplication().getService(NodeVmConnectionFactory.class);
    // A missing service means the debugger support is not available, so the run is reported as a
    // user-facing failure.
    if (connectionFactory == null) {
      throw new ExecutionException(JavaScriptBundle.message("node.core.make.sure.javascript.debugger.plugin.enabled.dialog.message"));
    }
    RemoteVmConnection<?> connection = connectionFactory.createVmConnection(useInspectorProtocol);
    Vm vm = NodeCommandLineUtil.initRemoteVmConnectionSync(connection, debugPort);
    List<Pair<String, String>> scripts;
    try {
      Promise<List<Pair<String, String>>> promise = fetchScripts(vm);
      // Waits up to 120 s, which covers the settle polling of about 10 s plus the 110 s content
      // wait in fetchScripts; a timeout, an error or a null result all become one
      // ExecutionException.
      scripts = Objects.requireNonNull(promise.blockingGet(120, TimeUnit.SECONDS));
    }
    catch (Exception e) {
      throw new ExecutionException(JavaScriptBundle.message("node.core.failed_to_fetch_node_core_modules.dialog.message"), e);
    }

    List<String> skippedScriptPaths = new ArrayList<>();
    for (Pair<String, String> script : scripts) {
      // A null name means the script is not saved; otherwise the name is a path relative to the
      // output directory, and missing parent folders are created when the file is written.
      String urlPath = getFileNameToSave(script.first, skippedScriptPaths);
      if (urlPath != null) {
        File outFile = new File(myOutputDir, urlPath);
        String content = refine(script.second);
        FileUtil.writeToFile(outFile, content);
      }
    }
    if (!skippedScriptPaths.isEmpty()) {
      LOG.info("Skipped Node.js core scripts: " + skippedScriptPaths);
    }
  }

  private static @NotNull Promise<List<Pair<String, String>>> fetchScripts(@NotNull Vm vm) {
    AsyncPromise<List<Pair<String, String>>> promise = new AsyncPromise<>();
    // Sources are requested only after the script count has settled, so scripts that load late are
    // still listed.
    doWhenScriptLoadingSettlesDown(vm, System.currentTimeMillis(), 0, () -> {
      List<Script> scripts = listLoadedScripts(vm);
      // A thread-safe list, because the source callbacks may add entries from other threads.
      List<Pair<String, String>> data = new CopyOnWriteArrayList<>();
      CountDownLatch contentsLatch = new CountDownLatch(scripts.size());
      // Requests are issued on a pooled thread while this scheduled task blocks on the latch
      // below.
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        for (Script script : scripts) {
          vm.getScriptManager().getSource(script).onProcessed(content -> {
            if (content != null) {
              data.add(Pair.create(script.getUrl().getPath(), content));
            }
            else {
              LOG.info("Cannot load content for " + script);
            }
            // Counted down for null content too, so the latch reaches zero once every request has
            // answered.
            contentsLatch.countDown();
          });
        }
      });
      try {
        //noinspection ResultOfMethodCallIgnored
        contentsLatch.await(110, TimeUnit.SECONDS);
      }
      catch (Exception e) {
        promise.setError(e);
      }
      LOG.info("Loaded " + data.size() + " scripts with content");
      promise.setResult(data);
    });
    return promise;
  }

  /**
   * Polls the loaded-script count until two checks in a row agree on a non-zero value, or until 10
   * s have passed since start. For example, if the first check at 200 ms sees 0 scripts, the next
   * check comes 200 ms later. If it then sees 40, the next check comes 700 ms later, and another
   * 40 runs onReady. If the count never settles, onReady still runs after 10 s, even with zero
   * scripts.
   */
  private static void doWhenScriptLoadingSettlesDown(@NotNull Vm vm,
                                                     final long startTimeMillis,
                                                     final int prevLoadedScriptCount,
                                                     final @NotNull Runnable onReady) {
    AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
      List<Script> scripts = listLoadedScripts(vm);
      int loadedScriptCount = scripts.size();
      LOG.info("Loaded " + loadedScriptCount + " scripts, previously " + prevLoadedScriptCount);
      // The count must be above zero, otherwise two empty polls before the VM reports anything
      // would count as settled.
      if (loadedScriptCount > 0 && loadedScriptCount == prevLoadedScriptCount) {
        onReady.run();
      }
      else if (System.currentTimeMillis() - startTimeMillis > TimeUnit.SECONDS.toMillis(10)) {
        LOG.info("Stop waiting for new loaded scripts");
        onReady.run();
      }
      else {
        doWhenScriptLoadingSettlesDown(vm, startTimeMillis, loadedScriptCount, onReady);
      }
    }, prevLoadedScriptCount == 0 ? 200 : 700, TimeUnit.MILLISECONDS);
  }

  private static @NotNull List<Script> listLoadedScripts(@NotNull Vm vm) {
    List<Script> scripts = new ArrayList<>();
    // Returning true keeps the iteration going, so every known script is collected.
    vm.getScriptManager().forEachScript(script -> {
      scripts.add(script);
      return true;
    });
    return scripts;
  }

  private static @Nullable String getFileNameToSave(@NotNull String scriptPath, List<String> skippedScriptPaths) {
    // A catalog replacement name wins over every check below, including the absolute-path check.
    String publicModuleName = NodeCoreModulesCatalog.INSTANCE.getPublicReplacementName(scriptPath);
    if (publicModuleName != null) {
      return publicModuleName;
    }
    // Absolute paths and the loader helper are dropped silently, without being recorded as
    // skipped.
    if (OSAgnosticPathUtil.isAbsolute(scriptPath) || FileUtil.toSystemIndependentName(scriptPath).endsWith(LOADER_PATH)) {
      return null;
    }
    if (!scriptPath.endsWith(".js")) {
      skippedScriptPaths.add(scriptPath);
      return null;
    }
    // These characters are not allowed in Windows file names, so such scripts are recorded as
    // skipped instead of being written.
    if (StringUtil.containsAnyChar(scriptPath, "<>:\"|?*")) {
      skippedScriptPaths.add(scriptPath);
      return null;
    }
    return scriptPath;
  }

  // Strips the "(function (exports, require, ...) {" module wrapper and its closing "});"
  private static String refine(@NotNull String source) {
    // Trimming first lets the startsWith and endsWith checks see the wrapper despite surrounding
    // whitespace.
    source = source.trim();
    String prefix = findPrefixToRemove(source);
    // Both ends must match. For example, "(function (exports, require, module) {\n  body\n});"
    // becomes "  body\n".
    if (prefix != null && source.endsWith(CONTENT_SUFFIX)) {
      return source.substring(prefix.length(), source.length() - CONTENT_SUFFIX.length());
    }
    return source;
  }

  /**
   * Returns the wrapper opening up to and including the first line break after the brace, or null
   * when the text does not start with "(function (", the parameters lack "require", anything other
   * than whitespace sits between ")" and "{", or only whitespace follows the brace.
   */
  private static @Nullable String findPrefixToRemove(@NotNull String source) {
    String start = "(function (";
    if (!source.startsWith(start)) {
      return null;
    }
    int paramsStartInd = start.length();
    int paramsEndInd = source.indexOf(')', paramsStartInd);
    if (paramsEndInd == -1) {
      return null;
    }
    String params = source.substring(paramsStartInd, paramsEndInd);
    if (!params.contains("require")) {
      return null;
    }
    int openBraceInd = source.indexOf('{', paramsEndInd + 1);
    if (openBraceInd == -1) {
      return null;
    }
    if (!source.substring(paramsEndInd + 1, openBraceInd).trim().isEmpty()) {
      return null;
    }
    // Scans after the brace: a newline is included in the prefix, while the first non-whitespace
    // character ends the prefix just before it.
    int lastPrefixCharInd = openBraceInd + 1;
    for (; lastPrefixCharInd < source.length(); lastPrefixCharInd++) {
      char ch = source.charAt(lastPrefixCharInd);
      if (ch == '\n') {
        break;
      }
      if (!Character.isWhitespace(ch)) {
        lastPrefixCharInd--;
        break;
      }
    }
    // Reached when the text after the brace is all whitespace to the end, so there is no body to
    // keep.
    if (lastPrefixCharInd >= source.length()) {
      return null;
    }
    return source.substring(0, lastPrefixCharInd + 1);
  }

  private @NotNull GeneralCommandLine createCommandLine(int debugPort) throws IOException, ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    myWorkingDirectory = createWorkingDirectory();
    commandLine.setWorkDirectory(myWorkingDirectory.getAbsolutePath());
    commandLine.setCharset(StandardCharsets.UTF_8);
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    // stderr is merged into stdout, and the listener looks for the ready line only in stdout.
    commandLine.setRedirectErrorStream(true);
    NodeCommandLineUtil.addNodeOptionsForDebugging(commandLine, Collections.emptyList(), debugPort, false, myInterpreter, true);
    if (enableExperimentalWorker()) {
      commandLine.addParameters(EXPERIMENTAL_WORKER);
    }
    File script = HelperFilesLocator.getFileRelativeToHelpersDir(LOADER_PATH);
    commandLine.addParameter(script.getAbsolutePath());
    // The public core module names are passed as arguments to the loader script.
    commandLine.addParameters(NodeCoreModulesCatalog.INSTANCE.getPublicCoreModules());
    // Interpreter-specific configuration is applied last, after all the options above are in
    // place.
    NodeCommandLineConfigurator.find(myInterpreter).configure(commandLine);
    return commandLine;
  }

  /**
   * Versions 10.5.0 through 11.x always get the flag. For 12 and later, the flag is added only if
   * the project's template Node parameters already contain it. An unknown version or one below
   * 10.5.0, such as 10.4.1, never gets it.
   */
  private boolean enableExperimentalWorker() {
    SemVer version = Ref.deref(myInterpreter.getCachedVersion());
    if (version != null && version.isGreaterOrEqualThan(10, 5, 0)) {
      if (version.getMajor() <= 11) {
        return true;
      }
      NodeRunConfigurationAccessor accessor = NodeRunConfigurationAccessor.getInstance(myProject);
      String nodeParameters = accessor != null ? accessor.getTemplateNodeParameters() : null;
      return nodeParameters != null && ParametersListUtil.parse(nodeParameters).contains(EXPERIMENTAL_WORKER);
    }
    return false;
  }

  /**
   * Created with delete-on-exit set, in case fetchSourcesSync never reaches its own delete.
   */
  private static @NotNull File createWorkingDirectory() throws IOException {
    //noinspection ConstantConditions
    return FileUtil.createTempDirectory("intellij-node-core-modules-", null, true);
  }

  /**
   * Logs the process output and releases awaitReady once the ready line is seen or the process has
   * ended.
   */
  private static class MyProcessListener extends ProcessAdapter {
    private static final String READY_MESSAGE = "@debugger: core modules loaded, ready for communication";

    /**
     * Output arrives in chunks on another thread, so it is accumulated in a synchronized buffer;
     * this way a ready line split across chunks is still found.
     */
    private final StringBuffer myStdOutBuffer = new StringBuffer();
    private final CountDownLatch myReadyLatch = new CountDownLatch(1);

    @Override
    public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
      String text = StringUtil.notNullize(event.getText());
      // SYSTEM text is not output from the Node process, so it is neither logged nor searched.
      if (text.isEmpty() || outputType == ProcessOutputTypes.SYSTEM) return;

      String logPrefix = outputType == ProcessOutputTypes.STDERR ? "[stderr] " : "[stdout] ";
      LOG.info(logPrefix + StringUtil.trimEnd(text, "\n"));

      if (outputType == ProcessOutputTypes.STDOUT) {
        myStdOutBuffer.append(text);
        if (isReady()) {
          myReadyLatch.countDown();
        }
      }
    }

    @Override
    public void processTerminated(@NotNull ProcessEvent event) {
      LOG.info("Process terminated with exit code " + event.getExitCode());
      // Releases the latch 2 s after exit so awaitReady stops waiting early, and leaves time for
      // remaining output to be checked. awaitReady then uses isReady to tell a ready exit from a
      // failed one.
      AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
        myReadyLatch.countDown();
      }, 2, TimeUnit.SECONDS);
    }

    private boolean isReady() {
      return myStdOutBuffer.indexOf(READY_MESSAGE) >= 0;
    }

    /**
     * Fails with a timeout message if the latch is not released within 60 s, or with a not-ready
     * message if the latch was released only by process exit.
     */
    public void awaitReady() throws ExecutionException {
      try {
        boolean ready = myReadyLatch.await(60, TimeUnit.SECONDS);
        if (!ready) {
          throw new ExecutionException(JavaScriptBundle.message("node.core.core_modules_fetch_timed_out.dialog.message"));
        }
        if (!isReady()) {
          throw new ExecutionException(JavaScriptBundle.message("node.core.not_ready_for_core_modules_configuration.dialog.message"));
        }
      }
      catch (InterruptedException e) {
        throw new ExecutionException(e);
      }
    }
  }
}
