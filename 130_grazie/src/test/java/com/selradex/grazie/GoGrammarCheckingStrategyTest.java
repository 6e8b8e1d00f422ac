package com.selradex.grazie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.grazie.grammar.strategy.GrammarCheckingStrategy.TextDomain;
import com.intellij.psi.PsiComment;
import com.selradex.psi.GoStringLiteral;
import kotlin.ranges.IntRange;
import org.junit.jupiter.api.Test;

class GoGrammarCheckingStrategyTest {
  private final GoGrammarCheckingStrategy strategy = new GoGrammarCheckingStrategy();

  @Test
  void stringLiteralsAreCheckedAsLiteralsAndPlainCommentsAsComments() {
    GoStringLiteral literal = new GoStringLiteral() {};
    assertTrue(strategy.isMyContextRoot(literal));
    assertEquals(TextDomain.LITERALS, strategy.getContextRootTextDomain(literal));
    assertTrue(strategy.isTypoAccepted(literal, new IntRange(0, 3), new IntRange(0, 5)));
    assertEquals(TextDomain.COMMENTS, strategy.getContextRootTextDomain(new PsiComment() {}));
  }
}
