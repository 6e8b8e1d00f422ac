/*
 * Checks when the console's translation preview action is offered and which statement it takes.
 * The test registers a data source, writes a two-statement file, opens a JDBC console on it and an
 * editor on the file's document, and puts the caret in the second statement. It then updates and
 * performs the action; a second event without the file must leave the action disabled.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The registered translation preview is offered on a console's editor only, and previews the statement at the caret
 *  (the stand-in host shows no dialog: it ends cancelled, so nothing is run or submitted). */
class TranslationPreviewActionTest {
  @Test
  void previewsTheConsolesStatement(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    LocalDataSource local = new LocalDataSource();
    local.setName("preview");
    local.setUrl("jdbc:postgresql://127.0.0.1:1/preview");
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // The data source is removed in finally, so a failed assertion does not leave it registered.
    try {
      String text = "SELECT 1;\nSELECT 2;\n";
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("p.sql"), text).toFile());
      JdbcConsole console = JdbcConsole.newConsole(project).fromDataSource(local).forFile(file).build();
      Editor editor = EditorFactory.getInstance().createEditor(
        PsiDocumentManager.getInstance(project).getDocument(PsiManager.getInstance(project).findFile(file)), project);
      // indexOf("2") is 17: the first statement with its newline is 10 characters and "SELECT "
      // adds 7 more, so the caret sits in the second statement.
      editor.getCaretModel().moveToOffset(text.indexOf("2"));
      AnAction action = ActionManager.getInstance().getAction("Console.Jdbc.TranslationPreview");
      AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(Map.of(
        CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.VIRTUAL_FILE.getName(), file, CommonDataKeys.EDITOR.getName(), editor), null));
      action.update(e);
      assertTrue(e.getPresentation().isEnabledAndVisible());
      // The console's query text is the statement around the caret, without its semicolon.
      assertEquals("SELECT 2", JdbcConsole.getQueryText(console, editor));
      action.actionPerformed(e);

      // Same context minus VIRTUAL_FILE: the action must then be neither enabled nor visible.
      AnActionEvent none = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(Map.of(
        CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.EDITOR.getName(), editor), null));
      action.update(none);
      assertFalse(none.getPresentation().isEnabledAndVisible());
      // Disposes the console before the data source is removed.
      Disposer.dispose(console);
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }
}
