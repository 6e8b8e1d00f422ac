/*
 * Runs TypeScriptOverrideMembersHandler on a TypeScript file built in memory and matches the
 * file's text after the handler rewrites it. The host is loaded once for the class. An editor is
 * then opened on the file's document, with the caret placed inside the last pair of empty braces.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptOverrideMembersHandlerTest {
  @BeforeAll
  static void load() throws Exception {
    // Every report from loading the host must list no failures; the report's text becomes the
    // assertion message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static String override(String text) {
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    // lastIndexOf("{}") + 1 puts the caret between the last empty braces, here the body of B,
    // which is the class the handler overrides into.
    editor.getCaretModel().moveToOffset(text.lastIndexOf("{}") + 1);
    new TypeScriptOverrideMembersHandler().invoke(project, editor, file);
    return file.getText();
  }

  /** The job: a base class's method is overridden in the class at the caret, calling the base method. */
  @Test
  void overridesBaseMethod() {
    String result = override("class A {\n  foo(x: number): number {\n    return x;\n  }\n}\nclass B extends A {}\n");
    // (?s) lets "." span newlines, and the \s* runs accept whatever line breaks and indentation
    // the handler writes around the generated method.
    assertTrue(result.matches("(?s).*class B extends A \\{\\s*foo\\(x: number\\): number \\{\\s*return super\\.foo\\(x\\);\\s*}\\s*}\\s*"),
               result);
  }
}
