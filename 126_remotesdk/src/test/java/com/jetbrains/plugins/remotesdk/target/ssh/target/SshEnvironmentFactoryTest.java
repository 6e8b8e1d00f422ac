/*
 * Runs an echo end to end through the registered SSH target type against an in-process Apache SSHD
 * server on a free loopback port. The server accepts one user by password and runs commands as
 * local processes. Its generated host key is written to a temporary known_hosts file that the SSH
 * layer is pointed at, so the host check finds a match. A default target gets an application-level
 * SSH configuration for this server, and the environment from its factory must run the command
 * with exit code 0 and print "hello" followed by a newline.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetEnvironmentType;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.remote.AuthType;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.SshConnectionService;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import host.Launcher;
import host.Registry;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered SSH target type's environment runs a command line on the server of its SSH configuration (one on 127.0.0.1 here). */
class SshEnvironmentFactoryTest {
  @Test
  void runsTheCommandOnTheServer(@TempDir Path dir) throws Exception {
    SshServer server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    // Port 0 lets the system choose a free port; getPort returns the real one once the server has
    // started.
    server.setPort(0);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
    // Commands run as processes on this machine, so the echo that answers is the local one.
    server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
    server.start();
    Path sshDir = Files.createDirectories(dir.resolve(".ssh"));
    try {
      // The entry uses the bracketed [host]:port form that known_hosts requires for a port other
      // than 22, and the public key of the pair the server presents.
      Files.writeString(sshDir.resolve("known_hosts"), "[127.0.0.1]:" + server.getPort() + " " +
        PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic()) + "\n");
      // The override is set before the IDE is loaded and before any connection is made, so the
      // known_hosts file written above is the one that is checked.
      Ssh.overrideHomeSshDirectory(sshDir);
      Launcher.load();
      SshTargetType type = TargetEnvironmentType.EXTENSION_NAME.getExtensionList().stream()
        .filter(SshTargetType.class::isInstance).map(SshTargetType.class::cast).findFirst().orElseThrow();
      SshTargetEnvironmentConfiguration target = type.createDefaultConfig();
      SshConfig sshConfig = SshConfigManager.getInstance(null).register(false, "127.0.0.1", String.valueOf(server.getPort()), null, "tester",
                                                                       AuthType.PASSWORD, "secret", null, true, false, null, "local-test");
      target.setSshConfig(sshConfig);

      TargetEnvironmentFactory factory = type.createEnvironmentFactory(Registry.project(), target);
      TargetEnvironmentRequest request = factory.createRequest();
      // A null indicator is passed; prepareRemoteEnvironment never uses it.
      TargetEnvironment environment = factory.prepareRemoteEnvironment(request, null);
      TargetedCommandLineBuilder command = new TargetedCommandLineBuilder(request);
      command.setExePath("echo");
      command.addParameter("hello");
      Process process = environment.createProcess(command.build(), null);
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      // waitFor runs only after the output has been read to its end, so the process cannot stall
      // on a full output buffer.
      assertEquals(0, process.waitFor());
      assertEquals("hello\n", output);
    }
    finally {
      // The cleanup reverses each global change even when an assertion fails: it disposes cached
      // connections, clears the SSH directory override, then stops the server.
      SshConnectionService.getInstance().dispose();
      Ssh.overrideHomeSshDirectory(null);
      server.stop(true);
    }
  }
}
