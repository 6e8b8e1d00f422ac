/*
 * Checks a pair of intentions that switch a template string between real line breaks and
 * backslash-n escapes. The first test takes both from the intention extensions and checks that
 * neither is offered on a template without a break. It then converts a template with a
 * substitution to escapes and back, comparing the whole text after each step. The second test
 * checks that only a real backslash-n escape turns into a line break, not an escaped backslash.
 * Elements are found by offset, so they are looked up again after each edit.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSStringTemplateLineSeparatorsIntentionsTest {
  /** The jobs: a template string's line breaks become \n escapes, and back; each is offered only where there is such a break. */
  @Test
  void lineBreaksAreWrittenAsEscapesAndBack() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSStringTemplateConvertToVisibleSeparatorsIntention toVisible = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSStringTemplateConvertToVisibleSeparatorsIntention.class::isInstance)
      .map(JSStringTemplateConvertToVisibleSeparatorsIntention.class::cast).findFirst().orElseThrow();
    JSStringTemplateConvertToMultiLineIntention toLines = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSStringTemplateConvertToMultiLineIntention.class::isInstance)
      .map(JSStringTemplateConvertToMultiLineIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The first template holds a ${y} substitution and a real line break before c; the second
    // template, d, has neither.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, "x = `a ${y} b\nc`;\nz = `d`;\n");
    PsiElement plain = file.findElementAt(file.getText().indexOf("d`"));
    // The template d has no break and no escape, so neither direction is offered.
    assertFalse(toVisible.isAvailable(project, null, plain));
    assertFalse(toLines.isAvailable(project, null, plain));

    PsiElement inTemplate = file.findElementAt(file.getText().indexOf("a "));
    // Before conversion the template has a real break but no escape, so only the escaping
    // direction is offered.
    assertFalse(toLines.isAvailable(project, null, inTemplate));
    assertTrue(toVisible.isAvailable(project, null, inTemplate));
    toVisible.invoke(project, null, inTemplate);
    // The break between b and c is now the two characters backslash and n in the file text, and
    // the substitution is kept.
    assertEquals("x = `a ${y} b\\nc`;\nz = `d`;\n", file.getText());

    // Looked up again in the edited text instead of reusing the element found before the edit.
    inTemplate = file.findElementAt(file.getText().indexOf("a "));
    assertTrue(toLines.isAvailable(project, null, inTemplate));
    toLines.invoke(project, null, inTemplate);
    // The text equals the original, so on this input the two conversions undo each other.
    assertEquals("x = `a ${y} b\nc`;\nz = `d`;\n", file.getText());
  }

  /** An escaped backslash before n is a backslash and an n, not a line break: only the \n escape becomes one. */
  @Test
  void escapedBackslashBeforeNStays() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSStringTemplateConvertToMultiLineIntention toLines = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSStringTemplateConvertToMultiLineIntention.class::isInstance)
      .map(JSStringTemplateConvertToMultiLineIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // In the file text the template holds a, an escape of backslash and n, b, then C: followed by
    // two backslashes and new, which is an escaped backslash before the n of new.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, "x = `a\\nb C:\\\\new`;\n");
    // The offset of a followed by a backslash is the start of the template's contents.
    PsiElement inTemplate = file.findElementAt(file.getText().indexOf("a\\"));
    assertTrue(toLines.isAvailable(project, null, inTemplate));
    toLines.invoke(project, null, inTemplate);
    // Only the first escape becomes a line break; the escaped backslash before new keeps both
    // backslash characters.
    assertEquals("x = `a\nb C:\\\\new`;\n", file.getText());
  }
}
