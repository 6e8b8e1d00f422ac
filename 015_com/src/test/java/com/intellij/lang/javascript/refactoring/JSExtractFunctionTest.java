package com.intellij.lang.javascript.refactoring;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSExtractFunctionTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The file is on disk, as the editor's are (the in-place extraction is for physical files). */
  private static String extract(Path dir, String text, String selected) throws IOException {
    Project project = host.Registry.project();
    PropertiesComponent.getInstance().unsetValue("js.extract.function.global.scope.was.selected"); // no scope chosen in an earlier case is preselected
    Path path = Files.writeString(dir.resolve("a.js"), text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int start = text.indexOf(selected);
    editor.getSelectionModel().setSelection(start, start + selected.length());
    RefactoringSupportProvider provider = host.Registry.<Object>extensions("com.intellij.lang.refactoringSupport").stream()
      .filter(JSRefactoringSupportProvider.class::isInstance).map(RefactoringSupportProvider.class::cast).findFirst().orElseThrow();
    provider.getExtractMethodHandler().invoke(project, editor, file, null);
    return file.getText().replaceAll("\\s+", " "); // the stand-in host has no formatter: white space as it falls
  }

  /** The job: the registered handler puts the expression in a new function and calls it where the expression was. */
  @Test
  void extractsFunction(@TempDir Path dir) throws IOException {
    assertEquals("function f(a, b) { function extracted() { return a + b; }return extracted(); } ",
                 extract(dir, "function f(a, b) {\n  return a + b;\n}\n", "a + b"));
  }

  /** A variable declared in the extracted statements and read after them is returned and declared at the call. */
  @Test
  void returnsVariableReadAfterwards(@TempDir Path dir) throws IOException {
    assertEquals("function f(a) { function extracted() { let x = a * 2; return x; }let x = extracted(); return x + 1; } ",
                 extract(dir, "function f(a) {\n  let x = a * 2;\n  return x + 1;\n}\n", "  let x = a * 2;\n"));
  }

  /** Several statements go into the function together: none of them is left behind. */
  @Test
  void extractsSeveralStatements(@TempDir Path dir) throws IOException {
    assertEquals("function extracted() { a(); b(); }extracted(); c(); ", extract(dir, "a();\nb();\nc();\n", "a();\nb();"));
  }

  /** A break that leaves the selected statements for a loop outside them is refused: the file stays as it was. */
  @Test
  void refusesBreakOutOfSelection(@TempDir Path dir) throws IOException {
    assertEquals("while (a) { if (b) break; a--; } ", extract(dir, "while (a) {\n  if (b) break;\n  a--;\n}\n", "if (b) break;"));
  }
}
