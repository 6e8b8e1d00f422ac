/*
 * Models a 'typeof expr' type that keeps only the operand's text range and, for an unqualified
 * reference, a type computed locally when it is built. The type itself is worked out later.
 * substituteImpl finds the expression at the range, resolves that expression's type, and narrows
 * its strictness to match this type's source. On serialization the locally evaluated type is
 * written after the base data and read back in the same order. It is the only child that type
 * visitors walk.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.index.JSLocalTypeEvaluator;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Segment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import gnu.trove.THashSet;

import java.text.CharacterIterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents type 'typeof <expr>'.
 */
public final class JSTypeofTypeImpl extends JSEvaluableTypeBase implements JSTypeWithIncompleteSubstitution {

  /**
   * Set only when the operand is an unqualified reference (see calculateLocallyEvaluatedType). It
   * is null for qualified references, for other expressions, or when local evaluation gives
   * nothing, and it is carried over unchanged by copyWithNewSource and serialization.
   */
  @Nullable
  private final JSType myLocallyEvaluatedType;

  public JSTypeofTypeImpl(@NotNull JSExpression expression, @NotNull JSTypeSource source) {
    this(expression.getTextRange(), calculateLocallyEvaluatedType(expression), source);
  }

  /**
   * Deserialization: the base constructor reads its own fields first, so the nullable type must be
   * read after it, in the same order serialize writes them.
   */
  JSTypeofTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
    myLocallyEvaluatedType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
  }

  private JSTypeofTypeImpl(@NotNull Segment range, @Nullable JSType locallyEvaluatedType, @NotNull JSTypeSource source) {
    super(source, range);
    myLocallyEvaluatedType = locallyEvaluatedType;
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myLocallyEvaluatedType, outputStream);
  }

  /**
   * Only a bare identifier such as 'x' is evaluated locally; 'a.x' has a qualifier and, like any
   * expression that is not a reference, yields null.
   */
  @Nullable
  private static JSType calculateLocallyEvaluatedType(@NotNull JSExpression expression) {
    JSType locallyEvaluatedType = null;
    if (expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() == null) {
      locallyEvaluatedType = JSLocalTypeEvaluator.evaluateTypeLocally(expression);
    }
    return locallyEvaluatedType;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (myLocallyEvaluatedType != null) {
      myLocallyEvaluatedType.accept(visitor);
    }
  }

  @Override
  protected final String getPrefix() {
    return "#typeof";
  }

  @Override
  protected final String getPostfix() {
    return "";
  }

  /**
   * Falls back to the language's any type when no operand is found at the range or when its type
   * cannot be resolved.
   */
  @NotNull
  private JSType evaluateTypeInRange(@Nullable Segment range, @Nullable Set<PsiElement> expandedElements) {
    JSType defaultType = JSAnyType.getWithLanguage(getSource().getLanguage(), false);

    PsiElement toProcess = findElementToProcess(range);
    if (toProcess == null) return defaultType;

    JSType type = processElement(toProcess, defaultType, expandedElements);
    // Suppose the operand is a call that is exactly a variable's initializer, as in 'const f =
    // make()', and it resolves to a function type. That type then gets a new source built from the
    // variable 'f', keeping the strict flag the resolved type had.
    if (type instanceof JSFunctionTypeImpl && toProcess instanceof JSCallLikeExpression) {
      PsiElement parent = toProcess.getContext();
      if (parent instanceof JSVariable && ((JSVariable)parent).getInitializerOrStub() == toProcess) {
        return type.withNewSource(JSTypeSourceFactory.createTypeSource(parent, type.isSourceStrict()));
      }
    }
    return type;
  }

  /**
   * Only expressions are accepted as operands; processElement casts its argument straight to
   * JSExpression.
   */
  @Override
  protected boolean isElementAcceptable(@NotNull PsiElement element) {
    return element instanceof JSExpression;
  }

  @NotNull
  private JSType processElement(@NotNull PsiElement psiElement, @NotNull JSType defaultType, @Nullable Set<PsiElement> expandedElements) {
    JSExpression element = (JSExpression)psiElement;
    // The set records operands already expanded during this evaluation, and meeting one again
    // returns the default type instead of expanding it again. A null set turns this check off.
    if (expandedElements != null) {
      if (expandedElements.contains(element)) {
        return defaultType;
      }
      expandedElements.add(element);
    }

    JSType type = JSResolveUtil.getExpressionJSType(element);
    if (type != null) {
      JSTypeSource typeSource = type.getSource();
      // The copy is strict only when both this typeof type and the resolved type come from strict
      // sources. For example, a strict typeof over a non-strict resolved type yields a non-strict
      // copy.
      boolean strict = isSourceStrict() && typeSource.isStrict();
      type = JSTypeUtils.copyWithStrict(type, strict);
    }
    return type != null ? type : defaultType;
  }

  @Override
  @NotNull
  protected final JSTypeofTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    PsiFile scope = getSource().getScope();
    assert scope != null;
    return new JSTypeofTypeImpl(myRange, myLocallyEvaluatedType, source);
  }

  /**
   * Returns 'typeof ' followed by the variable's qualified name only when the operand is a
   * reference resolving to a field variable whose use scope is a single local scope enclosing
   * context. In every other case it returns null.
   */
  @Nullable
  public String getTypeofDesc(@NotNull PsiElement context) {
    final PsiElement sourceElement = getSourceElement();
    if (sourceElement == null) return null;

    PsiElement element = findElementToProcess(myRange);
    if (!(element instanceof JSReferenceExpression)) return null;
    final PsiElement parent = element.getParent();
    // A reference used as a parameter's default value, as in 'function f(p = x)', gets no
    // description.
    if (parent instanceof JSParameter && ((JSParameter)parent).getInitializer() == element) {
      return null;
    }
    PsiElement resolved = ((JSReferenceExpression)element).resolve();
    if (!(resolved instanceof JSFieldVariable)) {
      return null;
    }
    LocalSearchScope scope = ObjectUtils.tryCast(resolved.getUseScope(), LocalSearchScope.class);
    // With strict set to true, isAncestor does not accept the scope element itself as context;
    // context must lie strictly inside it.
    if (scope != null && scope.getScope().length == 1 && PsiTreeUtil.isAncestor(scope.getScope()[0], context, true)) {
      return "typeof " + ((JSFieldVariable)resolved).getQualifiedName();
    }
    return null;
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    // When substitution cannot replace this typeof type and returns this, the any type built from
    // this source is returned instead.
    JSType type = substitute();
    if (type == this) {
      type = JSAnyType.get(getSource());
    }
    return type;
  }

  @Override
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // Returns null when no operand exists at myRange. Otherwise it creates a fresh set on each
    // call, so the repeat check covers only this one evaluation.
    final PsiElement toProcess = findElementToProcess(myRange);
    if (toProcess == null) return null;
    return evaluateTypeInRange(getSegment(), new THashSet<>());
  }

  @Nullable
  public JSType getLocallyEvaluatedType() {
    return myLocallyEvaluatedType;
  }
}
