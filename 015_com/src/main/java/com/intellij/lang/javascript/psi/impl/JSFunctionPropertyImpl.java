/*
 * PSI element for a function written as a property of an object literal, which acts both as a
 * function and as a property. It has no separate value expression: tryGetFunctionInitializer
 * returns the element itself, and the initializer, type and indexing-data getters return null.
 * Namespace, access type and context come from the stub when one is loaded, and otherwise from the
 * cached data that JSPropertyImpl computes from the tree. Name resolution inside the body goes
 * through the function's own declarations. From outside, only the property name is offered, and
 * only where JSPropertyImpl permits it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSFunctionPropertyStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionPropertyImpl<TStub extends JSFunctionPropertyStub<?>> extends JSFunctionBaseImpl<TStub> implements ES6FunctionProperty {
  public JSFunctionPropertyImpl(final ASTNode node) {
    super(node);
  }

  public JSFunctionPropertyImpl(final TStub stub, final IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // JavaScript visitors get the function-property callback. Any other visitor falls back to the
    // behaviour inherited from the function base class.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSFunctionProperty(this);
    else super.accept(visitor);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // These options are derived from the processor and decide below whether the body's
    // declarations take part in this lookup.
    final ResolveProcessor.ProcessingOptions funInternalDefsProcessingOptions = getProcessingOptions(processor);

    // A lookup coming from inside the function body sees parameters and body declarations (and,
    // from a type, its type parameters). Otherwise the property's own name is offered only when
    // JSPropertyImpl allows it for this place.
    if (funInternalDefsProcessingOptions.toProcessFunctionBodyDeclarations(lastParent, this)) {
      // Type parameters are processed first. Because && short-circuits, a processor that returns
      // false there (meaning it has finished) never sees the parameters or body declarations.
      return com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassBase.processTypeParametersForTypes(processor, lastParent, this, state, place) &&
             processInnerAndBodyDeclarations(processor, state, lastParent, place, funInternalDefsProcessingOptions);
    } else if (JSPropertyImpl.shouldProcessProperty(lastParent, place)) {
      return processOuterDeclarations(processor, state, place);
    }

    // Returning true lets resolution continue outward past this element.
    return true;
  }

  @Override
  public ASTNode findNameIdentifier() {
    final ASTNode node = getNode();
    // The name is the first child whose token type is in PROPERTY_NAMES. The result is null when
    // no such child exists.
    return node.findChildByType(JSKeywordSets.PROPERTY_NAMES);
  }

  @Override
  @Nullable
  public JSExpression getValue() {
    // There is no value expression because the property itself is the function, as
    // tryGetFunctionInitializer shows.
    return null;
  }
  
  @Override
  @Nullable
  public JSExpression getInitializer() {
    return null;
  }

  @Override
  public Icon getIcon(int flags) {
    return getIcon(this, PlatformIcons.METHOD_ICON, flags);
  }

  @Override
  @Nullable
  public JSFunction tryGetFunctionInitializer() {
    // Callers that treat properties generically and ask for a function value receive this same
    // element.
    return this;
  }

  @Override
  public PsiReference[] getReferences() {
    // The inherited references come first, and the property-name reference, when present, is
    // appended at the end.
    final PsiReference[] references = super.getReferences();

    final PsiPolyVariantReference nameReference = getPropertyNameReference();
    // A null name reference, which happens when getName is null, leaves the inherited array
    // unchanged.
    if (nameReference == null) return references;
    return ArrayUtil.append(references, nameReference);
  }

  @Override
  public JSObjectLiteralExpression getObjectLiteralExpressionInitializer() {
    return null;
  }

  @Override
  public JSLiteralExpression getLiteralExpressionInitializer() {
    return null;
  }

  @Override
  @Nullable
  public JSType getJSType() {
    return null;
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    return null;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    // Only an already loaded green stub is consulted, so the tree is not reparsed. Without one,
    // the value comes from JSPropertyImpl's cached data for this element, as in the next three
    // getters.
    final JSFunctionPropertyStub stub = getGreenStub();
    if (stub != null) return stub.getNamespace();
    return JSPropertyImpl.getCachedData(this).mySymbolNamespace.getQualifiedName();
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    final JSFunctionPropertyStub stub = getGreenStub();
    if (stub != null) return stub.isNamespaceExplicitlyDeclared();
    return JSPropertyImpl.getCachedData(this).mySymbolNamespace.isSourceStrict();
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    final JSFunctionPropertyStub stub = getGreenStub();
    if (stub != null) return stub.getAccessType();
    return JSPropertyImpl.getCachedData(this).myAccessType;
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    final JSFunctionPropertyStub stub = getGreenStub();
    if (stub != null) return stub.getJSContext();
    return JSPropertyImpl.getCachedData(this).mySymbolNamespace.getJSContext();
  }

  @Nullable
  @Override
  public PsiPolyVariantReference getPropertyNameReference() {
    // The reference is cached per element with this element as its dependency, so it is rebuilt
    // after the element changes. A null name caches a null reference.
    return CachedValuesManager.getCachedValue(this, () -> {
      final String name = getName();
      final JSPropertyNameReference reference = name != null ? new JSPropertyNameReference(this, name) : null;
      return CachedValueProvider.Result.create(reference, this);
    });
  }

  public boolean canBeLocallyEvaluated() {
    return false;
  }

  public void delete() throws IncorrectOperationException {
    final PsiElement parent = getParent();
    if (parent instanceof JSObjectLiteralExpression) {
      // Inside an object literal, the element is removed together with a separating comma from the
      // property list, spreads included, so the remaining list stays well formed.
      JSChangeUtil.removeRangeWithRemovalOfCommas(this,((JSObjectLiteralExpression)parent).getPropertiesIncludingSpreads());
    } else {
      super.delete();
    }
  }

  @Override
  @Nullable
  public ES6ComputedName getComputedPropertyName() {
    // The computed-name child is read from the stub when available and otherwise from the PSI
    // tree. The result is null for an ordinary name.
    return getStubOrPsiChild(ES6StubElementTypes.COMPUTED_NAME);
  }

  public boolean isShorthanded() {
    return false;
  }
}
