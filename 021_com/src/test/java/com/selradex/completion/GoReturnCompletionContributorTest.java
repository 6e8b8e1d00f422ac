/*
 * Finds the registered GoReturnCompletionContributor and asks it for variants at the first leaf of
 * a reference expression. The expression sits in element trees shaped like parsed Go: a function
 * whose result types are int, string and bool, with a block that holds either a bare statement or
 * a return statement. The lookup strings are compared in the order the contributor adds them.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered return completion on Go elements as the Go parser gives them. */
class GoReturnCompletionContributorTest {
  /**
   * Each type is its own underlying type, so the contributor sees int, string and bool directly.
   */
  static class Type extends StandInTree.Element implements GoType {
    @Override
    public GoType getUnderlyingType(ResolveState context) {
      return this;
    }

    @Override
    public GoType getContextlessUnderlyingType() {
      return this;
    }
  }

  static class Results extends StandInTree.Element implements GoTypeList {
    @Override
    public List<GoType> getTypeList() {
      // Keeps only the GoType children and drops the ", " leaves between them, giving int, string,
      // bool.
      return Arrays.stream(getChildren()).filter(GoType.class::isInstance).map(GoType.class::cast).toList();
    }
  }

  static class Function extends StandInTree.Element implements GoSignatureOwner {
    @Override
    public GoType getResultType() {
      // A new result list is built on every call whatever the function's text says; the signature
      // text in the test only fills offsets.
      return new Results().with(new Type().with("int"), ", ", new Type().with("string"), ", ", new Type().with("bool"));
    }
  }

  static class Block extends StandInTree.Element implements GoBlock {}
  static class Simple extends StandInTree.Element implements GoSimpleStatement {}
  static class LeftHand extends StandInTree.Element implements GoLeftHandExprList {}
  static class Ref extends StandInTree.Element implements GoReferenceExpression {}

  static class Return extends StandInTree.Element implements GoReturnStatement {
    @Override
    public List<GoExpression> getExpressionList() {
      // Drops the "return " leaf, leaving the typed reference as the only expression.
      return Arrays.stream(getChildren()).filter(GoExpression.class::isInstance).map(GoExpression.class::cast).toList();
    }
  }

  /** The lookup strings that the registered contributor offers at the name. */
  private static List<String> complete(Ref name) throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(GoReturnCompletionContributor.class::isInstance).map(GoReturnCompletionContributor.class::cast).findFirst().orElseThrow();
    // The position is the "ret" or "x" leaf, the leaf at the caret.
    PsiElement position = name.getFirstChild();
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiElement getOriginalPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  /**
   * The job: a name typed as a statement in a function with results (int, string, bool) is offered "return" and the
   * return of the results' zero values; the first value of an empty return is offered the first result's zero value.
   */
  @Test
  void offersReturnsWithZeroValues() throws Exception {
    Ref typed = new Ref().with("ret");
    // The tree is reached only through the typed name's parent links: name in LeftHand in Simple
    // in Block in Function.
    new Function().with("func f() (int, string, bool) ", new Block().with("{ ", new Simple().with(new LeftHand().with(typed)), " }"));
    // The zero values are 0 for int, "" for string and false for bool, joined with ", ".
    assertEquals(List.of("return", "return 0, \"\", false"), complete(typed));

    Ref value = new Ref().with("x");
    new Function().with("func f() (int, string, bool) ", new Block().with("{ ", new Return().with("return ", value), " }"));
    // Inside a return, only the zero value for the value's position is offered: the first result,
    // int, gives 0.
    assertEquals(List.of("0"), complete(value));
  }
}
