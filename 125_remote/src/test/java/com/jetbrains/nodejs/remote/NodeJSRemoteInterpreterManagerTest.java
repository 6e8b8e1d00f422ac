/*
 * Checks the registered remote interpreter manager against the interpreters stored in the
 * NodeRemoteInterpreters service. Interpreters added to the service must appear in the manager's
 * list in the order they were added, and a deletion through the manager must remove them from that
 * list. The test reads an SSH interpreter's credentials through the manager. It expects
 * RemoteSdkException for an unknown id and for an SSH configuration the project does not define.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkCredentials;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.jetbrains.plugins.remotesdk.SshConfigCredentialsType;
import com.jetbrains.plugins.remotesdk.SshCredentialsType;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered interpreter manager, as 015's Node.js code finds it: the stored interpreters by id, an SSH interpreter's
 * credentials, and the errors of an unknown interpreter and of one whose SSH configuration the project lacks.
 */
class NodeJSRemoteInterpreterManagerTest {
  @Test
  void interpretersAreFoundWithTheirCredentialsOrReported() throws Exception {
    // Loads the host before any service is looked up; the next assertion then expects the manager
    // to be the registered implementation.
    Launcher.load();
    NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
    assertInstanceOf(NodeJSRemoteInterpreterManagerImpl.class, manager);
    Project project = Registry.project();

    NodeRemoteInterpreters service = NodeRemoteInterpreters.getInstance();
    // Loading an empty root element empties the application-wide store, so the list compared below
    // holds only the two interpreters added here.
    service.loadState(new Element("node-remote-interpreters"));
    NodeJSRemoteSdkAdditionalData overSsh = new NodeJSRemoteSdkAdditionalData("/usr/bin/node");
    RemoteCredentialsHolder login = new RemoteCredentialsHolder();
    login.setHost("127.0.0.1");
    login.setPort(2222);
    login.setUserName("dev");
    overSsh.connectionCredentials().setCredentials(SshCredentialsType.getInstance(), login);
    overSsh.setHelpersPath("/home/dev/.node_helpers");
    NodeJSRemoteSdkAdditionalData overConfig = new NodeJSRemoteSdkAdditionalData("/opt/node/bin/node");
    // This interpreter names an SSH configuration by id and name, not a login; the project is
    // expected to hold no configuration with that id, which the error check below relies on.
    overConfig.connectionCredentials().setCredentials(SshConfigCredentialsType.getInstance(),
                                                      new SshConfigCredentialsHolder(PresentableId.createId("42", "box")));
    service.add(overSsh);
    service.add(overConfig);
    assertEquals(List.of(overSsh.getSdkId(), overConfig.getSdkId()), manager.getRemoteInterpreters());

    // an SSH interpreter, named with backslashes, gives its login, interpreter and helpers' folder
    NodeJsRemoteInterpreter interpreter = new NodeJsRemoteInterpreter(overSsh.getSdkId().replace('/', '\\'));
    // The id passed in had its slashes turned into backslashes, so this and the credential lookup
    // pass only if the manager matches ids whatever their slash direction.
    assertTrue(manager.producesSshSdkCredentials(interpreter));
    NodeJSRemoteSdkCredentials credentials = manager.getCredentialsByInterpreter(interpreter);
    assertEquals("127.0.0.1", credentials.getHost());
    assertEquals(2222, credentials.getPort());
    assertEquals("dev", credentials.getUserName());
    assertEquals("/usr/bin/node", credentials.getInterpreterPath());
    assertEquals("/home/dev/.node_helpers", credentials.getHelpersPath());

    // an unknown interpreter, and one whose SSH configuration is not in the project, are errors
    RemoteSdkException unknown = assertThrows(RemoteSdkException.class,
      () -> manager.getCredentialsByInterpreter(new NodeJsRemoteInterpreter("ssh://nobody@127.0.0.1:22/node")));
    // The message must contain the unknown id exactly as it was given.
    assertTrue(unknown.getMessage().contains("ssh://nobody@127.0.0.1:22/node"), unknown.getMessage());
    // With a null project the stored data comes back as the same object without its SSH
    // configuration being resolved; passing the project makes that resolution run and fail.
    assertSame(overConfig, manager.getRemoteSdkAdditionalData(null, overConfig.getSdkId()));
    RemoteSdkException noConfig = assertThrows(RemoteSdkException.class,
      () -> manager.getRemoteSdkAdditionalData(project, overConfig.getSdkId()));
    assertTrue(noConfig.getMessage().contains(overConfig.getSdkId()), noConfig.getMessage());

    // Only the matching id goes, so the SSH interpreter stays in the list.
    manager.deleteRemoteInterpreter(overConfig.getSdkId());
    assertEquals(List.of(overSsh.getSdkId()), manager.getRemoteInterpreters());
  }
}
