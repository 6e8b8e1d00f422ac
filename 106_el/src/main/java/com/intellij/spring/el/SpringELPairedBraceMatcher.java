/*
 * Tells the editor which SpEL tokens count as matching braces: square brackets, parentheses and
 * curly braces. A paired brace is allowed before any token type, and the construct a brace belongs
 * to starts at the opening brace itself.
 */
package com.intellij.spring.el;

import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.spring.el.lexer.SpringELTokenType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringELPairedBraceMatcher implements PairedBraceMatcher {
  /**
   * The false flag marks every pair as non-structural, so none of these braces is treated as
   * delimiting a code block.
   */
  private final BracePair[] pairs = new BracePair[]{new BracePair(SpringELTokenType.SPEL_LBRACKET, SpringELTokenType.SPEL_RBRACKET, false),
                                                    new BracePair(SpringELTokenType.SPEL_LPARENTH, SpringELTokenType.SPEL_RPARENTH, false),
                                                    new BracePair(SpringELTokenType.SPEL_L_CURLY, SpringELTokenType.SPEL_R_CURLY, false)};

  @Override
  public BracePair @NotNull [] getPairs() {
    return pairs;
  }

  @Override
  public boolean isPairedBracesAllowedBeforeType(
          @NotNull final IElementType lbraceType, @Nullable final IElementType contextType) {
      return true;
  }

  @Override
  public int getCodeConstructStart(final PsiFile file, final int openingBraceOffset) {
      return openingBraceOffset;
  }
}
