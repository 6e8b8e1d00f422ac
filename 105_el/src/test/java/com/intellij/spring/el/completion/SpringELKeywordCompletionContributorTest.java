package com.intellij.spring.el.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.spring.el.SpringELLanguage;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered keyword completion on SpEL text parsed by the registered parser definition. */
class SpringELKeywordCompletionContributorTest {
  /** The lookup strings that the registered contributor offers at the first occurrence of the marker in the text. */
  private static List<String> complete(String text, String marker) throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SpringELKeywordCompletionContributor.class::isInstance).map(SpringELKeywordCompletionContributor.class::cast)
      .findFirst().orElseThrow();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("expression.spel", SpringELLanguage.INSTANCE, text);
    PsiElement position = file.findElementAt(text.indexOf(marker));
    assertEquals(marker, position.getText());
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiElement getOriginalPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  /** After an operand and a space ("#{ price |}") the keywords and the word operators are offered. */
  @Test
  void keywordsAndOperatorsAfterAnOperand() throws Exception {
    assertEquals(List.of("true", "false", "null", "not", "new", "T", "and", "or", "eq", "ne", "lt", "gt", "le", "ge", "instanceof",
                         "div", "mod", "between", "matches"), complete("#{ price IntellijIdeaRulezzz}", "IntellijIdeaRulezzz"));
  }

  /** After a dot ("#{ order.|}") or on an operator token nothing is offered. */
  @Test
  void nothingAfterADotOrOnAnOperator() throws Exception {
    assertEquals(List.of(), complete("#{ order.IntellijIdeaRulezzz}", "IntellijIdeaRulezzz"));
    assertEquals(List.of(), complete("#{a ?: b}", "?:"));
  }
}
