/*
 * Checks that preparing a local server run writes JMX access and password files. They go into the
 * model's folder under the "jmx-servers" system folder manager, and their paths are added to the
 * VM parameters. Model records the folder name and credentials that the utility assigns. A second
 * prepare, with the authentication property cleared, must drop the credentials and turn VM
 * authentication off.
 */
package com.intellij.javaee.jmxremote;

import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.directoryManager.JavaeeSystemBaseDirectoryManagerProvider;
import com.intellij.javaee.directoryManager.SystemBaseDirectoryManager;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;

import static org.junit.jupiter.api.Assertions.*;

/** A local server's run prepares its JMX login in the model's folder of the registered system folder manager. */
class JmxRemoteUtilTest {
  /** A server model as the integrations write one: its folder's name saved, the credentials kept for its admin client. */
  static class Model implements JmxRemoteAware {
    /**
     * Supplied at construction and returned by getSystemBaseDirectoryManager, so prepare resolves
     * folders through it.
     */
    final SystemBaseDirectoryManager manager;
    /**
     * All null until prepare assigns them; the assertions read these fields directly.
     */
    String baseDirectoryName, username, password;

    Model(SystemBaseDirectoryManager manager) {
      this.manager = manager;
    }

    @Override public SystemBaseDirectoryManager getSystemBaseDirectoryManager() { return manager; }
    @Override public String getBaseDirectoryName() { return baseDirectoryName; }
    @Override public void setBaseDirectoryName(String name) { baseDirectoryName = name; }
    @Override public void setJmxUsername(String jmxUsername) { username = jmxUsername; }
    @Override public void setJmxPassword(String jmxPassword) { password = jmxPassword; }
  }

  @Test
  void writesOwnerOnlyCredentialFilesAndPointsTheVmAtThem(@TempDir Path dir) throws Exception {
    // Set before Launcher.load and the manager lookup, so the manager's folders land under the
    // temporary directory; it is cleared right after the lookup.
    System.setProperty("idea.system.path", dir.toString());
    Launcher.load();
    Model model;
    try {
      model = new Model(JavaeeSystemBaseDirectoryManagerProvider.getManagerInstance("jmx-servers"));
    }
    finally {
      System.clearProperty("idea.system.path");
    }
    ParametersList vm = new ParametersList();
    // Turns on credential writing for this one call; the finally block clears it, so the second
    // call below runs with it off.
    System.setProperty("javaee.jmxremote.authenticate", "true");
    try {
      JmxRemoteUtil.prepare(model, vm);
    }
    finally {
      System.clearProperty("javaee.jmxremote.authenticate");
    }

    // prepare chose the folder name "base" and stored it through setBaseDirectoryName.
    assertEquals("base", model.baseDirectoryName);
    // Canonical form, so the comparisons with the VM property values below match even when the
    // temporary path contains a symbolic link.
    File folder = new File(dir.resolve("jmx-servers").toFile().getCanonicalFile(), "base");
    File access = new File(folder, "jmxremote.access");
    File password = new File(folder, "jmxremote.password");
    // The file holds exactly "<username> readwrite" with no trailing newline, since the whole
    // content must be equal.
    assertEquals(model.username + " readwrite", Files.readString(access.toPath(), StandardCharsets.ISO_8859_1));
    assertEquals(model.username + " " + model.password, Files.readString(password.toPath(), StandardCharsets.ISO_8859_1));
    // Only the owner may read or write the password file. getPosixFilePermissions throws
    // UnsupportedOperationException on file systems without POSIX attributes.
    assertEquals(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE), Files.getPosixFilePermissions(password.toPath()));
    assertEquals(password.getCanonicalPath(), vm.getPropertyValue("com.sun.management.jmxremote.password.file"));
    assertEquals(access.getCanonicalPath(), vm.getPropertyValue("com.sun.management.jmxremote.access.file"));

    // with the registry key off no files are written: the credentials are cleared and the VM skips authentication
    JmxRemoteUtil.prepare(model, vm);
    // The same model and parameter list are reused, so these lines show what the second call
    // overwrote.
    assertNull(model.username);
    assertNull(model.password);
    assertEquals("false", vm.getPropertyValue("com.sun.management.jmxremote.authenticate"));
  }
}
