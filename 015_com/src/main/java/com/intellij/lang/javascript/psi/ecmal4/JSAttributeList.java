package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The modifiers, access and decorators written before a declaration. */
public interface JSAttributeList extends JSElement {
  enum AccessType {
    PACKAGE_LOCAL, PUBLIC, PROTECTED, PRIVATE
  }

  enum ModifierType {
    STATIC("static"), FINAL("final"), DYNAMIC("dynamic"), NATIVE("native"), OVERRIDE("override"), VIRTUAL("virtual"),
    ABSTRACT("abstract"), DECLARE("declare"), EXPORT("export"), READONLY("readonly"), CONST("const"), ASYNC("async"),
    GENERATOR("*"), GET("get"), SET("set");

    /** The modifier's word as written. */
    public final String keyword;

    ModifierType(String keyword) {
      this.keyword = keyword;
    }
  }

  boolean hasModifier(@NotNull ModifierType modifier);

  /** The modifier's keyword as written in the list, null where it is not. */
  default @Nullable com.intellij.psi.PsiElement findModifierElement(@NotNull ModifierType modifier) {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getFirstChild() == null && modifier.keyword.equals(child.getText())) return child;
    }
    return null;
  }

  /** Whether the declaration it stands before has a private name ({@code #x}). */
  default boolean hasPrivateSharp() {
    com.intellij.psi.PsiElement owner = getParent();
    com.intellij.psi.PsiElement name = owner instanceof com.intellij.psi.PsiNameIdentifierOwner
                                       ? ((com.intellij.psi.PsiNameIdentifierOwner)owner).getNameIdentifier() : null;
    return name != null && name.getText().startsWith("#");
  }

  com.intellij.psi.tree.TokenSet ACCESS_KEYWORDS = com.intellij.psi.tree.TokenSet.create(
    com.intellij.lang.javascript.JSTokenTypes.PUBLIC_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.PROTECTED_KEYWORD,
    com.intellij.lang.javascript.JSTokenTypes.PRIVATE_KEYWORD);

  /** The modifier as written in the list (not implied). */
  default boolean hasExplicitModifier(@NotNull ModifierType modifier) {
    return findModifierElement(modifier) != null;
  }

  /** The access keyword as written in the list, null where none is. */
  default @Nullable com.intellij.psi.PsiElement findAccessTypeElement() {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.lang.ASTNode node = child.getNode();
      if (node != null && ACCESS_KEYWORDS.contains(node.getElementType())) return child;
    }
    return null;
  }

  /** ActionScript's conditional compilation variable ({@code CONFIG::debug}) written in the list, null for none. */
  default @Nullable JSConditionalCompileVariableReference getConditionalCompileVariableReference() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSConditionalCompileVariableReference.class);
  }

  /** The list's stub where it was built from one; the lists here are built from text, so none. */
  default @Nullable Object getStub() {
    return null;
  }

  /** The access written or implied. */
  @NotNull AccessType getAccessType();

  /** The access written, null where none is. */
  @Nullable AccessType getExplicitAccessType();

  /** ActionScript's namespace written in place of an access, null for none. */
  @Nullable String getNamespace();

  ES6Decorator @NotNull [] getDecorators();

  /** ActionScript's attributes ({@code [Bindable]}) written in the list, in their order. */
  default JSAttribute @NotNull [] getAttributes() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, JSAttribute.class).toArray(new JSAttribute[0]);
  }
}
