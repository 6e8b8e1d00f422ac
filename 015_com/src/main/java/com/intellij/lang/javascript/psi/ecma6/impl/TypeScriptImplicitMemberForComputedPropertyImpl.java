/*
 * Represents a property member implied by a computed property, built from a name, an optional type
 * and the provider element that produced it. The provider also serves as the explicit element, so
 * optionality and presentation both come from it, and the temporary flag is fixed at construction.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitMemberForComputedProperty;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplicitMemberForComputedPropertyImpl extends JSLocalImplicitElementImpl
  implements TypeScriptImplicitMemberForComputedProperty {

  private final boolean myIsTemporary;

  public TypeScriptImplicitMemberForComputedPropertyImpl(@NotNull String name, @Nullable JSType type, @NotNull PsiElement provider, boolean isTemporary) {
    super(name, type, provider, JSImplicitElement.Type.Property);
    myIsTemporary = isTemporary;
  }

  @Override
  @Nullable
  public PsiElement getExplicitElement() {
    return myProvider;
  }

  @Override
  public boolean isTemporary() {
    return myIsTemporary;
  }

  public boolean isOptional() {
    // This is false when the provider carries no optionality at all, not only when it reports
    // itself as not optional.
    return myProvider instanceof JSOptionalOwner && ((JSOptionalOwner)myProvider).isOptional();
  }

  @Nullable
  @Override
  public ItemPresentation getPresentation() {
    PsiElement explicitElement = getExplicitElement();
    // When the provider is not a navigation item, the inherited presentation is used instead.
    if (explicitElement instanceof NavigationItem) {
      return ((NavigationItem) explicitElement).getPresentation();
    }
    return super.getPresentation();
  }
}
