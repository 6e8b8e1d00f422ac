package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSConvertLoopsTest {
  private static <T> T registered(String point, Class<T> type) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    return host.Registry.<Object>extensions(point).stream().filter(o -> o.getClass() == type).map(type::cast).findFirst().orElseThrow();
  }

  /** The job: an indexed loop that only reads xs[i] is reported and becomes for-of; one that writes i elsewhere is not. */
  @Test
  void indexedForBecomesForOf() throws Exception {
    LocalInspectionTool inspection = registered("com.intellij.localInspection", ES6ConvertIndexedForToForOfInspection.class);
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "let xs = [1, 2];\nfor (let i = 0; i < xs.length; i++) { console.log(xs[i]); }\n" +
      "for (let j = 0; j < xs.length; j++) { console.log(j); }\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(1, problems.size());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertTrue(file.getText().contains("for (let item of xs) { console.log(item); }"), file.getText());
  }

  /** The job: a for-of over an array becomes an indexed loop whose index is a name free there. */
  @Test
  void forOfBecomesIndexed() throws Exception {
    JSReplaceForOfWithIndexedIntention intention = registered("com.intellij.intentionAction", JSReplaceForOfWithIndexedIntention.class);
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "function g(xs: number[], i) {\n  for (const x of xs) { f(x, i); }\n}\n");
    PsiElement at = file.findElementAt(file.getText().indexOf("for"));
    assertTrue(intention.isAvailable(project, null, at));
    intention.invoke(project, null, at);
    assertTrue(file.getText().contains("for (let i1 = 0; i1 < xs.length; i1++){let x = xs[i1]; f(x, i); }"), file.getText());
  }

  /** The job: a forEach statement over an array becomes a for-of loop running the callback's body, a return a continue. */
  @Test
  void forEachBecomesForOf() throws Exception {
    JSReplaceForEachWithForOfIntention intention = registered("com.intellij.intentionAction", JSReplaceForEachWithForOfIntention.class);
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "xs.forEach(x => { if (x) return; f(x); });\n");
    PsiElement at = file.findElementAt(file.getText().indexOf("forEach"));
    assertTrue(intention.isAvailable(project, null, at));
    intention.invoke(project, null, at);
    assertEquals("for (const x of xs) { if (x) continue; f(x); }\n", file.getText());
  }

  /** The job: a map call that initializes a variable becomes an empty array filled by a for-of loop running the callback's body. */
  @Test
  void mapBecomesForOf() throws Exception {
    com.intellij.lang.javascript.intentions.ES6ConvertMapToForOfIntention intention =
      registered("com.intellij.intentionAction", com.intellij.lang.javascript.intentions.ES6ConvertMapToForOfIntention.class);
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "const ys = xs.map(x => { const y = x * 2; return y + 1; });\n");
    PsiElement at = file.findElementAt(file.getText().indexOf("map"));
    assertTrue(intention.isAvailable(project, null, at));
    intention.invoke(project, null, at);
    assertEquals("const ys = [];for (const x of xs) { const y = x * 2; ys.push(y + 1); }\n", file.getText());
  }
}
