/*
 * Checks that npx commands are turned into runnable packages for the node at /usr/bin/node. It
 * asserts the package path, the argument list, validity, the error message and the version lookup.
 * One test also runs the built command line for real and reads the version it prints. NODE is the
 * only shared state, and neither test calls host.Launcher.load first.
 */
package com.intellij.lang.javascript.boilerplate;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class NpxPackageDescriptorTest {
  /**
   * Both tests pass this interpreter to argument building and error reporting, and the first test
   * also runs its path as the process executable.
   */
  private static final NodeJsLocalInterpreter NODE = new NodeJsLocalInterpreter("/usr/bin/node");

  /** The job: an npx command runs npm's npx-cli.js beside the machine's node, before the command's own arguments. */
  @Test
  void runsNpxOfTheInterpreter() throws Exception {
    // The asserted path shows the package name goes after --package and the executable name goes
    // last.
    NpxPackageDescriptor.NpxNodePackage pkg = NpxPackageDescriptor.createIfAvailable(NODE, new NpxPackageDescriptor.NpxCommand("@angular/cli", "ng"));
    assertEquals("npx --package @angular/cli ng", pkg.getSystemIndependentPath());
    List<String> arguments = pkg.getArguments(NODE);
    assertTrue(arguments.get(0).endsWith("/node_modules/npm/bin/npx-cli.js"), arguments.toString());
    // Everything after the script path is compared as one list, so --ignore-existing must come
    // first and the order of the rest is fixed.
    assertEquals(List.of("--ignore-existing", "--package", "@angular/cli", "ng"), arguments.subList(1, arguments.size()));
    List<String> command = new ArrayList<>(List.of(NODE.getInterpreterSystemDependentPath()));
    // createPackage parses a whole command string, and the cast shows that an npx string yields an
    // NpxNodePackage. Its arguments are appended after node's own path to form the process
    // command.
    command.addAll(((NpxPackageDescriptor.NpxNodePackage)new NpxPackageDescriptor(List.of(), List.of()).createPackage("npx --version")).getArguments(NODE));
    // Standard error is discarded so that only stdout is read. After trimming, stdout must be a
    // bare three-part version such as 10.2.4.
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertTrue(new String(process.getInputStream().readAllBytes()).trim().matches("\\d+\\.\\d+\\.\\d+"));
  }

  /** A blank command is invalid, and an invalid package name has no version, without asking the registry. */
  @Test
  void invalidCommandsAndNames() throws Exception {
    // Nothing but spaces follows npx, so there is no package to run.
    NodePackage blank = new NpxPackageDescriptor(List.of(), List.of()).createPackage("npx  ");
    assertFalse(blank.isValid());
    assertNotNull(((NpxPackageDescriptor.NpxNodePackage)blank).getErrorMessage(NODE));
    NpxPackageDescriptor.NpxNodePackage upper = new NpxPackageDescriptor.NpxNodePackage("-y Create-Foo app");
    // With a -y flag and an upper-case name, the version promise settles to null within one
    // second.
    assertNull(upper.getVersionPromise(null).blockingGet(1000));
    assertNull(new NpxPackageDescriptor(List.of(), List.of()).createPackage("npx ../x").getVersionPromise(null).blockingGet(1000));
  }
}
