package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSInlineHandlerTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    System.setProperty("idea.is.unit.test", "true"); // the options dialog keeps its defaults, as in the host's tests
  }

  @AfterAll
  static void reset() {
    System.clearProperty("idea.is.unit.test");
  }

  /**
   * Inlines, through the registered handler, the variable or function declared in the text at the caret (placed at the marked name);
   * gives the text with its whitespace runs as single spaces (the stand-in host has no formatter to tidy them).
   */
  private static String inline(String text, String caretAt) {
    return inline(PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text), caretAt);
  }

  private static String inline(PsiFile file, String caretAt) {
    Project project = host.Registry.project();
    String text = file.getText();
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int offset = text.indexOf(caretAt);
    editor.getCaretModel().moveToOffset(offset);
    InlineActionHandler handler = host.Registry.<Object>extensions("com.intellij.inlineActionHandler").stream()
      .filter(JSInlineHandler.class::isInstance).map(InlineActionHandler.class::cast).findFirst().orElseThrow();
    JSNamedElement declaration = PsiTreeUtil.getParentOfType(file.findElementAt(offset), JSNamedElement.class, false);
    assertTrue(handler.canInlineElement(declaration));
    handler.inlineElement(project, editor, declaration);
    return file.getText().replaceAll("\\s+", " ").trim();
  }

  /** The job: every use takes the initializer, parenthesized where the operator around it binds tighter, and the declaration goes. */
  @Test
  void inlinesLocalVariable() {
    assertEquals("f(1);", inline("var a = 1;\nf(a);\n", "a ="));
    assertEquals("function g() { return (x + 1) * 2 + f(x + 1); }",
                 inline("function g() {\n  let b = x + 1;\n  return b * 2 + f(b);\n}\n", "b ="));
  }

  /** A function's call takes its returned expression, each parameter replaced by its argument (parenthesized as needed). */
  @Test
  void inlinesFunction() {
    assertEquals("let y = (a + 1) * (a + 1);", inline("function sq(x) {\n  return x * x;\n}\nlet y = sq(a + 1);\n", "sq(x)"));
  }

  /** A variable written after its declaration is refused as a conflict: the file stays as it was. */
  @Test
  void refusesWrittenVariable() {
    String text = "var a = 1;\na = 2;\nf(a);\n";
    assertEquals("var a = 1; a = 2; f(a);", inline(text, "a ="));
  }

  /** In a file on disk, a const, a let and a var (global, block and function locals) each go into their uses. */
  @Test
  void inlinesVariablesOfAFileOnDisk(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project()).findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance()
      .findFileByNioFile(java.nio.file.Files.writeString(dir.resolve("a.js"), "const base = 2;\nfunction f() {\n  let rate = base * 3;\n  var n = rate + 1;\n  return n;\n}\n")));
    inline(file, "base =");
    inline(file, "rate =");
    assertEquals("function f() { return 2 * 3 + 1; }", inline(file, "n ="));
  }
}
