package com.jetbrains.nodejs.remote;

import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.PresentableId;
import com.jetbrains.plugins.remotesdk.SshConfigCredentialsType;
import com.jetbrains.plugins.remotesdk.SshCredentialsType;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The remote Node.js interpreters kept by the registered application service: stored and read back with their connection,
 * found by id, and deleted by an id written with backslashes.
 */
class NodeRemoteInterpretersTest {
  @Test
  void interpretersAreStoredReadBackAndDeleted() throws Exception {
    Launcher.load();
    NodeRemoteInterpreters service = Registry.service(NodeRemoteInterpreters.class);
    assertSame(service, NodeRemoteInterpreters.getInstance());

    NodeJSRemoteSdkAdditionalData overSsh = new NodeJSRemoteSdkAdditionalData("/usr/bin/node");
    RemoteCredentialsHolder login = new RemoteCredentialsHolder();
    login.setHost("build.example");
    login.setPort(2222);
    login.setUserName("dev");
    overSsh.connectionCredentials().setCredentials(SshCredentialsType.getInstance(), login);
    overSsh.setVersionString("18.12.0");
    NodeJSRemoteSdkAdditionalData overConfig = new NodeJSRemoteSdkAdditionalData("C:\\node\\node.exe");
    overConfig.connectionCredentials().setCredentials(SshConfigCredentialsType.getInstance(),
                                                      new SshConfigCredentialsHolder(PresentableId.createId("42", "box")));
    service.loadState(new Element("node-remote-interpreters"));
    service.add(overSsh);
    service.add(overConfig);
    assertEquals("ssh://dev@build.example:2222/usr/bin/node", overSsh.getSdkId());

    // what the store wrote is read back (as on the next start), the connection's type found among the registered ones
    Element state = service.getState();
    service.loadState(new Element("node-remote-interpreters"));
    assertTrue(service.isEmpty());
    NodeRemoteInterpreters reloaded = service;
    reloaded.loadState(state);
    List<NodeJSRemoteSdkAdditionalData> read = reloaded.getInterpreters();
    assertEquals(2, read.size());
    NodeJSRemoteSdkAdditionalData ssh = read.get(0);
    assertEquals(overSsh.getSdkId(), ssh.getSdkId());
    assertSame(SshCredentialsType.getInstance(), ssh.getRemoteConnectionType());
    assertEquals("18.12.0", ssh.getVersionString());
    assertNull(ssh.getOutdatedSdkId());
    assertSame(SshConfigCredentialsType.getInstance(), read.get(1).getRemoteConnectionType());
    assertEquals("42", ((SshConfigCredentialsHolder)read.get(1).getConnectionCredentials()).getSshId().getId());

    // ids match whatever their slashes: the configuration's interpreter goes, the other stays
    assertTrue(reloaded.delete(read.get(1).getSdkId().replace('\\', '/')));
    assertFalse(reloaded.delete("ssh://nobody@nowhere:22/node"));
    assertEquals(List.of(ssh), reloaded.getInterpreters());
  }
}
