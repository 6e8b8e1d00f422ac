/*
 * Models a TypeScript function signature, a callable member with no body, as a PSI element. The
 * name and the optional flag come from the green stub when one exists and from the syntax tree
 * otherwise. Constructor, accessor, access, namespace and arguments queries all return fixed
 * answers, and cached function data is always empty. During resolution it offers only its
 * parameters. The public static helper holds that resolution logic so other function bases can
 * reuse it.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionSignatureStub;
import com.intellij.lang.javascript.psi.types.recordImpl.PropertySignatureCommonImpl;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionSignatureImpl extends TypeScriptFunctionBaseImpl<TypeScriptFunctionSignatureStub, TypeScriptFunctionSignature> implements TypeScriptFunctionSignature, PropertySignatureCommonImpl, JSFunctionSignatureMixin {

  public TypeScriptFunctionSignatureImpl(TypeScriptFunctionSignatureStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public TypeScriptFunctionSignatureImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the dedicated callback; any other visitor falls back to the generic
    // handling in the superclass.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptFunctionSignature(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    // The name is the first direct child whose element type is in PROPERTY_NAMES. Null means the
    // signature has no name token, and getNameIdentifier passes that null on.
    return getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    ASTNode id = findNameIdentifier();
    return id != null ? id.getPsi() : null;
  }

  @Override
  protected String doGetName() {
    // Reading from the green stub answers without building the syntax tree; the tree path runs
    // only when no stub is available.
    final TypeScriptFunctionSignatureStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }

    return TypeScriptPsiUtil.getNameFromIdentifierOwner(this);
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    // The icon defaults to the method icon. It switches to the function icon only when the nearest
    // parent found by findParent is an interface whose namespace counts as exports or global.
    final PsiElement parent = JSResolveUtil.findParent(this);
    Icon baseIcon = PlatformIcons.METHOD_ICON;
    if (parent instanceof TypeScriptInterface) {
      JSQualifiedName namespace = getNamespace();
      if (JSSymbolUtil.isExportsOrGlobalNamespace(namespace)) {
        baseIcon = PlatformIcons.FUNCTION_ICON;
      }
    }
    return getIcon(this, baseIcon, flags);
  }

  @Override
  public boolean isOptional() {
    // As with the name, the stub's stored flag wins, and the tree-based check runs only when no
    // stub exists.
    final TypeScriptFunctionSignatureStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOptional();
    }
    return isOptionalImpl();
  }

  @Override
  public boolean isConstructor() {
    return false;
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public boolean isGetProperty() {
    return false;
  }

  @Override
  public boolean isSetProperty() {
    return false;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return false;
  }

  @Override
  protected boolean processInnerAndBodyDeclarations(@NotNull final PsiScopeProcessor processor,
                                                    @NotNull final ResolveState state,
                                                    final PsiElement lastParent,
                                                    @NotNull final PsiElement place,
                                                    final ResolveProcessor.ProcessingOptions funInternalDefsProcessingOptions) {
    // Delegates to the static helper with this signature as the function, so both paths share one
    // implementation.
    return processInnerAndBodyDeclarations(this, processor, state, lastParent, place, funInternalDefsProcessingOptions);
  }

  @Override
  @NotNull
  protected JSFunctionCachedData getCachedData() {
    // No per-function data is computed, so callers always see the shared empty instance.
    return JSFunctionCachedData.EMPTY;
  }

  @Override
  public boolean isReferencesArguments() {
    return false;
  }

  public static boolean processInnerAndBodyDeclarations(@NotNull final JSFunctionBaseImpl<?> functionSignature,
                                                        @NotNull final PsiScopeProcessor processor,
                                                        @NotNull final ResolveState state,
                                                        final PsiElement lastParent,
                                                        @NotNull final PsiElement place,
                                                        final ResolveProcessor.ProcessingOptions funInternalDefsProcessingOptions) {

    // A reference in a strict type context returns true without seeing the parameters. Resolution
    // then goes on in outer scopes, so a parameter name cannot satisfy a type reference.
    if (place instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)place)) {
      return true;
    }
    // Parameters are offered only when the options ask for them. A false result means the
    // processor stopped, and that false is returned at once so the search ends.
    if (funInternalDefsProcessingOptions.toProcessFunctionArguments()) {
      final JSParameterList params = functionSignature.getParameterList();
      if (!functionSignature.processArguments(params, processor, state, lastParent, place)) {
        return false;
      }
    }

    // The event tells the processor that this function holds the declarations just seen. Returning
    // true lets resolution continue outward.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, functionSignature);
    return true;
  }
}
