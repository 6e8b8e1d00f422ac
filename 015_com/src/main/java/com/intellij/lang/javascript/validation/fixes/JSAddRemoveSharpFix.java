/*
 * Adds or removes the sharp in a JavaScript reference expression by editing its PSI tree in place,
 * with the direction set once at construction. invoke finds the separator child and swaps it,
 * while getText picks the matching bundle message and getFamilyName reuses that text.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAddRemoveSharpFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * True removes the sharp and false adds it; invoke and getText both read this flag.
   */
  private final boolean myRemove;

  public JSAddRemoveSharpFix(final JSReferenceExpression referenceExpression, final boolean remove) {
    super(referenceExpression);
    myRemove = remove;
  }

  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable(value = "is null when called from inspection") Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    assert startElement instanceof JSReferenceExpression;
    final PsiElement[] children = startElement.getChildren();
    // With a qualifier, separator and name, the loop replaces only the first matching child and
    // then returns, so at most one child changes.
    if (children.length >= 3) {
      for (PsiElement child : children) {
        if (child instanceof LeafPsiElement) {
          final IElementType elementType = ((LeafPsiElement)child).getElementType();
          // Adding turns the leaf dot into a dot-sharp composite, so a.b becomes a.#b.
          if (!myRemove && elementType == JSTokenTypes.DOT) {
            final PsiElement element = JSChangeUtil
              .createTwoTokenComposite(startElement, JSElementTypes.DOT_SHARP, JSTokenTypes.DOT, JSTokenTypes.SHARP, ".", "#");
            child.replace(element);
            return;
          }
        } else if (myRemove && PsiUtilCore.getElementType(child) == JSElementTypes.DOT_SHARP) {
          final PsiElement element = JSChangeUtil.createTokenElement(startElement, JSTokenTypes.DOT, ".");
          child.replace(element);
          return;
        }
      }
    } else if (children.length == 2) {   // #prm
      JSChangeUtil.replaceExpression((JSReferenceExpression)startElement,
                                     JSPsiElementFactory
                                       .createJSExpression("this." + ((JSReferenceExpression)startElement).getReferenceName(), startElement)
      );
    }
  }

  @NotNull
  public String getText() {
    return JavaScriptBundle.message(myRemove ? "javascript.fix.remove.sharp" : "javascript.fix.add.sharp");
  }

  @Nls
  @NotNull
  public String getFamilyName() {
    return getText();
  }
}
