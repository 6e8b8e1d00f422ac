/*
 * Decides whether a Node.js run configuration uses a Docker Compose remote interpreter, extracts
 * its Compose credentials, and starts the configured command inside a Compose service. Credential
 * lookup goes from the configuration's interpreter, through the remote interpreter manager, to the
 * SDK additional data; a connection-type switch then pulls out the Compose holder. Starting a
 * process publishes the requested ports, adds the default container volume bindings to the
 * caller's path mapper and optionally sets up a debug session. It then translates the command and
 * working directory to container paths and runs a Compose "up" command, returning its process
 * handler. Docker-layer failures are rethrown through DockerUtil helpers or wrapped in
 * RemoteSdkException.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.docker.compose.service.DockerComposeServiceClient;
import com.intellij.docker.compose.service.commands.ComposeServiceUpCmd;
import com.intellij.docker.remote.DockerComposeCredentialsCase;
import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.docker.remote.DockerComposeCredentialsType;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerProcessUtil;
import com.intellij.docker.remote.run.common.VolumesBuilder;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.runtime.WrappedInternalServerErrorException;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteProcessUtil;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.AbstractPathMapper;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeDockerComposeUtil {

    private NodeDockerComposeUtil() {}

    /**
     * True only when credentials resolve and their connection type equals the Compose type. A
     * local interpreter, or a failed lookup, gives false.
     */
    public static boolean isMatchingConfiguration(@NotNull NodeJsRunConfiguration configuration) {
        NodeJSRemoteSdkAdditionalData additionalData = getCredentials(configuration);
        return additionalData != null &&
               DockerComposeCredentialsType.getInstance().equals(additionalData.getRemoteConnectionType());
    }

    @Nullable
    public static NodeJSRemoteSdkAdditionalData getCredentials(@NotNull NodeJsRunConfiguration configuration) {
        // tryCast yields null for interpreters that are not remote, which skips the lookup and
        // returns null.
        NodeJsRemoteInterpreter interpreter = NodeJsRemoteInterpreter.tryCast(configuration.getInterpreter());
        if (interpreter != null) {
            try {
                NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
                assert manager != null;
                // The SDK data is found by project and the interpreter's remote URL. An
                // ExecutionException from this lookup is swallowed, so callers see null rather
                // than an error.
                return manager.getRemoteSdkAdditionalData(configuration.getProject(), interpreter.getRemoteUrl());
            }
            catch (ExecutionException ignored) {
            }
        }
        return null;
    }

    @Nullable
    public static DockerComposeCredentialsHolder getDockerComposeCredentialsHolder(@NotNull NodeJsRunConfiguration configuration) {
        NodeJSRemoteSdkAdditionalData additionalData = getCredentials(configuration);
        return additionalData != null ? getDockerComposeCredentialsHolder(additionalData) : null;
    }

    @Nullable
    private static DockerComposeCredentialsHolder getDockerComposeCredentialsHolder(@NotNull NodeJSRemoteSdkAdditionalData additionalData) {
        // switchOnConnectionType runs only the case matching the actual connection type. For any
        // non-Compose connection, process is never called and the Ref stays null.
        Ref<DockerComposeCredentialsHolder> result = Ref.create();
        additionalData.switchOnConnectionType(new DockerComposeCredentialsCase() {
            @Override
            public void process(DockerComposeCredentialsHolder credentials) {
                result.set(credentials);
            }
        });
        return result.get();
    }

    @NotNull
    public static KillableColoredProcessHandler createDockerComposeProcess(
        @NotNull Project project,
        @NotNull NodeJsRunConfiguration configuration,
        @NotNull NodeDockerComposeProcessConnectionData connectionData,
        @NotNull GeneralCommandLine commandLine,
        @NotNull AbstractPathMapper pathMapper,
        @NotNull List<Integer> openPorts,
        boolean debug,
        CommandLineDebugConfigurator debugConfigurator
    ) throws ExecutionException {
        // Each open port is published with the same number on both sides, so port 9229 maps to
        // 9229, with no address given.
        List<DockerComposePort> dockerComposePorts = new ArrayList<>();
        for (final Integer port : openPorts) {
            DockerComposePort dockerComposePort = new DockerComposePort(null, port, port);
            dockerComposePorts.add(dockerComposePort);
        }

        final DockerContainerSettings containerSettings = DockerContainerSettings.defaultSettings(project);
        // The cast requires the caller's mapper to be a PathMappingSettings. These bindings must
        // be added before getCommand and getWorkingDirectory run, so that paths under a bound host
        // folder are translated to its container path.
        for (final DockerVolumeBindingImpl binding : containerSettings.getVolumeBindings()) {
            ((PathMappingSettings)pathMapper).addMappingCheckUnique(binding.getHostPath(), binding.getContainerPath());
        }

        // Stays null unless debugging. The debug session gets the command line and port list
        // before the command and environment are read from them, so any changes it makes are
        // included.
        PathMappingSettings debugPathMapper = null;
        if (debug) {
            NodeDockerComposeDebugSession debugSession = new NodeDockerComposeDebugSession(commandLine, dockerComposePorts);
            debugPathMapper = debugSession.configure(connectionData.getRemoteProjectPath(), debugConfigurator);
        }

        // The environment is copied into a new map so that later changes to the command line do
        // not affect what is sent to Compose.
        Map<String, String> environment = new HashMap<>();
        environment.putAll(commandLine.getEnvironment());
        // May be null when the configuration has no input path.
        String[] command = getCommand(configuration, commandLine, pathMapper);
        String workingDir = getWorkingDirectory(commandLine, pathMapper);
        // The volume binds combine the debug path mapping, which may be null, with the default
        // container settings.
        final VolumesBuilder volumesBinds = DockerProcessUtil.setupVolumesBinds(debugPathMapper, containerSettings);
        try {
            @NotNull RemoteDockerRuntime dockerRuntime =
                RemoteDockerRuntime.create(connectionData.getAccount(), project);
            final DockerComposeServiceClient serviceClient = DockerComposeServiceClient.getInstance(dockerRuntime);
            // Compose file paths, environment files or variables, and the target service all come
            // from the connection data.
            ComposeServiceUpCmd cmd = serviceClient.upServicesCmd()
                                                   .withConfigurationPath(connectionData.getComposeFilePaths())
                                                   .withEnvs(connectionData.getEnvs())
                                                   .withServiceName(connectionData.getComposeServiceName())
                                                   .withEnvironment(environment);

            // execute starts the service and returns the handler the caller uses to watch and stop
            // the process.
            return cmd.withCommand(command)
                                                             .withWorkingDir(workingDir)
                                                             .withPorts(dockerComposePorts)
                                                             .withVolumes(volumesBinds.build())
                                                             .execute();
        }
        catch (WrappedInternalServerErrorException e) {
            // Checked and Docker-specific failures keep their own translation. The final catch
            // wraps everything else, runtime errors included, so callers only need to handle
            // ExecutionException.
            throw DockerUtil.propagateInternalServerErrorException(e);
        }
        catch (ServerRuntimeException | IOException e) {
            throw DockerUtil.propagateRemoteSdkException(e);
        }
        catch (Throwable e) {
            throw new RemoteSdkException(e.getMessage(), e);
        }
    }

    private static String @Nullable [] getCommand(@NotNull NodeJsRunConfiguration configuration,
                                                 @NotNull GeneralCommandLine commandLine,
                                                 @NotNull AbstractPathMapper mapper) {
        // Without an input path no command is passed, leaving the service's own command in place.
        // Otherwise every argument of the local command line goes through the mapper, so local
        // paths become container paths.
        String[] command = null;
        if (!StringUtil.isEmpty(configuration.getInputPath())) {
            List<String> commandList = commandLine.getCommandLineList(null);
            command = RemoteProcessUtil.buildRemoteCommand(mapper, commandList);
        }
        return command;
    }

    @Nullable
    private static String getWorkingDirectory(@NotNull GeneralCommandLine commandLine,
                                              @NotNull AbstractPathMapper mapper) {
        // No work directory gives null. Otherwise the local path is mapped to its container path
        // and put into remote path style, so with a mapping of /home/u/app to /app,
        // /home/u/app/src becomes /app/src.
        File directory = commandLine.getWorkDirectory();
        return directory != null
               ? RemoteProcessUtil.toRemoteFileSystemStyle(mapper.convertToRemote(directory.getPath()))
               : null;
    }
}
