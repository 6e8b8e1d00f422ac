/*
 * Prepares a Node.js command line that runs through Docker Compose for debugging, then attaches
 * the debugger to every port the running code reports. configure extracts a bundled connector
 * script and creates a temp ports file, maps their folders to container paths, and passes those
 * paths, the project root and a 20-port range through environment variables. It also appends that
 * range to the caller's compose port list. A background reader watches the ports file, where each
 * non-empty line is a port number. The first port opens the main debugger connection, and each
 * later port is attached as a child process, held in a queue until the debug process is known.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessIOExecutorService;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathUtil;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.util.net.NetUtils;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.debugger.wip.WipRemoteVmConnection;
import com.jetbrains.nodeJs.NodeChromeDebugProcess;
import com.jetbrains.nodeJs.NodeOptionsVariableDebugConfigurator;
import com.jetbrains.nodeJs.NodeOptionsVariableDebugConfiguratorKt;
import com.jetbrains.nodejs.NodeJSBundle;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeDockerComposeDebugSession {
  private static final Logger LOG = Logger.getInstance(NodeDockerComposeDebugSession.class);
  /**
   * Classpath resource name of the connector script; its base name and extension also name the
   * temp copy.
   */
  private static final String DEBUG_CONNECTOR_FILE_NAME = "dockerComposeDebugConnector.js";
  /**
   * Environment variable names set on the command line; the start and end port variables bound an
   * inclusive range.
   */
  private static final String PROJECT_ROOT_DIR = "JB_DOCKER_PROJECT_ROOT_DIR";
  private static final String DEBUG_START_PORT = "JB_DEBUG_START_PORT";
  private static final String DEBUG_END_PORT = "JB_DEBUG_END_PORT";
  /**
   * Width of the forwarded port range: a start of 40000 gives 40000 through 40019.
   */
  private static final int DEBUG_PORT_COUNT = 20;


  private final GeneralCommandLine myCommandLine;
  /**
   * Owned by the caller; configurePorts appends to it in place, so the caller sees the added
   * ports.
   */
  private final List<DockerComposePort> myDockerComposePorts;
  /**
   * Temp copy of the connector script shared by all sessions; it is set after the first successful
   * write and reused afterwards.
   */
  private static File DEBUG_CONNECTOR;

  public NodeDockerComposeDebugSession(@NotNull GeneralCommandLine commandLine, @NotNull List<DockerComposePort> dockerComposePorts) {
    myCommandLine = commandLine;
    myDockerComposePorts = dockerComposePorts;
  }

  /**
   * @return path mappings for the remote debug connection, or null if the configurator is not supported
   */
  public @Nullable PathMappingSettings configure(@NotNull String remoteProjectPath,
                                                 CommandLineDebugConfigurator configurator) throws ExecutionException {
    // Only this configurator type supplies the debug process promise that the ports reader relies
    // on; any other kind leaves the command line untouched.
    if (!(configurator instanceof NodeOptionsVariableDebugConfigurator)) {
      return null;
    }

    NodeOptionsVariableDebugConfigurator debugConfigurator = (NodeOptionsVariableDebugConfigurator)configurator;
    // Null means the temp ports file could not be created, and configure then returns null before
    // changing the command line.
    File portsFile = configurePortReader(debugConfigurator);
    if (portsFile == null) return null;

    // Starts empty; each convertToRemote call below adds a mapping for any folder not yet covered,
    // and the filled mapper is returned.
    PathMappingSettings mapper = new PathMappingSettings();
    // Resolved before any environment change, so a failure to extract the connector throws before
    // the command line has been changed.
    String newDebugConnectorPath = getDebugConnectorPath();
    // The old path is ignored: the connector reference is replaced by the container path of the
    // extracted copy.
    NodeOptionsVariableDebugConfiguratorKt.remapDebugConnector(myCommandLine, (oldPath) -> convertToRemote(mapper, newDebugConnectorPath));
    myCommandLine.getEnvironment().put("JB_DEBUG_FILE", convertToRemote(mapper, portsFile.getPath()));
    // Trims a trailing slash and appends one, so both /app and /app/ become /app/.
    myCommandLine.getEnvironment().put(PROJECT_ROOT_DIR, StringUtil.trimEnd(remoteProjectPath, '/') + '/');
    configurePorts();
    return mapper;
  }

  /**
   * Creates the file that port numbers are written to and starts a reader on it at once. The
   * reader then stops when the promise fails or the session stops. The first port opens the main
   * connection, and later ports are attached as children.
   */
  private static @Nullable File configurePortReader(NodeOptionsVariableDebugConfigurator debugConfigurator) {
    NodeDebugPortsConsumer portsConsumer = new NodeDebugPortsConsumer();
    try {
      File portsFile = FileUtil.createTempFile("nodejs_debug_ports", null, true);
      @SuppressWarnings("FileReaderWithoutCharset") BaseOutputReader portsReader = new BaseOutputReader(new FileReader(portsFile)) {
        {
          // Runs in the instance initializer, so reading begins before any debug process exists;
          // ports seen this early are held by the consumer.
          start("Node.js debug ports reader");
        }

        @Override
        protected void onTextAvailable(String text) {
          // Each non-empty line must be a decimal port, and parseInt throws NumberFormatException
          // otherwise. Text with 9229 and 9230 on separate lines feeds the consumer 9229, then
          // 9230.
          Arrays.stream(text.split("\n"))
            .filter(it -> !it.isEmpty())
            .map(Integer::parseInt)
            .forEach(portsConsumer);
        }

        @Override
        protected @NotNull Future<?> executeOnPooledThread(@NotNull Runnable runnable) {
          return ProcessIOExecutorService.INSTANCE.submit(runnable);
        }
      };
      debugConfigurator
        .getDebugProcessPromise()
        .onError(it -> portsReader.stop())
        .onSuccess(debugProcess -> {
          XDebugSession session = debugProcess.getSession();
          session.addSessionListener(new XDebugSessionListener() {
            @Override
            public void sessionStopped() {
              portsReader.stop();
            }
          });
          // If the first port has already arrived, thenAccept runs immediately; otherwise it runs
          // when the reader delivers that port. The connection is cast to WipRemoteVmConnection,
          // so any other connection type throws ClassCastException.
          portsConsumer.firstPortFuture.thenAccept(it -> {
            WipRemoteVmConnection vm = (WipRemoteVmConnection)debugProcess.getConnection();
            try {
              vm.open(new InetSocketAddress(NodeCommandLineUtil.getNodeLoopbackAddress(), it));
            } catch (ExecutionException e) {
              LOG.error(e);
            }
          });

          try {
            // From here on the consumer attaches new ports directly, after first attaching every
            // port it queued before this point.
            portsConsumer.setDebugProcess(debugProcess);
          } catch (ExecutionException e) {
            LOG.error(e);
          }
        });
      // Returned while the reader keeps running; the promise callbacks above fire later.
      return portsFile;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Only the start port comes from a free-port lookup; the rest follow it in sequence. With a
   * start of 40000, the variables get 40000 and 40019, and twenty entries are added, each pairing
   * a port with the same number.
   */
  private void configurePorts() throws ExecutionException {
    int startPort = findAvailablePortOnLocalhost().getPort();
    int endPort = startPort + DEBUG_PORT_COUNT - 1;
    myCommandLine.getEnvironment().put(DEBUG_START_PORT, String.valueOf(startPort));
    myCommandLine.getEnvironment().put(DEBUG_END_PORT, String.valueOf(endPort));
    for (int port = startPort; port <= endPort; port++) {
      myDockerComposePorts.add(new DockerComposePort(null, port, port));
    }
  }

  @NotNull
  private static InetSocketAddress findAvailablePortOnLocalhost() throws ExecutionException {
    try {
      // An IOException from the free-port lookup becomes an ExecutionException carrying a
      // user-facing message.
      return new InetSocketAddress(NodeCommandLineUtil.getNodeLoopbackAddress(), NetUtils.findAvailableSocketPort());
    } catch (IOException e) {
      throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_find_available_port.error.message"), e);
    }
  }

  /**
   * Maps a path to its container path, adding a mapping for its parent folder if no existing
   * mapping covers it. With an empty mapper, /tmp/a/ports.txt gets /tmp/a mapped to
   * /opt/intellij_unique_1 and becomes /opt/intellij_unique_1/ports.txt; a later file in /tmp/a
   * reuses that mapping.
   */
  private static String convertToRemote(@NotNull PathMappingSettings mapper, @NotNull String localPath) {
    if (!mapper.canReplaceLocal(localPath)) {
      // The suffix is the mapping count plus one, so each newly mapped folder gets its own
      // container directory.
      mapper.addMappingCheckUnique(PathUtil.getParentPath(localPath), "/opt/intellij_unique_" + (mapper.getPathMappings().size() + 1));
      assert mapper.canReplaceLocal(localPath);
    }

    return mapper.convertToRemote(localPath);
  }

  @NotNull
  private static String getDebugConnectorPath() throws ExecutionException {
    // Reuses the copy from an earlier call, so the resource is read and written only by the first
    // call that succeeds.
    if (DEBUG_CONNECTOR != null) {
      return DEBUG_CONNECTOR.getAbsolutePath();
    }
    byte[] debugConnectorContent = loadDebugConnectorContent();
    File newDebugConnector;
    try {
      // Keeps the resource's base name as the prefix and its extension as the suffix, so the temp
      // copy keeps the .js extension.
      newDebugConnector = FileUtil.createTempFile(
        FileUtilRt.getNameWithoutExtension(DEBUG_CONNECTOR_FILE_NAME),
        "." + FileUtilRt.getExtension(DEBUG_CONNECTOR_FILE_NAME),
        true);
      FileUtil.writeToFile(newDebugConnector, debugConnectorContent);
      // Cached only after the write succeeds, so a failed attempt lets the next call try again.
      DEBUG_CONNECTOR = newDebugConnector;
      return newDebugConnector.getPath();
    }
    catch (IOException e) {
      throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_create_temp_file.error.message"), e);
    }
  }

  private static byte @NotNull [] loadDebugConnectorContent() throws ExecutionException {
    // A name without a leading slash resolves relative to this class's package.
    URL debugConnectorUrl = NodeDockerComposeDebugSession.class.getResource(DEBUG_CONNECTOR_FILE_NAME);
    if (debugConnectorUrl == null) {
      throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_find_connector.error.message", DEBUG_CONNECTOR_FILE_NAME));
    }
    try (InputStream stream = debugConnectorUrl.openStream()) {
      return FileUtil.loadBytes(stream);
    }
    catch (IOException e) {
      throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_read_connector.error.message", DEBUG_CONNECTOR_FILE_NAME));
    }
  }

  /**
   * Receives port numbers on the reader's thread. The first port completes firstPortFuture; each
   * later port goes to the debug process, or waits in openedPorts until setDebugProcess runs.
   */
  static class NodeDebugPortsConsumer implements Consumer<Integer> {
    CompletableFuture<Integer> firstPortFuture = new CompletableFuture<>();
    private final Object lock = new Object();
    private final ArrayList<Integer> openedPorts = new ArrayList<>();
    private NodeChromeDebugProcess debugProcess = null;

    @Override
    public void accept(Integer t) {
      // complete returns false once the future is done, so only the first port skips this branch.
      if (!firstPortFuture.complete(t)) {
        // Checking debugProcess and queueing a port under the same lock as setDebugProcess means
        // no port can be queued after the queue has been drained.
        synchronized (lock) {
          if (debugProcess != null) {
            try {
              addChildVm(debugProcess, t);
            } catch (ExecutionException e) {
              // Attach failures are logged, and later ports are still handled.
              LOG.error(e);
            }
          }
          else {
            openedPorts.add(t);
          }
        }
      }
    }

    void setDebugProcess(NodeChromeDebugProcess debugProcess) throws ExecutionException {
      // Draining and clearing the queue under the lock attaches each queued port once.
      synchronized (lock) {
        this.debugProcess = debugProcess;
        for (Integer openedPort : openedPorts) {
          addChildVm(debugProcess, openedPort);
        }
        openedPorts.clear();
      }
    }

    private static void addChildVm(NodeChromeDebugProcess debugProcess, int port) throws ExecutionException {
      debugProcess.connectChildProcess(new InetSocketAddress(NodeCommandLineUtil.getNodeLoopbackAddress(), port));
    }
  }
}
