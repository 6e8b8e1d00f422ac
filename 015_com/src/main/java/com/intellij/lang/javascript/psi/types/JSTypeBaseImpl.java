/*
 * Provides the shared base for JavaScript, TypeScript and ActionScript type objects. It covers
 * type-text building, assignability and equivalence checks, substitution, conversion to record
 * types and rebuilding of nested type hierarchies. Assignability runs through simple checks first,
 * then substitution and canonicalization, then a recursion guard and an optional comparing cache,
 * and finally the subclass hook. Per-type caches are kept under a resolved id tied to the PSI
 * modification count, so cached values go stale after any edit. In unit-test mode several extra
 * checks recompute results and log errors when cached, symmetric or copied results disagree.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSOverflowTypeTextStringBuilder;
import com.intellij.lang.javascript.psi.JSPresentableTypeTextStringBuilder;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSRecursiveTypeTransformer;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeTextStringBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSEvaluatorComplexityTracker;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.settings.JSSymbolPresentationProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.StackOverflowPreventedException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.ReflectionUtil;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class JSTypeBaseImpl implements JSType {
  public static final Key<Boolean> CALL_ENV_KEY = Key.create("js.type.is.call.env");
  /**
   * When this flag is TRUE in a context and resolving is allowed, isEquivalentTo substitutes
   * code-based types before comparing them.
   */
  public static final Key<Boolean> EQ_EVALUATED = Key.create("eq.evaluated");
  /**
   * Cache slot for asRecordType, used only by subclasses whose useCacheForRecordType returns true.
   */
  private static final LocalTypeKey RECORD_TYPE_CACHE = JSType.createLocalTypeKey("js.record.type.cache.base");
  /**
   * Resolved ids already entered by getFunctionTypes in one evaluation, used to cut cycles between
   * types.
   */
  protected static final Key<Set<JSResolvedTypeId>> VISITED_TYPES = Key.create("js.type.visited.set");
  /** The cached result of substituting a type in a context that allows caching. */
  protected static final LocalTypeKey SUBSTITUTE = JSType.createLocalTypeKey("js.type.substitute");
  /** The cached result of substituting a type with foreign generic parameters completely. */
  protected static final LocalTypeKey SUBSTITUTE_COMPLETE = JSType.createLocalTypeKey("js.type.substitute.complete");

  /**
   * Test-only switch set by assertOnRecordTypeUsage and cleared when its disposable is disposed;
   * while it is on, asRecordType throws for every type except a JSTypeImpl in static context.
   */
  private static boolean ASSERT_ON_RECORD_TYPE_USAGE = false;
  /**
   * The context keys that copyProcessingContextWithoutComparingCache carries over; any other key,
   * including TYPE_COMPARATOR, VISITED_TYPES and EQ_EVALUATED, is dropped from the copy.
   */
  private static final Key<?>[] IDS = new Key<?>[]{
    CALL_ENV_KEY,
    JSTypeComparingCache.SUBTYPING_CONTEXT,
    JSGenericTypesEvaluator.ourGenericArgumentsMapKey,
    JSGenericTypesEvaluator.ourHadContravariantGenerics,
    JSRecursiveTypeUtil.ASSIGNABLE_KEY,
    JSTypeComparingContextService.NULL_CHECKS
  };

  /**
   * Shared sentinel: a transformation that returns it makes transformTypeOrCopyWithTransformation
   * keep this type as it is, without building a copy.
   */
  @NotNull
  public static JSType getSelfNoTransformationType() {
    return Holder.SELF_NO_TRANSFORMATION;
  }

  /**
   * Sentinel under which substitute(context) stores a null result in the cache; it is turned back
   * into null when read.
   */
  @NotNull
  public static JSType getNullType() {
    return Holder.NULL_TYPE;
  }

  @TestOnly
  public static void assertOnRecordTypeUsage(@NotNull Disposable parentDisposable) {
    ASSERT_ON_RECORD_TYPE_USAGE = true;
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        ASSERT_ON_RECORD_TYPE_USAGE = false;
      }
    });
  }

  /**
   * A null context gives null; otherwise a fresh context gets each IDS key whose value is
   * non-null, so a key absent from the source stays absent.
   */
  @Contract("!null->!null")
  public static ProcessingContext copyProcessingContextWithoutComparingCache(@Nullable ProcessingContext context) {
    if (context == null) {
      return null;
    }
    ProcessingContext newContext = new ProcessingContext();
    for (Key<?> id : IDS) {
      Object value = context.get(id);
      if (value != null) {
        newContext.put((Object)id, value);
      }
    }
    return newContext;
  }

  protected JSTypeBaseImpl(@NotNull JSTypeSource source) {
    mySource = source;
  }

  /**
   * Reads through the resolved id, so when the id is invalid or has no cache the factory runs on
   * every call; a null value from the cache falls back to this type.
   */
  @Override
  @NotNull
  public final JSType getLocalCachedType(@NotNull Supplier<? extends JSType> factory, @NotNull LocalTypeKey cacheKey) {
    JSResolvedTypeIdImpl id = getResolvedTypeId();
    JSType value = id.getLocalCachedValue(cacheKey, factory);
    return value == null ? this : value;
  }

  @Override
  @NotNull
  public final String getTypeText() {
    return JSType.super.getTypeText();
  }

  @Override
  @NotNull
  public final String getResolvedTypeText() {
    return JSType.super.getResolvedTypeText();
  }

  /**
   * PRESENTABLE uses the presentable builder and every other format uses the overflow builder;
   * fromTypeText is true, so a failure inside the build is thrown to the caller.
   */
  @Override
  @NotNull
  public String getTypeText(@NotNull TypeTextFormat format) {
    final JSTypeTextStringBuilder textBuilder =
      format == TypeTextFormat.PRESENTABLE ? new JSPresentableTypeTextStringBuilder() : new JSOverflowTypeTextStringBuilder(format);
    buildTypeTextInner(format, textBuilder, true);
    return textBuilder.getResult();
  }

  @Override
  public final void buildTypeText(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    buildTypeTextInner(format, builder, false);
  }

  /**
   * The builder may refuse a type in startProcessType, and then nothing is appended.
   * endProcessType runs only when the build succeeds. A nested build reached through buildTypeText
   * falls back, outside test mode, to getTypeText(format) with a fresh builder; that call rethrows
   * a second failure, so the fallback cannot loop.
   */
  private void buildTypeTextInner(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder, boolean fromTypeText) {
    try {
      ProgressManager.checkCanceled();
      if (!builder.startProcessType(this)) return;
      buildTypeTextImpl(format, builder);
      builder.endProcessType(this);
    }
    catch (IllegalStateException e) {
      if (fromTypeText || Holder.TEST_MODE) {
        throw e;
      }
      builder.append(getTypeText(format));
    }
  }

  /**
   * Default that fails on purpose: a subclass overrides either this or getTypeText(format), and
   * the fallback in buildTypeTextInner routes nested builds to the latter.
   */
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    throw new IllegalStateException("Method buildTypeTextImpl must be implemented");
  }

  @Override
  @NotNull
  public final JSTypeSource getSource() {
    return mySource;
  }

  /**
   * The result is recorded in the assignable chain only when a context is given; the recursive
   * call on expanded types in isDirectlyAssignableTypeWithCache comes back here, so it records its
   * own link too.
   */
  @Override
  public final boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    boolean result = isDirectlyAssignableTypeWithCache(elementType, processingContext);
    if (processingContext != null) {
      JSTypesAssignableError.updateAssignableChain(this, elementType, result, processingContext);
    }
    return result;
  }

  /**
   * A null element counts as assignable. Cheap checks run before any substitution; a missing
   * context is created here so the recursion guard and cache have one to work with.
   */
  private boolean isDirectlyAssignableTypeWithCache(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    if (elementType == null) return true;
    if (isDirectAssignableTypeSimple(elementType, processingContext)) return true;
    ProgressManager.checkCanceled();
    if (processingContext == null) {
      processingContext = new ProcessingContext();
    }
    // Both sides are substituted and mapped to their canonical form; if either changed, the
    // comparison restarts on the expanded pair instead of running here.
    JSType expandThis = TypeScriptTypeRelations.getCanonicalTypeForExoticLiterals(this.substitute());
    JSType expandRType = TypeScriptTypeRelations.getCanonicalTypeForExoticLiterals(elementType.substitute());
    // Only when neither side changed through expansion does the check proceed, guarded against
    // recursion by the resolved ids of both types.
    if (this == expandThis && elementType == expandRType) {
      JSResolvedTypeId thisId = this.getResolvedTypeId();
      JSResolvedTypeId rTypeId = elementType.getResolvedTypeId();
      return JSRecursiveTypeUtil.computeWithRecursiveTypes(thisId, rTypeId, JSRecursiveTypeUtil.ASSIGNABLE_KEY, elementType, processingContext,
                                                           this::isDirectlyAssignableUnderRecursionProtection);
    }
    return expandThis.isDirectlyAssignableType(expandRType, processingContext);
  }

  /**
   * A strict cached answer is returned as it is, and in test mode it is checked again. Any other
   * cached answer except NO_CACHE is recomputed and stored back as strict. With NO_CACHE or no
   * comparing cache in the context, the result is computed and not stored.
   */
  private boolean isDirectlyAssignableUnderRecursionProtection(@NotNull JSType elementType, ProcessingContext finalProcessingContext) {
    JSTypeComparingCache cache = (JSTypeComparingCache)finalProcessingContext.get(JSTypeComparingContextService.TYPE_COMPARATOR);
    if (cache != null) {
      JSTypeCastUtil.AssignableResult assignableResult = cache.areAssignableTypes(this, elementType, finalProcessingContext);
      if (assignableResult.isStrict()){
        checkCachedValue(elementType, finalProcessingContext, assignableResult);
        return assignableResult.isAssignable();
      }
      if (assignableResult != JSTypeCastUtil.AssignableResult.NO_CACHE) {
        boolean result = calculateAssignabilityWithoutCache(elementType, finalProcessingContext);
        cache.putAssignableTypes(this, elementType, finalProcessingContext, JSTypeCastUtil.toStrictAssignable(result));
        return result;
      }
    }
    return calculateAssignabilityWithoutCache(elementType, finalProcessingContext);
  }

  /**
   * In TypeScript an unknown element is assignable only to any. Equivalence is checked with
   * resolving allowed for every non-ecma type. In a subtyping context an any element that is not
   * equivalent is rejected before the always-assignable check can accept it.
   */
  private boolean isDirectAssignableTypeSimple(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    if (isTypeScript()) {
      boolean elementIsUnknown = elementType == JSUnknownType.TS_INSTANCE;
      if (elementIsUnknown) return this instanceof JSAnyType;
    }
    boolean byIdCorrect = isEquivalentTo(elementType, processingContext, !isEcma());
    if (byIdCorrect) return true;
    if (JSTypeComparingContextService.isSubtyping(processingContext) && elementType instanceof JSAnyType) {
      return false;
    }
    return checkAlwaysAssignableType(elementType, processingContext);
  }

  /**
   * Passes a JavaScript-only flag to the check, set only when both this type and the element are
   * JavaScript types.
   */
  protected boolean checkAlwaysAssignableType(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    return JSTypeCastUtil.isAlwaysAssignableType(elementType, isJavaScript() && elementType.isJavaScript(), processingContext, null);
  }

  /**
   * A fresh object literal is compared with its freshness removed; in TypeScript it must also pass
   * the excess-property comparison against the fresh form. For example, a fresh literal with an
   * extra property can pass the structural check and still fail here.
   */
  private boolean calculateAssignabilityWithoutCache(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final JSFreshObjectLiteralType freshType;
    freshType = elementType instanceof JSFreshObjectLiteralType ? (JSFreshObjectLiteralType)elementType : null;

    if (freshType != null) {
      elementType = freshType.removeFreshness();
    }
    return isDirectlyAssignableTypeImpl(elementType, processingContext)
           && (!isTypeScript() || freshType == null || JSTypeCastUtil.compareByExcessProperties(this, freshType, processingContext));
  }

  /**
   * Test mode only: recomputes with a context copy that has no comparing cache and logs an error
   * when that result differs from the cached one.
   */
  private void checkCachedValue(@NotNull JSType elementType,
                                @NotNull ProcessingContext processingContext,
                                @NotNull JSTypeCastUtil.AssignableResult fromCache) {
    if (!Holder.TEST_MODE) return;
    ProcessingContext newContext = JSTypeBaseImpl.copyProcessingContextWithoutComparingCache(processingContext);
    boolean isAssignable = calculateAssignabilityWithoutCache(elementType, newContext);
    if (fromCache.isAssignable() != isAssignable) {
      String message = String
        .format("checkCachedValue failed. This: %s;\nElement: %s;\nFrom cache: %s;\nIsAssignable:%s", getTypeText(),
                elementType.getTypeText(), fromCache, isAssignable);
      Logger.getInstance(this.getClass()).error(message);
    }
  }

  /**
   * Default hook: reduces the shared common result to a plain boolean.
   */
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    return isDirectlyAssignableTypeCommon(elementType, processingContext).isAssignable();
  }

  @NotNull
  protected JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType elementType,
                                                                           @NotNull ProcessingContext processingContext) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, elementType, processingContext);
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSTypeBaseImpl(this);
  }

  /**
   * Test mode only; elsewhere it does nothing. It fails for any subclass that keeps a non-static
   * JSType field, or a collection whose element type is JSType, without overriding this method to
   * visit its nested types.
   */
  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (!Holder.TEST_MODE) return;
    ReflectionUtil.collectFields(this.getClass()).forEach(el -> {
      if (Modifier.isStatic(el.getModifiers())) return;
      Class<?> type = el.getType();
      if (JSType.class.isAssignableFrom(type)) {
        throw new AssertionError("Type must visit all nested types " + this.getClass());
      }
      if (Collection.class.isAssignableFrom(type)) {
        Type genericType = el.getGenericType();
        // Only the first type argument is inspected; a raw collection yields null and passes, and
        // a wildcard is replaced by its first upper bound.
        Type componentType = genericType instanceof ParameterizedType ? ((ParameterizedType)genericType).getActualTypeArguments()[0] : null;
        if (componentType instanceof WildcardType) componentType = ((WildcardType)componentType).getUpperBounds()[0];
        if (componentType instanceof Class && JSType.class.isAssignableFrom((Class<?>)componentType)) {
          throw new AssertionError("Type must visit all nested types " + this.getClass());
        }
      }
    });
  }

  @Nullable
  public final PsiFile getScope() {
    return mySource.getScope();
  }

  /**
   * Maps the source language to its dialect and returns that dialect's type helper.
   */
  @NotNull
  protected final JSTypeHelper getTypeHelper() {
    Language language = null;
    switch (getSource().getLanguage()) {
      case TS -> language = JavaScriptSupportLoader.TYPESCRIPT;
      case AS -> language = JavaScriptSupportLoader.ECMA_SCRIPT_L4;
      case JS -> language = JavascriptLanguage.INSTANCE;
    }
    return JSDialectSpecificHandlersFactory.forLanguage(language).getTypeHelper();
  }

  @Override
  @Deprecated
  @Nullable
  public JSClass resolveClass() {
    // Base types resolve to no class; subclasses may override.
    return null;
  }

  /**
   * A plain function is wrapped in a cacheable transformer; a function that already is a recursive
   * transformer is used directly.
   */
  @Override
  @NotNull
  public final JSType transformTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    if (transformation instanceof JSRecursiveTypeTransformer) {
      return transformTypeHierarchy((JSRecursiveTypeTransformer)transformation);
    }
    JSRecursiveTypeTransformer transformer = new JSCacheableTypeTransformer(transformation);
    return transformTypeHierarchy(transformer);
  }

  @Override
  @NotNull
  public final JSType transformTypeHierarchy(@NotNull JSRecursiveTypeTransformer transformation) {
    ProgressManager.checkCanceled();
    // The transformer drives the recursion and calls back into
    // transformTypeOrCopyWithTransformation for this type.
    return transformation.transformRecursive(this, this::transformTypeOrCopyWithTransformation);
  }

  /**
   * The transformation is applied to this type first. A different result is returned as it is,
   * except the self sentinel, which keeps this type. An unchanged result leads to
   * copyTypeHierarchy, so nested types still get transformed.
   */
  @NotNull
  private JSType transformTypeOrCopyWithTransformation(@NotNull Function<JSType, JSType> transformation) {
    final JSType transformedType = transformation.fun(this);

    if (this != transformedType) {
      if (transformedType == getSelfNoTransformationType()) {
        return this;
      }
      checkUselessCopy(transformation, transformedType);
      return transformedType;
    }
    final JSType result = copyTypeHierarchy(transformation);
    checkUselessCopy(transformation, result);
    return result;
  }

  /**
   * Test mode only: logs an error when a resolved-id cacheable transformer built a new object with
   * the same source and an equal resolved id, since such a copy changes nothing.
   */
  private void checkUselessCopy(@NotNull Function<JSType, JSType> transformation, @NotNull JSType result) {
    if (!Holder.TEST_MODE) return;
    if (transformation instanceof JSCacheableTypeTransformerResolvedIdBase &&
        result.getSource() == this.getSource() &&
        result != this &&
        result.getResolvedTypeId().equals(this.getResolvedTypeId())) {
      Logger.getInstance(this.getClass()).error("Useless type copy " + getTypeText() + ". \nTypes must be the same if there are no changes in nested types.");
    }
  }

  /**
   * Test mode only: repeats the comparison with the arguments swapped and a fresh context,
   * expanding code-based types when the first call did, and logs an error on mismatch. The cast
   * holds because callers reach here only after the exact class match.
   */
  private void checkSymmetrical(@NotNull JSType rType, boolean result, boolean eqEvaluated, boolean allowResolve) {
    if (!Holder.TEST_MODE) return;
    ProcessingContext context = new ProcessingContext();
    JSType thisType = this;
    if (eqEvaluated) {
      context.put(EQ_EVALUATED, true);
      thisType = expandCodeBased(this);
      rType = expandCodeBased(rType);
    }
    if (result != ((JSTypeBaseImpl)rType).isEquivalentToWithSameClass(thisType, context, allowResolve)) {
      Logger.getInstance(this.getClass())
        .error(
          "isEquivalentTo must be a symmetrical relation: " + getTypeText() + ", " + rType.getTypeText() + ": class " + thisType.getClass().getName());
    }
  }


  /**
   * Builds a copy whose nested types have the transformation applied.
   */
  @NotNull
  protected abstract JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation);

  @Override
  public final boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext) {
    return isEquivalentTo(type, processingContext, true);
  }

  /**
   * Steps in order: identity; null; substitution of code-based types when EQ_EVALUATED is set,
   * recursing only when a side actually changed, so the recursion cannot repeat on the same pair;
   * language and strictness match when resolving is not allowed; exact class match; then the
   * subclass comparison. For example, equals passes false here, so a strict and a non-strict copy
   * of one type are unequal, in line with hashCode including strictness.
   */
  @Override
  public final boolean isEquivalentTo(@Nullable final JSType type,
                                      @Nullable ProcessingContext processingContext,
                                      boolean allowResolve) {
    if (this == type) return true;
    if (type == null) return false;

    boolean eqEvaluated = processingContext != null &&
                          allowResolve &&
                          processingContext.get(EQ_EVALUATED) == Boolean.TRUE;
    if (eqEvaluated) {
      JSType thisType = expandCodeBased(this);
      JSType rType = expandCodeBased(type);
      if (thisType != this || type != rType) {
        return thisType.isEquivalentTo(rType, processingContext);
      }
    }

    if (!allowResolve) {
      JSTypeSource rSource = type.getSource();
      JSTypeSource thisSource = getSource();
      if (rSource.getLanguage() != thisSource.getLanguage()) {
        return false;
      }
      if (rSource.isStrict() != thisSource.isStrict()) {
        return false;
      }
    }

    Class<? extends JSTypeBaseImpl> thisClass = this.getClass();
    Class<? extends JSType> typeClass = type.getClass();
    if (!thisClass.equals(typeClass)) {
      return false;
    }

    if (processingContext == null) {
      processingContext = new ProcessingContext();
    }
    ProgressManager.checkCanceled();

    boolean result = isEquivalentToWithSameClass(type, processingContext, allowResolve);
    checkSymmetrical(type, result, eqEvaluated, allowResolve);
    return result;
  }

  /**
   * Only code-based types are substituted; any other type is returned unchanged.
   */
  @NotNull
  private static JSType expandCodeBased(@NotNull JSType type) {
    JSType rType = type;
    if (type instanceof JSCodeBasedType) {
      rType = type.substitute();
    }
    return rType;
  }

  /**
   * Returns this when strictness already matches, otherwise a copy with a source that differs only
   * in strictness.
   */
  @Override
  @NotNull
  public final JSType copyWithStrict(boolean strict) {
    JSTypeSource source = getSource();
    if (source.isStrict() == strict) return this;
    return withNewSource(JSTypeSourceFactory.copyTypeSource(source, strict));
  }

  @NotNull
  protected abstract JSType copyWithNewSource(@NotNull JSTypeSource source);

  @Override
  public final @NotNull JSType withNewSource(@NotNull JSTypeSource source) {
    return copyWithNewSource(source);
  }

  protected abstract boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                         @Nullable ProcessingContext processingContext,
                                                         boolean allowResolve);

  /**
   * Ecma types and types that build no record both end up as NO_RECORD_TYPE; the cache is used
   * only when the subclass opts in.
   */
  @Override
  @NotNull
  public final JSRecordType asRecordType() {
    if (ASSERT_ON_RECORD_TYPE_USAGE &&
        !(this instanceof JSTypeImpl && ((JSTypeImpl)this).getJSContext() == JSContext.STATIC)) {
      throw new AssertionError("Record type must be not used");
    }
    ProgressManager.checkCanceled();
    JSType value = useCacheForRecordType() ? getLocalCachedType(this::asRecordTypeNoCache, RECORD_TYPE_CACHE) : asRecordTypeNoCache();
    return value instanceof JSRecordType ? (JSRecordType)value : JSTypeCastUtil.NO_RECORD_TYPE;
  }

  protected boolean useCacheForRecordType() {
    return false;
  }

  /**
   * Substitution results are cached by default exactly for the types that can be substituted at
   * all.
   */
  protected boolean useCacheForSubstitute() {
    return canBeSubstituted();
  }

  /**
   * Util, function, generic-parameter and record types are returned unchanged by substitution.
   */
  private boolean canBeSubstituted() {
    return !(this instanceof JSUtilType) &&
           !(this instanceof JSFunctionType) &&
           !(this instanceof JSGenericParameterImpl) &&
           !(this instanceof JSRecordType);
  }

  /**
   * Ecma types never build a record; others get one from the comparing context service.
   */
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    if (isEcma()) {
      return JSTypeCastUtil.NO_RECORD_TYPE;
    }
    return JSTypeComparingContextService.buildRecordType(this);
  }

  /**
   * Ecma and non-substitutable types return themselves. Otherwise a fresh context is used, and a
   * null result, such as one caused by a cycle, becomes an any type with this source.
   */
  @Override
  @NotNull
  public final JSType substitute() {
    JSType result;
    if (!isEcma() && canBeSubstituted()) {
      result = substitute(new JSTypeSubstitutionContextImpl());
      return result == null ? JSAnyType.get(getSource()) : result;
    }
    return this;
  }

  /**
   * Caches under SUBSTITUTE on the resolved id only when both the type and the context allow it. A
   * null result is stored as the null sentinel only if the context allows caching null; otherwise
   * the supplier hands back null as it is.
   */
  @Nullable
  @Override
  public final JSType substitute(@NotNull JSTypeSubstitutionContext context) {
    ProgressManager.checkCanceled();
    if (!useCacheForSubstitute() || !context.canCache()) {
      return substituteAndOptimizeNoCache(context);
    }
    JSResolvedTypeIdImpl id = getResolvedTypeId();
    boolean canCacheNull = context.canCacheNull();
    JSType result = id.getLocalCachedValue(SUBSTITUTE, () -> {
      JSType expanded = substituteAndOptimizeNoCache(context);
      if (expanded == null && canCacheNull) {
        return getNullType();
      }
      return expanded;
    });
    return result == getNullType() ? null : result;
  }

  @Nullable
  private JSType substituteAndOptimizeNoCache(@NotNull JSTypeSubstitutionContext context) {
    return optimizeTypeInSubstitute(substituteNoCache(context), context);
  }

  /**
   * A type already in the context gives null, which marks a cycle. A changed result is optimized
   * and, if not yet visited, substituted again so chains resolve fully. For example, if A's
   * substituteImpl yields B, B's own substitution runs, and if it yields C, C is returned.
   */
  @Nullable
  private JSType substituteNoCache(@NotNull JSTypeSubstitutionContext context) {
    if (!canBeSubstituted()) {
      return this;
    }
    if (!context.add(this)) {
      return null;
    }
    JSType type = substituteImpl(context);
    if (type == null) {
      return null;
    }
    if (type == this) {
      return type;
    }
    type = optimizeTypeInSubstitute(type, context);
    if (!context.isVisited(type)) {
      return type.substitute(context);
    }
    return type;
  }

  /**
   * Simplifies union or intersection results with the simple optimization level; a null type is
   * passed through to the composite helper as given.
   */
  @Nullable
  private static JSType optimizeTypeInSubstitute(@Nullable JSType type, @NotNull JSTypeSubstitutionContext context) {
    return JSCompositeTypeImpl.optimizeTypeIfComposite(type, JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_SIMPLE, context);
  }

  /**
   * Default: no substitution, so substituteNoCache returns this type at once.
   */
  @Nullable
  protected JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    return this;
  }

  /**
   * Replaces only sources identical to JSTypeSource.EMPTY, at every level; a null type stays null.
   */
  @Contract(value = "!null,_ -> !null",pure = true)
  public static JSType replaceEmptySourceRecursive(@Nullable JSType type, @NotNull JSTypeSource newSource) {
    return replaceSourceRecursive(type, newSource, oldSource -> oldSource == JSTypeSource.EMPTY);
  }

  @Deprecated
  public static JSType replaceSourceRecursive(@Nullable JSType type, @NotNull JSTypeSource newSource) {
    // Replaces every source that is not already newSource.
    return replaceSourceRecursive(type, newSource, oldSource -> oldSource != newSource);
  }

  @Contract("!null, _ -> !null")
  public static JSType copyWithLanguageRecursive(@Nullable JSType type, @NotNull JSTypeSource.SourceLanguage sourceLanguage) {
    // Nested types already in the target language keep their source; others get a copy of it with
    // only the language changed.
    return replaceSourceRecursive(type, currentType -> {
      if (currentType.getSource().getLanguage() == sourceLanguage) {
        return currentType;
      }
      return currentType.withNewSource(currentType.getSource().copyWithNewLanguage(sourceLanguage));
    });
  }

  private static JSType replaceSourceRecursive(
    @Nullable JSType type,
    @NotNull JSTypeSource newSource,
    @NotNull Condition<? super JSTypeSource> replaceCondition) {
    if (type == null) {
      return null;
    }
    // Keeps each type whose source fails the condition and gives the others newSource.
    return replaceSourceRecursive(type, currentType -> {
      if (!replaceCondition.value(currentType.getSource())) {
        return currentType;
      }
      return currentType.withNewSource(newSource);
    });
  }

  @Contract("!null, _ -> !null")
  public static JSType replaceSourceRecursive(
    @Nullable JSType type,
    @NotNull Function<? super JSTypeBaseImpl, ? extends JSType> createNewSource) {
    if (type == null) {
      return null;
    }
    // When the function keeps a type, it is returned, and the hierarchy walk then copies its
    // nested types. When the function returns a new type, that type is walked with this same
    // transformer so its own nested types are handled as well.
    Function<JSType, JSType> cacheableFunction = new JSCacheableTypeTransformerBase() {
      @NotNull
      @Override
      public JSType fun(@NotNull JSType currentType) {
        if (currentType instanceof JSTypeBaseImpl) {
          JSType t = createNewSource.fun((JSTypeBaseImpl)currentType);
          if (t == currentType) {
            return t;
          }
          return t.transformTypeHierarchy(this);
        }
        // Only JSTypeBaseImpl types are expected here; with assertions disabled any other type is
        // left unchanged.
        assert false;
        return currentType;
      }
    };
    return type.transformTypeHierarchy(cacheableFunction);
  }

  /**
   * Default identity hash; subclasses override it to hash by content so that equal types hash
   * alike.
   */
  protected int hashCodeImpl() {
    return super.hashCode();
  }

  /**
   * Used by JSResolvedTypeIdImpl.equals; resolving is allowed, unlike in equals.
   */
  protected boolean resolvedEquals(@Nullable JSType rType) {
    return isEquivalentTo(rType, null, true);
  }

  /**
   * Hashes the source element, or falls back to the identity hash when there is none.
   */
  protected final int getSourceHashCode() {
    PsiElement element = getSourceElement();
    return element != null ? element.hashCode() : super.hashCode();
  }

  @Override
  @NotNull
  public final JSResolvedTypeIdImpl getResolvedTypeId() {
    // The key is reused while the PSI modification count is unchanged; after any change a new key
    // is made, so lookups no longer reach values stored under the old one. A missing or invalid
    // source element gives track id -1, an invalid id without caching. The field is volatile, so
    // concurrent callers may each build a key and the last write remains.
    JSResolvedTypeIdImpl key = myResolvedKey;
    PsiElement element = getSource().getSourceElement();
    boolean isElementValid = element != null && element.isValid();
    Project project = isElementValid ? element.getProject() : null;
    long trackId = isElementValid ? PsiModificationTracker.SERVICE.getInstance(project).getModificationCount() : -1;
    if (key == null || key.myTrackId != trackId) {
      JSResolvedTypeIdCache cache = null;
      if (project != null) {
        cache = JSTypeComparingContextService.getService(project).getResolvedTypeIdCacheCache();
      }
      key = new JSResolvedTypeIdImpl(trackId, cache);
      myResolvedKey = key;
    }
    return key;
  }

  /**
   * The separator depends on the presentation settings for the source element.
   */
  @NotNull
  protected String getTypeSeparator() {
    return JSSymbolPresentationProvider.getDefaultTypeSeparator(getSource().getSourceElement());
  }

  /**
   * Writes through the same local cache as other lookups; for an invalid id the value is dropped.
   */
  @Override
  public <T> void setResolvedFlag(@NotNull Key<T> key, @Nullable T value) {
    JSResolvedTypeIdImpl id = getResolvedTypeId();
    if (!id.isValid()) {
      return;
    }
    id.getLocalCachedValue(key, () -> value);
  }

  @Override
  public final @NotNull Stream<JSType> getFunctionTypes(@NotNull ProcessingContext processingContext, boolean newCallSignatures) {
    ProgressManager.checkCanceled();
    // Wrapped types are unwrapped first and evaluated in their unwrapped form.
    JSType toProcess = JSTypeUtils.unwrapType(this);
    if (toProcess != this) {
      return toProcess.getFunctionTypes(processingContext, newCallSignatures);
    }
    Set<JSResolvedTypeId> ids = processingContext.get(VISITED_TYPES);
    if (ids == null) {
      ids = new HashSet<>();
      processingContext.put(VISITED_TYPES, ids);
    }
    // A type seen again in this evaluation stops the recursion by returning itself; in test mode,
    // with prevention asserts on, it throws instead.
    if (!ids.add(getResolvedTypeId())) {
      if (Holder.TEST_MODE && JSEvaluatorComplexityTracker.isAssertOnPrevention()) {
        throw new StackOverflowPreventedException("Infinite function type evaluation " + getTypeText());
      }
      return Stream.of(this);
    }
    // Always-assignable types other than unions or intersections are their own function type.
    if (checkAlwaysAssignableType(this, processingContext) && !(this instanceof JSUnionOrIntersectionType)) {
      return Stream.of(this);
    }

    // An evaluable substitution result is not expanded further; a changed result is processed in
    // its place.
    JSType substitute = substitute();
    if (substitute instanceof JSEvaluableType) {
      return Stream.of(this);
    }
    if (substitute != this) {
      return substitute.getFunctionTypes(processingContext, newCallSignatures);
    }
    return getFunctionTypesImpl(processingContext, newCallSignatures);
  }

  /**
   * Precondition: the context must already hold VISITED_TYPES, as getFunctionTypes puts it there.
   * The visited set is copied, so ids added under the new context do not flow back.
   */
  @NotNull
  protected static ProcessingContext copyProcessingContextForFunctionTypes(@NotNull ProcessingContext context, boolean strict) {
    ProcessingContext processingContext = new ProcessingContext();
    processingContext.put(JSTypeComparingContextService.NULL_CHECKS, strict);
    Set<JSResolvedTypeId> ids = context.get(VISITED_TYPES);
    processingContext.put(VISITED_TYPES, new HashSet<>(ids));
    return processingContext;
  }

  @NotNull
  protected Stream<JSType> getFunctionTypesImpl(@NotNull ProcessingContext processingContext, boolean newCallSignatures) {
    return Stream.empty();
  }

  /**
   * Invalid ids give null; otherwise a missing entry yields null from the supplier.
   */
  @Override
  @Nullable
  public <T> T getResolvedFlag(@NotNull Key<T> key) {
    JSResolvedTypeIdImpl id = getResolvedTypeId();
    if (!id.isValid()) {
      return null;
    }
    return id.getLocalCachedValue(key, () -> null);
  }

  @NotNull
  protected final JSRecordType emptyRecordType() {
    // TypeScript gets a record with no members; other languages get NO_RECORD_TYPE.
    return isTypeScript() ? new JSRecordTypeImpl(getSource(), Collections.emptyList()) : JSTypeCastUtil.NO_RECORD_TYPE;
  }

  @Override
  public int hashCode() {
    // Zero marks "not computed", so a combined hash that equals zero is recomputed on each call;
    // the inputs are fixed, so racing threads store the same value.
    int hashCode = myHashCode;
    if (hashCode == 0) {
      hashCode = Objects.hash(hashCodeImpl(), this.getClass(), isSourceStrict());
      myHashCode = hashCode;
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof JSType) {
      // Uses equivalence without resolving, so language, strictness and class must all match.
      return isEquivalentTo((JSType)obj, null, false);
    }
    return false;
  }

  @Override
  public String toString() {
    return getTypeText();
  }

  private int myHashCode = 0;
  @Nullable
  private volatile JSResolvedTypeIdImpl myResolvedKey;
  @NotNull
  private final JSTypeSource mySource;

  /**
   * Lazily holds the test-mode flag and the two sentinels, which are told apart only by identity.
   */
  private final static class Holder {
    private static final boolean TEST_MODE = ApplicationManager.getApplication().isUnitTestMode();
    private static final JSType SELF_NO_TRANSFORMATION = new JSAnyType(JSTypeSource.SourceLanguage.JS, true) {
      @Override
      public String toString() {
        return "Self type";
      }
    };
    private static final JSType NULL_TYPE = new JSAnyType(JSTypeSource.SourceLanguage.JS, true) {
      @Override
      public String toString() {
        return "Null type";
      }
    };
  }

  /**
   * Identity of a resolved type at one PSI modification count, also serving as the key for its
   * local caches.
   */
  public final class JSResolvedTypeIdImpl implements JSResolvedTypeId {
    private final long myTrackId;
    @Nullable
    private final JSResolvedTypeIdCache myCache;

    public JSResolvedTypeIdImpl(long trackId, @Nullable JSResolvedTypeIdCache cache) {
      myTrackId = trackId;
      myCache = cache;
    }

    public boolean isValid() {
      // Track id -1 means there was no valid source element when the id was made.
      return myTrackId != -1;
    }

    @Override
    public int hashCode() {
      // Hashes like its owner type, so equal owners give equal id hashes.
      return JSTypeBaseImpl.this.hashCode();
    }

    @Override
    public @NotNull JSType getOwnerType() {
      return JSTypeBaseImpl.this;
    }

    @Nullable
    public <T> T getLocalCachedValue(@NotNull Key<T> key, @NotNull Supplier<? extends T> supplier) {
      // Caches only with a valid id and a project cache; otherwise the supplier runs on every
      // call.
      if (isValid() && myCache != null) {
        return myCache.getLocalCachedValue(this, key, supplier);
      }
      return supplier.get();
    }

    @Override
    public boolean equals(Object obj) {
      // Ids are equal when hashes match and their owners are equivalent with resolving; track ids
      // are not compared.
      if (obj == this) return true;
      if (!(obj instanceof JSResolvedTypeId) || obj.hashCode() != hashCode()) {
        return false;
      }
      JSType anotherType = ((JSResolvedTypeId)obj).getOwnerType();
      return JSTypeBaseImpl.this.resolvedEquals(anotherType);
    }

    @Override
    public String toString() {
      return JSTypeBaseImpl.this.toString();
    }
  }
}
