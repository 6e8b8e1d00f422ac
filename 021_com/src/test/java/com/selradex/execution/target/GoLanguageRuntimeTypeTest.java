/*
 * Tests the Go language runtime type, found among the registered LanguageRuntimeType extensions
 * after a load with no failures. The introspection test hands the introspector a Target that
 * answers one environment variable and two shell scripts from fixed strings and records each
 * script it is asked to run. The other test copies a configuration, attaches the copy to an "ssh"
 * target, finds it again through the type and builds its settings page.
 */
package com.selradex.execution.target;

import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.openapi.options.Configurable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class GoLanguageRuntimeTypeTest {
  /**
   * Loads the extensions, checks that no report failed, and returns the first registered Go
   * runtime type, failing if there is none.
   */
  private static GoLanguageRuntimeType type() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    return Registry.<Object>extensions(LanguageRuntimeType.class.getName()).stream()
      .filter(GoLanguageRuntimeType.class::isInstance).map(GoLanguageRuntimeType.class::cast).findFirst().orElseThrow();
  }

  /** A target whose environment has GOPATH and whose shell finds go 1.21.3; it records the scripts it runs. */
  static class Target extends LanguageRuntimeType.Introspectable {
    /**
     * Scripts in the order the introspector ran them; the assertions compare this list exactly.
     */
    final List<String> scripts = new ArrayList<>();

    @Override
    public CompletableFuture<String> promiseEnvironmentVariable(String name) {
      // Only GOPATH has a value; any other variable completes with null.
      return CompletableFuture.completedFuture(name.equals("GOPATH") ? "/home/me/go" : null);
    }

    @Override
    public CompletableFuture<String> promiseExecuteScript(String script) {
      scripts.add(script);
      // The which output has blank lines around the path, so the introspector must trim it; any
      // other script completes with null.
      return CompletableFuture.completedFuture(script.equals("which go") ? "\n/usr/local/go/bin/go\n" :
                                               script.equals("/usr/local/go/bin/go version") ? "go version go1.21.3 linux/amd64\n" : null);
    }
  }

  /** The job: the runtime page's introspection fills the blank settings from the target: GOPATH, the go binary and its version. */
  @Test
  void introspectionFillsBlankSettingsFromTheTarget() throws Exception {
    GoLanguageRuntimeType type = type();
    GoLanguageRuntimeConfiguration config = type.createDefaultConfig();
    Target target = new Target();
    // introspect completes with the same configuration object it filled; the wait is bounded at 60
    // seconds.
    GoLanguageRuntimeConfiguration found = type.createIntrospector(config).introspect(target).get(60, TimeUnit.SECONDS);
    assertSame(config, found);
    assertEquals("/home/me/go", config.getGoPath());
    assertEquals("/usr/local/go/bin/go", config.getGoBinaryPath());
    // The version is the text after "go version ", trimmed: "go version go1.21.3 linux/amd64\n"
    // gives "go1.21.3 linux/amd64".
    assertEquals("go1.21.3 linux/amd64", config.getGoVersion());
    // GOPATH came from the environment lookup, so only two scripts ran: the binary lookup, then
    // the version query that uses its result.
    assertEquals(List.of("which go", "/usr/local/go/bin/go version"), target.scripts);

    // With GOPATH, binary and version all set, createIntrospector returns null.
    assertNull(type.createIntrospector(config), "nothing is left to find");

    GoLanguageRuntimeConfiguration partly = type.createDefaultConfig();
    partly.setGoBinaryPath("/opt/go/bin/go");
    Target other = new Target();
    type.createIntrospector(partly).introspect(other).get(60, TimeUnit.SECONDS);
    assertEquals("/opt/go/bin/go", partly.getGoBinaryPath());
    // A binary path that is already set is kept and "which go" is skipped; the version is asked of
    // that path.
    assertEquals(List.of("/opt/go/bin/go version"), other.scripts);
  }

  @Test
  void settingsSurviveSavingAndCopyingAndThePageFindsItsType() throws Exception {
    GoLanguageRuntimeType type = type();
    GoLanguageRuntimeConfiguration config = type.createDefaultConfig();
    config.setGoBinaryPath("/usr/bin/go");
    config.setGoPath("/go");
    config.setGoVersion("go1.20");
    GoLanguageRuntimeConfiguration copy = type.duplicateConfig(config);
    assertNotSame(config, copy);
    // duplicateConfig returns a new object whose three settings equal the original's.
    assertEquals(List.of("/usr/bin/go", "/go", "go1.20"), List.of(copy.getGoBinaryPath(), copy.getGoPath(), copy.getGoVersion()));

    TargetEnvironmentConfiguration target = new TargetEnvironmentConfiguration("ssh");
    target.getRuntimes().addConfig(copy);
    // findLanguageRuntime returns the runtime of this type among the target's runtimes, the very
    // copy that was added.
    assertSame(copy, type.findLanguageRuntime(target));
    Configurable page = type.createConfigurable(Registry.project(), copy, target);
    // The settings page must build a component for the copy on that target.
    assertNotNull(page.createComponent());
  }
}
