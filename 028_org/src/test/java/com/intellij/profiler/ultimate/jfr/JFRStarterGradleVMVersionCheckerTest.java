/*
 * Checks that the Gradle resolver extension adds a Java version check to the init script only when
 * the JVM options turn on Flight Recording. It first requires that the load report for this part
 * lists no failures. It then takes the checker from the registered resolver extensions and calls
 * enhanceTaskProcessing twice, collecting every produced script in one list. Finally it inspects
 * the single script for the task filter, the error file and the version check.
 */
package com.intellij.profiler.ultimate.jfr;

import host.Launcher;
import host.Registry;
import org.jetbrains.plugins.gradle.service.project.AbstractProjectResolverExtension;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JFRStarterGradleVMVersionCheckerTest {
  @Test
  void aFlightRecordedGradleRunGetsTheJavaVersionCheck() throws Exception {
    // The report's toString is the failure message, so any load failures appear in the test
    // output.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("028_org")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    AbstractProjectResolverExtension checker =
      Registry.<AbstractProjectResolverExtension>extensions(AbstractProjectResolverExtension.class.getName()).stream()
        .filter(e -> e instanceof JFRStarterGradleVMVersionChecker).findFirst().orElseThrow();
    List<String> scripts = new ArrayList<>();

    // no Flight Recorder: no script
    checker.enhanceTaskProcessing(new ArrayList<>(List.of("run")), "-Xmx512m", scripts::add);
    assertEquals(List.of(), scripts);

    // The filename option "/tmp/app.jfr" has escaped quotes; the expected script writes its
    // message to that name plus ".gradle_error", which is /tmp/app.jfr.gradle_error.
    checker.enhanceTaskProcessing(new ArrayList<>(List.of("run", ":app:test")),
                                  "-Xmx512m -XX:+FlightRecorder " +
                                  "-XX:StartFlightRecording=name=\\\"app\\\",settings=\\\"profile\\\",filename=\\\"/tmp/app.jfr\\\"",
                                  scripts::add);
    assertEquals(1, scripts.size());
    String script = scripts.get(0);
    String message = JFRStarterGradleVMVersionChecker.Companion.getOLD_JAVA_MESSAGE();
    // Each task is matched by either its name or its path, so ":app:test" can match by path while
    // "run" matches by name.
    assertTrue(script.contains("([\"run\", \":app:test\"].contains(task.name) || [\"run\", \":app:test\"].contains(task.path))"), script);
    // the error message is left beside the dump, and the task fails on a Java version outside the list
    assertTrue(script.contains("try { new File(\"/tmp/app.jfr.gradle_error\").write('" + message + "') } catch(Exception ignore) { }"), script);
    // Only versions 11, 12 and 13 pass; a null version skips the check instead of failing the
    // task.
    assertTrue(script.contains("if (version != null && ![\"11\", \"12\", \"13\"].contains(version)) {"), script);
    assertTrue(script.contains("throw new IllegalStateException(\"" + message + "\")"), script);
  }
}
