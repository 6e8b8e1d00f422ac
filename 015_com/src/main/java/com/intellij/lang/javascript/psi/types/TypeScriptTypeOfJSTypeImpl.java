/*
 * Models a TypeScript `typeof X` type whose only data is the queried text and the PSI element it
 * came from. On substitution the text is resolved as a qualified name relative to that element,
 * and the result is cached on the element. The resolved elements are filtered and turned into JS
 * types, then merged into one optimized union. When nothing resolves, `globalThis` maps to a
 * `Window` type and any other text gives an any type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptTypeOfJSTypeImpl extends JSSimpleTypeBaseImpl implements JSEvaluableType {

  /**
   * Resolves the reference text relative to the source element. The result is dropped when that
   * element changes or when the shared type-invalidation dependency changes.
   */
  private static final ParameterizedCachedValueProvider<Collection<? extends PsiElement>, Pair<PsiElement, String>> PROVIDER =
    params -> {
      PsiElement sourceElement = params.getFirst();
      String refString = params.getSecond();
      final TypeScriptQualifiedNameResolver r = new TypeScriptQualifiedNameResolver(sourceElement, true);
      return CachedValueProvider.Result.create(r.resolveQualifiedName(refString), sourceElement, JSTypeUtils.getTypeInvalidationDependency());
    };

  /**
   * Key under which the cached resolution is stored on the source element.
   */
  public static final Key<ParameterizedCachedValue<Collection<? extends PsiElement>, Pair<PsiElement, String>>> TYPEOF_RESOLVE_KEY =
    Key.create("typeof.resolve.store");

  @NotNull
  private final String myText;

  public @NotNull String getText() {
    return myText;
  }

  public TypeScriptTypeOfJSTypeImpl(@NotNull String typeOfText,
                                    final @NotNull JSTypeSource source) {
    super(source);
    myText = typeOfText;
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Text form is the prefix plus the stored text, so "foo.bar" prints as "typeof foo.bar".
    builder.append("typeof " + myText);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes the same two parts that isEquivalentToWithSameClass compares: the source element and
    // the text.
    return Objects.hash(getSourceElement(), getText());
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Assignability is decided by whatever the `typeof` query substitutes to, not by this wrapper.
    return substitute().isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptTypeOfJSTypeImpl(myText, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    // The cast assumes the caller passes this same class. Source elements must be the identical
    // object, not merely equivalent.
    if (((TypeScriptTypeOfJSTypeImpl)type).myText.equals(this.myText) &&
        type.getSourceElement() == this.getSourceElement()) {
      return true;
    }
    return false;
  }

  @Override
  public @Nullable JSType substituteImpl(final @NotNull JSTypeSubstitutionContext context) {
    PsiElement sourceElement = getSourceElement();
    // Without a source element there is no scope to resolve the name in, so the result is any.
    if (sourceElement == null) {
      return JSAnyType.get(getSource());
    }
    final Collection<? extends PsiElement> elements = getTypeOfResultElements(sourceElement, myText);
    if (elements.size() > 0) {
      // If the element's context is a declaration owner, that owner is passed on so that the owner
      // itself is left out of the resolved elements.
      final PsiElement parent = sourceElement.getContext();
      final JSTypeDeclarationOwner jsTypeOwner = parent instanceof JSTypeDeclarationOwner ? (JSTypeDeclarationOwner)parent : null;

      return convertResolvedElementsToType(elements, context, jsTypeOwner);
    }
    else if ("globalThis".equals(myText)) {
      return new JSTypeImpl("Window", getSource(), JSTypeContext.INSTANCE);
    }
    return JSAnyType.get(sourceElement, false);
  }

  /**
   * Shared entry point to the cached resolution. One cached value is kept per source element under
   * TYPEOF_RESOLVE_KEY, with the pair as its parameter.
   */
  public static @NotNull Collection<? extends PsiElement> getTypeOfResultElements(@NotNull PsiElement sourceElement,
                                                                                 @NotNull String refString) {
    return CachedValuesManager.getManager(sourceElement.getProject())
        .getParameterizedCachedValue(sourceElement, TYPEOF_RESOLVE_KEY, PROVIDER, false, Pair.create(sourceElement, refString));
  }

  private @Nullable JSType convertResolvedElementsToType(Collection<? extends PsiElement> elements,
                                                         final @NotNull JSTypeSubstitutionContext context,
                                                         @Nullable JSTypeDeclarationOwner parent) {
    // Keeps only real elements other than the owning declaration, then maps each one to its type.
    // A type may be null.
    List<JSType> results =
      ContainerUtil.map(elements.stream().filter((el) -> isRealElement(el)).filter(el -> !el.isEquivalentTo(parent))
                          .collect(Collectors.toList()), TypeScriptTypeOfJSTypeImpl::toType);
    // A null type or a failed nested substitution shrinks the list. With three elements, one of
    // which has no type, 2 differs from 3 and the method returns null instead of a partial union.
    List<JSType> mapped = ContainerUtil.mapNotNull(results, (type) -> type == null ? null : context.substituteNested(type));
    if (mapped.size() != results.size()) return null;
    // Builds a contextual union of the substituted types, then simplifies it without resolving
    // references.
    JSType resultType = JSCompositeTypeFactory.createContextualUnionType(mapped, getSource());
    return JSCompositeTypeImpl
      .optimizeTypeIfComposite(resultType, JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE);
  }

  /**
   * Modules get a type built from the module declaration; every other element uses its resolved JS
   * type.
   */
  private static @Nullable JSType toType(@NotNull PsiElement el) {
    if (el instanceof TypeScriptModule) {
      return TypeScriptTypeParser.buildTypeForModule((TypeScriptModule)el);
    }
    return JSResolveUtil.getElementJSType(el);
  }


  /**
   * Nothing to visit: the type holds only text, with no child types.
   */
  @Override
  public void acceptChildren(final @NotNull JSRecursiveTypeVisitor visitor) {

  }

  /**
   * Drops null and invalid elements and compile-time-only types. Modules count only when
   * instantiated, since `typeof` queries values.
   */
  private static boolean isRealElement(@Nullable PsiElement el) {
    return el != null &&
           el.isValid() &&
           !(el instanceof TypeScriptCompileTimeType) &&
           (!(el instanceof TypeScriptModule) || ((TypeScriptModule)el).isInstantiated());
  }
}
