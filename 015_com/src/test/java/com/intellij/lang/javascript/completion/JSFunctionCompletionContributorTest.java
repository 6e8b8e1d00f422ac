/*
 * Calls the registered function completion contributor directly. The test builds an in-memory
 * TypeScript file in which the marker sits where a value of a written function type is expected.
 * It passes the marker's leaf element as the position through an anonymous CompletionParameters
 * that overrides only getPosition. It then compares the collected lookup strings, in order.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSFunctionCompletionContributorTest {
  /** The job: where a function of a written type is expected, the registered contributor offers arrow functions, names made free. */
  @Test
  void offersFunctionsOfTheExpectedType() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(JSFunctionCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // The enclosing function already declares a, so the offered parameter is expected as a1; b
    // clashes with nothing and stays b.
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "function g(a) {\n  const f: (a: number, b: string) => void = IntellijIdeaRulezzz;\n}\n");
    // indexOf gives the marker's first character, and findElementAt returns the leaf token
    // covering that offset.
    PsiElement position = file.findElementAt(file.getText().indexOf("Intellij"));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    // assertEquals on lists checks order: the one-parameter form comes first, then the full
    // two-parameter form.
    assertEquals(List.of("a1 => ", "(a1, b) => "), result.getElements().stream().map(LookupElement::getLookupString).toList());
  }
}
