/*
 * Tests the Go grammar checking strategy. String literals count as context roots in the literals
 * domain and plain comments in the comments domain. The registered instance drops any typo whose
 * rule range reaches a format verb in the string's text.
 */
package com.selradex.grazie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

  /** The registered strategy drops a typo whose rule range takes in a format verb of the string, and keeps one beside none. */
  @Test
  void typosOverFormatVerbsAreDropped() throws Exception {
    host.Launcher.load();
    GoGrammarCheckingStrategy registered = host.Registry.<Object>extensions("com.intellij.grazie.grammar.strategy.GrammarCheckingStrategy")
      .stream().filter(GoGrammarCheckingStrategy.class::isInstance).map(GoGrammarCheckingStrategy.class::cast).findFirst().orElseThrow();
    GoStringLiteral literal = new GoStringLiteral() {
      @Override
      public String getText() {
        return "\"found %d itemz in %-8.2f seconds\"";
      }
    };
    // "%d" is at 7..8, "itemz" at 10..14, "%-8.2f" at 19..24
    assertTrue(registered.isTypoAccepted(literal, new IntRange(10, 14), new IntRange(10, 14)));
    // Ranges are inclusive offsets into the quoted text: widening the rule range from 10..14 to
    // 7..14 takes in %d at 7..8, so the typo is dropped.
    assertFalse(registered.isTypoAccepted(literal, new IntRange(10, 14), new IntRange(7, 14)));
    // 20..22 lies wholly inside %-8.2f at 19..24, so a typo within a verb is dropped too, though
    // it covers neither end of the verb.
    assertFalse(registered.isTypoAccepted(literal, new IntRange(20, 22), new IntRange(20, 22)));
  }
}
