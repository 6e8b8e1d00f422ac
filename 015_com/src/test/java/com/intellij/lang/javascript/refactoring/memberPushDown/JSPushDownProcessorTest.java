/*
 * Drives the JavaScript push-down processor directly. The test hands it the base class's member
 * infos, with only the first one checked, and the sub classes as usage infos. It then checks the
 * file's whole text after the move.
 */
package com.intellij.lang.javascript.refactoring.memberPushDown;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSPushDownProcessorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The push down that the dialog runs, on the sub classes it found (the stand-in builds no stub index to find them by):
   * the checked method goes into each and leaves the base class.
   */
  @Test
  void pushesMethodIntoEachSubClass() {
    // A has two methods and two direct sub classes with empty bodies.
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "class A {\n  foo() {}\n  bar() {}\n}\nclass B extends A {\n}\nclass C extends A {\n}\n");
    // The classes come back in document order: A, then B, then C.
    List<JSClass> classes = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, JSClass.class));
    JSClass a = classes.get(0);
    List<JSMemberInfo> infos = new ArrayList<>();
    // The filter accepts every member, so infos holds all of A's members; the expected text shows
    // that the first one is foo.
    JSMemberInfo.extractClassMembers(a, infos, member -> true);
    // Only foo is checked, so bar must stay in A.
    infos.get(0).setChecked(true);
    // The sub classes are passed as usages instead of being searched for, so each one receives its
    // own copy of foo.
    new JSPushDownProcessor(host.Registry.project(), infos.toArray(new JSMemberInfo[0]), a, 2)
      .performRefactoring(new UsageInfo[]{new UsageInfo(classes.get(1)), new UsageInfo(classes.get(2))});
    assertEquals("class A {\n  bar() {}\n}\nclass B extends A {\n  foo() {}\n}\nclass C extends A {\n  foo() {}\n}\n", file.getText());
  }
}
