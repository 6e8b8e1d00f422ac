/*
 * Checks how JavaScript elements are described at different places in the IDE. A class with one
 * method is parsed, and ElementDescriptionUtil is asked for the class's and the method's
 * descriptions at the long-name, short-name and highlight-usages locations.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.codeInsight.highlighting.HighlightUsagesDescriptionLocation;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.ElementDescriptionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.usageView.UsageViewShortNameLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptUsageViewDescriptionProviderTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: the registered provider names a class and its method in the usage view and the usages hint. */
  @Test
  void describesClassAndMethod() {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project())
      .createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, "class Foo {\n  bar(a, b) {}\n}\n");
    JSClass clazz = PsiTreeUtil.findChildOfType(file, JSClass.class);
    // The class has one method, so getFunctions()[0] is bar.
    PsiElement method = clazz.getFunctions()[0];
    assertEquals("Foo", ElementDescriptionUtil.getElementDescription(clazz, UsageViewLongNameLocation.INSTANCE));
    assertEquals("bar", ElementDescriptionUtil.getElementDescription(method, UsageViewShortNameLocation.INSTANCE));
    // At the long-name location a method carries its parameter list, while its short name is the
    // bare name.
    assertEquals("bar(a, b)", ElementDescriptionUtil.getElementDescription(method, UsageViewLongNameLocation.INSTANCE));
    // The highlight-usages location puts the kind before the name, giving class Foo.
    assertEquals("class Foo", ElementDescriptionUtil.getElementDescription(clazz, HighlightUsagesDescriptionLocation.INSTANCE));
  }
}
