package com.intellij.database.console;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Toolkit;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered pass of 036's console marks the statement at the caret of a console's open file, and nothing once
 *  the caret is past the statements. The pass is made only in a UI: the test runs in a JVM that is not headless, on X
 *  display :58 (its JVM's DISPLAY), which it starts with Debian's Xvfb where there is none, to end with the JVM. */
class StatementHighlightingPassTest {
  @BeforeAll
  static void startDisplay() throws Exception {
    Path socket = Path.of("/tmp/.X11-unix/X58");
    if (Files.exists(socket) && displayRuns()) return;   // the display is already there
    Files.deleteIfExists(socket);   // left by a display that was killed
    new ProcessBuilder("Xvfb", ":58", "-nolisten", "tcp", "-terminate").redirectOutput(ProcessBuilder.Redirect.DISCARD)
      .redirectErrorStream(true).start();
    for (long end = System.currentTimeMillis() + 60_000; !Files.exists(socket) && System.currentTimeMillis() < end; ) Thread.sleep(50);
    assertTrue(Files.exists(socket), "Xvfb is up");
  }

  /** Whether the X server that holds display 58's lock runs (a killed one leaves its lock and socket behind). */
  private static boolean displayRuns() {
    try {
      return ProcessHandle.of(Long.parseLong(Files.readString(Path.of("/tmp/.X58-lock")).trim())).isPresent();
    }
    catch (java.io.IOException | NumberFormatException e) {
      return false;
    }
  }

  @AfterAll
  static void leaveDisplay() {
    Toolkit.getDefaultToolkit();   // connected, so that the display ends with this JVM
  }

  @Test
  void marksTheStatementAtTheCaret(@TempDir Path dir) throws Exception {
    Launcher.load();
    // the project of the stand-in's code model
    Project project = Registry.project();
    LocalDataSource local = new LocalDataSource();
    local.setName("orders");
    local.setUrl("jdbc:postgresql://127.0.0.1:1/orders");
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      String text = "SELECT 1;\nSELECT a\nFROM t;\n\n";
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("c.sql"), text).toFile());
      FileEditorManager.getInstance(project).openFile(file, false);
      JdbcConsole console = JdbcConsole.newConsole(project).fromDataSource(local).forFile(file).build();
      PsiFile psi = PsiManager.getInstance(project).findFile(file);
      Document document = PsiDocumentManager.getInstance(project).getDocument(psi);
      Editor editor = EditorFactory.getInstance().createEditor(document, project);
      TextEditorHighlightingPassFactory factory = TextEditorHighlightingPassRegistrar.getInstance(project).getFactories().stream()
        .filter(StatementHighlightingPassFactory.class::isInstance).findFirst().orElseThrow();

      editor.getCaretModel().moveToOffset(text.indexOf("FROM"));
      TextEditorHighlightingPass pass = factory.createHighlightingPass(psi, editor);
      pass.doCollectInformation(new EmptyProgressIndicator());
      pass.doApplyInformationToEditor();
      List<HighlightInfo> infos = UpdateHighlightersUtil.getHighlights(document);
      assertEquals(1, infos.size());
      assertEquals("SELECT a\nFROM t", text.substring(infos.get(0).startOffset, infos.get(0).endOffset));

      editor.getCaretModel().moveToOffset(text.length());
      pass = factory.createHighlightingPass(psi, editor);
      pass.doCollectInformation(new EmptyProgressIndicator());
      pass.doApplyInformationToEditor();
      assertEquals(List.of(), UpdateHighlightersUtil.getHighlights(document));
      Disposer.dispose(console);
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }
}
