/*
 * Checks language injection into JavaScript string literals in files built in memory from text. It
 * covers a language comment with a prefix and suffix injecting into the concatenation below it. It
 * also covers the format and concatenation flags that the registered support reads from such
 * comments, and the settings panel of a tagged-literal injection.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.*;

class JSCommentInjectorTest {
  private static final Project project = host.Registry.project();

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The literals come back in the order the tree walk finds them, so tests address them by index.
   */
  private static List<JSLiteralExpression> literals(String text) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
    return List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSLiteralExpression.class));
  }

  private static List<PsiFile> injected(JSLiteralExpression host) {
    // Keeps only the first element of each pair, the injected file; the list is empty when nothing
    // is injected.
    return InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(host).stream().map(p -> (PsiFile)p.first).toList();
  }

  /** The job: a language comment injects its language, with its prefix and suffix, into the concatenation below it, not further. */
  @Test
  void languageCommentInjectsIntoTheConcatenation() {
    // Literal 0 is 'f(a: ', literal 1 is 'number)' and literal 2 is 'plain'.
    List<JSLiteralExpression> literals = literals("// language=TypeScript prefix=x= suffix=;\nvar s = 'f(a: ' + 'number)';\nvar t = 'plain';\n");
    // The injection is looked up from the second part of the concatenation, yet the one injected
    // file covers both parts.
    List<PsiFile> files = injected(literals.get(1));
    assertEquals(1, files.size());
    assertEquals("TypeScript", files.get(0).getLanguage().getID());
    // Worked through: the prefix "x=", then "f(a: " and "number)", then the suffix ";" give
    // "x=f(a: number);".
    assertEquals("x=f(a: number);", files.get(0).getText());
    assertInstanceOf(JSLanguageInjectionSupport.class, files.get(0).getUserData(LanguageInjectionSupport.INJECTOR_SUPPORT));
    // 'plain' is in the next statement, so the comment above the previous one does not reach it.
    assertTrue(injected(literals.get(2)).isEmpty());
  }

  /** The registered support reads the comment's format flag: absent allows reformatting, any value but "true" turns it off. */
  @Test
  void commentFormatFlag() {
    // Literal 0 is 'x', under a line comment with no format flag; literal 1 is 'y', under a block
    // comment with format=yes.
    List<JSLiteralExpression> literals =
      literals("// language=TypeScript\nvar a = 'x';\n/* language=TypeScript format=yes */\nvar b = 'y';\n");
    // The Ref receives the comment element that findCommentInjection matched.
    Ref<PsiElement> comment = new Ref<>();
    JSInjection first = JSLanguageInjectionSupport.getInstance().findCommentInjection(literals.get(0), comment);
    assertTrue(first.canReformat() && first.supportsConcatenation());
    assertEquals("// language=TypeScript", comment.get().getText());
    // A null Ref is accepted when the comment itself is not needed. format=yes is not "true", so
    // reformatting is off.
    assertFalse(JSLanguageInjectionSupport.getInstance().findCommentInjection(literals.get(1), null).canReformat());
  }

  /** The tagged-literal injection's page shows the template tag and writes the edited tag back into the injection. */
  @Test
  void taggedLiteralPageKeepsTheEditedTag() {
    JSTaggedLiteralInjection injection = new JSTaggedLiteralInjection();
    injection.setTemplateTag("sql");
    JSTaggedLiteralPanel panel = new JSTaggedLiteralPanel(injection, project);
    // reset copies the injection's tag into the text field, and apply at the end writes the field
    // back into the injection.
    panel.reset();
    // The panel's component is the text field itself, so the cast gives direct access to the tag.
    JTextField tag = (JTextField)panel.getComponent();
    assertEquals("sql", tag.getText());
    tag.setText("gql");
    panel.apply();
    assertEquals("gql", injection.getTemplateTag());
  }
}
