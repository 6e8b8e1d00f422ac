package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered keyword completion offers, in a generic SQL file, the dialect's keywords that start with what was typed. */
class SqlKeywordCompletionContributorTest {
  @Test
  void offersSelectAfterSel() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlKeywordCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    assertTrue(complete(contributor, "SEL", "SEL").contains("SELECT"));
    List<String> lower = complete(contributor, "sel", "sel");
    assertTrue(lower.contains("select"), lower.toString());
    assertFalse(lower.contains("SELECT"), lower.toString());
    assertEquals(List.of(), complete(contributor, "-- SEL", "SEL"));
  }

  private static List<String> complete(CompletionContributor contributor, String before, String prefix) {
    String text = before + "IntellijIdeaRulezzz";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("k.sql", SqlLanguageDialect.getGenericDialect(), text);
    PsiElement position = file.findElementAt(before.length());
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
    };
    CompletionResultSet result = new CompletionResultSet().withPrefixMatcher(prefix);
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }
}
