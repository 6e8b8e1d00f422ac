/*
 * Checks, field by field, the options template of the go fmt consumer found among the file
 * watchers' registered background task consumers. The dollar-wrapped values are macro names, and
 * the test compares them as literal text.
 */
package com.selradex.watchers;

import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.selradex.watchers.consumers.GoFmtTaskConsumer;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class GoFmtTaskConsumerTest {
  /** The job: the file watchers find the go fmt template, which formats the changed Go file in place with the Go tool's environment. */
  @Test
  void goFmtWatcherTemplate() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    BackgroundTaskConsumer consumer = BackgroundTaskConsumer.EP_NAME.getExtensionList().stream()
      .filter(GoFmtTaskConsumer.class::isInstance).findFirst().orElseThrow();
    TaskOptions options = consumer.getOptionsTemplate();
    assertEquals("go fmt", options.getName());
    assertEquals("$GoExecPath$", options.getProgram());
    assertEquals("fmt $FilePath$", options.getArguments());
    // The output is the file path itself, the same file the arguments pass to fmt, so the
    // formatted file counts as the task's output.
    assertEquals("$FilePath$", options.getOutput());
    assertEquals("go", options.getFileExtension());
    assertEquals("$ProjectFileDir$", options.getWorkingDir());
    assertEquals(TaskOptions.ExitCodeBehavior.ERROR, options.getExitCodeBehavior());
    // Exactly these three variables are set, and passing the parent environment keeps every other
    // variable of the IDE process.
    assertEquals(Map.of("GOROOT", "$GOROOT$", "GOPATH", "$GOPATH$", "PATH", "$GoBinDirs$"), options.getEnvData().getEnvs());
    assertTrue(options.getEnvData().isPassParentEnvs());
    assertEquals("Formats the changed Go file with go fmt.", options.getDescription());
  }
}
