/*
 * PSI element for a Flow function signature, a typed function member with no body of its own. Many
 * answers are fixed constants: never optional, never a constructor, never an override, and no
 * explicit namespace, JSDoc types or cached doc data. The getter and setter flags and the name
 * come from the green stub when one is present, and otherwise from the attribute list or
 * identifier in the tree. Scope processing and the caching visitor are handed to the TypeScript
 * signature implementations, so these signatures resolve and cache the same way TypeScript ones
 * do.
 */
package com.intellij.lang.javascript.flow.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecma6.JSFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.impl.JSFunctionSignatureMixin;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionCachingVisitor;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionSignatureImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.impl.JSFunctionNodesVisitor;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.impl.FlowJSFunctionSignatureStubImpl;
import com.intellij.lang.javascript.psi.types.recordImpl.PropertySignatureCommonImpl;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.PlatformIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSFunctionSignatureImpl extends JSFunctionBaseImpl<FlowJSFunctionSignatureStubImpl>
  implements JSFunctionSignature, PropertySignatureCommonImpl, TypeScriptTypeParameterListOwner, TypeScriptTypeMember,
             JSFunctionSignatureMixin {
  public FlowJSFunctionSignatureImpl(ASTNode node) {
    super(node);
  }

  public FlowJSFunctionSignatureImpl(final FlowJSFunctionSignatureStubImpl stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS-aware visitors get the signature-specific callback. Any other visitor gets the default
    // dispatch.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitFunctionSignature(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public boolean isOptional() {
    // Constant false, so no signature of this kind is treated as optional.
    return false;
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    // The name node is found by the shared function helper, run on this element's AST node.
    return JSPsiImplUtils.findNameIdentifierOfFunction(this.getNode());
  }

  @Override
  public boolean isGetProperty() {
    // The stub is checked first, so the flag can be read without walking the attribute list in the
    // tree.
    JSFunctionStubBase stub = getGreenStub();
    if (stub != null) {
      return stub.isGetProperty();
    }
    JSAttributeList attributeList = this.getAttributeList();
    // With no stub, a missing attribute list means the signature is not a getter.
    return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.GET);
  }

  @Override
  public boolean isSetProperty() {
    // Same stub-first order as isGetProperty, here for the setter flag.
    JSFunctionStubBase stub = getGreenStub();
    if (stub != null) {
      return stub.isSetProperty();
    }
    JSAttributeList attributeList = this.getAttributeList();
    // A null attribute list gives false, just as for the getter flag.
    return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.SET);
  }

  @Override
  public JSParameterList getParameterList() {
    // Looks the child up in the stub when the element is stub-backed, and in the tree otherwise.
    return getStubOrPsiChild(JSStubElementTypes.PARAMETER_LIST);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    ASTNode nameIdentifier = findNameIdentifier();
    // Converts the located AST node to PSI, and gives null when no name node exists.
    return nameIdentifier != null ? nameIdentifier.getPsi() : null;
  }

  protected String doGetName() {
    // A stub name wins. Otherwise the name is read from the identifier in the tree.
    JSFunctionStubBase stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }

    return TypeScriptPsiUtil.getNameFromIdentifierOwner(this);
  }

  public Icon getIcon(int flags) {
    // Always shows the method icon, whatever the getter or setter flags say.
    return getIcon(this, PlatformIcons.METHOD_ICON, flags);
  }

  public boolean isConstructor() {
    return false;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return false;
  }

  @Override
  protected boolean processInnerAndBodyDeclarations(@NotNull PsiScopeProcessor processor,
                                                    @NotNull ResolveState state,
                                                    PsiElement lastParent,
                                                    @NotNull PsiElement place,
                                                    ResolveProcessor.ProcessingOptions funInternalDefsProcessingOptions) {
    // Handled by the TypeScript signature logic, so scope lookups here match the TypeScript
    // behaviour.
    return TypeScriptFunctionSignatureImpl
      .processInnerAndBodyDeclarations(this, processor, state, lastParent, place, funInternalDefsProcessingOptions);
  }


  @Nullable
  public TypeScriptTypeParameterList getTypeParameterList() {
    // Null when the signature declares no type parameters.
    return getStubOrPsiChild(TypeScriptStubElementTypes.TYPE_PARAMETER_LIST);
  }

  @Override
  public boolean useTypesFromJSDoc() {
    // False, so types written in JSDoc are not used for this signature.
    return false;
  }

  /**
   * Left empty on purpose, so nothing from a doc comment is merged into the cached function data.
   */
  @Override
  protected void fillInfoFromDocComment(@NotNull JSFunctionCachedData cachedFunctionData) {
  }

  @NotNull
  @Override
  protected JSFunctionCachedData getCachedData() {
    // Returns the shared EMPTY instance instead of computing per-element data.
    return JSFunctionCachedData.EMPTY;
  }

  @Override
  @NotNull
  public JSElementBase.ClassOrInterface isClassOrInterface() {
    // NONE, because a signature is neither a class nor an interface.
    return JSElementBase.ClassOrInterface.NONE;
  }

  @Override
  @NotNull
  protected JSFunctionNodesVisitor createCachingVisitor(final JSFunctionCachedData cachedData, final List<JSFunction> nestedFuns) {
    // Uses the TypeScript caching visitor, fed with the given cached data and the nested function
    // list.
    return new TypeScriptFunctionCachingVisitor(this, cachedData, nestedFuns);
  }

  @Override
  public boolean hasExplicitlyDeclaredReturnType() {
    // True exactly when a return type element is present.
    return getReturnTypeElement() != null;
  }

  @Override
  public boolean isOverride() {
    // Constant false, so this signature is never reported as an override.
    return false;
  }
}
