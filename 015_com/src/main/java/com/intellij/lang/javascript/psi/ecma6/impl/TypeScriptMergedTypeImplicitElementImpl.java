package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMergedTypeImplicitElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property of a type made by merging types (an intersection, a mapped or keyed type), standing for one of the
 * written declarations it comes from, with the type and flags it has in the merged type.
 */
public class TypeScriptMergedTypeImplicitElementImpl extends JSLocalImplicitElementImpl implements TypeScriptMergedTypeImplicitElement {
  private final @NotNull PsiElement myExplicitElement;
  private final boolean myReadonly;
  private final boolean myOptional;
  private final boolean myHasSingleDocumentation;
  private final @NotNull JSRecordType.MemberSourceKind mySourceKind;

  public TypeScriptMergedTypeImplicitElementImpl(@NotNull String name, @Nullable JSType type, @NotNull PsiElement explicitElement,
                                                 boolean readonly, boolean optional, boolean hasSingleDocumentation,
                                                 @NotNull JSRecordType.MemberSourceKind sourceKind) {
    super(name, type, explicitElement, JSImplicitElement.Type.Property);
    myExplicitElement = explicitElement;
    myReadonly = readonly;
    myOptional = optional;
    myHasSingleDocumentation = hasSingleDocumentation;
    mySourceKind = sourceKind;
  }

  @Override
  public @NotNull PsiElement getExplicitElement() {
    return myExplicitElement;
  }

  @Override
  public boolean isOptional() {
    return myOptional;
  }

  public boolean isReadonly() {
    return myReadonly;
  }

  /** Whether the declarations merged have one documentation between them, shown for the property. */
  public boolean hasSingleDocumentation() {
    return myHasSingleDocumentation;
  }

  public @NotNull JSRecordType.MemberSourceKind getSourceKind() {
    return mySourceKind;
  }
}
