/*
 * Checks the registered regex flags contributor. Both tests build an in-memory JavaScript file
 * with the marker glued to the flags of /a/g and hand the marker's leaf element to the contributor
 * as the position. They then compare the collected lookup strings, in order. The second test also
 * writes m after the marker, so that flag must drop out of the variants. The two tests repeat the
 * same setup and differ only in the text and the expected list.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSRegexFlagsCompletionContributorTest {
  /** The job: after a regular expression's flags, the registered contributor offers the flags not yet written. */
  @Test
  void offersTheFlagsNotYetWritten() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(JSRegexFlagsCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // No space separates the marker from g, so the marker lexes as part of the flag run rather
    // than as an identifier.
    String text = "x = /a/gIntellijIdeaRulezzz;\n";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
    PsiElement position = file.findElementAt(text.indexOf("Intellij"));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    // Each variant is the whole flag run, g followed by one flag not yet written. g itself never
    // reappears, and the order is i, m, s, u, y.
    assertEquals(List.of("gi", "gm", "gs", "gu", "gy"), result.getElements().stream().map(LookupElement::getLookupString).toList());
  }

  /** Flags already typed after the caret are not offered again. */
  @Test
  void skipsTheFlagsTypedAfterTheCaret() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(JSRegexFlagsCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // Here m follows the marker inside the same flag run, so it counts as already written.
    String text = "x = /a/gIntellijIdeaRulezzzm;\n";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
    PsiElement position = file.findElementAt(text.indexOf("Intellij"));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    // Compared with the first test, only gm is gone, and the other four keep their order.
    assertEquals(List.of("gi", "gs", "gu", "gy"), result.getElements().stream().map(LookupElement::getLookupString).toList());
  }
}
