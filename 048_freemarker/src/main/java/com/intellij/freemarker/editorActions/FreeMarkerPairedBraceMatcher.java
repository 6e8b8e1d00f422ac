/*
 * Declares the bracket pairs the IDE matches in FreeMarker templates. Three interpolation openers
 * all close on the same EL_END token. These pairs are marked structural (the true flag), while
 * parentheses, braces and square brackets are not.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreeMarkerPairedBraceMatcher implements PairedBraceMatcher {
    private static final BracePair[] PAIRS = new BracePair[] {
            new BracePair(FtlElementTypes.EL_START, FtlElementTypes.EL_END, true),
            new BracePair(FtlElementTypes.NUM_EL_START, FtlElementTypes.EL_END, true),
            new BracePair(FtlElementTypes.SQUARE_EL_START, FtlElementTypes.EL_END, true),
            new BracePair(FtlElementTypes.LEFT_PAREN, FtlElementTypes.RIGHT_PAREN, false),
            new BracePair(FtlElementTypes.LEFT_BRACE, FtlElementTypes.RIGHT_BRACE, false),
            new BracePair(FtlElementTypes.LEFT_BRACKET, FtlElementTypes.RIGHT_BRACKET, false)};
    
    @NotNull
    public BracePair[] getPairs() {
      return PAIRS;
    }

    /**
     * A closing brace is auto-inserted unless the token after the caret is an identifier. A null
     * context, such as the end of the file, still allows it.
     */
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
      return contextType != FtlElementTypes.IDENTIFIER;
    }

    /**
     * The construct is taken to begin at the opening brace itself, with no search further back.
     */
    public int getCodeConstructStart(final PsiFile file, final int openingBraceOffset) {
      return openingBraceOffset;
    }
}
