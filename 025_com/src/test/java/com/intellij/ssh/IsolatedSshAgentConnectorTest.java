/*
 * Generates an ed25519 key with ssh-keygen, starts an agent through the connector's Unix factory,
 * and takes the agent's socket path from the connector's name. It waits for the socket to appear,
 * checks that a missing key file raises FileNotFoundException, then adds the key. Listing
 * identities through AgentProxy must give exactly one, carrying the key's comment. After close,
 * the socket must disappear within the polling deadline.
 */
package com.intellij.ssh;

import com.jcraft.jsch.agentproxy.AgentProxy;
import com.jcraft.jsch.agentproxy.Identity;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** An ssh-agent of its own (openssh-client's), started by the connector: a key added to it is the one identity it offers. */
class IsolatedSshAgentConnectorTest {
  /**
   * Polls every 50 ms for up to 60 s and fails the test with the given description when time runs
   * out.
   */
  private static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) fail("timed out waiting: " + what);
      Thread.sleep(50);
    }
  }

  @Test
  void aKeyAddedToTheIsolatedAgentIsItsOnlyIdentity_closingStopsTheAgent(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path key = dir.resolve("id_test");
    // An empty -N gives the key no passphrase; -C sets the comment that the identity check
    // compares later.
    Process keygen = new java.lang.ProcessBuilder("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-C", "isolated-agent-test", "-f", key.toString())
      .redirectErrorStream(true).start();
    assertEquals(0, keygen.waitFor());

    IsolatedSshAgentConnector connector = IsolatedSshAgentConnector.Companion.createUnixConnector(
      IsolatedSshAgentConnector.Companion.createIdeaAskPassSupport(Registry.project()));
    // Takes the text after the last " on " in the connector's name as the socket path; the checks
    // below depend on that format.
    File socket = new File(connector.getName().substring(connector.getName().lastIndexOf(" on ") + 4));
    try {
      assertTrue(connector.isAvailable());
      waitFor(socket::exists, "the agent's socket " + socket);
      assertThrows(FileNotFoundException.class, () -> connector.addSshKey(dir.resolve("missing").toFile()));

      connector.addSshKey(key.toFile());
      Identity[] identities = new AgentProxy(connector).getIdentities();
      assertEquals(1, identities.length);
      assertEquals("isolated-agent-test", new String(identities[0].getComment(), StandardCharsets.UTF_8));
    }
    finally {
      connector.close();
    }
    waitFor(() -> !socket.exists(), "the agent to go and take its socket");
  }
}
