package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JSPatternBasedCompletionContributorTest {
  /** What the registered contributor offers at the marker of the text, in a file of the language. */
  private static List<String> complete(String name, Language language, String text) throws Exception {
    return complete(JSPatternBasedCompletionContributor.class, name, language, text);
  }

  private static List<String> complete(Class<?> contributorClass, String name, Language language, String text) throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(contributorClass::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText(name, language, text);
    PsiElement position = file.findElementAt(text.indexOf("IntellijIdeaRulezzz"));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  /** The job: at a statement's start in TypeScript, its declaration keywords and the statement keywords are offered. */
  @Test
  void offersKeywordsAtAStatement() throws Exception {
    List<String> items = complete("a.ts", JavaScriptSupportLoader.TYPESCRIPT, "class A {}\nIntellijIdeaRulezzz\n");
    assertTrue(items.containsAll(List.of("interface", "enum", "namespace", "class", "if", "for", "while")), items.toString());
    assertFalse(items.contains("case"), items.toString());
  }

  /** The job: a reference offers the declarations of its scopes and the members of a qualifier's type. */
  @Test
  void offersDeclarationsAndMembers() throws Exception {
    List<String> local = complete("a.js", JavascriptLanguage.INSTANCE, "function f(count) {\n  var total = 1;\n  IntellijIdeaRulezzz;\n}\n");
    assertTrue(local.containsAll(List.of("count", "total", "f")), local.toString());
    List<String> members = complete("b.js", JavascriptLanguage.INSTANCE, "const o = {alpha: 1, beta: 2};\no.IntellijIdeaRulezzz;\n");
    assertTrue(members.containsAll(List.of("alpha", "beta")), members.toString());
    assertFalse(members.contains("o"), members.toString());
  }

  /** After {@code .} keywords are no variants, and inside a class body TypeScript's member modifiers are. */
  @Test
  void keywordsFollowThePlace() throws Exception {
    List<String> afterDot = complete("c.js", JavascriptLanguage.INSTANCE, "var o = {};\no.IntellijIdeaRulezzz;\n");
    assertFalse(afterDot.contains("function"), afterDot.toString());
    List<String> member = complete("d.ts", JavaScriptSupportLoader.TYPESCRIPT, "class A {\n  IntellijIdeaRulezzz\n}\n");
    assertTrue(member.containsAll(List.of("private", "static", "readonly")), member.toString());
  }

  /** In a method, the registered member-access contributor offers the class's members qualified: {@code this.x}, {@code A.y} for a static. */
  @Test
  void offersQualifiedMembersInAMethod() throws Exception {
    List<String> items = complete(com.intellij.lang.ecmascript6.completion.ES6MemberAccessCompletionContributor.class, "e.ts",
                                  JavaScriptSupportLoader.TYPESCRIPT,
                                  "class A {\n  count = 1;\n  static total = 2;\n  m() {\n    IntellijIdeaRulezzz;\n  }\n}\n");
    assertTrue(items.containsAll(List.of("this.count", "this.m", "A.total")), items.toString());
  }
}
