package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * {@code super}, over its node; and the constructors that a call through {@code super} or {@code this} reaches.
 */
public class JSSuperExpressionImpl extends JSExpressionImpl implements JSSuperExpression {
  public JSSuperExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSSuperExpression(this);
    }
    else visitor.visitElement(this);
  }

  /**
   * The constructor that {@code this(...)} or {@code super(...)} calls in the class: the class's own, else the nearest
   * one of its superclasses; null where none is declared.
   */
  public static @Nullable PsiElement findConstructorInClass(@NotNull JSClass clazz, @NotNull JSCallExpression call, @NotNull PsiElement place) {
    Set<JSClass> visited = new HashSet<>();
    for (JSClass current = clazz; current != null && visited.add(current); ) {
      JSFunction constructor = current.getConstructor();
      if (constructor != null) return constructor;
      JSClass[] supers = current.getSuperClasses();
      current = supers.length > 0 ? supers[0] : null;
    }
    return null;
  }

  /**
   * For {@code new C()} of a class without a constructor whose extends clause is an expression that names no class
   * ({@code class C extends mixin(Base)}), the function that expression names, whose result is the base
   * constructor; null otherwise.
   */
  public static @Nullable PsiElement matchSuperConstructor(@NotNull JSNewExpression newExpression, @NotNull JSClass clazz) {
    JSReferenceList extendsList = clazz.getExtendsList();
    if (extendsList == null || clazz.getConstructor() != null) return null;
    for (JSReferenceListMember member : extendsList.getMembers()) {
      if (!member.getClasses().isEmpty()) continue;
      JSExpression expression = member.getExpression();
      if (expression instanceof JSCallExpression) expression = ((JSCallExpression)expression).getMethodExpression();
      if (expression instanceof JSReferenceExpression) {
        PsiElement resolved = ((JSReferenceExpression)expression).resolve();
        if (resolved instanceof JSFunction) return resolved;
      }
    }
    return null;
  }
}
