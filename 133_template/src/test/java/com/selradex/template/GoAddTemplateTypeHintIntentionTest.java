package com.selradex.template;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.template.file.GoTemplateFileType;
import com.selradex.template.psi.GoTemplateStatementList;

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
  /** An element of a template's tree as the template parser gives it: its parent, first child, next sibling, place and text. */
  static class Node implements PsiElement {
    final PsiElement parent;
    final TextRange range;
    final String text;
    PsiElement firstChild;
    PsiElement next;

    Node(PsiElement parent, TextRange range, String text) {
      this.parent = parent;
      this.range = range;
      this.text = text;
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }

    @Override
    public PsiFile getContainingFile() {
      return parent instanceof PsiFile ? (PsiFile)parent : parent.getContainingFile();
    }

    @Override
    public PsiElement getFirstChild() {
      return firstChild;
    }

    @Override
    public PsiElement getNextSibling() {
      return next;
    }

    @Override
    public TextRange getTextRange() {
      return range;
    }

    @Override
    public String getText() {
      return text;
    }
  }

  static class StatementList extends Node implements GoTemplateStatementList {
    StatementList(PsiElement parent, TextRange range, String text) {
      super(parent, range, text);
    }
  }

  static class Comment extends Node implements PsiComment {
    Comment(PsiElement parent, TextRange range, String text) {
      super(parent, range, text);
    }
  }

  /**
   * The job: on a statement of a template whose statement list has no hint, the registered intention is offered and
   * puts the part's hint template at the start of the statement; a list that holds a hint comment is not offered it.
   */
  @Test
  void insertsTheTypeHintAtTheStatement(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    String text = "<p>{{.Name}}</p>\n";
    Files.writeString(folder.resolve("page.gohtml"), text);
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "site", true);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("page.gohtml")));
    GoAddTemplateTypeHintIntention intention = Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(GoAddTemplateTypeHintIntention.class::isInstance).map(GoAddTemplateTypeHintIntention.class::cast)
      .findFirst().orElseThrow();
    StatementList list = new StatementList(file, TextRange.create(0, text.length()), text);
    Node statement = new Node(list, TextRange.create(3, 12), "{{.Name}}");
    Node name = new Node(statement, TextRange.create(6, 10), "Name");
    list.firstChild = statement;
    statement.firstChild = name;
    Document document = EditorFactory.getInstance().createDocument(text);
    Editor editor = EditorFactory.getInstance().createEditor(document, project, GoTemplateFileType.INSTANCE, false);

    assertTrue(intention.isAvailable(project, editor, name));
    intention.invoke(project, editor, name);
    assertEquals("<p>{{/* gotype:  */}}{{.Name}}</p>\n", document.getText());

    StatementList hinted = new StatementList(file, TextRange.create(0, text.length()), text);
    Comment hint = new Comment(hinted, TextRange.create(0, 0), "/* gotype: example.com/shop.Order */");
    Node other = new Node(hinted, TextRange.create(3, 12), "{{.Name}}");
    hinted.firstChild = hint;
    hint.next = other;
    assertFalse(intention.isAvailable(project, editor, new Node(other, TextRange.create(6, 10), "Name")));
  }
}
