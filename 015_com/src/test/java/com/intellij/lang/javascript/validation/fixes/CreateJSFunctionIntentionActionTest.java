package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** No built file creates the fix (the unresolved-reference inspection is in no file): it is made here as that would. */
class CreateJSFunctionIntentionActionTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static String create(Path dir, String text, String name, boolean isMethod) throws IOException {
    Project project = host.Registry.project();
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.js"), text)));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    JSReferenceExpression ref = PsiTreeUtil.getParentOfType(file.findElementAt(text.lastIndexOf(name)), JSReferenceExpression.class);
    CreateJSFunctionIntentionAction fix = new CreateJSFunctionIntentionAction(name, isMethod, false);
    fix.registerElementRefForFix(ref, null);
    assertTrue(fix.isAvailable(project, editor, file));
    fix.invoke(project, editor, file);
    return file.getText().replaceAll("\\s+", " "); // the stand-in host has no formatter
  }

  /** The job: a call of an undefined function gets the function (in the file's scope, at its start), a parameter named from each argument. */
  @Test
  void createsFunction(@TempDir Path dir) throws IOException {
    assertEquals("function foo(a, number) { } let a = 1; foo(a, 2); ", create(dir, "let a = 1;\nfoo(a, 2);\n", "foo", false));
  }

  /** A call on `this` in a class method gets a method at the end of the class. */
  @Test
  void createsMethod(@TempDir Path dir) throws IOException {
    assertEquals("class A { m() { this.bar(1); } bar(number) { } } ", create(dir, "class A {\n  m() {\n    this.bar(1);\n  }\n}\n", "bar", true));
  }
}
