/*
 * Answers questions about modifiers, access and decorators for a declaration's attribute list. For
 * modifiers it uses the stub when one is loaded, and otherwise scans the text of the leaf
 * children. Access comes from the first access keyword found, with a dialect default when there is
 * none. The namespace is always null here, and the ActionScript subclass reads it from the tree
 * instead.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The modifiers and decorators written before a declaration ({@code @dec export private static}), over its node. */
public class JSAttributeListImpl extends JSStubElementImpl<com.intellij.lang.javascript.psi.stubs.JSAttributeListStub> implements JSAttributeList {
  /** The modifier keywords a list holds. */
  public static final com.intellij.psi.tree.TokenSet ourModifiersTypeSet = com.intellij.lang.javascript.JSTokenTypes.MODIFIERS;

  public JSAttributeListImpl(ASTNode node) {
    super(node);
  }

  public JSAttributeListImpl(com.intellij.lang.javascript.psi.stubs.JSAttributeListStub stub, com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSAttributeList(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean hasModifier(@NotNull ModifierType modifier) {
    com.intellij.lang.javascript.psi.stubs.JSAttributeListStub stub = getGreenStub();
    // When a green stub is present, the modifier is answered from the stored data without walking
    // the tree.
    if (stub != null) return stub.hasModifier(modifier);
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Only leaf children are compared with the keyword text, so a decorator or another composite
      // child whose text matches is never taken for a modifier. For example, the leaf token static
      // matches ModifierType static.
      if (child.getFirstChild() == null && modifier.keyword.equals(child.getText())) return true;
    }
    return false;
  }

  /** The access its keyword gives, else the dialect's default: package-local in ActionScript, public elsewhere. */
  @Override
  public @NotNull AccessType getAccessType() {
    AccessType explicit = getExplicitAccessType();
    return explicit != null ? explicit : DialectDetector.isActionScript(this) ? AccessType.PACKAGE_LOCAL : AccessType.PUBLIC;
  }

  @Override
  public @Nullable AccessType getExplicitAccessType() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Composite children such as decorators are skipped. The first leaf whose text is an access
      // keyword wins, so in private public the result is PRIVATE.
      if (child.getFirstChild() != null) continue;
      switch (child.getText()) {
        case "public": return AccessType.PUBLIC;
        case "protected": return AccessType.PROTECTED;
        case "private": return AccessType.PRIVATE;
        // ActionScript's internal maps to package-local access, the same value the ActionScript
        // default uses when no keyword is written.
        case "internal": return AccessType.PACKAGE_LOCAL;
        default: break;
      }
    }
    return null;
  }

  /** The ActionScript namespace the declaration is in (none is written here). */
  @Override
  public @Nullable String getNamespace() {
    return null;
  }

  @Override
  public ES6Decorator @NotNull [] getDecorators() {
    // Collects the decorator children of the list; a list with none gives an empty array.
    return findChildrenByClass(ES6Decorator.class);
  }
}
