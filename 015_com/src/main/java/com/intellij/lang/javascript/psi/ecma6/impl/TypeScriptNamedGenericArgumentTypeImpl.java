/*
 * Represents a type argument that names one of the generic parameters it fills, and acts as its
 * own reference to that parameter. Resolving finds the enclosing type argument list. From that
 * list's parent it finds the declaration that owns the type parameters, then picks the parameter
 * with the same name, caching the result through JSResolveUtil. Renaming and binding replace the
 * identifier leaf in place. calculateType pairs the argument's type with the generic name.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPsiReferenceElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNamedGenericArgumentType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptNamedGenericArgumentTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeSubstitutorType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.BindablePsiReference;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptNamedGenericArgumentTypeImpl extends JSStubElementImpl<TypeScriptNamedGenericArgumentTypeStub>
    implements TypeScriptNamedGenericArgumentType, StubBasedPsiElement, JSPsiReferenceElement, BindablePsiReference {

  /**
   * Built from a parsed AST node.
   */
  public TypeScriptNamedGenericArgumentTypeImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, in which case getGenericName reads the name from the stub instead of the
   * tree.
   */
  public TypeScriptNamedGenericArgumentTypeImpl(TypeScriptNamedGenericArgumentTypeStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptNamedGenericArgumentType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * The element is its own and only reference, so the reference methods below all work on this
   * same node.
   */
  @Override
  public PsiReference getReference() {
    return this;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return this;
  }

  @Override
  public @Nullable String getReferenceName() {
    return getGenericName();
  }

  @Override
  public @Nullable PsiElement getReferenceNameElement() {
    ASTNode node = getGenericNameIdentifier();
    return node == null ? null : node.getPsi();
  }

  /**
   * The first IDENTIFIER child holds the generic name; it can be null, and every caller handles
   * that case.
   */
  private @Nullable ASTNode getGenericNameIdentifier() {
    return getNode().findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    ASTNode node = getGenericNameIdentifier();
    if (node == null) {
      return TextRange.EMPTY_RANGE;
    }
    // Shifting the identifier's range by its own start offset gives a range from zero to its
    // length, so an identifier "T" yields (0,1).
    return node.getTextRange().shiftLeft(node.getStartOffset());
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  /**
   * The old identifier leaf is swapped for a new one marked as generated, and this same element is
   * returned; without an identifier nothing changes.
   */
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    ASTNode ownNode = getNode();
    ASTNode node = getGenericNameIdentifier();
    if (node == null) return this;

    ASTNode newNode = ASTFactory.leaf(JSTokenTypes.IDENTIFIER, newElementName);
    CodeEditUtil.setNodeGenerated(newNode, true);
    ownNode.replaceChild(node, newNode);
    return this;
  }

  @Override
  public @NotNull String getCanonicalText() {
    ASTNode identifier = getGenericNameIdentifier();
    return identifier == null ? "" : identifier.getText();
  }

  /**
   * Only a type parameter can be a target, and it must match the single element resolve returns.
   */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (!(element instanceof TypeScriptTypeParameter)) return false;
    return element.isEquivalentTo(resolve());
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return resolveWithCache();
  }

  /**
   * Binding to a type parameter is done by renaming to its name; any other element leaves this
   * unchanged.
   */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof TypeScriptTypeParameter)) return this;
    String name = ((TypeScriptTypeParameter)element).getName();
    return handleElementRename(name);
  }

  /**
   * doResolve yields at most one element, so null here means the name was not found.
   */
  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] result = resolveWithCache();
    return result.length == 1 ? result[0].getElement() : null;
  }

  private ResolveResult[] resolveWithCache() {
    // The resolver's own incompleteCode argument is ignored; the lookup always goes through
    // doResolve.
    return JSResolveUtil.resolve(getContainingFile(), this, (r, incompleteCode) -> {
      PsiElement result = doResolve();
      return result == null
             ? ResolveResult.EMPTY_ARRAY
             : new ResolveResult[]{new PsiElementResolveResult(result)};
    }, false);
  }

  private @Nullable PsiElement doResolve() {
    TypeScriptTypeParameterListOwner owner = resolveOwner();
    if (owner == null) return null;

    String name = getGenericName();
    // The first owner parameter with an equal name wins; through Objects.equals a null name
    // matches only a parameter whose name is also null.
    return Arrays.stream(owner.getTypeParameters()).filter(p -> Objects.equals(p.getName(), name)).findFirst().orElse(null);
  }

  @Override
  public Object @NotNull [] getVariants() {
    TypeScriptTypeParameterListOwner owner = resolveOwner();
    // Completion offers every type parameter of the owner, or nothing when no owner is found.
    return owner == null
           ? ArrayUtilRt.EMPTY_OBJECT_ARRAY
           : owner.getTypeParameters();
  }

  /**
   * Looks up the declaration whose type parameters this argument names, starting from the nearest
   * TypeScriptTypeArgumentList found through the context chain rather than only the direct parent.
   */
  private @Nullable TypeScriptTypeParameterListOwner resolveOwner() {
    TypeScriptTypeArgumentList list = PsiTreeUtil.getContextOfType(this, TypeScriptTypeArgumentList.class);
    if (list == null) return null;

    PsiElement parent = list.getParent();
    // After a type reference, the reference is resolved and expanded by
    // TypeScriptQualifiedNameResolver, and the first expanded element that owns type parameters is
    // used; an unresolved reference gives an empty list and so null.
    if (parent instanceof TypeScriptSingleType) {
      JSReferenceExpression referenceExpression = ((TypeScriptSingleType)parent).getReferenceExpression();
      if (referenceExpression == null) return null;

      PsiElement result = referenceExpression.resolve();
      Collection<PsiElement> elements =
        result == null
        ? ContainerUtil.emptyList()
        : new TypeScriptQualifiedNameResolver(parent).expandElement(result);
      return (TypeScriptTypeParameterListOwner)
        elements.stream().filter(e -> e instanceof TypeScriptTypeParameterListOwner).findFirst().orElse(null);
    }
    else if (parent instanceof JSExpression) {
      JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(
        JSResolveUtil.getExpressionJSType((JSExpression)parent));

      // A generic type is unwrapped to its base type so that resolveType reaches the declaration
      // rather than the instantiation.
      if (type instanceof JSGenericTypeImpl) {
        type = ((JSGenericTypeImpl)type).getType();
      }

      if (!(type instanceof JSResolvableType)) return null;
      return ((JSResolvableType)type).resolveType().getDeclarationOfType(TypeScriptTypeParameterListOwner.class);
    }

    // Any other parent leaves the argument without an owner, so it resolves to nothing.
    return null;
  }

  public @Nullable TypeScriptType getTypeValue() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  public String getGenericName() {
    // The stub is used when present so the name can be read without loading the tree.
    TypeScriptNamedGenericArgumentTypeStub stub = getGreenStub();
    if (stub != null) {
      return stub.getGenericName();
    }
    ASTNode identifier = getGenericNameIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  public @NotNull JSType calculateType() {
    TypeScriptType value = getTypeValue();
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);
    // Without a type value the argument falls back to the any type.
    if (value == null) {
      return JSAnyType.get(source);
    }

    // The argument's type is kept together with its generic name in one substitutor type.
    return new JSNamedTypeSubstitutorType(source, value.getJSType(), getGenericName());
  }
}
