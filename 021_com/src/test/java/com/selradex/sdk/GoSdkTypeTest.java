package com.selradex.sdk;

import com.intellij.openapi.projectRoots.SdkType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Runs on the machine's Go SDK: Debian's golang-go, which .ci/run installs. */
class GoSdkTypeTest {
  /** The job: the SDK home of the go tool on the PATH is found, checked and named by its version; a folder without one is refused. */
  @Test
  void findsChecksAndNamesTheInstalledSdk(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    SdkType type = Registry.<SdkType>extensions(SdkType.class.getName()).stream().filter(GoSdkType.class::isInstance).findFirst().orElseThrow();
    String home = type.suggestHomePath();
    assertNotNull(home, "no go tool on the PATH");
    String version = Files.readString(Path.of(home, "VERSION")).trim().split("\\s+")[0].substring(2);
    assertTrue(type.isValidSdkHome(home));
    assertEquals(version, type.getVersionString(home));
    assertEquals("Go " + version, type.suggestSdkName(null, home));

    Files.createDirectories(dir.resolve("bin"));
    assertFalse(type.isValidSdkHome(dir.toString()));
    Files.writeString(dir.resolve("bin/go"), "");
    assertFalse(type.isValidSdkHome(dir.toString()), "a go file that cannot run");
    assertEquals("Unknown Go version at " + dir, type.suggestSdkName(null, dir.toString()));
  }
}
