/*
 * Declares parentheses as the only brace pair for the editor's paired-brace support, allows them
 * before any token, and treats the opening brace itself as the start of the enclosing construct.
 */
package com.selradex.vgo.mod.editor;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoBraceMatcher implements PairedBraceMatcher {
  /**
   * The false flag marks the pair as non-structural, so it is matched for highlighting but not
   * used for block structure.
   */
  public static final BracePair[] PAIRS = {
    new BracePair(VgoTypes.LPAREN, VgoTypes.RPAREN, false)
  };

  @Override
  public BracePair @NotNull [] getPairs() {
    return PAIRS;
  }

  @Override
  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    return true;
  }

  @Override
  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return openingBraceOffset;
  }
}
