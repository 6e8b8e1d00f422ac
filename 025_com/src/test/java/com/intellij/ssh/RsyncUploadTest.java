package com.intellij.ssh;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Key;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.rsync.RsyncService;
import host.Launcher;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Uploads a folder with rsync (Debian's, over the ssh client) to an SSH server started here on 127.0.0.1. */
class RsyncUploadTest {
  /**
   * The static temp dir lasts for the whole class, so the key file outlives each test; the
   * per-test dir below gives each test fresh src and remote folders.
   */
  @TempDir
  static Path keyDir;
  @TempDir
  Path dir;

  private static SshServer server;
  private static RemoteCredentialsHolder credentials;
  private static String shell;

  @BeforeAll
  static void startServer() throws Exception {
    Launcher.load();
    // The server's authenticator compares only the public half; the private half goes into the
    // file the client uses.
    KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    Path keyFile = keyDir.resolve("id_test");
    try (OutputStream out = Files.newOutputStream(keyFile)) {
      OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(key, "", null, out);
    }
    // The ssh client refuses private key files that others can read, so the file is limited to its
    // owner.
    Files.setPosixFilePermissions(keyFile, PosixFilePermissions.fromString("rw-------"));

    server = SshServer.setUpDefaultServer();
    server.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port; getPort after start gives the real one, which the
    // credentials use.
    server.setPort(0);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    server.setPublickeyAuthenticator((user, publicKey, session) -> "tester".equals(user) && publicKey.equals(key.getPublic()));
    // Client commands, including rsync's remote side, run as local processes, so the "remote"
    // folder is just another local path.
    server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
    server.start();
    RsyncService settings = RsyncService.getInstance();
    // Keeps the previous shell path so stopServer can put it back.
    shell = settings.getShellPath();
    // BatchMode=yes makes ssh fail instead of prompting; the other two options accept the server's
    // new host key without using any known_hosts file.
    settings.setShellPath("ssh -o StrictHostKeyChecking=no -o UserKnownHostsFile=/dev/null -o BatchMode=yes");

    credentials = new RemoteCredentialsHolder();
    credentials.setHost("127.0.0.1");
    credentials.setPort(server.getPort());
    credentials.setUserName("tester");
    credentials.setAuthType(AuthType.KEY_PAIR);
    credentials.setPrivateKeyFile(keyFile.toString());
  }

  @AfterAll
  static void stopServer() throws Exception {
    RsyncService.getInstance().setShellPath(shell);
    server.stop(true);
  }

  @Test
  @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void uploadsAFolderIntoTheRemoteFolderOfTheSameName() throws Exception {
    Path local = Files.createDirectories(dir.resolve("src/sub"));
    Files.writeString(local.resolve("b.txt"), "bee");
    Files.writeString(local.getParent().resolve("a.txt"), "ay");
    Path remote = Files.createDirectories(dir.resolve("remote"));

    // finished adds each exit code here, so expecting exactly List.of(0) also checks that finished
    // ran once.
    List<Integer> exitCodes = new ArrayList<>();
    StringBuilder output = new StringBuilder();
    // The output text is collected only to show in the assertion message if the exit codes are
    // wrong.
    RSyncUtil.uploadWithRSync(dir.resolve("src").toString(), remote.resolve("src").toString(), credentials, true, new RSyncUtil.IndicatorWrapper() {
      @Override
      public boolean isCanceled() {
        return false;
      }

      @Override
      public void checkCanceled() throws ProcessCanceledException {
      }

      @Override
      public void addText(String text, Key<?> key) {
        output.append(text);
      }

      @Override
      public void finished(int exitCode) {
        exitCodes.add(exitCode);
      }
    });

    assertEquals(List.of(0), exitCodes, output.toString());
    // the remote path's last folder has the local folder's name: the folder is copied into its parent, not doubled
    assertEquals("ay", Files.readString(remote.resolve("src/a.txt")));
    assertEquals("bee", Files.readString(remote.resolve("src/sub/b.txt")));
    // No src/src means the local folder went into the remote parent once and was not nested inside
    // a folder of the same name.
    assertFalse(Files.exists(remote.resolve("src/src")));
  }

  @Test
  @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void failsWhenTheRemoteFolderCannotBeMade() throws Exception {
    Path local = Files.createDirectories(dir.resolve("src"));
    Files.writeString(local.resolve("a.txt"), "ay");
    // the remote folder's parent does not exist: rsync cannot make the folder and exits with an error
    Path remote = dir.resolve("no-such-folder/deeper/src");

    // The wrapped empty indicator is enough here because only the thrown exception matters.
    assertThrows(ExecutionException.class,
                 () -> RSyncUtil.uploadWithRSync(local.toString(), remote.toString(), credentials, true, RSyncUtil.wrap(new EmptyProgressIndicator())));
    // The failed upload must leave no partly made remote folder behind.
    assertFalse(Files.exists(remote));
  }
}
