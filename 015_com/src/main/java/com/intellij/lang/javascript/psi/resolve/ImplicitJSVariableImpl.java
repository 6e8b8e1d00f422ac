package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable that no code declares but the language gives a scope (such as a function's {@code arguments}); it stands
 * for itself as a scope, outside any file's tree.
 */
public class ImplicitJSVariableImpl extends JSLocalImplicitElementImpl {
  public ImplicitJSVariableImpl(@NotNull String name, @Nullable JSType type, @NotNull PsiElement provider) {
    super(name, type, provider, null);
  }
}
