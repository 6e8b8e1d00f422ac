/*
 * Implements an ES6 class as a stub-based PSI element: its extends list, use scope,
 * class-or-interface kind, namespace and indexing data. Indexing data is built by chaining every
 * registered framework handler, and it falls back to base-type records taken from the extends list
 * only when no handler returned data. The kind is read from the green stub when present; otherwise
 * it comes from JSDoc, or is CLASS when JSDoc types are not used. Resolution that reaches the
 * class from inside itself is answered with its members.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ClassStub;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexingDataHolder;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSImplicitElementProviderImpl;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ClassImpl extends JSClassBase<ES6ClassStub>
  implements ES6Class, JSIndexingDataHolder, StubBasedPsiElement<ES6ClassStub> {
  public ES6ClassImpl(ASTNode node) {
    super(node);
  }

  public ES6ClassImpl(ES6ClassStub stub, ES6ClassElementType type) {
    super(stub, type);
  }

  @Override
  public boolean isInterface() {
    // This is always false, even when `isClassOrInterface` reports INTERFACE from a JSDoc tag.
    return false;
  }

  @Override
  public JSReferenceList getExtendsList() {
    // The extends list is read from the stub child if one exists, otherwise from the PSI child,
    // and is null for a class without an extends clause.
    return getStubOrPsiChild(JSStubElementTypes.ES6_EXTENDS_LIST);
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // The lookup must yield a scope; a null result fails here instead of breaking the `@NotNull`
    // contract for callers.
    return ObjectUtils.assertNotNull(JSUseScopeProvider.findUseScope(this));
  }

  @Nullable
  @Override
  public JSElementIndexingData getIndexingData() {
    return JSImplicitElementProviderImpl.getIndexingData(this);
  }

  @Nullable
  @Override
  public JSElementIndexingData calculateIndexingData() {
    JSElementIndexingDataImpl result = null;
    // Handlers are applied in extension order, starting from null. Each one receives the previous
    // result and returns the data passed on to the next.
    final FrameworkIndexingHandler[] frameworkIndexingHandlers = FrameworkIndexingHandler.getExtensions(getNode());

    for (FrameworkIndexingHandler handler : frameworkIndexingHandlers) {
      result = handler.processClass(this, result);
    }

    // This fallback adds base types only when none of the handlers produced any data.
    result = addBaseTypesFromExtendsList(result);

    return result;
  }

  @Nullable
  private JSElementIndexingDataImpl addBaseTypesFromExtendsList(@Nullable JSElementIndexingDataImpl result) {
    // Data supplied by any framework handler wins, so base types from the extends list are not
    // merged into it.
    if (result != null) {
      return result;
    }

    final JSReferenceList extendsList = getExtendsList();
    if (extendsList == null) {
      return null;
    }

    final String currentClassQName = getQualifiedName();
    // Without a qualified name for this class there is no key to record base types under, so the
    // method returns null.
    if (currentClassQName == null) {
      return null;
    }

    final JSExpression[] extendsTypes = extendsList.getExpressions();
    // Only reference expressions count; any other `extends` expression, such as a call, is
    // skipped. For example, in `class B extends ns.A`, if the accurate name resolves to `ns.A`,
    // the result records base type `ns.A` for `B`.
    for (JSExpression extendsType : extendsTypes) {
      if (extendsType instanceof JSReferenceExpression) {
        final JSQualifiedName name = JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)extendsType);
        if (name != null) {
          // The data object is created on first use, so a class whose base names all fail to
          // resolve still returns null.
          if (result == null) result = new JSElementIndexingDataImpl();
          result.addBaseType(currentClassQName, name.getQualifiedName());
        }
      }
    }
    return result;
  }

  @NotNull
  @Override
  public ClassOrInterface isClassOrInterface() {
    final ES6ClassStub stub = getGreenStub();
    if (stub != null) {
      // The stub stores the kind computed at indexing time, and it must be non-null here.
      return ObjectUtils.assertNotNull(stub.isClassOrInterface());
    }

    // When JSDoc types are not used, the answer is always CLASS, regardless of any
    // `@interface`-style tag.
    if (!useTypesFromJSDoc()) return ClassOrInterface.CLASS;

    ClassOrInterface isInterface = JSDocumentationUtils.isClassOrInterface(this);
    // Any JSDoc answer other than INTERFACE, null included, becomes CLASS.
    return ObjectUtils.assertNotNull(isInterface == ClassOrInterface.INTERFACE ? isInterface : ClassOrInterface.CLASS);
  }

  @NotNull
  @Override
  public JSNamespace getJSNamespace() {
    // The value is cached per element under `NAMESPACE_PROVIDER_KEY`, with this class as the
    // parameter passed to `NAMESPACE_PROVIDER`; `false` turns off tracking of the value itself.
    return CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this, NAMESPACE_PROVIDER_KEY, NAMESPACE_PROVIDER, false, this);
  }

  /** Asked for its own declarations (the class itself as the last parent, as where it is a qualifier's type), its members. */
  @Override
  public boolean processDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                     com.intellij.psi.PsiElement lastParent, @NotNull com.intellij.psi.PsiElement place) {
    // Calls that arrive from anywhere other than the class itself keep the inherited behaviour.
    if (lastParent != this) return super.processDeclarations(processor, state, lastParent, place);
    // The loop stops as soon as the processor returns false, which tells the caller that
    // resolution is finished.
    for (com.intellij.lang.javascript.psi.JSElement member : getMembers()) if (!processor.execute(member, state)) return false;
    return true;
  }
}
