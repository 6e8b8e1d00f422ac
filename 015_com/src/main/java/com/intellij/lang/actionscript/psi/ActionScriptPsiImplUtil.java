/*
 * Two static lookups on ActionScript declarations. One scans the attribute list's direct attribute
 * children for one named Deprecated. The other walks the node's siblings after the colon to find
 * the written type.
 */
package com.intellij.lang.actionscript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of ActionScript's code model.
 */
public final class ActionScriptPsiImplUtil {
  private ActionScriptPsiImplUtil() {
  }

  /** Whether the declaration's attribute list holds the {@code [Deprecated]} metadata attribute. */
  public static boolean isDeprecatedFromAttribute(@NotNull JSAttributeListOwner owner) {
    JSAttributeList list = owner.getAttributeList();
    // A declaration without an attribute list counts as not deprecated.
    if (list == null) return false;
    for (JSAttribute attribute : PsiTreeUtil.getChildrenOfTypeAsList(list, JSAttribute.class)) {
      if ("Deprecated".equals(attribute.getName())) return true;
    }
    return false;
  }

  /** The type written after the declaration's colon ({@code var x:T}), or null. */
  public static @Nullable PsiElement getTypeElementFromDeclaration(@NotNull PsiElement declaration) {
    ASTNode colon = declaration.getNode().findChildByType(JSTokenTypes.COLON);
    // Starts just after the colon; with no colon the loop never runs and null is returned.
    for (ASTNode child = colon == null ? null : colon.getTreeNext(); child != null; child = child.getTreeNext()) {
      // Stopping at the equals sign keeps the initializer of var x:T = y from being taken for the
      // type; tokens such as whitespace are skipped until the first JS element.
      if (child.getElementType() == JSTokenTypes.EQ) break;
      if (child.getPsi() instanceof JSElement) return child.getPsi();
    }
    return null;
  }
}
