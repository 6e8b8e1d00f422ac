package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rules of TypeScript's modifiers on a declaration, one modifier at a time. */
public final class TypeScriptModifiersUtil {
  private TypeScriptModifiersUtil() {
  }

  public static boolean isAccessibilityModifier(@Nullable IElementType type) {
    return JSTokenTypes.ACCESS_MODIFIERS.contains(type);
  }

  /**
   * The error of one modifier of the declaration (container), null where it is allowed: a modifier written twice, a
   * second access modifier, an access modifier on a declaration that is no class member or constructor parameter,
   * {@code export} on a class member, {@code abstract} on what is no class or class member. The modifiers seen so far
   * are collected in {@code modifiers}.
   */
  public static @Nullable String validateModifiers(@NotNull PsiElement container,
                                                   boolean isTopLevel,
                                                   boolean alreadyHasAccessModifier,
                                                   @NotNull Set<IElementType> modifiers,
                                                   @NotNull ASTNode modifier,
                                                   @NotNull IElementType type) {
    String text = modifier.getText();
    if (!modifiers.add(type)) {
      return JavaScriptBundle.message("typescript.validation.modifier.already.seen", text);
    }
    boolean classMember = container.getParent() instanceof JSClass;
    if (isAccessibilityModifier(type)) {
      if (alreadyHasAccessModifier) return JavaScriptBundle.message("typescript.validation.accessibility.modifier.already.seen");
      if (!classMember && !(container instanceof JSParameter)) {
        return JavaScriptBundle.message(isTopLevel ? "typescript.validation.modifier.on.module.element"
                                                   : "typescript.validation.modifier.not.on.class.member", text);
      }
    }
    if (type == JSTokenTypes.EXPORT_KEYWORD && classMember) {
      return JavaScriptBundle.message("typescript.validation.modifier.on.class.element", text);
    }
    if (type == JSTokenTypes.ABSTRACT_KEYWORD && !classMember && !(container instanceof JSClass)) {
      return JavaScriptBundle.message("typescript.validation.abstract.not.on.class.or.member");
    }
    return null;
  }
}
