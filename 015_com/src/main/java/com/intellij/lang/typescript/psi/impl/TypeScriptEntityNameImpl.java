/*
 * Implements a TypeScript entity name such as the dotted name in a type or import-equals clause,
 * and the element is its own reference. multiResolve splits on the qualifier child. A bare name is
 * looked up among top-level declarations. A qualified name first resolves its qualifier, then
 * looks for a member inside the namespaces it found. Both paths check whether an enclosing import
 * statement would resolve back to itself and, if so, return a single circle-definition error
 * result. The name text comes from the stub when one is loaded and from the identifier token
 * otherwise. bindToElement renames by swapping that token.
 */
package com.intellij.lang.typescript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.ecmascript6.TypeScriptModuleDeclarationsProcessor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEntityNameStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.refactoring.rename.BindablePsiReference;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptEntityNameImpl extends JSStubElementImpl<TypeScriptEntityNameStub> implements TypeScriptEntityName, BindablePsiReference,
                                                                                                    StubBasedPsiElement<TypeScriptEntityNameStub> {
  /**
   * Sends JS visitors to their entity-name callback and any other visitor to the generic
   * visitElement.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptEntityName(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public TypeScriptEntityNameImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptEntityNameImpl(final TypeScriptEntityNameStub stub) {
    super(stub, TypeScriptElementTypes.ENTITY_NAME);
  }

  /**
   * With no reference name the result is empty, with a qualifier the nested path runs, and
   * otherwise the top-level path runs; the lambda ignores its own name and incompleteCode
   * arguments and reads them from this element instead.
   */
  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return JSResolveUtil.resolve(getContainingFile(), this, (name, incompleteCode1) ->
      Optional.ofNullable(getReferenceName()).map(referenceName -> Optional.ofNullable(getQualifier())
        .map(qualifier -> resolveNestedEntityName(referenceName, qualifier))
        .orElseGet(() -> resolveTopEntityName(referenceName))).orElse(ResolveResult.EMPTY_ARRAY)
      , incompleteCode);
  }

  private ResolveResult @NotNull [] resolveTopEntityName(@NotNull String referenceName) {
    SinkResolveProcessor<ResolveResultSink> processor = createProcessor(referenceName);
    TypeScriptImportStatement importStatement = getImportStatement();
    // When this name is itself the qualifier of a longer entity name, only containers and types
    // are accepted; a name at the end of the chain looks for objects.
    TypeScriptQualifiedNameResolver resolver =
      new TypeScriptQualifiedNameResolver(this, getContext() instanceof TypeScriptEntityName
                                                ? TypeScriptQualifiedNameResolver.StrictKind.CONTAINERS_AND_TYPES
                                                : TypeScriptQualifiedNameResolver.StrictKind.OBJECTS, true) {
        @Override
        protected @NotNull TypeScriptModuleDeclarationsProcessor createWalkUpTopElementsProcessor(
          @NotNull String name,
          @NotNull TypeScriptQualifiedNameResolver.StrictKind kind) {
          // Leaves the enclosing import statement out of the walk-up candidates, so the import's
          // own declaration is never offered as the target of its right-hand side.
          return new TypeScriptModuleDeclarationsProcessor(name, kind, false) {
            @Override
            protected boolean isAcceptable(@NotNull PsiElement element) {
              return importStatement != element && super.isAcceptable(element);
            }
          };
        }
      };
    // Stays null when the name is not inside an import statement; the circle check below then can
    // only match through the first condition.
    JSElement exportScope = importStatement == null ? null : ES6PsiUtil.getExportScope(importStatement);
    Collection<PsiElement> topLevelElements =
      resolver.getTopLevelElements(referenceName, getContext() instanceof TypeScriptEntityName);
    boolean hasNamespace = false;
    for (PsiElement el : topLevelElements) {
      if (TypeScriptPsiUtil.isNamespaceDefinition(el) || el instanceof TypeScriptEnum) {
        hasNamespace = true;
      }
      // A candidate is circular if it is the import itself, or if it shares the import's export
      // scope and the import declares the very name being looked up, as in an import named A whose
      // right side starts with A. The check returns at once, before the namespace test.
      JSElement elExportScope = ES6PsiUtil.getExportScope(el);
      // an import that resolves back to itself is a circular definition
      if (importStatement == el || (importStatement != null && elExportScope == exportScope && referenceName.equals(importStatement.getName()))) {
        return createCircleError(importStatement);
      }
    }
    // A top-level name resolves only if at least one candidate is a namespace definition or an
    // enum, which TypeScript counts as a namespace too. Then every candidate, namespace or not,
    // goes to the processor.
    if (!hasNamespace) {
      return ResolveResult.EMPTY_ARRAY;
    }
    // Each candidate is fed with a fresh initial state; the processor gathers results into its
    // sink.
    topLevelElements.forEach(el -> processor.execute(el, ResolveState.initial()));
    return processor.getResultsAsResolveResults();
  }

  /**
   * Resolves the qualifier fully with incompleteCode false, then expands its targets and keeps
   * only namespace definitions (the set drops duplicates). Members named referenceName are looked
   * up inside those namespaces. Unlike the top-level path, the circle error here points at this
   * element rather than at the import.
   */
  private ResolveResult[] resolveNestedEntityName(@NotNull String referenceName, @NotNull TypeScriptEntityName parent) {
    ResolveResult[] parentResults = parent.multiResolve(false);
    List<PsiElement> parentElements = JSResolveResult.toElements(parentResults);
    TypeScriptQualifiedNameResolver resolver = new TypeScriptQualifiedNameResolver(this, false);
    Collection<PsiElement> parentNamespaces = resolver.expandElements(parentElements).stream()
      .filter(TypeScriptPsiUtil::isNamespaceDefinition)
      .collect(Collectors.toSet());
    TypeScriptImportStatement importStatement = getImportStatement();
    Collection<PsiElement> memberElements = resolver.getLocalElements(referenceName, parentNamespaces);
    ResolveResultSink sink = new ResolveResultSink(this, referenceName, true);
    for (PsiElement el : memberElements) {
      if (importStatement == el) {
        return createCircleError(this);
      }
      sink.addResult(el, null, null);
    }
    return sink.getResultsAsResolveResults();
  }

  /**
   * Climbs the context chain rather than the parent chain and returns the nearest enclosing import
   * statement, or null at the top.
   */
  private @Nullable TypeScriptImportStatement getImportStatement() {
    PsiElement current = getContext();
    while (current != null && !(current instanceof TypeScriptImportStatement)) {
      current = current.getContext();
    }
    return (TypeScriptImportStatement)current;
  }

  /**
   * Each call builds a new sink, so results never carry over between resolves.
   */
  private @NotNull SinkResolveProcessor<ResolveResultSink> createProcessor(@NotNull String referenceName) {
    return new TypeScriptQualifiedItemProcessor<>(new ResolveResultSink(this, referenceName, true), getContainingFile());
  }

  /**
   * A one-element array holding the matched element with an error key, so callers see an error
   * instead of an empty result.
   */
  private static ResolveResult @NotNull [] createCircleError(@NotNull PsiElement match) {
    return new ResolveResult[] { new JSResolveResult(match, null, "javascript.unresolved.circle.definition") };
  }

  /**
   * For A.B the B element holds A as its child entity name, so the qualifier is the part before
   * the last dot.
   */
  @Override
  public @Nullable TypeScriptEntityName getQualifier() {
    return getStubOrPsiChild(TypeScriptElementTypes.ENTITY_NAME);
  }

  @Override
  public PsiReference getReference() {
    return this;
  }

  /**
   * The stub branch reads the name without loading the AST.
   */
  @Override
  public @Nullable String getReferenceName() {
    final TypeScriptEntityNameStub stub = getGreenStub();
    if (stub != null) {
      return stub.getReferenceText();
    }
    final PsiElement identifier = getReferenceNameElement();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public @Nullable PsiElement getReferenceNameElement() {
    // findChildByType looks only at direct children, so in A.B this finds the B token and not one
    // inside the qualifier child.
    final ASTNode identifier = getNode().findChildByType(JSKeywordSets.TS_IDENTIFIERS_TOKENS_SET);
    return identifier != null ? identifier.getPsi() : null;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return this;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    // Covers the identifier up to the element's end; for A.B the range is 2 to 3. Without an
    // identifier it spans the whole text from 0.
    final PsiElement identifier = getReferenceNameElement();
    return new TextRange((identifier != null ? identifier.getStartOffsetInParent() : 0), getTextLength());
  }

  @Override
  public @Nullable PsiElement resolve() {
    // Returns null when resolution is empty, ambiguous or yields a single result that is not
    // valid.
    final ResolveResult[] resolveResults = multiResolve(false);
    return resolveResults.length == 1 && resolveResults[0].isValidResult() ? resolveResults[0].getElement() : null;
  }

  @Override
  public @NotNull String getCanonicalText() {
    // Includes the qualifier, e.g. A.B rather than B.
    return getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("Unexpected rename request");
  }

  /**
   * The target must be a PsiNamedElement or the cast throws. Only the last identifier token is
   * replaced, leaving the qualifier intact. Nothing changes when the names already match, the new
   * name is null, or there is no identifier.
   */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    String newName = ((PsiNamedElement)element).getName();
    String referenceName = getReferenceName();
    PsiElement nameElement = getReferenceNameElement();
    if (nameElement != null && newName != null && !newName.equals(referenceName)) {
      ASTNode newNode = JSChangeUtil.createNameIdentifier(getProject(), newName, JavaScriptSupportLoader.TYPESCRIPT);
      final ASTNode node = getNode();
      node.replaceChild(nameElement.getNode(), newNode);
    }
    return this;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Compares against the unqualified name, not the full dotted text.
    return JSReferenceUtil.isReferenceTo(this, getReferencedName(), element);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public @Nullable String getReferencedName() {
    return getReferenceName();
  }

  @Override
  public boolean shouldCheckReferences() {
    return true;
  }

  public boolean isAttributeReference() {
    return false;
  }

  @Override
  public @Nullable JSReferenceExpression getNamespaceElement() {
    return null;
  }

  /**
   * Entity names are always reported as import/export references.
   */
  @Override
  public @NotNull JSReferenceExpression.Kind getReferenceKind() {
    return JSReferenceExpression.Kind.ImportExport;
  }

  /**
   * Replacing this element as an expression always fails.
   */
  @Override
  public JSExpression replace(JSExpression newExpr) {
    throw new UnsupportedOperationException();
  }
}
