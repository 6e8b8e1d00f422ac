/*
 * Provides the PSI element for one entry of a JSReferenceList. It exposes the entry's expression,
 * its reference text, its type arguments and the classes it resolves to. When a green stub is
 * present, the reference text is read from it without touching the AST. Class resolution is
 * delegated to the parent list implementation. Deletion either removes the entry with its
 * separating comma or removes the whole list.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSReferenceListImpl;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSReferenceListMemberStub;
import com.intellij.lang.javascript.psi.types.JSElementWithSubstitutor;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceListMemberImpl extends JSStubElementImpl<JSReferenceListMemberStub> implements JSReferenceListMember, StubBasedPsiElement {
  public JSReferenceListMemberImpl(final ASTNode node) {
    super(node);
  }
  
  public JSReferenceListMemberImpl(JSReferenceListMemberStub t, IStubElementType type) {
    super(t, type);
  }

  @Override
  public @NotNull JSExpression getExpression() {
    // The grammar is expected to always place an expression inside a member, so a missing child
    // trips the assertion rather than returning null.
    final JSExpression result = findChildByClass(JSExpression.class);
    assert result != null;
    return result;
  }

  @Override
  public void accept(final @NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor) visitor).visitReferenceListMember(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @Override
  public @Nullable String getReferenceText() {
    JSReferenceListMemberStub stub = getGreenStub();
    // Reading from the stub avoids loading the AST; the AST path is only taken when no stub is
    // available.
    if (stub != null) return stub.getReferenceText();

    final JSExpression expr = getExpression();
    // Text is returned only for expressions that JSSymbolUtil accepts as accurate references;
    // anything else yields null, so callers must handle null.
    if (JSSymbolUtil.isAccurateReferenceExpression(expr)) return expr.getText();
    return null;
  }

  @Override
  @Nullable
  public TypeScriptTypeArgumentList getTypeArgumentList() {
    // Found through the stub when one exists, otherwise in the PSI tree; null when the entry has
    // no type arguments.
    return getStubOrPsiChild(TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST);
  }

  @Override
  public JSTypeDeclaration @NotNull [] getTypeArguments() {
    final TypeScriptTypeArgumentList typeArgumentList = getTypeArgumentList();
    return (typeArgumentList != null ? typeArgumentList.getTypeArguments() : JSTypeDeclaration.EMPTY_ARRAY);
  }

  @Override
  public @NotNull List<JSType> getTypeArgumentsAsTypes() {
    // Converted types are cached and dropped when the type invalidation dependency changes, so
    // they are not rebuilt on every query.
    return CachedValuesManager.getCachedValue(this, () -> {
      final List<JSType> result = JSClassUtils.buildTypeArguments(this);
      return CachedValueProvider.Result.create(result, JSTypeUtils.getTypeInvalidationDependency());
    });
  }

  @Override
  public @NotNull Collection<JSElementWithSubstitutor<JSClass>> getClassesWithSubstitutors() {
    final PsiElement parent = getParent();
    // Resolution needs the parent list, because the list's resolveMemberClasses decides how this
    // member resolves; any other parent breaks the assertion.
    assert parent instanceof JSReferenceListImpl;
    return ((JSReferenceListImpl)parent).resolveMemberClasses(this);
  }

  @Override
  public @NotNull Collection<JSClass> getClasses() {
    // Entries flagged as a static context are dropped, and the substitutor wrapper is stripped to
    // leave only the classes.
    return StreamEx.of(getClassesWithSubstitutors()).filter(el -> !el.isStaticContext()).map(el -> el.myElement).toList();
  }

  @Override
  public void delete() throws IncorrectOperationException {
    final JSReferenceList referenceList = PsiTreeUtil.getParentOfType(this, JSReferenceList.class);
    assert referenceList != null;
    final JSReferenceListMember[] members = referenceList.getMembers();

    // Removing the only member would leave an empty list, so the whole list is deleted instead.
    // Otherwise the member is removed together with its adjoining comma, using the full member
    // array to find the neighbours.
    if (members.length == 1) {
      referenceList.delete();
    }
    else {
      JSChangeUtil.removeRangeWithRemovalOfCommas(this, members);
    }
  }
}
