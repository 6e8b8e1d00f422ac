/*
 * Runs the Flow language-server connector against a small Node.js script that speaks the
 * language-server protocol over standard input and output. The test writes the script as cli.js in
 * a flow-bin folder, points the project's Flow path at that folder and gives the connector a
 * config rooted at an app folder. It then connects, waits for the ready notification and polls the
 * connector's highlighting cache until the script's problem for a.js appears. The server process
 * is destroyed whether or not the checks pass.
 */
package com.intellij.lang.javascript.flow.lsp;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.flowconfig.FlowModuleMapping;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.eclipse.lsp4j.Diagnostic;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The SERVER script buffers its input and reads each message framed by a Content-Length header and
 * a blank line. It returns to wait when a body has not fully arrived, and it replies with the same
 * framing. It keeps the root URI sent with initialize and joins a.js to it as the address of the
 * problem it publishes after initialized.
 */
class FlowJSLanguageServerConnectorTest {
  /** A stand-in for `flow lsp` under Node.js: answers initialize and, once initialized, publishes a problem of a.js. */
  private static final String SERVER = """
    let buf = Buffer.alloc(0), root;
    const send = m => { const b = Buffer.from(JSON.stringify({jsonrpc: '2.0', ...m}));
      process.stdout.write('Content-Length: ' + b.length + '\\r\\n\\r\\n'); process.stdout.write(b); };
    process.stdin.on('data', d => {
      buf = Buffer.concat([buf, d]);
      for (let s; (s = buf.indexOf('\\r\\n\\r\\n')) >= 0;) {
        const len = +/Content-Length: (\\d+)/i.exec(buf.subarray(0, s).toString())[1];
        if (buf.length < s + 4 + len) return;
        const m = JSON.parse(buf.subarray(s + 4, s + 4 + len).toString());
        buf = buf.subarray(s + 4 + len);
        if (m.method === 'initialize') { root = m.params.rootUri; send({id: m.id, result: {capabilities: {}}}); }
        if (m.method === 'initialized') send({method: 'textDocument/publishDiagnostics', params: {uri: root + 'a.js',
          diagnostics: [{range: {start: {line: 0, character: 0}, end: {line: 0, character: 1}}, message: 'Cannot resolve x', severity: 1}]}});
      }
    });
    """;

  /** The job: the connector starts Flow's server in the config's folder, initializes it, and keeps the problems it publishes. */
  @Test
  void connectsAndKeepsPublishedProblems(@TempDir Path dir) throws Exception {
    host.Launcher.load();
    // The Flow path set below names this folder, and the script sits in it as cli.js.
    Files.writeString(Files.createDirectories(dir.resolve("flow-bin")).resolve("cli.js"), SERVER);
    Files.createDirectories(dir.resolve("app"));
    // The project lives in app, a sibling of flow-bin, so the server script lies outside the
    // project folder.
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir.resolve("app"), "flow", false);
    FlowJSSettingsManager.getInstance(project).getRawSettings().setFlowPath(dir.resolve("flow-bin").toString());
    // the stand-in host makes no code model of a plain-text .flowconfig, so the config is given by its folder
    VirtualFile app = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("app"));
    // The config's folder is app. Every file is included and none is ignored, there is no module
    // mapping, and no module name resolves.
    FlowJSConfig config = new FlowJSConfig() {
      @Override public @NotNull VirtualFile getConfigDirectory() { return app; }
      @Override public boolean isFileIncluded(@NotNull VirtualFile file) { return true; }
      @Override public boolean isFileIgnored(@NotNull VirtualFile file) { return false; }
      @Override public boolean isProjectConfig() { return true; }
      @Override public FlowModuleMapping getMapping() { return null; }
      @Override public @NotNull Collection<VirtualFile> resolveModule(@NotNull Project project, @NotNull String name) { return List.of(); }
    };

    FlowJSLanguageServerConnector connector = new FlowJSLanguageServerConnector(project, config);
    ProcessHandler handler = connector.connect();
    try {
      // The server must signal readiness before its problems are read.
      assertTrue(connector.awaitReadyNotification(handler));
      assertNotNull(connector.getServer());
      // The expected key joins the config folder's URI with a.js, the same suffix the script adds
      // to the root it was sent.
      String uri = FlowJSLspServiceKt.toURI(config.getConfigDirectory()) + "a.js";
      List<Diagnostic> problems = List.of();
      // Problems arrive on their own after initialized, so the cache is polled every 20 ms for up
      // to 60 seconds. The loop stops as soon as any problem is cached.
      for (long end = System.currentTimeMillis() + 60_000; problems.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
        problems = connector.myHighlightingCache.getDiagnostics(uri);
      }
      // If the deadline passes with nothing cached, get(0) on the empty list throws and the test
      // fails.
      assertEquals("Cannot resolve x", problems.get(0).getMessage());
    }
    finally {
      // The process is destroyed even when an assertion throws, so no server outlives the test.
      handler.destroyProcess();
    }
  }
}
