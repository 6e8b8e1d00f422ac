/*
 * Checks that writes to constants are reported and made writable. The first test runs the
 * registered inspection on a TypeScript file on disk: a write to a const, and a write to a
 * readonly field outside the constructor, are each reported and fixed. The second test applies the
 * factory's remove-readonly fix directly to a constructor parameter property.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSConstantReassignmentInspectionTest {
  /** The job: writes to a const or, outside the constructor, to a readonly field are reported; the fixes make them writable. */
  @Test
  void writesToConstantsAreReportedAndFixed() throws Exception {
    // Loading must succeed first; any report with failures fails the test with that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSConstantReassignmentInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // A file on disk with a .ts extension is used so that readonly is parsed as TypeScript.
    Path path = Files.createTempDirectory("jsconst").resolve("a.ts");
    // Reported: a = 2 and this.r = 3 in m. Not reported: b, which is a let, and this.r = 2, which
    // is inside the constructor.
    Files.writeString(path, "const a = 1;\na = 2;\nlet b = 1;\nb = 2;\n" +
                            "class C { readonly r = 1; constructor() { this.r = 2; } m() { this.r = 3; } }\n");
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Each element's text is the declared name, and the fix's name is what makes it writable.
    assertEquals(List.of("a: Replace 'const' with 'let'", "r: Remove the 'readonly' modifier"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getFixes()[0].getName()).toList());
    for (ProblemDescriptor problem : problems) problem.getFixes()[0].applyFix(project, problem);
    assertTrue(file.getText().startsWith("let a = 1;"), file.getText());
    // Only the edited declarations are checked: const became let, and readonly left the field.
    assertTrue(file.getText().contains("class C { r = 1;"), file.getText());
  }

  /** Removing readonly from a constructor's parameter property keeps it a property: "public" takes its place. */
  @Test
  void readonlyParameterPropertyStaysAProperty() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // An in-memory file in the TypeScript dialect is enough here, since the fix is taken straight
    // from the factory.
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "class D { constructor(readonly p: number) {} }\n");
    // p is the file's only parameter.
    JSParameter p = PsiTreeUtil.findChildOfType(file, JSParameter.class);
    // The fix is applied with a null descriptor and without running the inspection.
    JSFixFactory.getInstance().removeReadonlyModifierFix(p).applyFix(host.Registry.project(), null);
    // Dropping readonly alone would leave an ordinary parameter, so public replaces it.
    assertEquals("class D { constructor(public p: number) {} }\n", file.getText());
  }
}
