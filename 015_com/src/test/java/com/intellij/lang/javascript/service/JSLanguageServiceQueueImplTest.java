package com.intellij.lang.javascript.service;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceInitialState;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceNodeStdProtocolBase;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileObject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageServiceQueueImplTest {
  /** Where the service script would ship: here a small one that says it is ready, takes the state and answers in two writes. */
  private static final String SERVICE = """
    const id = process.argv.find(a => a.startsWith('-id=')).slice(4);
    let state = null;
    require('readline').createInterface({input: process.stdin}).on('line', line => {
      const m = JSON.parse(line);
      if (!state) { state = m; console.log(JSON.stringify({success: true, message: {}})); return; }
      const answer = JSON.stringify({request_seq: m.seq, body: m.command + ' ' + m.arguments.file + ' ' + (state.sessionId === id)});
      process.stdout.write(answer.slice(0, 10));
      setTimeout(() => process.stdout.write(answer.slice(10) + '\\n'), 50);
    });
    console.log(id + ' ready');
    """;

  /**
   * A command named "open" whose serialized object carries the path, which the script reads back
   * as arguments.file.
   */
  record Open(String path) implements JSLanguageServiceSimpleCommand {
    public @NotNull String getCommand() { return "open"; }

    public @NotNull JSLanguageServiceObject toSerializableObject() {
      TypeScriptFileObject object = new TypeScriptFileObject();
      object.file = LocalFilePath.create(path);
      return object;
    }
  }

  /**
   * A language service's queue over a Node.js process: after the ready line and the initial state, a command goes
   * out as a JSON request and its answer (split across writes) comes back to the command by its sequence number.
   */
  @Test
  void sendsACommandToTheNodeProcessAndGetsItsAnswer() throws Exception {
    Path dir = Files.createTempDirectory("jsls");
    // Written into the folder the protocol returns as its entry point, under the name it looks for
    // there.
    Files.writeString(dir.resolve("js-language-service.js"), SERVICE);
    Project project = host.Registry.project();
    JSLanguageServiceNodeStdProtocolBase protocol = new JSLanguageServiceNodeStdProtocolBase("test", project, o -> { }) {
      @Override
      protected JSLanguageServiceInitialState createState() {
        JSLanguageServiceInitialState state = new JSLanguageServiceInitialState();
        // The script compares this session id with its -id argument, so the "true" at the end of
        // the answer depends on the two matching.
        state.sessionId = String.valueOf(mySessionId);
        return state;
      }

      @Override
      protected File getEntryPointFolder() {
        return dir.toFile();
      }

      @Override
      protected String getWorkingDirectory() {
        return dir.toString();
      }

      @Override
      protected NodeJsInterpreter getInterpreter() {
        // The local interpreter picked here runs the script, so the test needs Node.js to be found
        // on the machine.
        return NodeJsLocalInterpreterManager.getInstance().detectMostRelevant();
      }

      @Override
      public void dispose() {
      }
    };
    JSLanguageServiceQueueImpl queue = new JSLanguageServiceQueueImpl(project, protocol, null, new JSAsyncLanguageServiceBase.JSLanguageServiceInfoReporter() {
      public void logCurrentErrors(com.intellij.openapi.vfs.VirtualFile file, @NotNull java.util.List<com.intellij.lang.javascript.integration.JSAnnotationError> results) { }
      public @NotNull String getPresentableServiceName() { return "test"; }
      // A failed start fails the test with the service's own message instead of leaving the
      // command waiting.
      public void startingError(@NotNull String message) { fail(message); }
      public void setProcess(String name) { }
    }, new JSLanguageServiceDefaultCacheData());
    try {
      // The lambda takes the "body" string from the answer's JSON; the 30-second limit turns a
      // hung service into a failure rather than a blocked test.
      String answer = queue.execute(new Open("/a/b.ts"), (object, a) -> a.getElement().get("body").getAsString()).get(30, TimeUnit.SECONDS);
      // Traced through the script: command "open", file "/a/b.ts", and a matching session id give
      // "open /a/b.ts true", even though the script sends it as a 10-character piece and the rest
      // 50 ms later.
      assertEquals("open /a/b.ts true", answer);
    }
    finally {
      // In finally, so the queue is disposed even when the wait times out or the assertion fails.
      Disposer.dispose(queue);
    }
  }

  /** A service that answers the initial state without success, and without an error, fails its start at once, not after the wait. */
  @Test
  void unsuccessfulInitialAnswerEndsTheStart() throws Exception {
    Path dir = Files.createTempDirectory("jsls");
    // This script prints its ready line, then answers every incoming line, the initial state
    // included, with success false and no error field.
    Files.writeString(dir.resolve("js-language-service.js"), """
      const id = process.argv.find(a => a.startsWith('-id=')).slice(4);
      require('readline').createInterface({input: process.stdin}).on('line', () => console.log(JSON.stringify({success: false})));
      console.log(id + ' ready');
      """);
    JSLanguageServiceNodeStdProtocolBase protocol = new JSLanguageServiceNodeStdProtocolBase("test", host.Registry.project(), o -> { }) {
      @Override
      protected JSLanguageServiceInitialState createState() {
        // No session id is set, because this script never checks one.
        return new JSLanguageServiceInitialState();
      }

      @Override
      protected File getEntryPointFolder() {
        return dir.toFile();
      }

      @Override
      protected String getWorkingDirectory() {
        return dir.toString();
      }

      @Override
      protected NodeJsInterpreter getInterpreter() {
        return NodeJsLocalInterpreterManager.getInstance().detectMostRelevant();
      }

      @Override
      public void dispose() {
      }
    };
    long start = System.nanoTime();
    // The protocol connects, and the wait for readiness reports false once the unsuccessful answer
    // to the state arrives.
    assertFalse(protocol.awaitReadyNotification(protocol.connect()));
    // Twenty seconds bounds the start, so passing shows the failure came from the answer and not
    // from running out a longer wait.
    assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(20));
    // An initialize error is recorded even though the service's answer carried none.
    assertNotNull(protocol.getInitializeError());
  }
}
