/*
 * Presents a resolved element under an alias name, as a light element that wraps the alias
 * declaration and the element it stands for. wrapElements turns each resolve result into such a
 * proxy, and unwrapElements maps any proxy with a backing item back to its backing element. The
 * name, name identifiers and parent come from the alias declaration. The kind, export,
 * deprecation, documentation, optionality and presentation come from the backing element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplicitOverloadedAliasElement extends FakePsiElement implements TypeScriptProxyImplicitElementWithBackingItem, JSImplicitElement, JSQualifiedNamedElement {
  /**
   * This is the name the proxy is reported under, and it is also the whole qualified name.
   */
  @NotNull
  private final String myName;

  @NotNull
  private final JSNamedElement myAliasElement;

  @NotNull
  private final PsiElement myBackingElement;

  public TypeScriptImplicitOverloadedAliasElement(@NotNull String name, @NotNull JSNamedElement aliasElement, @NotNull PsiElement backingElement) {
    myName = name;
    myAliasElement = aliasElement;
    myBackingElement = backingElement;
  }

  @Override
  @NotNull
  public PsiElement getBackingElement() {
    return myBackingElement;
  }

  @Override
  public PsiElement getParent() {
    // Because the alias is the parent, walks up the tree from the proxy continue through the alias
    // declaration.
    return myAliasElement;
  }

  @Override
  @Nullable
  public PsiElement getExplicitElement() {
    return myAliasElement;
  }

  @NotNull
  public JSNamedElement getAliasElement() {
    return myAliasElement;
  }

  @NotNull
  @Override
  public JSImplicitElement.Type getType() {
    // Any backing element that is not a function is reported as a property.
    return myBackingElement instanceof JSFunction ? Type.Function : Type.Property;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    // The namespace is built from getQualifiedName, which returns myName.
    return JSPsiImplUtils.buildNamespaceFromQualifiedName(this);
  }

  @NotNull
  @Override
  public JSNamespace getJSNamespace() {
    return JSNamedTypeFactory.buildJSNamespace(this);
  }

  @NotNull
  @Override
  public String getQualifiedName() {
    return myName;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return true;
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    return JSContext.UNKNOWN;
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PACKAGE_LOCAL;
  }

  @Override
  public boolean isExported() {
    // This flag and the three below it are false when the backing element is not a JSElementBase;
    // the alias declaration is never asked.
    return myBackingElement instanceof JSElementBase && ((JSElementBase)myBackingElement).isExported();
  }

  @Override
  public boolean isExportedWithDefault() {
    return myBackingElement instanceof JSElementBase && ((JSElementBase)myBackingElement).isExportedWithDefault();
  }

  @Override
  public boolean isDeprecated() {
    return myBackingElement instanceof JSElementBase && ((JSElementBase)myBackingElement).isDeprecated();
  }

  @Override
  public boolean hasJSDoc() {
    return myBackingElement instanceof JSElementBase && ((JSElementBase)myBackingElement).hasJSDoc();
  }

  @Override
  @NotNull
  public ClassOrInterface isClassOrInterface() {
    return ClassOrInterface.NONE;
  }

  @Override
  @Nullable
  public String getTypeString() {
    return null;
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
  public String getUserString() {
    return myName;
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    // Both name identifier lookups go to the alias declaration and may be null, even though
    // getName never is.
    return myAliasElement.findNameIdentifier();
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    return myAliasElement.getNameIdentifier();
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  public static ResolveResult @NotNull [] wrapElements(ResolveResult @NotNull [] results, @NotNull String name, @NotNull JSNamedElement aliasElement) {
    // Each result element gets its own proxy with the same name and alias declaration.
    return JSResolveResult.transformElements(results, element -> new TypeScriptImplicitOverloadedAliasElement(name, aliasElement, element));
  }

  public static ResolveResult @NotNull [] unwrapElements(ResolveResult @NotNull [] results) {
    // Any proxy with a backing item is unwrapped, not only this class, and other elements pass
    // through unchanged.
    return JSResolveResult.transformElements(results, element -> element instanceof TypeScriptProxyImplicitElementWithBackingItem ? ((TypeScriptProxyImplicitElementWithBackingItem)element).getBackingElement() : element);
  }

  public boolean isOptional() {
    // This is false when the backing element carries no optionality.
    return myBackingElement instanceof JSOptionalOwner && ((JSOptionalOwner)myBackingElement).isOptional();
  }

  @Override
  @Nullable
  public ItemPresentation getPresentation() {
    // Presentation comes from the backing element, unlike getExplicitElement, which returns the
    // alias; the inherited presentation is the fallback.
    PsiElement explicitElement = getBackingElement();
    if (explicitElement instanceof NavigationItem) {
      return ((NavigationItem) explicitElement).getPresentation();
    }
    return super.getPresentation();
  }
}
