/*
 * Checks two settings-related checks in the profiler. The first test asks the registered Java call
 * filter, through CallTreeFilterProvider.isFiltered, which frames its default rules hide. It then
 * adds a '+' rule to JavaRuleManager and shows the rule exempting a package, and restores the rule
 * list in finally. The second test points kernel variables at temp files and checks how
 * checkKernelVariables judges them through each variable's validator.
 */
package com.intellij.profiler.settings;

import com.intellij.profiler.api.CallTreeFilterProvider;
import com.intellij.profiler.linux.AllVariablesAreOK;
import com.intellij.profiler.linux.HasInvalidVariables;
import com.intellij.profiler.linux.KernelVariable;
import com.intellij.profiler.linux.KernelVariablesValidatorKt;
import com.intellij.profiler.linux.NoSuchVariable;
import com.intellij.profiler.linux.OK;
import com.intellij.profiler.linux.ValidationResult;
import com.intellij.profiler.ultimate.model.JavaMethodCall;
import com.intellij.profiler.ultimate.settings.JavaRuleManager;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CallTreeFilterRulesTest {

  /**
   * Builds a JavaMethodCall from package, class and method only; the remaining arguments are false
   * or null.
   */
  private static boolean filtered(String pkg, String cls, String method) {
    return CallTreeFilterProvider.Companion.isFiltered(new JavaMethodCall(pkg, cls, method, false, null, null));
  }

  @Test
  void registeredJavaFilterHidesLibraryFramesByTheDefaultRulesAndKeepsExclusions() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());

    assertTrue(filtered("java.util", "HashMap", "get"));
    assertTrue(filtered("org.junit.jupiter.api", "Assertions", "assertTrue"));
    assertFalse(filtered("com.example", "App", "main"));
    // javaxx is not filtered, so a dot in a rule matches only a dot.
    assertFalse(filtered("javaxx", "Other", "run"), "a rule's dot is no wildcard");

    JavaRuleManager manager = JavaRuleManager.Companion.getInstance();
    // The new rule exempts java.util.concurrent, while the rest of java.util stays filtered.
    manager.getRules().add(new CallTreeFilterRule("Mine", "+java.util.concurrent.*"));
    try {
      // The cache is recompiled after the rule is added and again after it is removed, so later
      // lookups see the rule list as it stands.
      manager.getCache().recompile();
      assertFalse(filtered("java.util.concurrent", "ConcurrentHashMap", "get"));
      assertTrue(filtered("java.util", "HashMap", "get"));
    }
    finally {
      // Removes the rule added above, which is the last one, even when an assertion fails, because
      // the rule manager is shared with other tests.
      manager.getRules().remove(manager.getRules().size() - 1);
      manager.getCache().recompile();
    }
  }

  @Test
  void kernelVariablesAreReadAndJudgedByTheirValidator(@TempDir Path dir) throws Exception {
    // paranoid reads 2 and fails its check of at most 1; kptr reads 0 and passes. For equals("0")
    // to pass, the value must be read without its trailing newline.
    Files.writeString(dir.resolve("perf_event_paranoid"), "2\n");
    Files.writeString(dir.resolve("kptr_restrict"), "0\n");
    // Each variable is read from the temp file named after it.
    class FileVariable extends KernelVariable {
      FileVariable(String name, String required, kotlin.jvm.functions.Function1<String, Boolean> validator) {
        super(name, required, validator);
      }

      @Override
      public String getPath() {
        return dir.resolve(getName()).toString();
      }
    }
    KernelVariable paranoid = new FileVariable("perf_event_paranoid", "1", v -> Integer.parseInt(v) <= 1);
    KernelVariable kptr = new FileVariable("kptr_restrict", "0", v -> v.equals("0"));
    // No file exists for this variable, so it is reported as missing whatever its validator says.
    KernelVariable missing = new FileVariable("no_such_variable", "0", v -> true);

    // The property is set only for this test and cleared in finally.
    System.setProperty("linux.kernel.variables.validate.every.time", "true");
    try {
      // When every variable passes, the shared AllVariablesAreOK instance is returned.
      assertSame(AllVariablesAreOK.INSTANCE, KernelVariablesValidatorKt.checkKernelVariables(List.of(kptr)));
      ValidationResult result = KernelVariablesValidatorKt.checkKernelVariables(List.of(paranoid, kptr, missing));
      HasInvalidVariables invalid = assertInstanceOf(HasInvalidVariables.class, result);
      assertSame(OK.INSTANCE, invalid.getResult().get(kptr));
      assertSame(NoSuchVariable.INSTANCE, invalid.getResult().get(missing));
      // Only paranoid's result is checked as something other than OK; its exact kind is left open.
      assertNotSame(OK.INSTANCE, invalid.getResult().get(paranoid));
    }
    finally {
      System.clearProperty("linux.kernel.variables.validate.every.time");
    }
  }
}
