/*
 * Exercises SSH features against one in-process Apache SSHD server shared by the whole class. The
 * server takes password login for tester/secret, runs commands as local processes, serves SFTP
 * from a temp root holding greeting.txt and allows all port forwarding. Setup writes an OpenSSH
 * config that names the server test-server, points the SSH home directory at it and only then
 * loads the part. Teardown disposes the connection service, resets the override and stops the
 * server. Tests connect either through the builder helper, which resolves test-server from that
 * config, or through the credentials helper, which gives the address and port directly and accepts
 * new host keys. Every test shares the server and its root, so files one test creates there are
 * visible to later ones.
 */
package com.intellij.ssh;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.SshConnectionConfigPatch;
import com.intellij.remote.StrictHostKeyChecking;
import com.intellij.ssh.channels.SftpChannel;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshConnectionConfigPatchConverter;
import com.intellij.ssh.ui.sftpBrowser.SftpBrowser;
import com.intellij.ssh.ui.sftpBrowser.SftpNode;
import com.intellij.ssh.interaction.ConstantPasswordProvider;
import com.intellij.ssh.process.SshExecProcess;
import host.Launcher;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import com.intellij.ssh.services.PortForwardingInfo;
import com.intellij.ssh.services.SshServiceViewContributor;
import com.intellij.ssh.services.SshSessionServiceViewContributor;
import org.junit.jupiter.api.io.TempDir;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Connects through the part's connection builder and the registered connection service to an SSH server started here
 * on 127.0.0.1, with the host's settings read from an OpenSSH configuration file.
 */
class SshConnectionTest {
  /**
   * Started once in startServer and read by every test and helper for its port.
   */
  private static SshServer server;
  @TempDir
  static Path dir;

  @BeforeAll
  static void startServer() throws Exception {
    // Root of the SFTP virtual file system: the SFTP path "/greeting.txt" maps to this file.
    Path root = Files.createDirectories(dir.resolve("root"));
    Files.writeString(root.resolve("greeting.txt"), "hello from sftp");
    server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    server.setPort(0);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Only this user and password pass; the checks that expect failure rely on every other pair
    // being refused.
    server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
    server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
    server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    // Only SFTP paths are rooted here; shell commands still see the real file system, which is why
    // working directories below are real temp paths.
    server.setFileSystemFactory(new VirtualFileSystemFactory(root));
    // Allowing all forwarding is what lets the local tunnel test reach its target port.
    server.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
    server.start();

    Path sshDir = Files.createDirectories(dir.resolve("home/.ssh"));
    // The config carries the port of the started server, so it can only be written after start;
    // known_hosts points into the temp dir, where accept-new writes the key.
    Files.writeString(sshDir.resolve("config"),
                      "Host test-server\n" +
                      "  HostName 127.0.0.1\n" +
                      "  Port " + server.getPort() + "\n" +
                      "  User tester\n" +
                      "  PreferredAuthentications password\n" +
                      "  StrictHostKeyChecking accept-new\n" +
                      "  UserKnownHostsFile " + sshDir.resolve("known_hosts") + "\n");
    // The override is set before the part loads and is reset in stopServer.
    Ssh.overrideHomeSshDirectory(sshDir);
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
  }

  @AfterAll
  static void stopServer() throws Exception {
    // Disposes the connection service before the server stops.
    SshConnectionService.getInstance().dispose();
    Ssh.overrideHomeSshDirectory(null);
    server.stop(true);
  }

  /**
   * The alias test-server resolves only because OpenSSH config parsing is on; each call builds a
   * new builder that uses the given password.
   */
  private static ConnectionBuilder builder(String password) {
    return new ConnectionBuilder("test-server")
      .withParsingOpenSSHConfig(true)
      .withSshPasswordProvider(new ConstantPasswordProvider(path -> null, password));
  }

  @Test
  void runsACommandAndReadsAFileOverSftp() throws Exception {
    // Without a PTY the output comes as plain stdout with "\n" line ends, which is what the exact
    // comparison expects.
    SshExecProcess process = builder("secret").execBuilder("echo hello over ssh").withAllocatePty(false).execute();
    // Reads to end of stream before waitFor, so the exit code is taken once all output has
    // arrived.
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor());
    assertEquals("hello over ssh\n", output);
    assertEquals("tester", process.getSession().getUserName());
    // accept-new: the unknown host key was taken and written to the configured known_hosts file
    assertFalse(Files.readString(dir.resolve("home/.ssh/known_hosts")).isBlank());

    SftpChannel sftp = builder("secret").openSftpChannel();
    try {
      // "/greeting.txt" resolves under the server's virtual root, so this is the file written in
      // startServer.
      byte[] content = sftp.file("/greeting.txt").inputStream().readAllBytes();
      assertEquals("hello from sftp", new String(content, StandardCharsets.UTF_8));
    }
    finally {
      sftp.close();
    }
  }

  @Test
  void aLocalTunnelReachesAPortOnTheServerSide() throws Exception {
    // Target on loopback with a free port and a backlog of 1, enough for the single connection the
    // tunnel makes.
    try (ServerSocket target = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      // Accepts one connection, writes the text and closes, so the client's readAllBytes ends at
      // end of stream; I/O errors are ignored and then surface as a failed comparison.
      Thread answering = new Thread(() -> {
        try (Socket socket = target.accept()) {
          socket.getOutputStream().write("through the tunnel".getBytes(StandardCharsets.UTF_8));
        }
        catch (java.io.IOException ignored) {
        }
      });
      answering.start();
      SshSession session = builder("secret").connect();
      // Opens a tunnel from a random local port, through the server, to the target port; the
      // server's side connects on this same machine.
      int localPort = session.addLocalTunnelWithRandomLocalPort("127.0.0.1", target.getLocalPort());
      // The preemptive 60-second limit turns a stuck tunnel into a failure instead of a hang.
      assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
        try (Socket client = new Socket("127.0.0.1", localPort)) {
          assertEquals("through the tunnel", new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
      });

      // the registered services-view contributor lists the session by its login, with its forwarding under it
      SshServiceViewContributor view = host.Registry.<SshServiceViewContributor>extensions("com.intellij.serviceViewContributor").stream()
        .filter(SshServiceViewContributor.class::isInstance).findFirst().orElseThrow();
      // Picks the listed session whose forwarding list equals this session's, since other sessions
      // may be listed as well.
      SshSessionServiceViewContributor listed = view.getServices(host.Registry.project()).stream()
        .filter(s -> s.asService().getPortForwardingList().equals(session.getPortForwardingList())).findFirst().orElseThrow();
      assertEquals(List.of("tester@127.0.0.1:" + server.getPort()), view.getGroups(listed));
      List<PortForwardingInfo> forwardings = listed.getServices(host.Registry.project());
      assertEquals(1, forwardings.size());
      // The one forwarding is local, matching the tunnel added above.
      assertTrue(forwardings.get(0).getLocal());
      assertNotNull(listed.getServiceDescriptor(host.Registry.project(), forwardings.get(0)).getPresentation().getPresentableText());
      // Removes the tunnel by its local port.
      session.removeLocalTunnel(localPort);
    }
  }

  /**
   * Credentials for password login straight to the server's address; no passphrase or key file is
   * given, and the patch accepts unknown host keys.
   */
  private static RemoteCredentials credentials(String password) {
    SshConnectionConfigPatch patch = new SshConnectionConfigPatch();
    patch.setHostKeyVerifier(new SshConnectionConfigPatch.HostKeyVerifier(StrictHostKeyChecking.ACCEPT_NEW, false));
    return new RemoteCredentials() {
      @Override public String getHost() { return "127.0.0.1"; }
      @Override public int getPort() { return server.getPort(); }
      @Override public String getUserName() { return "tester"; }
      @Override public String getPassword() { return password; }
      @Override public String getPassphrase() { return null; }
      @Override public String getPrivateKeyFile() { return null; }
      @Override public AuthType getAuthType() { return AuthType.PASSWORD; }
      @Override public SshConnectionConfigPatch getConnectionConfigPatch() { return patch; }
    };
  }

  @Test
  void credentialsCheckTheLoginAndRunACommandWithTheirEnvironment() throws Exception {
    // The right password connects and the wrong one is refused; both go through the same check.
    assertTrue(RemoteCredentialsUtil.checkConnection(credentials("secret"), 10_000, null));
    assertFalse(RemoteCredentialsUtil.checkConnection(credentials("wrong"), 10_000, null));

    ConnectionBuilder builder = RemoteCredentialsUtil.connectionBuilder(credentials("secret"));
    // Prints the variable that the process builder is expected to set in the command's
    // environment.
    SshExecProcess process = RemoteCredentialsUtil.processBuilder(builder, new GeneralCommandLine("printenv", "JETBRAINS_REMOTE_RUN"))
      .withAllocatePty(false).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.waitFor());
    // The exact "1\n" shows the variable was set to 1 and nothing else was printed.
    assertEquals("1\n", output);
  }

  @Test
  void aCommandWhoseWorkingDirectoryIsMissingDoesNotRun() throws Exception {
    ConnectionBuilder builder = RemoteCredentialsUtil.connectionBuilder(credentials("secret"));
    // The working directory is a real path under the temp dir that does not exist; commands run on
    // the real file system.
    GeneralCommandLine commandLine = new GeneralCommandLine("echo", "ran").withWorkDirectory(dir.resolve("missing").toString());
    SshExecProcess process = RemoteCredentialsUtil.processBuilder(builder, commandLine).withAllocatePty(false).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A nonzero exit with empty output shows echo never ran.
    assertNotEquals(0, process.waitFor());
    assertEquals("", output);
  }

  @Test
  void anX11DisplayWithAScreenNumberConnectsToItsPort() throws Exception {
    ServerSocket display = null;
    for (int port = 6100; display == null && port < 6200; port++) {
      try {
        display = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
      }
      catch (java.io.IOException busy) {
      }
    }
    // Fails if all 100 ports were taken.
    assertNotNull(display);
    // The screen part ".0" must be accepted and must not change the port worked out from the
    // display number.
    try (ServerSocket server = display;
         Socket socket = X11ForwardingKt.tryConnect(new X11Forwarding(true, "", "127.0.0.1:" + (server.getLocalPort() - 6000) + ".0"))) {
      assertNotNull(socket);
      // The socket's remote port equals the listening port, for example display 105 leading to
      // port 6105.
      assertEquals(server.getLocalPort(), socket.getPort());
    }
  }

  @Test
  void sftpDownloadReplacesALocalFileOfTheSameName() throws Exception {
    Path target = Files.createDirectories(dir.resolve("downloads"));
    // A local file of the same name with other content, which the download must overwrite.
    Files.writeString(target.resolve("greeting.txt"), "old");
    SftpChannel sftp = builder("secret").openSftpChannel();
    try {
      // Downloads into the folder, where greeting.txt already exists.
      sftp.downloadFileOrDir("/greeting.txt", target.toString());
    }
    finally {
      sftp.close();
    }
    assertEquals("hello from sftp", Files.readString(target.resolve("greeting.txt")));
  }

  @Test
  void sftpUploadReportsAnEmptyFileAsCopied() throws Exception {
    // A zero-byte file, so no bytes are sent and only the copy callback can report it.
    File empty = Files.createFile(dir.resolve("empty.txt")).toFile();
    List<File> copied = new java.util.ArrayList<>();
    SftpChannel sftp = builder("secret").openSftpChannel();
    try {
      // The tracker records each file reported as copied; it never cancels and ignores byte
      // counts.
      sftp.uploadFileOrDir(empty, "/uploads", "empty.txt", new SftpProgressTracker() {
        @Override public boolean isCanceled() { return false; }
        @Override public void onFileCopied(@NotNull File file) { copied.add(file); }
        @Override public void onBytesTransferred(long count) { }
      });
    }
    finally {
      sftp.close();
    }
    // Exactly one report, for the empty file itself, even though no bytes moved.
    assertEquals(List.of(empty), copied);
  }

  @Test
  void anSshConfigurationConnectsWithThePasswordItKeepsInThePasswordSafe() throws Exception {
    // Uses the manager obtained with a null project.
    SshConfigManager manager = SshConfigManager.getInstance(null);
    // Registers a password configuration for the server whose last argument, "test server",
    // becomes its name.
    SshConfig config = manager.register(false, "127.0.0.1", String.valueOf(server.getPort()), null, "tester", AuthType.PASSWORD,
                                        "secret", null, true, false, null, "test server");
    SshConnectionConfigPatch patch = new SshConnectionConfigPatch();
    patch.setHostKeyVerifier(new SshConnectionConfigPatch.HostKeyVerifier(StrictHostKeyChecking.ACCEPT_NEW, false));
    config.setConnectionConfigPatch(patch);
    assertSame(config, manager.findConfigById(config.getId()));
    assertEquals("test server", config.getName());
    // older settings name it by the name it had then
    assertSame(config, manager.getConfigFromInitialMappingNameToId("tester@127.0.0.1:" + server.getPort() + " (p)"));
    // copyToCredentials must carry the stored password, or this check would be refused.
    assertTrue(RemoteCredentialsUtil.checkConnection(config.copyToCredentials(), 10_000, null));

    // A second configuration with a user and password the server refuses, using the same patch.
    SshConfig wrong = manager.register(false, "127.0.0.1", String.valueOf(server.getPort()), null, "intruder", AuthType.PASSWORD,
                                       "guess", null, true, false, null, null);
    wrong.setConnectionConfigPatch(patch);
    assertFalse(RemoteCredentialsUtil.checkConnection(wrong.copyToCredentials(), 10_000, null));

    // the connection settings are stored as JSON text and read back
    SshConnectionConfigPatchConverter converter = new SshConnectionConfigPatchConverter();
    // The patch must survive a round trip through its text form and compare equal.
    assertEquals(patch, converter.fromString(converter.toString(patch)));
  }

  @Test
  void theSftpBrowserShowsTheServersFoldersAndExpandsTheGivenPath() throws Exception {
    // Creates these folders under the server's shared root, which also holds greeting.txt.
    Files.createDirectories(dir.resolve("root/docs/reports"));
    Files.createDirectories(dir.resolve("root/bin"));
    com.intellij.openapi.Disposable disposable = () -> { };
    // Opens a browser on the server that starts expanded at /docs/reports.
    SftpBrowser browser = SftpBrowser.Companion.create(credentials("secret"), disposable, true, "/docs/reports", null, 10);
    javax.swing.tree.TreeModel model = browser.getModel();
    Object root = model.getRoot();
    List<String> folders = new java.util.ArrayList<>();
    // Reads the names of the root's children in the model's order.
    for (int i = 0; i < model.getChildCount(root); i++) {
      folders.add(((SftpNode)model.getChild(root, i)).getRemoteFileObject().name());
    }
    // folders only (greeting.txt is left out), by name
    assertEquals(List.of("bin", "docs"), folders);
    // The full path shows which path was expanded; the path is printed in the message on failure.
    assertTrue(browser.getFullPath().endsWith("/docs/reports"), browser.getFullPath());
  }

  /**
   * Truncated JSON with no closing brace must give null rather than an exception.
   */
  @Test
  void storedConnectionSettingsThatCannotBeReadLoadAsNoSettings() {
    // a value cut short, as a save broken off leaves it
    assertNull(new SshConnectionConfigPatchConverter().fromString("{\"serverAliveInterval\":30"));
  }
}
