/*
 * Checks two intentions sharing JSInitializeFieldsIntentionBase on constructor parameters: one
 * adds a field and an assignment to it, the other turns the parameter into a parameter property.
 * The host is loaded once before all tests. The helper apply takes the intention by class, parses
 * the text as TypeScript or ES6 according to the file name, and returns the new text, or null when
 * the intention is not offered at the given snippet.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSInitializeFieldsIntentionTest {
  /**
   * In this TypeScript class, y already has a field and is used by the constructor body, while x
   * has neither.
   */
  private static final String CLASS = "class A {\n  y: number;\n  constructor(x: number, y: number) {\n    f(y);\n  }\n}\n";

  /**
   * Runs once for the class, so every test sees a loaded host; each load report must have an empty
   * failed list.
   */
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Returning null instead of failing lets the tests assert both outcomes; the snippet is located
   * at its first index in text.
   */
  private static String apply(Class<? extends JSInitializeFieldsIntentionBase> type, String name, String text, String at) {
    JSInitializeFieldsIntentionBase intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(name, name.endsWith(".ts")
      ? JavaScriptSupportLoader.TYPESCRIPT : JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    PsiElement element = file.findElementAt(text.indexOf(at));
    if (!intention.isAvailable(project, null, element)) return null;
    intention.invoke(project, null, element);
    return file.getText();
  }

  /** The job: a constructor parameter its body does not use gets a field and the assignment to it. */
  @Test
  void initializesField() {
    // The new field goes after the existing one, and the assignment is put right after the
    // constructor's opening brace without a line break.
    assertEquals("class A {\n  y: number;\n  x: number;\n  constructor(x: number, y: number) {this.x = x;\n    f(y);\n  }\n}\n",
                 apply(JSInitializeFieldsIntention.class, "a.ts", CLASS, "x:"));
    // At f(y) the element is in the constructor body, not on an unused parameter, so the result is
    // null.
    assertNull(apply(JSInitializeFieldsIntention.class, "a.ts", CLASS, "f(y)"));
  }

  /** In JavaScript the assignment goes after the super call; a parameter that a {@code this.name = ...} of the class
   *  already stores is not offered. */
  @Test
  void initializesFieldAfterSuperInJavaScript() {
    // y is stored by this.y in m, while x is not used in the body after super().
    String text = "class A extends B {\n  constructor(x, y) {\n    super();\n  }\n  m() { this.y = 1; }\n}\n";
    // Only x gets a field and an assignment; the assignment follows super() directly, and in
    // JavaScript the field has no type.
    assertEquals("class A extends B {\n  x;\n  constructor(x, y) {\n    super();this.x = x;\n  }\n  m() { this.y = 1; }\n}\n",
                 apply(JSInitializeFieldsIntention.class, "a.js", text, "x,"));
  }

  /** The job: an unused parameter becomes a parameter property; TypeScript only. */
  @Test
  void introducesParameterProperty() {
    // x gains the private modifier, and no separate field or assignment is added.
    assertEquals("class A {\n  y: number;\n  constructor(private x: number, y: number) {\n    f(y);\n  }\n}\n",
                 apply(JSIntroduceParameterPropertiesIntention.class, "a.ts", CLASS, "x:"));
    // The same kind of unused parameter in a .js file gives null, so the intention is not offered
    // in JavaScript.
    assertNull(apply(JSIntroduceParameterPropertiesIntention.class, "a.js", "class A {\n  constructor(x) {}\n}\n", "x)"));
  }
}
