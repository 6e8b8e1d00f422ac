/*
 * Provides a lightweight implicit JavaScript symbol held only in memory and not backed by its own
 * source text. It stores a name, an optional type and an optional explicit kind, plus a provider
 * element that serves as both its parent and its navigation target. The type comes either as a
 * ready JSType or as a type string that is turned into a type on demand. Most symbol queries
 * return fixed answers: public access, not deprecated, not const, and not a class or interface.
 * equals and hashCode identify an element by its class, name, type, type string, provider and
 * kind.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see JSImplicitElement
 * @see JSImplicitElementImpl
 */
public class JSLocalImplicitElementImpl extends FakePsiElement implements JSImplicitElement, JSTypeOwner {
  /**
   * Used unchanged as the name, the qualified name and the user string.
   */
  @NotNull protected final String myName;
  /**
   * The two constructors set at most one of myType and myTypeString; the other is always null.
   */
  @Nullable protected final JSType myType;
  /**
   * Both constructors require a non-null provider, yet the field is still handled as nullable
   * further down.
   */
  @Nullable protected final PsiElement myProvider;
  /**
   * Null means no explicit kind was given, so getType infers one from the JS type.
   */
  @Nullable protected final Type myKind;
  @Nullable private final String myTypeString;

  public JSLocalImplicitElementImpl(@NotNull final String name,
                                    @Nullable final JSType jsType,
                                    @NotNull final PsiElement provider,
                                    @Nullable final Type kind) {
    myName = name;
    myType = jsType;
    myProvider = provider;
    myKind = kind;
    myTypeString = null;
  }

  public JSLocalImplicitElementImpl(@NotNull final String name,
                                    @NotNull final String jsType,
                                    @NotNull final PsiElement provider) {
    myName = name;
    myType = null;
    myTypeString = jsType;
    myProvider = provider;
    myKind = null;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    return null;
  }

  @Override
  @NotNull
  public JSNamespace getJSNamespace() {
    return JSNamedTypeFactory.buildJSNamespace(this);
  }

  @Override
  @NotNull
  public Type getType() {
    // An explicit kind always takes priority. Without one, a function type or a union of function
    // types yields Function, and any other type yields Property.
    if (myKind != null) return myKind;
    return TypeScriptTypeRelations.isTypeOrUnionOf(getJSType(), JSFunctionType.class) ?
           Type.Function : Type.Property;
  }

  @Nullable
  @Override
  public Type getExplicitKind() {
    // Unlike getType, this returns only the kind that was explicitly given, so it is null whenever
    // the kind is inferred.
    return myKind;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getQualifiedName() {
    // There is no namespace (getNamespace returns null), so the qualified name is the same as the
    // plain name.
    return myName;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return true;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSContext.INSTANCE;
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public boolean isDeprecated() {
    return false;
  }

  @NotNull
  @Override
  public JSElementBase.ClassOrInterface isClassOrInterface() {
    return JSElementBase.ClassOrInterface.NONE;
  }

  @Nullable
  @Override
  public String getTypeString() {
    // The text comes from getJSType, so a stored type string is first turned into a type and then
    // printed in code format. The result is null when neither form of type is set.
    final JSType type = getJSType();
    return type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  @Override
  public boolean hasMinorImportance() {
    return false;
  }

  @Override
  public boolean isConst() {
    return false;
  }

  @Override
  @Nullable
  public Icon getIcon(boolean open) {
    return JSImplicitElementImpl.getIconForType(getType(), this);
  }

  @Override
  @Nullable
  public String getUserString() {
    return myName;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Offers only this element to the processor; the returned flag is the processor's own
    // continue-or-stop answer.
    return processor.execute(this, state);
  }

  @Override
  public PsiElement getParent() {
    // Returning the provider as parent means walks up the tree from this fake element reach the
    // real PSI element.
    return myProvider;
  }

  @Override
  @NotNull
  public Language getLanguage() {
    return JSImplicitElementImpl.doGetLanguage(myProvider);
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    // Falls back to this element itself when no provider is present.
    return myProvider != null ? myProvider : this;
  }

  public boolean hasExplicitJSType() {
    // True when either constructor supplied a type, in either form.
    return myType != null || myTypeString != null;
  }

  @Override
  @Nullable
  public JSType getJSType() {
    if (myType != null) return myType;
    if (myTypeString != null) {
      // A new type object is built from the string on every call; nothing is cached.
      return JSNamedTypeFactory.createType(myTypeString, JSTypeSourceFactory.createTypeSource(this, true), JSContext.INSTANCE);
    }
    return null;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final JSLocalImplicitElementImpl element = (JSLocalImplicitElementImpl)o;

    if (!myName.equals(element.myName)) return false;
    // Identical references, including both being null, pass this check. Otherwise this element's
    // type must be non-null and equivalent to the other one's.
    if (myType != ((JSLocalImplicitElementImpl)o).myType &&
        (myType == null || !myType.isEquivalentTo(((JSLocalImplicitElementImpl)o).myType, null, false))
      ) return false;
    if (!Objects.equals(myTypeString, element.myTypeString)) return false;
    if (!Objects.equals(myProvider, element.myProvider)) return false;
    if (myKind != element.myKind) return false;
    return true;
  }

  @Override
  public ItemPresentation getPresentation() {
    return new JSItemPresentation(this);
  }

  @Override
  public int hashCode() {
    // myType is left out because equals compares it by equivalence. Every field that is hashed is
    // also compared exactly in equals, so equal elements still produce the same hash.
    return Objects.hash(getClass(), myName, myTypeString, myProvider, myKind);
  }
}
