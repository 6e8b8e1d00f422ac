/*
 * Checks the Docker extension that is registered for Node.js run configurations. A run whose
 * interpreter is reached over SSH gets no file transfer and passes the configuration check. A run
 * on a Docker-image interpreter gets a DockerFileTransfer, which maps project paths under
 * /opt/project and writes temporary files into the project folder. The Docker run fails its check
 * until GENERATE_IMAGE is set in the configuration's copyable user data.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerCredentialsType;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.remote.RemoteCredentialsHolder;
import com.jetbrains.nodejs.remote.NodeRemoteInterpreters;
import com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;
import com.jetbrains.plugins.remotesdk.SshCredentialsType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A Node.js run configuration whose interpreter is a Docker image is taken by the registered Docker extension: its files
 * move through the project folder, bound at /opt/project in the container, and without a generated image it needs a
 * volume binding to know its remote folder; a configuration whose interpreter is reached over SSH is left alone.
 */
class NodeJSDockerRunConfigurationExtensionTest {
  @Test
  void dockerInterpreterRunsGetTheProjectFolderBound(@TempDir Path folder) throws Exception {
    Launcher.load();
    // The project is created over the temporary folder, so its base path is that folder and files
    // written under /opt/project end up inside it.
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    // Extensions of other kinds under the same name are filtered out; orElseThrow fails the test
    // if no Docker extension is registered.
    NodeJSDockerRunConfigurationExtension extension = Registry.<NodeJSRunConfigurationExtension>extensions(
        "com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension").stream()
      .filter(NodeJSDockerRunConfigurationExtension.class::isInstance)
      .map(NodeJSDockerRunConfigurationExtension.class::cast).findFirst().orElseThrow();

    // Both interpreters go into the application-wide store, so the NodeJsRemoteInterpreter ids
    // below resolve to their data.
    NodeJSRemoteSdkAdditionalData data = new NodeJSRemoteSdkAdditionalData("/usr/local/bin/node");
    DockerCredentialsHolder image = new DockerCredentialsHolder();
    image.setAccountName("engine");
    image.setImageName("node:18");
    data.connectionCredentials().setCredentials(DockerCredentialsType.getInstance(), image);
    NodeJSRemoteSdkAdditionalData overSsh = new NodeJSRemoteSdkAdditionalData("/usr/bin/node");
    RemoteCredentialsHolder login = new RemoteCredentialsHolder();
    login.setHost("127.0.0.1");
    login.setUserName("dev");
    overSsh.connectionCredentials().setCredentials(SshCredentialsType.getInstance(), login);
    NodeRemoteInterpreters.getInstance().add(data);
    NodeRemoteInterpreters.getInstance().add(overSsh);

    NodeJsRunConfiguration sshRun = new NodeJsRunConfiguration(project);
    sshRun.setInterpreter(new NodeJsRemoteInterpreter(overSsh.getSdkId()));
    // A null transfer means the extension does not take the SSH run; its configuration check then
    // returns without throwing.
    assertNull(extension.overrideFileTransfer(sshRun));
    extension.checkConfiguration(sshRun);

    NodeJsRunConfiguration run = new NodeJsRunConfiguration(project);
    run.setInterpreter(new NodeJsRemoteInterpreter(data.getSdkId()));
    NodeFileTransfer transfer = assertInstanceOf(DockerFileTransfer.class, extension.overrideFileTransfer(run));
    // Worked example: the base path plus /src/main.js maps to /opt/project/src/main.js, with the
    // project folder replaced by /opt/project.
    assertEquals("/opt/project/src/main.js", transfer.getMappingFor(project.getBasePath() + "/src/main.js"));
    // The returned remote path starts with the given folder and the name's stem. Stripping
    // /opt/project/ from it gives the file's place under the temporary folder, where its content
    // must equal the text passed in.
    String remote = transfer.copyToRemoteTmpFile("/opt/project/tmp", "helper.js", "exports.x = 1;");
    assertTrue(remote.startsWith("/opt/project/tmp/helper"), remote);
    assertEquals("exports.x = 1;", Files.readString(folder.resolve(remote.substring("/opt/project/".length()))));

    // Nothing set up here tells the run its remote folder, so the check throws; setting
    // GENERATE_IMAGE on the configuration is then enough for it to pass.
    assertThrows(RuntimeConfigurationException.class, () -> extension.checkConfiguration(run));
    run.putCopyableUserData(NodeJSDockerUtil.GENERATE_IMAGE, true);
    extension.checkConfiguration(run);
  }
}
