package com.intellij.ssh.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.SshConnectionConfigPatch;
import com.intellij.remote.SshCredentialProvider;
import com.intellij.remote.StrictHostKeyChecking;
import com.intellij.ssh.Ssh;
import com.intellij.xdebugger.attach.XAttachHostProvider;
import host.Launcher;
import host.Registry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SSH attach host provider lists, over SSH, the processes of a host that a plug-in's login names. */
class SshAttachHostTest {
  /**
   * Class-wide temp folder holding the .ssh directory used as the SSH home.
   */
  @TempDir
  static Path dir;
  private static SshServer server;

  @BeforeAll
  static void start() throws Exception {
    server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    server.setPort(0);
    // A generated host key is unknown to the client, which the patch below handles by accepting
    // new keys.
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
    server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
    server.start();
    // Points the SSH home directory at a fresh .ssh folder before the part loads.
    Ssh.overrideHomeSshDirectory(Files.createDirectories(dir.resolve(".ssh")));
    Launcher.load();
    RemoteCredentialsHolder login = new RemoteCredentialsHolder();
    login.setHost("127.0.0.1");
    login.setPort(server.getPort());
    login.setUserName("tester");
    login.setPassword("secret");
    login.setAuthType(AuthType.PASSWORD);
    SshConnectionConfigPatch patch = new SshConnectionConfigPatch();
    patch.setHostKeyVerifier(new SshConnectionConfigPatch.HostKeyVerifier(StrictHostKeyChecking.ACCEPT_NEW, false));
    login.setConnectionConfigPatch(patch);
    // a plug-in that knows SSH logins (such as remote interpreters) gives them through this point
    Registry.addExtension("com.intellij.remote.sshCredentialProvider", new SshCredentialProvider() {
      @Override
      public List<RemoteCredentials> getCredentialsList(Project project) {
        return List.of(login);
      }
    });
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop(true);
  }

  @Test
  void theProviderGivesTheLoginsHostAndItListsThisJvmWithItsCommandLine() throws Exception {
    @SuppressWarnings("unchecked")
    XAttachHostProvider<SshAttachHost> provider = Registry.<XAttachHostProvider<SshAttachHost>>extensions("com.intellij.xdebugger.attachHostProvider")
      .stream().filter(SshHostAttachProvider.class::isInstance).findFirst().orElseThrow();
    // One login from the extension gives exactly one host.
    List<SshAttachHost> hosts = provider.getAvailableHosts(null);
    assertEquals(1, hosts.size());
    SshAttachHost host = hosts.get(0);
    // The host id has the form host@port.
    assertEquals("127.0.0.1@" + server.getPort(), host.getFileSystemHostId());

    List<ProcessInfo> processes = host.getProcessList();
    // Looks the current JVM up by pid; this works only because the SSH "remote" host is this same
    // machine.
    ProcessInfo self = processes.stream().filter(p -> p.getPid() == ProcessHandle.current().pid()).findFirst().orElseThrow();
    assertEquals("java", self.getExecutableName());
    // Holds only when this JVM was started by the Surefire test runner, whose name then appears in
    // its arguments.
    assertTrue(self.getArgs().contains("surefire"), self.getArgs());
  }
}
