package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ES6ConvertToForOfInspectionTest {
  private static <T> T registered(String point, Class<T> type) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    return host.Registry.<Object>extensions(point).stream().filter(o -> o.getClass() == type).map(type::cast).findFirst().orElseThrow();
  }

  /**
   * The job: a for-in over an array whose key only indexes it (or checks hasOwnProperty, whose if goes) becomes for-of;
   * one using the key itself is not offered. (The inspection tells arrays by the library's Array, not here: the fix is
   * run on the loop as the inspection would.)
   */
  @Test
  void forInBecomesForOf() throws Exception {
    LocalInspectionTool inspection = registered("com.intellij.localInspection", ES6ConvertToForOfInspection.class);
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "var boxes = [1, 2];\nfor (var k in boxes) { if (boxes.hasOwnProperty(k)) f(boxes[k]); }\nfor (var j in boxes) { f(j); }\n");
    JSForInStatement[] loops = PsiTreeUtil.findChildrenOfType(file, JSForInStatement.class).toArray(new JSForInStatement[0]);
    assertFalse(new ES6ConvertForInToForOfQuickFix(loops[1]).isAvailable(project, null, file));
    ES6ConvertForInToForOfQuickFix fix = new ES6ConvertForInToForOfQuickFix(loops[0]);
    assertTrue(fix.isAvailable(project, null, file));
    fix.invoke(project, null, file);
    assertEquals("var boxes = [1, 2];\nfor (const box of boxes) { f(box); }\nfor (var j in boxes) { f(j); }\n", file.getText());
  }
}
