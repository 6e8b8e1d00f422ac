/*
 * Runs a Node.js configuration through the registered Compose extension, against a local HTTP
 * server that answers like a Docker engine. A shell script set as the docker-compose path echoes
 * its arguments and then prints the last file passed after -f. The captured output therefore shows
 * both the compose command line and the override file that the extension generated. The test
 * registers the engine and compose path, stores a Compose interpreter and an SSH one, then asks
 * the extension for a transfer and a session. It starts a process through that session twice, once
 * under the run executor and once under the debug executor.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerSettings;
import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.webcore.util.ProcessOutputCatcher;
import com.jetbrains.nodejs.remote.NodeRemoteInterpreters;
import com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension;
import com.jetbrains.nodejs.run.NodeJSRuntimeSession;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;
import com.jetbrains.nodeJs.NodeOptionsVariableDebugConfigurator;
import com.jetbrains.plugins.remotesdk.SshCredentialsType;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A Node.js run configuration whose interpreter is a Compose service runs through the registered Compose extension:
 * "docker-compose up" of the service (a script standing in for docker-compose prints what it is given) with an override
 * that runs the script at its path in the service, in its folder there, with the debug port published (debugged, with its
 * debug connector and ports file bound into the service and 20 more ports); a configuration
 * whose interpreter is reached over SSH gets no Compose session or transfer.
 */
class NodeDockerComposeRunTest {
  @Test
  void composeInterpreterRunsTheServiceWithTheMappedCommand(@TempDir Path folder) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Extensions of other kinds registered under this name are filtered out; orElseThrow fails the
    // test if the Compose extension is not there.
    NodeDockerComposeRunConfigurationExtension extension = Registry.<NodeJSRunConfigurationExtension>extensions(
        "com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension").stream()
      .filter(NodeDockerComposeRunConfigurationExtension.class::isInstance)
      .map(NodeDockerComposeRunConfigurationExtension.class::cast).findFirst().orElseThrow();

    // Port 0 lets the system pick a free port, which is read back through getAddress when the API
    // URL is set.
    HttpServer engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      // Strips a versioned prefix, so /v1.41/_ping and /_ping reach the same case.
      String path = exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      // Only /_ping and /version get real answers; every other request gets an empty JSON array,
      // so any list the extension asks for comes back empty.
      String reply = switch (path) {
        case "/_ping" -> "OK";
        case "/version" -> "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}";
        default -> "[]";
      };
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // The length passed is the UTF-8 byte count, which sendResponseHeaders needs as the exact
      // body size.
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    engine.start();
    try {
      // The server's name is the one the Compose credentials use as their account below, which
      // ties the interpreter to this engine.
      RemoteServer<DockerCloudConfiguration> server = RemoteServersManager.getInstance().createServer(DockerCloudType.getInstance(), "compose-engine");
      server.getConfiguration().setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
      RemoteServersManager.getInstance().addServer(server);
      Path compose = folder.resolve("docker-compose");
      // The script prints all its arguments on one line, then walks them, remembering the argument
      // after each -f, and prints that file. With the user's yml first and the generated override
      // last, the output ends with the override's content.
      Files.writeString(compose, "#!/bin/sh\necho \"$@\"\nfor a in \"$@\"; do [ \"$p\" = -f ] && last=\"$a\"; p=\"$a\"; done\ncat \"$last\"\n");
      // If the file cannot be made executable the process could not start, so the test stops here
      // instead.
      assertTrue(compose.toFile().setExecutable(true));
      DockerSettings.getInstance().setDockerComposePath(compose.toString());

      // The yml lives in app, the folder mapped to /opt/project below, so both the script path and
      // the working directory fall under that mapping.
      Path app = Files.createDirectory(folder.resolve("app"));
      Path yml = Files.writeString(app.resolve("docker-compose.yml"), "version: \"3\"\nservices:\n  web:\n    image: node\n");
      NodeJSRemoteSdkAdditionalData data = new NodeJSRemoteSdkAdditionalData("/usr/local/bin/node");
      DockerComposeCredentialsHolder service = new DockerComposeCredentialsHolder();
      service.setAccountName("compose-engine");
      service.setComposeFilePaths(List.of(yml.toString()));
      service.setComposeServiceName("web");
      service.setRemoteProjectPath("/opt/project");
      data.connectionCredentials().setCredentials(DockerComposeCredentialsType.getInstance(), service);
      // This mapping turns app/main.js into /opt/project/main.js and the working directory app
      // into /opt/project in the override.
      data.getPathMappings().addMapping(app.toString(), "/opt/project");
      NodeJSRemoteSdkAdditionalData overSsh = new NodeJSRemoteSdkAdditionalData("/usr/bin/node");
      RemoteCredentialsHolder login = new RemoteCredentialsHolder();
      login.setHost("127.0.0.1");
      login.setUserName("dev");
      overSsh.connectionCredentials().setCredentials(SshCredentialsType.getInstance(), login);
      NodeRemoteInterpreters.getInstance().add(data);
      NodeRemoteInterpreters.getInstance().add(overSsh);

      // The plain run executor; the debug executor is used further down, and only there are debug
      // settings expected in the service.
      ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, null);
      NodeJsRunConfiguration sshRun = new NodeJsRunConfiguration(project);
      sshRun.setInterpreter(new NodeJsRemoteInterpreter(overSsh.getSdkId()));
      assertNull(extension.overrideFileTransfer(sshRun));
      // The SSH run gets no session, even when it is handed a Compose transfer.
      assertNull(extension.createRemoteRuntimeSession(sshRun, environment, new DockerComposeFileTransfer()));

      NodeJsRunConfiguration run = new NodeJsRunConfiguration(project);
      run.setInterpreter(new NodeJsRemoteInterpreter(data.getSdkId()));
      run.setInputPath(app.resolve("main.js").toString());
      assertInstanceOf(DockerComposeFileTransfer.class, extension.overrideFileTransfer(run));
      // The session is built with the transfer the extension itself returned for the run.
      NodeJSRuntimeSession session = extension.createRemoteRuntimeSession(run, environment, extension.overrideFileTransfer(run));
      GeneralCommandLine commandLine = new GeneralCommandLine("node", app.resolve("main.js").toString()).withWorkDirectory(app.toFile());
      // With no debug configurator and one open port, 9229, the override is expected to publish
      // that port as 9229:9229.
      ProcessHandler handler = session.createProcessHandler(commandLine, null, List.of(9229));
      // Waits up to 20000 ms for the script to exit and collects its standard output.
      String output = new ProcessOutputCatcher(handler).run(null, 20000).getStdout();

      // Worked example: the output begins with -f, the yml path and another -f, because the user's
      // compose file comes before the generated override; the web service is then started with up
      // --exit-code-from web web.
      assertTrue(output.startsWith("-f " + yml + " -f "), output);
      assertTrue(output.contains(" up --exit-code-from web web"), output);
      assertTrue(output.contains("/usr/local/bin/node"), output);
      assertTrue(output.contains("/opt/project/main.js"), output);
      assertTrue(output.contains("working_dir: /opt/project"), output);
      assertTrue(output.contains("9229:9229"), output);

      // debugged through NODE_OPTIONS: the connector it requires and the ports file are bound into the service, and the
      // service publishes 20 more ports for the debugged processes
      ExecutionEnvironment debug = new ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), project, null);
      // Same command as the plain run; only NODE_OPTIONS and the executor differ.
      GeneralCommandLine debugged = new GeneralCommandLine("node", app.resolve("main.js").toString()).withWorkDirectory(app.toFile());
      debugged.getEnvironment().put("NODE_OPTIONS", "--require " + folder.resolve("connector.js"));
      // A fresh DockerComposeFileTransfer is passed here instead of the one the extension
      // returned.
      String debugOutput = new ProcessOutputCatcher(extension.createRemoteRuntimeSession(run, debug, new DockerComposeFileTransfer())
        .createProcessHandler(debugged, new NodeOptionsVariableDebugConfigurator(), List.of(9229))).run(null, 20000).getStdout();
      // The local connector path in NODE_OPTIONS must be replaced by a copy under
      // /opt/intellij_unique_ and one digit inside the service.
      assertTrue(debugOutput.matches("(?s).*NODE_OPTIONS: --require /opt/intellij_unique_\\d/dockerComposeDebugConnector\\d*\\.js.*"), debugOutput);
      assertTrue(debugOutput.matches("(?s).*JB_DEBUG_FILE: /opt/intellij_unique_\\d/nodejs_debug_ports.*"), debugOutput);
      assertTrue(debugOutput.contains("JB_DOCKER_PROJECT_ROOT_DIR: /opt/project/"), debugOutput);
      // Splitting on each port entry of the form - host:container, quoted or not, gives one more
      // piece than there are entries, so 21 means 9229 plus 20 more ports.
      assertEquals(21, debugOutput.split("- \"?\\d+:\\d+").length - 1, debugOutput);
    }
    finally {
      // Stops the server even when an assertion fails, so its port is not left open.
      engine.stop(0);
    }
  }
}
