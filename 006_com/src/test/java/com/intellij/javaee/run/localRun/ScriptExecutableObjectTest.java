package com.intellij.javaee.run.localRun;

import com.intellij.execution.process.KillableProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScriptExecutableObjectTest {
  /**
   * A local server's startup script: written to its folder as an executable file and run in the working folder with
   * the run's extra environment; a command line takes its program parameters split as a shell would.
   */
  @Test
  void startupScriptRunsInTheWorkingFolderWithTheEnvironment(@TempDir Path dir) throws Exception {
    Path work = Files.createDirectories(dir.resolve("server"));
    ExecutableObject script = new ColoredScriptExecutableObject("#!/bin/sh\necho \"$GREETING from $(pwd) with $*\"\n", dir.toFile(), "startup.sh");
    assertEquals("startup.sh", script.getDisplayString());

    assertEquals("hi from " + work.toRealPath() + " with", run(script.createProcessHandler(work.toString(), Map.of("GREETING", "hi"))));
    assertTrue(Files.isExecutable(dir.resolve("startup.sh")));

    ExecutableObject command = new ColoredCommandLineExecutableObject(new String[]{dir.resolve("startup.sh").toString()}, "-Dport=8080 \"a b\"");
    assertEquals("hi from " + work.toRealPath() + " with -Dport=8080 a b", run(command.createProcessHandler(work.toString(), Map.of("GREETING", "hi"))));
  }

  /**
   * Stop, and a forced stop (kill), end a startup script that forks the server and its helpers (no exec) and them with it, so
   * the run ends; each ends the script first, by its signal, before it can see the server die and run its next line.
   */
  @Test
  void stopEndsTheScriptAndTheServerItStarted(@TempDir Path dir) throws Exception {
    for (boolean forced : new boolean[]{false, true}) {
      ExecutableObject script = new ColoredScriptExecutableObject("#!/bin/sh\nsleep 300 &\nserver=$!\nfor i in $(seq 20); do sleep 300 & done\necho $server\nwait $server\necho done\n", dir.toFile(), "standalone.sh");
      OSProcessHandler handler = script.createProcessHandler(dir.toString(), Map.of());
      StringBuffer out = new StringBuffer();
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          out.append(event.getText());
        }
      });
      handler.startNotify();
      long deadline = System.currentTimeMillis() + 60_000;
      while (!out.toString().contains("\n") && System.currentTimeMillis() < deadline) Thread.sleep(10);
      ProcessHandle server = ProcessHandle.of(Long.parseLong(out.toString().trim())).orElseThrow();

      if (forced) {
        ((KillableProcessHandler)handler).killProcess();
      }
      else {
        handler.destroyProcess();
      }
      assertTrue(handler.waitFor(60_000));
      assertFalse(server.onExit().get(60, java.util.concurrent.TimeUnit.SECONDS).isAlive());
      assertFalse(out.toString().contains("done"), out.toString());
      assertEquals(forced ? 137 : 143, handler.getExitCode());
    }
  }

  /** What a stopped script prints while it ends (its TERM trap) reaches the run's listeners, before the end with the code it exits with. */
  @Test
  void stopKeepsWhatTheScriptPrintsWhileItEnds(@TempDir Path dir) throws Exception {
    ExecutableObject script = new ColoredScriptExecutableObject("#!/bin/sh\ntrap 'echo trapped; exit 7' TERM\necho up\nwhile :; do sleep 1; done\n", dir.toFile(), "standalone.sh");
    OSProcessHandler handler = script.createProcessHandler(dir.toString(), Map.of());
    StringBuffer out = new StringBuffer();
    java.util.concurrent.CompletableFuture<String> ended = new java.util.concurrent.CompletableFuture<>();
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) out.append(event.getText());
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        ended.complete(out + "exit " + event.getExitCode());
      }
    });
    handler.startNotify();
    long deadline = System.currentTimeMillis() + 60_000;
    while (!out.toString().contains("\n") && System.currentTimeMillis() < deadline) Thread.sleep(10);

    handler.destroyProcess();
    assertEquals("up\ntrapped\nexit 7", ended.get(60, java.util.concurrent.TimeUnit.SECONDS));
  }

  private static String run(OSProcessHandler handler) {
    StringBuilder out = new StringBuilder();
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        synchronized (out) {
          out.append(event.getText());
        }
      }
    });
    handler.startNotify();
    assertTrue(handler.waitFor(60_000));
    synchronized (out) {
      return out.toString().trim();
    }
  }
}
