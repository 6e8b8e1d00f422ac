package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTermList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property read from a CSS table: its name, the table rows that describe it, and the value tree
 * the factory builds for it.
 */
public class CssPropertyDescriptorImpl extends AbstractCssPropertyDescriptor {
  private final String myPropertyName;
  private final CssPropertyInfo[] myInfos;
  private CssPropertyValue myValue;

  public CssPropertyDescriptorImpl(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
    myPropertyName = propertyName;
    myInfos = infos;
  }

  @NotNull
  @Override
  public String getPropertyName() {
    return myPropertyName;
  }

  @NotNull
  @Override
  public CssPropertyInfo[] getInfos() {
    return myInfos;
  }

  @NotNull
  @Override
  public CssPropertyValue getValue() {
    return myValue;
  }

  public void setValue(@NotNull CssPropertyValue value) {
    myValue = value;
  }

  /**
   * The completion context after all terms the declaration already holds, built the same way as
   * getVariants steps through them.
   */
  @Nullable
  public static CssCompletionContext buildFullContext(@NotNull CssDeclaration declaration) {
    CssTermList termList = declaration.getValue();
    if (termList == null) return null;
    CssCompletionContext context = null;
    for (PsiElement element : buildContextPath(termList, true)) {
      context = CssCompletionContext.createContext(element, context, false);
    }
    return context;
  }
}
