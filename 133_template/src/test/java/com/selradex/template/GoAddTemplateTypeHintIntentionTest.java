/*
 * Opens a project on a temporary folder holding a .gohtml page and finds the registered
 * add-type-hint intention. It checks that the intention is offered on the .Name element and that
 * invoking it inserts an empty gotype comment before the statement in the editor's document. A
 * second file that starts with a hint comment must not be offered the intention.
 */
package com.selradex.template;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.template.file.GoTemplateFileType;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoAddTemplateTypeHintIntentionTest {
  /**
   * The job: on a statement of a template whose statement list has no hint, the registered intention is offered and
   * puts the part's hint template at the start of the statement; a list that holds a hint comment is not offered it.
   */
  @Test
  void insertsTheTypeHintAtTheStatement(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // In this text, offset 6 is the N of Name, after "<p>{{.".
    String text = "<p>{{.Name}}</p>\n";
    Files.writeString(folder.resolve("page.gohtml"), text);
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "site", true);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("page.gohtml")));
    GoAddTemplateTypeHintIntention intention = Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(GoAddTemplateTypeHintIntention.class::isInstance).map(GoAddTemplateTypeHintIntention.class::cast)
      .findFirst().orElseThrow();
    PsiElement name = file.findElementAt(6);
    Document document = EditorFactory.getInstance().createDocument(text);
    // The editor works on a separate document built from the same text, so the intention's edit
    // lands there and is read back from it.
    Editor editor = EditorFactory.getInstance().createEditor(document, project, GoTemplateFileType.INSTANCE, false);

    assertTrue(intention.isAvailable(project, editor, name));
    intention.invoke(project, editor, name);
    // The hint template goes in at offset 3, where the statement starts, with nothing between
    // "gotype:" and the comment's close but two spaces.
    assertEquals("<p>{{/* gotype:  */}}{{.Name}}</p>\n", document.getText());

    String hint = "{{/* gotype: example.com/shop.Order */}}";
    Files.writeString(folder.resolve("hinted.gohtml"), hint + text);
    PsiFile hinted = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("hinted.gohtml")));
    // The same Name is found past the hint's length; availability is decided by the element, so
    // the first file's editor can be reused.
    assertFalse(intention.isAvailable(project, editor, hinted.findElementAt(hint.length() + 6)));
  }
}
