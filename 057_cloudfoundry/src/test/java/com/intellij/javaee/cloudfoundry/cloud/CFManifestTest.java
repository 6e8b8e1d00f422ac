/*
 * Writes manifest YAML into a temporary directory and checks how CFManifest reads it. Keys of the
 * current application override root keys, which override keys from an inherited file. The tests
 * also cover memory and disk limits with units, the boolean route flags, and validation errors for
 * missing sections, empty files, unparsable YAML, a missing parent and a self-inheriting file. The
 * manifest helper writes a real file and wraps its path, and a file named by inherit is found in
 * the same directory.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CFManifestTest {
  /**
   * JUnit supplies a fresh directory for each test, so file names can repeat across tests.
   */
  @TempDir
  Path dir;

  private CFManifest manifest(String name, String yaml) throws IOException {
    Path file = dir.resolve(name);
    Files.writeString(file, yaml);
    return new CFManifest(file.toString());
  }

  @Test
  void readsTheCurrentApplicationOverTheRootAndTheInheritedManifest() throws Exception {
    // The base file sets memory, stack and buildpack. The child overrides memory at its root, and
    // the second application overrides it again.
    manifest("base.yml", "memory: 128M\nstack: base-stack\nbuildpack: base-pack\n");
    CFManifest manifest = manifest("manifest.yml", """
      inherit: base.yml
      memory: 256M
      applications:
      - name: first
        instances: 1
      - name: second
        memory: 1GB
        instances: 3
        host: second-host
        domains: [a.example, b.example]
        env:
          MODE: prod
          PORT: 8080
        services: [db, 42]
      """);
    manifest.validate();
    assertEquals(List.of("first", "second"), manifest.getApplicationsNames());

    manifest.setCurrentApplication("second");
    // 1GB is read as 1024 megabytes. The child never sets stack, so the inherited base value shows
    // through.
    assertEquals(1024, manifest.getMemory());
    assertEquals(3, manifest.getInstances());
    assertEquals("base-stack", manifest.getStack());
    assertEquals(List.of("second-host"), manifest.getHosts());
    assertEquals(List.of("a.example", "b.example"), manifest.getDomains());
    // The env map keeps only MODE and drops the numeric PORT. A numeric service entry is turned
    // into the string 42.
    assertEquals(Map.of("MODE", "prod"), manifest.getEnvs());
    assertEquals(List.of("db", "42"), manifest.getApplicationServices());

    // With no current application, the first application is used together with the root. The first
    // application sets no memory, so the root's 256M applies.
    manifest.setCurrentApplication(null);
    assertEquals(256, manifest.getMemory(), "with no application chosen the first one and the root apply");
  }

  @Test
  void parsesMemoryAndDiskLimits() throws Exception {
    CFManifest manifest = manifest("manifest.yml", """
      applications:
      - name: app
        memory: 2g
        disk_quota: 1.5G
      - name: plain
        memory: 300
        disk_quota: "512"
      """);
    manifest.setCurrentApplication("app");
    // A lowercase unit works, so 2g gives 2048. A fractional 1.5G gives no disk quota at all, and
    // a bare number for memory is taken as megabytes.
    assertEquals(2048, manifest.getMemory());
    assertNull(manifest.getDiskQuota());
    manifest.setCurrentApplication("plain");
    assertEquals(300, manifest.getMemory());
    assertNull(manifest.getDiskQuota(), "a number as text needs a unit");
  }

  @Test
  void routeFlagsDefaultToFalse() throws Exception {
    // Only a real boolean true sets a flag. A non-boolean string such as yes-please reads as
    // false.
    CFManifest manifest = manifest("manifest.yml", "applications:\n- name: app\n  no-route: true\n  no-hostname: yes-please\n");
    assertTrue(manifest.noRoute());
    assertFalse(manifest.noHostName());
  }

  @Test
  void validationReportsBadManifests() throws Exception {
    // A manifest created without a path validates without an error.
    new CFManifest().validate();

    RuntimeConfigurationError noApplications =
      assertThrows(RuntimeConfigurationError.class, () -> manifest("a.yml", "memory: 1G\n").validate());
    assertEquals("Invalid manifest format: incorrect applications section.", noApplications.getMessage());

    CFManifest empty = manifest("empty.yml", "");
    RuntimeConfigurationError emptyError = assertThrows(RuntimeConfigurationError.class, empty::validate);
    assertEquals("Invalid manifest file " + dir.resolve("empty.yml") + ": manifest file is empty", emptyError.getMessage());
    // After failing validation, the empty file still answers an empty list of application names.
    assertEquals(List.of(), empty.getApplicationsNames());

    // Validation fails on the missing parent, yet the getters keep working from the child's own
    // keys.
    CFManifest brokenParent = manifest("child.yml", "inherit: missing.yml\napplications:\n- name: app\n  memory: 64M\n");
    assertThrows(RuntimeConfigurationError.class, brokenParent::validate);
    assertEquals(64, brokenParent.getMemory(), "a broken inherit chain leaves the application's own keys");

    assertThrows(RuntimeConfigurationError.class, () -> manifest("bad.yml", "applications: [\n").validate());
  }

  @Test
  void inheritLoopIsReportedAsBadManifest() throws Exception {
    // A file that inherits itself fails validation. Reading it still finishes and returns its own
    // memory of 64.
    CFManifest loop = manifest("loop.yml", "inherit: loop.yml\napplications:\n- name: app\n  memory: 64M\n");
    assertThrows(RuntimeConfigurationError.class, loop::validate);
    assertEquals(64, loop.getMemory());
  }
}
