/*
 * Places the caret inside the second of two statements, builds the suppress-by-comment fix for the
 * holder the inspection suppressor picks there, and applies it through a real editor. It checks
 * that a ts-ignore comment lands between the two statements while both keep their text.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.inspections.JSInspectionSuppressor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptSuppressByCommentFixTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: a service error's statement gets `// @ts-ignore` on the line above it; the other statements stay as they are. */
  @Test
  void ignoresStatementAtCaret() {
    Project project = host.Registry.project();
    String text = "let a = 1;\nlet b: number = \"x\";\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    // An editor over the file's document is needed because the fix reads the caret position from
    // it.
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int offset = text.indexOf("\"x\"");
    editor.getCaretModel().moveToOffset(offset);
    // The holder class is chosen from the element at the caret, which lies inside the second
    // statement.
    TypeScriptSuppressByCommentFix fix = new TypeScriptSuppressByCommentFix(JSInspectionSuppressor.getHolderClass(file.findElementAt(offset)));
    assertTrue(fix.isAvailable(project, editor, file));
    fix.invoke(project, editor, file);
    // The pattern allows any whitespace around the inserted comment, so it pins only the order:
    // first statement, comment, then the second statement unchanged.
    assertTrue(file.getText().matches("let a = 1;\\s*//\\s*@ts-ignore\\s*let b: number = \"x\";\\s*"), file.getText());
  }
}
