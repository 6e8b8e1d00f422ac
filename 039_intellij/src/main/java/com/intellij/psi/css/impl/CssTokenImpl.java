/*
 * Leaf token for CSS that asks the reference providers for references on identifier, hash,
 * function-name and URL tokens, and on string tokens inside a url value. Its nested Manipulator
 * edits a token by swapping it for a new leaf with the changed text.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CssTokenImpl extends LeafPsiElement implements CssElement {

    public CssTokenImpl(@NotNull IElementType type, CharSequence text) {
        super(type, text);
    }

    @Override
    public PsiReference @NotNull [] getReferences() {
        IElementType tokenType = getElementType();
        // A string token qualifies only when its parent is a CssUri; all other token types get the
        // LeafPsiElement default.
        if (tokenType == CssElementTypes.CSS_IDENT ||
            tokenType == CssElementTypes.CSS_HASH ||
            tokenType == CssElementTypes.CSS_FUNCTION_TOKEN ||
            tokenType == CssElementTypes.CSS_STRING_TOKEN && getParent() instanceof CssUri ||
            tokenType == CssElementTypes.CSS_URL) {
            return ReferenceProvidersRegistry.getReferencesFromProviders(this);
        }
        return super.getReferences();
    }

    public static class Manipulator extends AbstractElementManipulator<CssTokenImpl> {

        public Manipulator() {
        }

        @Override
        public CssTokenImpl handleContentChange(@NotNull CssTokenImpl element, @NotNull TextRange range, String newContent)
            throws IncorrectOperationException {
            // Splices newContent over range in the current text, so "foo.png" with range 0..3 and
            // "bar" becomes "bar.png", then replaces this leaf by a token with that text; the cast
            // expects the replacement to be a CssTokenImpl.
            return (CssTokenImpl) element.replaceWithText(range.replace(element.getText(), newContent));
        }
    }
}
