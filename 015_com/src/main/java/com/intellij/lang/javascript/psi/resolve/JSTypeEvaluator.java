/*
 * Works out the static type of JavaScript, TypeScript and ActionScript expressions and of resolved
 * declarations, and pushes every type it finds into a JSTypeProcessor. Static entry points build a
 * JSEvaluateContext and go through a per-element soft cache and a shared complexity-aware
 * recursion guard. Instance methods dispatch on the kind of PSI element (reference, call, literal,
 * operator, object or array literal, variable, property, definition, destructuring) and end in
 * addType or addAdditionalType, which forward to the processor with the current context. The
 * context field is mutable shared state: helpers swap it with runWithContext or the
 * startEvaluationWithContext/finishEvaluationWithContext pair and put the previous context back
 * afterwards. Dialect checks choose different rules for ActionScript, TypeScript and plain
 * JavaScript throughout.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.frameworks.amd.JSAmdModulesIndex;
import com.intellij.lang.javascript.frameworks.amd.JSAmdPsiUtil;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.frameworks.gcl.JSGclModuleReference;
import com.intellij.lang.javascript.frameworks.gcl.JSGclReferenceContributor;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSLocalTypeEvaluatorBase;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSConstStatusOwner;
import com.intellij.lang.javascript.psi.JSContextTypeEvaluator;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmptyExpression;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReferenceItem;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSThisExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMergedTypeImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSElvisType;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSForInStringType;
import com.intellij.lang.javascript.psi.types.JSFreshObjectLiteralType;
import com.intellij.lang.javascript.psi.types.JSFreshObjectLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSIterableComponentTypeImpl;
import com.intellij.lang.javascript.psi.types.JSModuleTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecordMemberSourceFactory;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyCallType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyIndexedAccessType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyNewType;
import com.intellij.lang.javascript.psi.types.evaluable.JSClassExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSDestructuringTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyTypeBase;
import com.intellij.lang.javascript.psi.types.evaluable.JSPropertiesOwnerType;
import com.intellij.lang.javascript.psi.types.evaluable.JSQualifiedReferenceType;
import com.intellij.lang.javascript.psi.types.evaluable.JSReferenceExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSReferenceType;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSStubBasedExpressionType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.util.JSDestructuringContext;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.psi.util.SoftlyCachedValue;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance holds the current evaluate context and the processor that receives its results;
 * createEvaluator obtains the instance from the element's dialect handler factory, and the
 * protected no-op hooks (evaluateDialectSpecificTypes, addTypeFromClassCandidate,
 * substituteThisType, addTypeFromClassExpression) are the points where a subclass can add dialect
 * rules.
 */
public class JSTypeEvaluator {
  /**
   * Sentinel passed as the source of a type to mark it as coming from an explicit declaration
   * rather than from a real PSI element; declared variable types, explicit TypeScript initializer
   * types, AMD module names and namespaces tagged in doc comments all use it.
   */
  public static final PsiElement EXPLICIT_TYPE_MARKER_ELEMENT = PsiUtilCore.NULL_PSI_ELEMENT;

  /**
   * One guard shared by every evaluator and by the result cache, keyed by JSEvaluationKey, so a
   * nested request for the same element or type with an equal context and provider class does not
   * re-enter a computation that is already running.
   */
  private static final JSComplexityAwareRecursionGuard<JSEvaluationKey> ourRecursionGuard = new JSComplexityAwareRecursionGuard<>("js.type.evaluator");
  public static final int MAX_RESOLVE_RESULT_COUNT_TO_EVALUATE = 20;

  /**
   * User-data key under which each PsiElement keeps its own JSElementEvaluationResultCache;
   * getElementType creates the cache lazily on first use.
   */
  private static final Key<JSElementEvaluationResultCache> CACHE_KEY_EXPRESSION_TYPE = Key.create("js.evaluator.expression.type");
  /**
   * Stateless provider shared by all caches; its class also fills the provider-class slot of the
   * cache keys, so cached lookups never collide with guard keys made from lambdas.
   */
  private static final CacheProviderExpressionType CACHE_PROVIDER_EXPRESSION_TYPE = new CacheProviderExpressionType();
  /**
   * Name matched against reference expressions to recognize jQuery, and also used as the name of
   * the jQuery type that getJQueryType builds.
   */
  public static final String JQUERY_NS = "jQuery";

  /**
   * Not final because runWithContext and the start/finish pair replace it for the length of a
   * nested evaluation; every addType call reads whichever context is current at that moment.
   */
  @NotNull protected JSEvaluateContext myContext;
  /**
   * Receives every main and additional type this evaluator produces, together with the current
   * context and a source element.
   */
  @NotNull protected final JSTypeProcessor myTypeProcessor;

  protected JSTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor) {
    myContext = context;
    myTypeProcessor = processor;
  }

  /**
   * Runs one complete evaluation of expr under the recursion guard and returns what the simple
   * processor collected; when the guard refuses the key, nothing is pushed into the processor.
   */
  @Deprecated
  @Nullable
  public static JSType forceEvaluateType(@NotNull final JSExpression expr) {
    final JSSimpleTypeProcessor typeProcessor = new JSSimpleTypeProcessor(expr);
    processWithEvaluationGuard(expr, new JSEvaluateContext(expr.getContainingFile(), false), () -> {
      JSEvaluateContext context = new JSEvaluateContext(expr.getContainingFile(), false);
      JSCachingTypeProcessor completeProcessor = new JSCompleteTypeEvaluationProcessor(typeProcessor, expr, context);
      JSType type = JSCodeBasedTypeFactory.getPsiBasedType(expr, new JSEvaluateContext(expr.getContainingFile()));
      completeProcessor.doAddType(type, context, null);
      return null;
    });
    return typeProcessor.getType();
  }

  public static void evaluateTypes(@NotNull final JSExpression expr, @NotNull final JSTypeProcessor typeProcessor) {
    // Delegates to the complete-evaluation processor, using the expression's own file as the
    // target file.
    JSCompleteTypeEvaluationProcessor.evaluateTypes(expr, expr.getContainingFile(), typeProcessor, false);
  }

  public static void evaluateTypes(@NotNull final JSExpression expr, @NotNull PsiFile targetFile, @NotNull final JSTypeProcessor typeProcessor) {
    // Same delegation as above, but passes the given target file instead of the expression's
    // containing file.
    JSCompleteTypeEvaluationProcessor.evaluateTypes(expr, targetFile, typeProcessor, false);
  }

  public static void evaluateExpressionOrElementTypes(@NotNull final PsiFile targetFile, @NotNull final JSTypeProcessor typeProcessor, @NotNull final PsiElement element) {
    // Accepts any PsiElement, so declarations can be evaluated through the same
    // complete-evaluation path as expressions.
    JSCompleteTypeEvaluationProcessor.evaluateTypes(element, targetFile, typeProcessor, false);
  }

  /**
   * Computes a fresh result for the cache: the caching processor wraps the result processor, and
   * the element's lazy code-based type is pushed into it once with no source. The cache provider
   * is the only caller.
   */
  private static void doEvaluateExpressionOrElementTypeForCaching(@NotNull final PsiElement element,
                                                                  @NotNull final JSEvaluateContext context,
                                                                  @NotNull final JSTypeEvaluationProcessor processor) {
    JSCachingTypeProcessor completeProcessor = new JSCachingTypeProcessor(processor, element, context);
    JSType type = JSCodeBasedTypeFactory.getPsiBasedType(element, context);
    completeProcessor.doAddType(type, context, null);
  }

  /**
   * Chooses how the element is evaluated: non-definition expressions by their expression kind,
   * destructuring containers through their outer initializer or declared type, and anything else
   * as a resolved declaration.
   */
  public void doEvaluateExpressionOrElementTypes(@NotNull final PsiElement element) {
    if (element instanceof JSExpression && isEvaluatedAsExpression((JSExpression)element)) {
      doEvaluateTypes((JSExpression)element);
    }
    else if (element instanceof JSDestructuringContainer) {
      evaluateDestructuringContainer((JSDestructuringContainer)element);
    }
    else {
      doAddTypeFromResolveResult(element);
    }
  }

  /**
   * Definition expressions are assignment targets, so they are evaluated as declarations rather
   * than as values.
   */
  public static boolean isEvaluatedAsExpression(@NotNull JSExpression element) {
    return !(element instanceof JSDefinitionExpression);
  }

  @NotNull
  public static JSTypeEvaluator createEvaluator(@NotNull JSTypeProcessor typeProcessor, @Nullable final PsiElement element, @NotNull JSEvaluateContext context) {
    // The element may be null; the dialect handler factory picks the evaluator for it.
    return JSDialectSpecificHandlersFactory.forElement(element).newTypeEvaluator(context, typeProcessor);
  }

  @Deprecated
  @Nullable
  public static JSTypeEvaluationResult getExpressionType(@NotNull final JSExpression expression) {
    // Kept as an alias that behaves exactly like getElementType.
    return getElementType(expression);
  }

  @Nullable
  public static JSTypeEvaluationResult getElementType(@NotNull final PsiElement element) {
    // Uses a new context built on the element's own containing file.
    return getElementType(element, new JSEvaluateContext(element.getContainingFile(), false));
  }

  @Nullable
  public static JSTypeEvaluationResult getElementType(final @NotNull PsiElement element, @NotNull JSEvaluateContext context) {
    // The per-element cache is stored in user data on first use; results inside it are kept
    // separately for each evaluate context.
    JSElementEvaluationResultCache data = element.getUserData(CACHE_KEY_EXPRESSION_TYPE);
    if (data == null) {
      data = new JSElementEvaluationResultCache();
      element.putUserData(CACHE_KEY_EXPRESSION_TYPE, data);
    }
    return data.getElementType(element, context);
  }

  /**
   * Replays one element of an earlier evaluation result into this evaluator. The processed
   * expression and source are read before the switch, because runWithContext replaces myContext
   * with the context merged from the element. Type guards are applied at the processed expression
   * when there is one, otherwise at the original source, and an element without a type is handed
   * to the processor as a resolved element, which requires a non-null source.
   */
  void addTypeEvaluationResultElement(@NotNull JSEvaluationResultElement element) {
    final JSReferenceExpression originalExpression = myContext.getProcessedExpression();
    final PsiElement originalSource = myContext.getSource();
    final JSEvaluateContext combinedContext = myContext.combineWith(element.getEvaluateContext());

    runWithContext(combinedContext, () -> {
      PsiElement source = element.getSource();
      // Additional types such as namespaces are forwarded as they are, without type guards or
      // context normalization.
      if (element.getAdditionalType() != null) {
        addAdditionalType(element.getAdditionalType(), source);
        return;
      }
      JSType guardedType;
      if (originalExpression != null) {
        guardedType = JSTypeGuardEvaluator.applyToExpressionType(
          element.getType(), originalExpression, originalSource, myContext
        );
      }
      else if (originalSource != null) {
        guardedType = JSTypeGuardEvaluator.applyToResolveResultType(
          element.getType(), originalSource, myContext
        );
      }
      else {
        guardedType = element.getType();
      }

      if (guardedType != null) {
        applyContextAndProcess(guardedType, source, myContext, myTypeProcessor);
      }
      else {
        assert source != null;
        myTypeProcessor.processResolvedElement(source, myContext);
      }
    });
  }

  /**
   * Null-tolerant entry used by nearly every evaluation branch; a null type adds nothing.
   */
  public void addType(@Nullable JSType type, final @Nullable PsiElement source) {
    if (type == null) return;
    doAddType(type, source);
  }

  /**
   * Extra types implied by a reference type (the jQuery rules in getAdditionalTypes) are pushed
   * before the type itself.
   */
  protected void doAddType(@NotNull final JSType type, @Nullable final PsiElement source) {
    addAdditionalTypesForType(type);
    myTypeProcessor.process(type, myContext, source);
  }

  /**
   * Normalizes a type for a given context before the processor sees it: substitution of evaluable
   * types, generic evaluation against the processed expression, loss of strictness in a non-strict
   * context, optimization of composite types and removal of freshness from object literals read
   * through a variable.
   */
  static void applyContextAndProcess(@NotNull JSType type,
                                     @Nullable final PsiElement source,
                                     @NotNull final JSEvaluateContext context,
                                     @NotNull final JSTypeProcessor typeProcessor) {
    // Properties-owner types are deliberately left unsubstituted; every other evaluable type is
    // substituted first so the later steps see the concrete result.
    if (type instanceof JSEvaluableType && !(type instanceof JSPropertiesOwnerType)) {
      type = type.substitute();
    }

    type = JSGenericTypesEvaluator.getEvaluator(type.getSourceElement()).evaluateGenerics(type, context.getProcessedExpression(), null);
    // A non-strict context must not carry strict types, so the whole type tree is copied as
    // non-strict.
    if (!context.isStrict() && type.isSourceStrict()) type = JSTypeUtils.copyWithStrictRecursive(type, false);
    type = JSCompositeTypeImpl.optimizeTypeForSubstitute(type, context.getProcessedExpression());
    // An object literal read through a variable is no longer fresh, e.g. reading o after const o =
    // {a: 1}.
    if (type instanceof JSFreshObjectLiteralType && context.getSource() instanceof JSVariable) {
      type = ((JSFreshObjectLiteralType)type).removeFreshness();
    }
    typeProcessor.process(type, context, source);
  }


  /**
   * Only reference types, qualified reference types and the base type of a call type can carry
   * extra types; for a call such as $(x) the base reference $ is what gets checked. Every other
   * type adds nothing here.
   */
  private void addAdditionalTypesForType(@Nullable JSType type) {
    JSType referenceType = null;
    if (type instanceof JSReferenceType || type instanceof JSQualifiedReferenceType) {
      referenceType = type;
    }
    else if (type instanceof JSApplyCallType) {
      referenceType = ((JSApplyCallType)type).getBaseType();
    }

    // The reference type must also be a JSReferenceItem and have a source element, because
    // getAdditionalTypes works on both.
    if (referenceType instanceof JSReferenceItem) {
      final PsiElement element = referenceType.getSourceElement();
      if (element != null) {
        final JSReferenceItem refType = ((JSReferenceItem)referenceType);
        addAdditionalTypes(element, refType, myTypeProcessor, myContext);
      }
    }
  }

  /**
   * Namespaces are always pushed as additional types, never as the main type of an expression.
   */
  private void addNamespace(@NotNull JSNamespace namespace, @Nullable PsiElement source) {
    addAdditionalType(namespace, source);
  }

  public void addAdditionalType(@NotNull JSType type, @Nullable PsiElement source) {
    myTypeProcessor.processAdditionalType(type, myContext, source);
  }

  /**
   * In an optional-chaining (elvis) context, the normal evaluation is wrapped in an evaluable type
   * that calls doEvaluateTypesImpl, and applyElvisContext adjusts that combined result once
   * instead of adjusting each individual type. This only happens when the AST of the expression
   * may be loaded.
   */
  private void doEvaluateTypes(@NotNull JSExpression rawqualifier) {
    if (myContext.isAstAccessAllowed(rawqualifier) && JSElvisType.isElvisContext(rawqualifier)) {
      JSType qualifierType = JSEvaluableOnlyTypeBase.substituteWithEvaluator(
        JSAnyType.get(rawqualifier, true),
        (evaluator, processor) -> ((JSTypeEvaluator)evaluator).doEvaluateTypesImpl(rawqualifier)
      );
      qualifierType = JSElvisType.applyElvisContext(rawqualifier, qualifierType);
      addType(qualifierType, null);
      return;
    }

    doEvaluateTypesImpl(rawqualifier);
  }
  /**
   * Central dispatch on the kind of expression. A type cast written in an inline comment wins over
   * everything else, but it is only looked for when the AST may be read.
   */
  private void doEvaluateTypesImpl(@NotNull JSExpression rawqualifier) {
    if (myContext.isAstAccessAllowed(rawqualifier)) {
      JSType typecast = evaluateTypeFromInlineComment(rawqualifier);
      if (typecast != null) {
        addType(typecast, null);
        return;
      }
    }

    // An assignment target is evaluated through the expression it wraps.
    if (rawqualifier instanceof JSDefinitionExpression) rawqualifier = ((JSDefinitionExpression)rawqualifier).getExpression();

    if (rawqualifier instanceof JSReferenceExpression) {
      final JSReferenceExpression referenceExpression = (JSReferenceExpression)rawqualifier;
      // An unqualified reference whose node holds the undefined keyword gets the undefined type
      // directly; every other reference goes through JSReferenceExpressionType.
      if (referenceExpression.getQualifier() == null && rawqualifier.getNode().findChildByType(JSTokenTypes.UNDEFINED_KEYWORD) != null) {
        addType(new JSUndefinedType(JSTypeSourceFactory.createTypeSource(rawqualifier, true)), rawqualifier);
      } else {
        processRefExpr(referenceExpression);
      }
    }
    else if (rawqualifier instanceof JSNewExpression) {
      evaluateNewExpressionTypes((JSNewExpression)rawqualifier);
    }
    else if (rawqualifier instanceof JSCallExpression) {
      evaluateCallExpressionTypes((JSCallExpression)rawqualifier);
    }
    else if (rawqualifier instanceof JSPrefixExpression) {
      final JSPrefixExpression prefixExpression = (JSPrefixExpression)rawqualifier;
      final IElementType sign = prefixExpression.getOperationSign();
      String evaluatedType = null;
      JSType evaluatedJsType = null;

      // !x and delete x always produce boolean, whatever their operand.
      if (JSTokenTypes.EXCL == sign || JSTokenTypes.DELETE_KEYWORD == sign) {
        evaluatedType = JSCommonTypeNames.BOOLEAN_TYPE_NAME;
      }
      else if (JSTokenTypes.PLUS == sign || JSTokenTypes.PLUSPLUS == sign || JSTokenTypes.TILDE == sign ||
               JSTokenTypes.MINUSMINUS == sign || JSTokenTypes.MINUS == sign) {
        // Signed literals such as -5 or +1 are treated as constants, so TypeScript can give them a
        // literal type; other numeric prefix operators give number or bigint outside ActionScript,
        // and the operand's type text in ActionScript.
        if (JSSymbolUtil.isLiteralOrLiteralWithSign(prefixExpression)) {
          addTypeFromLiteralExpression(prefixExpression);
          return;
        }
        else if (!DialectDetector.isActionScript(rawqualifier)) {
          addNumericOperatorType(prefixExpression.getExpression(), null, prefixExpression);
          return;
        }
        else {
          final JSType type = getExpressionTypeInContext(prefixExpression.getExpression());
          if (type != null) {
            evaluatedType = type.getTypeText();
          }
        }
      }
      else if (JSTokenTypes.TYPEOF_KEYWORD == sign) {
        // In JavaScript and TypeScript, typeof x becomes a union of string literal types, one for
        // each name in TYPEOF_VALUES; ActionScript gets plain string.
        if (!DialectDetector.isActionScript(rawqualifier)) {
          JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
          evaluatedJsType =
            JSCompositeTypeFactory.createUnionType(
            typeSource,
            ContainerUtil.map(JSCommonTypeNames.TYPEOF_VALUES,
                              name -> (new JSStringLiteralTypeImpl(name, false, typeSource)))
          );
        }
        else {
          evaluatedType = JSCommonTypeNames.STRING_TYPE_NAME;
        }
      }
      else if (JSTokenTypes.AWAIT_KEYWORD == sign) {
        // await is left to the code-based factory, which evaluates the awaited expression itself.
        addCodeBasedType(rawqualifier);
        return;
      }

      // A structured type wins over a type name, and a type name wins over unknown. A prefix
      // operator not handled above, such as void, leaves both null and is marked unknown.
      if (evaluatedJsType != null) {
        addType(evaluatedJsType, rawqualifier);
      } else if (evaluatedType != null) {
        JSTypeSource source = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
        JSType type = JSNamedTypeFactory.createType(evaluatedType, source, JSContext.INSTANCE);
        addType(type, rawqualifier);
      }
      else {
        setUnknownElement(rawqualifier);
      }
    }
    else if (rawqualifier instanceof JSPostfixExpression) {
      final JSPostfixExpression postfixExpression = (JSPostfixExpression)rawqualifier;
      final IElementType sign = postfixExpression.getOperationSign();

      // Only ++ and -- produce a type here: the operand's own type in ActionScript, otherwise
      // number or bigint depending on the operand. Any other postfix sign adds nothing.
      if (JSTokenTypes.PLUSPLUS == sign || JSTokenTypes.MINUSMINUS == sign) {
        if (DialectDetector.isActionScript(rawqualifier)) {
          simpleEvalType(rawqualifier, postfixExpression.getExpression());
        }
        else {
          addNumericOperatorType(postfixExpression.getExpression(), null, rawqualifier);
        }
      }
    }
    else if (rawqualifier instanceof JSBinaryExpression) {
      final JSBinaryExpression binaryExpression = (JSBinaryExpression)rawqualifier;
      final IElementType sign = binaryExpression.getOperationSign();

      final JSExpression rOperand = binaryExpression.getROperand();
      JSExpression lOperand = binaryExpression.getLOperand();
      // In incomplete code one operand can be missing; nothing is added then.
      if (lOperand == null || rOperand == null) return;

      processBinaryOperation(
        binaryExpression,
        sign,
        lOperand,
        rOperand
      );
    }
    else if (rawqualifier instanceof JSLiteralExpression) {
      addTypeFromLiteralExpression(rawqualifier);
    }
    else if (rawqualifier instanceof JSArrayLiteralExpression) {
      final JSArrayLiteralExpression literal = (JSArrayLiteralExpression)rawqualifier;
      JSType type;
      // A non-empty literal becomes an array of its elements' common type, e.g. [1, 2] an array of
      // the common type of the two literals, while [] becomes an array of any.
      if (!literal.isEmpty()) {
        type = getArrayTypeFromExpressions(literal, literal.getExpressionStream());
      }
      else {
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
        type = new JSArrayTypeImpl(JSAnyType.get(rawqualifier, true), typeSource);
      }
      addType(type, rawqualifier);
    }
    else if (rawqualifier instanceof JSIndexedPropertyAccessExpression) {
      addType(getIndexedPropertyAccessType((JSIndexedPropertyAccessExpression)rawqualifier), rawqualifier);
    }
    else if (rawqualifier instanceof JSObjectLiteralExpression) {
      // Property types are evaluated only when the AST may be read; otherwise the literal type is
      // built from stub-level property types.
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)rawqualifier, myContext.isAstAccessAllowed(rawqualifier));
    }
    else if (rawqualifier instanceof JSParenthesizedExpression) {
      // Parentheses add nothing: the lazy type of the inner expression is used.
      evaluateTypes(((JSParenthesizedExpression)rawqualifier).getInnerExpression());
    }
    else if (rawqualifier instanceof JSThisExpression) {
      processThisQualifierExpression((JSThisExpression)rawqualifier);
    }
    else if (rawqualifier instanceof JSSuperExpression) {
      // super refers to the class that encloses the expression; processSuperQualifierExpression
      // adds nothing when there is no such class.
      final JSClass jsClass = JSResolveUtil.getClassOfContext(rawqualifier);
      processSuperQualifierExpression((JSSuperExpression)rawqualifier, jsClass);
    }
    else if (rawqualifier instanceof JSFunctionExpression) {
      processFunction((JSFunctionExpression)rawqualifier);
    }
    else if (rawqualifier instanceof JSConditionalExpression) {
      final JSConditionalExpression conditionalExpression = (JSConditionalExpression)rawqualifier;

      final JSExpression thenPart = conditionalExpression.getThen();
      final JSExpression elsePart = conditionalExpression.getElse();

      // A branch that exists but has no known type counts as any; a missing branch counts as null,
      // so a conditional missing both branches adds nothing.
      JSType thenType = getConditionalPartTypeOrAny(conditionalExpression, thenPart);
      JSType elseType = getConditionalPartTypeOrAny(conditionalExpression, elsePart);

      if (thenType != null || elseType != null) {
        JSType common = TypeScriptTypeRelations.getBestChoiceType(
          thenType,
          elseType,
          conditionalExpression
        );
        addType(common, conditionalExpression);
      }
    } else if (rawqualifier instanceof JSEmptyExpression) {
      addType(new JSUndefinedType(JSTypeSourceFactory.createTypeSource(rawqualifier, false)), rawqualifier);
    }
    else {
      // Unrecognized expressions go to the dialect hook first, and become any only when the hook
      // does not handle them.
      if (!evaluateDialectSpecificTypes(rawqualifier) && rawqualifier != null) {
        setUnknownElement(rawqualifier);
      }
    }
  }

  /**
   * Types a binary expression by operator group: as casts, boolean-result operators, arithmetic
   * and logical operators, assignments and shifts. Any other operator adds nothing.
   */
  private void processBinaryOperation(@NotNull JSBinaryExpression binaryExpression,
                                      @Nullable IElementType sign,
                                      @Nullable JSExpression lOperand,
                                      @Nullable JSExpression rOperand) {
    // x as T takes its type from the right operand instead of from x.
    if (sign == JSTokenTypes.AS_KEYWORD) {
      resolveAsBinaryOperationExpression(binaryExpression, rOperand);
    }
    else if (JSTokenTypes.BOOLEAN_RESULT_OPERATIONS.contains(sign)) {
      addType(new JSBooleanType(true, JSTypeSourceFactory.createTypeSource(binaryExpression, true), JSTypeContext.INSTANCE), null);
    }
    else if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(sign) ||
             JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign) ||
             sign == JSTokenTypes.ANDAND ||
             sign == JSTokenTypes.OR || sign == JSTokenTypes.AND ||
             sign == JSTokenTypes.XOR || sign == JSTokenTypes.OROR ||
             sign == JSTokenTypes.QUEST_QUEST ||
             sign == JSTokenTypes.MULTMULT) { // multmult is a valid JS expression
      // Division is always numeric. |, &, ^, -, ** and the other multiplicative operators are
      // numeric too, except in ActionScript, where they fall through to the operand-based rule
      // below. +, &&, || and ?? always use the operand types.
      if (sign == JSTokenTypes.DIV ||
          (sign == JSTokenTypes.OR || sign == JSTokenTypes.AND || sign == JSTokenTypes.XOR ||
           sign == JSTokenTypes.MINUS || sign == JSTokenTypes.MULTMULT ||
           JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign)) && !DialectDetector.isActionScript(binaryExpression)) {
        addNumericOperatorType(lOperand, rOperand, binaryExpression);
      }
      else {
        final JSType lProcType = JSTypeUtils.getValuableType(getExpressionTypeInContext(lOperand));
        final JSType rProcType = JSTypeUtils.getValuableType(getExpressionTypeInContext(rOperand));

        // ||, && and ?? produce both operand types; the remaining operators go to the plus rule,
        // which also covers the ActionScript arithmetic cases.
        if (sign == JSTokenTypes.OROR || sign == JSTokenTypes.ANDAND || sign == JSTokenTypes.QUEST_QUEST) {
          evaluateAndOrOrType(binaryExpression, sign, lProcType, rProcType);
        }
        else {
          evaluatePlusType(binaryExpression, lProcType, rProcType);
        }
      }
    }
    else if (JSExtendedLanguagesTokenSetProvider.ASSIGNMENT_OPERATIONS.contains(sign)) {
      JSTypeEvaluationResult result = null;
      if (lOperand instanceof JSDefinitionExpression) lOperand = ((JSDefinitionExpression)lOperand).getExpression();

      if (lOperand != null && DialectDetector.isActionScript(binaryExpression)) {
        result = getTypeEvaluationResultInContext(lOperand);
      }
      if (result == null) {
        result = getTypeEvaluationResultInContext(rOperand);
      }
      if (result != null) {
        for (JSEvaluationResultElement element : result.getResults()) {
          addTypeEvaluationResultElement(element);
        }
      }
      else {
        setUnknownElement(binaryExpression);
      }
    }
    else if (JSTokenTypes.SHIFT_OPERATIONS.contains(sign)) {
      // Shift operators take the type of the left operand, or any when that type is unknown.
      simpleEvalType(binaryExpression, lOperand);
    }
  }

  /**
   * Hook for the type written in an inline comment; the default reads it through the documentation
   * utilities.
   */
  protected JSType evaluateTypeFromInlineComment(@NotNull final JSExpression rawqualifier) {
    return JSDocumentationUtils.findTypeFromInlineComment(rawqualifier);
  }

  /**
   * Produces bigint when either operand evaluates to a bigint type and number otherwise: with a of
   * type bigint, -a and a * 2 give bigint, and n * 2 with n of type number gives number. Unary
   * callers pass a null second operand.
   */
  private void addNumericOperatorType(@Nullable JSExpression firstOperand,
                                      @Nullable JSExpression secondOperand,
                                      @NotNull final JSExpression evaluatedExpression) {
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(evaluatedExpression, true);
    JSType expressionType = getExpressionTypeInContext(firstOperand);
    if (expressionType instanceof JSBigIntType) {
      addType(new JSBigIntType(true, typeSource, JSTypeContext.INSTANCE), null);
    }
    else {
      JSType otherExpressionType = getExpressionTypeInContext(secondOperand);
      if (otherExpressionType instanceof JSBigIntType) {
        addType(new JSBigIntType(true, typeSource, JSTypeContext.INSTANCE), null);
      }
      else {
        addType(new JSNumberType(true, typeSource, JSTypeContext.INSTANCE), null);
      }
    }
  }

  /**
   * The shared plus rule of the local evaluator decides the result from both operand types; when
   * it gives none, the expression becomes any.
   */
  protected void evaluatePlusType(@NotNull final JSBinaryExpression binaryExpression,
                                  @Nullable final JSType lProcType,
                                  @Nullable final JSType rProcType) {
    JSType evaluatedType = JSLocalTypeEvaluatorBase.evaluatePlusForExpandedTypes(binaryExpression, lProcType, rProcType);
    if (evaluatedType != null) {
      addType(evaluatedType, binaryExpression);
    }
    else {
      setUnknownElement(binaryExpression);
    }
  }

  /**
   * No narrowing is done: a || b contributes both a's and b's types, and the result is any only
   * when neither operand's type is known.
   */
  protected void evaluateAndOrOrType(@NotNull final JSExpression rawqualifier, @NotNull final IElementType sign, @Nullable JSType lProcType, @Nullable JSType rProcType) {

    if (lProcType == null && rProcType == null) {
      setUnknownElement(rawqualifier);
    }
    else {
      if (lProcType != null) {
        addType(lProcType, rawqualifier);
      }
      if (rProcType != null) {
        addType(rProcType, rawqualifier);
      }
    }
  }

  /**
   * Component types are added as a side effect of addComponentTypeFromArrayExpression; the single
   * component type is returned, or null when there are none or several.
   */
  @Nullable
  protected JSType getIndexedPropertyAccessType(@NotNull final JSIndexedPropertyAccessExpression rawqualifier) {
    return addComponentTypeFromArrayExpression(rawqualifier, rawqualifier.getQualifier());
  }

  /**
   * When the enclosing function declares an explicit this parameter, the class lookup is skipped
   * and the this type comes from the execution scope instead. Inside a class, the static or
   * instance context follows from where the expression sits.
   */
  private void processThisQualifierExpression(@NotNull final JSThisExpression rawqualifier) {
    JSClass jsClass = JSResolveUtil.ownerHasExplicitThisParameter(rawqualifier)
                      ? null
                      : ObjectUtils.tryCast(JSThisExpressionImpl.resolveThisContext(rawqualifier), JSClass.class);

    if (jsClass != null) {
      final JSContext staticOrInstance = JSResolveUtil.calculateStaticFromContext(rawqualifier) ? JSContext.STATIC : JSContext.INSTANCE;
      processThisQualifierExpression(rawqualifier, jsClass, staticOrInstance);
    }
    else {
      PsiElement thisScope = JSUseScopeProvider.getLexicalScopeOrFile(rawqualifier);
      processThisQualifierInExecutionScope(rawqualifier, thisScope);
    }
  }

  /**
   * Hook that pushes the type of this inside a class, with the class as its source.
   */
  protected void processThisQualifierExpression(@NotNull JSThisExpression rawqualifier, @NotNull JSClass jsClass, @NotNull JSContext staticOrInstance) {
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
    addType(createTypeForThisExpression(staticOrInstance, jsClass, typeSource), jsClass);
  }

  /**
   * The class's provided namespace becomes the type, copied into the requested static or instance
   * context. A class expression without a namespace gets JSClassExpressionType, and any other
   * class without one gets any.
   */
  @NotNull
  protected JSType createTypeForThisExpression(@NotNull JSContext staticOrInstance, @NotNull JSClass jsClass, @NotNull JSTypeSource typeSource) {
    JSNamespace ns = JSNamedTypeFactory.buildProvidedNamespace(jsClass, typeSource.isStrict());
    if (ns == null) {
      if (jsClass instanceof JSClassExpression) {
        return new JSClassExpressionType((JSClassExpression) jsClass, staticOrInstance);
      }
      else {
        ns = JSAnyType.get(typeSource);
      }
    }
    return JSNamedTypeFactory.copyWithJSContext(ns, staticOrInstance);
  }

  /**
   * Sources are tried in order: the context type from the scope's doc comment, then the context
   * resolver, then, for a function expression passed as a call argument, the this type of the
   * function type expected for it. When none yields a type, this becomes any.
   */
  protected void processThisQualifierInExecutionScope(@NotNull JSThisExpression thisQualifier, PsiElement thisScope) {
    JSType type = JSDocumentationUtils.findContextType(thisScope);
    if (type != null) {
      addType(type, null);
    }
    else {
      JSType thisType = JSContextResolver.resolveContext(thisQualifier, myContext.isAstAccessAllowed(thisQualifier));

      if (thisType != null) {
        addType(thisType, thisQualifier);
      }
      else if (thisScope instanceof JSFunctionExpression && thisScope.getParent() instanceof JSArgumentList) {
        // take 'this' from the expected function type of a callback argument
        JSType funcType = JSDialectSpecificHandlersFactory.findExpectedType((JSFunctionExpression)thisScope, getContextualExpectedTypeKind());
        funcType = JSTypeUtils.getValuableType(funcType);
        if (funcType instanceof JSFunctionTypeImpl) {
          thisType = ((JSFunctionTypeImpl)funcType).getThisType();
          if (thisType != null) addType(thisType, thisQualifier);
        }
      }

      if (thisType == null) {
        setUnknownElement(thisQualifier);
      }
    }
  }

  /**
   * For x as Y, when Y resolves to a variable whose declared type is the named type Class, the
   * result is any; otherwise a type is parsed from the text of Y, e.g. x as Foo gives the type
   * named Foo.
   */
  private void resolveAsBinaryOperationExpression(JSExpression rawqualifier, JSExpression rOperand) {
    boolean isClassCast = false;

    if (rOperand instanceof JSReferenceExpression) {
      final PsiElement resolve = ((JSReferenceExpression)rOperand).resolve();
      if (resolve instanceof JSVariable) {
        final JSType type = ((JSVariable)resolve).getJSType();
        isClassCast = type instanceof JSNamedType && JSCommonTypeNames.CLASS_CLASS_NAME.equals(type.getTypeText(JSType.TypeTextFormat.SIMPLE));
      }
    }

    if (isClassCast) {
      addType(JSAnyType.get(rawqualifier, false), rawqualifier);
    }
    else {
      JSTypeSource source = JSTypeSourceFactory.createTypeSource(rOperand, false);
      addType(JSTypeUtils.createType(rOperand.getText(), source), null);
    }
  }

  /**
   * Only the first superclass is used, as a named type in unknown context; nothing is added when
   * there is no class, no superclass or no qualified name.
   */
  protected void processSuperQualifierExpression(JSSuperExpression rawqualifier, @Nullable JSClass jsClass) {
    if (jsClass != null) {
      final JSClass[] classes = jsClass.getSuperClasses();
      if (classes.length > 0) {
        final JSClass aClass = classes[0];
        final String name = aClass.getQualifiedName();
        if (name != null) {
          addType(JSNamedTypeFactory.createType(name, JSTypeSourceFactory.createTypeSource(aClass, false), JSContext.UNKNOWN), aClass);
        }
      }
    }
  }

  /**
   * Returns null only for a missing branch; a branch that exists but cannot be typed becomes any
   * so that it still takes part in the best-choice computation.
   */
  @Nullable
  private JSType getConditionalPartTypeOrAny(JSExpression conditionalExpression,
                                             JSExpression part) {
    JSType partType = null;
    if (part != null) {
      partType = getExpressionTypeInContext(part);
      if (partType == null) partType = JSAnyType.get(conditionalExpression, false);
    }
    return partType;
  }

  protected boolean isContextualOverloadEvaluation() {
    return myContext.isContextualOverloadEvaluation();
  }

  /**
   * Eager evaluation that honours the contextual-overload flag of the current context.
   */
  @Nullable
  protected JSType getExpressionTypeInContext(@Nullable final JSExpression toEvaluate) {
    return JSResolveUtil.getElementJSType(toEvaluate, isContextualOverloadEvaluation());
  }

  /**
   * Lazy variant: a code-based type bound to the current context, evaluated later by whoever
   * processes it.
   */
  @Nullable
  protected JSType getLazyExpressionTypeInContext(@Nullable final JSExpression toEvaluate) {
    if (toEvaluate == null) return null;
    return JSCodeBasedTypeFactory.getPsiBasedType(toEvaluate, myContext);
  }

  /**
   * Goes through the per-element cache under the current context; null input yields null.
   */
  @Nullable
  protected JSTypeEvaluationResult getTypeEvaluationResultInContext(@Nullable final PsiElement toEvaluate) {
    return toEvaluate == null ? null : getElementType(toEvaluate, myContext);
  }

  /**
   * Each element's type is computed lazily through a provider, so getCommonType only asks for what
   * it needs; spread elements are wrapped so that [1, ...xs] merges the type of 1 with a spread of
   * the type of xs.
   */
  @NotNull
  protected JSType getArrayTypeFromExpressions(@NotNull final JSArrayLiteralExpression rawQualifier,
                                               @NotNull final Stream<JSExpression> expressions) {
    List<JSTypeUtils.TypeProvider> providers = expressions
    .map((el) -> (JSTypeUtils.TypeProvider)() -> getTypeOrSpread(el, getExpressionTypeForArrayLiteral(rawQualifier, el, null)))
    .collect(Collectors.toList());

    JSType commonType = JSTypeUtils.getCommonType(providers, rawQualifier, true);

    return new JSArrayTypeImpl(commonType, JSTypeSourceFactory.createTypeSource(rawQualifier, true));
  }

  /**
   * A spread element wraps its type, or any when its type is unknown, in a spread type; other
   * elements pass through unchanged.
   */
  @Nullable
  protected static JSType getTypeOrSpread(@NotNull JSExpression el, @Nullable JSType type) {
    if (el instanceof JSSpreadExpression) {
      return new JSSpreadTypeImpl(
        JSTypeSourceFactory.createTypeSource(el, true),
        type == null ? JSAnyType.get(el, true) : type
      );
    }
    else {
      return type;
    }
  }

  /**
   * A spread element takes the type of its operand, a hole takes the null type, and any other
   * element takes its constant type first. Only when that fails is the lazy type used, and only
   * while the limit allows: with a limit of 2, the first two elements that need it get a lazy type
   * and later ones stay null. A null limit means no limit.
   */
  @Nullable
  protected JSType getExpressionTypeForArrayLiteral(final @Nullable JSExpression arrayLiteralExpression,
                                                    @Nullable JSExpression expression,
                                                    @Nullable AtomicInteger typesToEvaluateLimit) {
    JSType exprType = expression instanceof JSSpreadExpression ?
                      getArrayElementTypeFromSpread((JSSpreadExpression)expression)
                      : expression != null ? getTypeFromConstant(expression) : createNullType(arrayLiteralExpression);
    if (exprType == null && (typesToEvaluateLimit == null || typesToEvaluateLimit.decrementAndGet() >= 0)) {
      exprType = getLazyExpressionTypeInContext(expression);
    }
    return exprType;
  }

  @Nullable
  private JSType getArrayElementTypeFromSpread(@NotNull JSSpreadExpression expression) {
    return getExpressionTypeInContext(expression.getExpression());
  }


  @NotNull
  protected JSType createNullType(@Nullable final JSExpression rawqualifier) {
    // Named type null in instance context, sourced at the given expression, which may be null.
    return JSNamedTypeFactory.createType("null", JSTypeSourceFactory.createTypeSource(rawqualifier, true), JSContext.INSTANCE);
  }

  /**
   * In JavaScript files, a declaration's simple name also provides a static namespace, pushed as
   * an additional type.
   */
  protected void addTypeFromLocalName(final PsiNamedElement resolveResult) {
    final String name = resolveResult.getName();

    if (name != null && DialectDetector.isJavaScript(resolveResult)) {
      JSNamespace ns = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.create(name, null), JSContext.STATIC, resolveResult, false, true, true);
      addNamespace(ns, resolveResult);
    }
  }

  /**
   * Default for dialects without extra expression kinds; returning false makes the caller mark the
   * expression unknown.
   */
  protected boolean evaluateDialectSpecificTypes(JSExpression rawqualifier) {
    return false;
  }

  protected void evaluateNewExpressionTypes(@NotNull final JSNewExpression newExpression) {
    // new expressions are left entirely to the code-based factory.
    addCodeBasedType(newExpression);
  }

  /**
   * @deprecated JSEvaluateContext.JSEvaluationPlace is deprecated
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  @kotlin.Deprecated(message = "JSEvaluateContext.JSEvaluationPlace is deprecated",
                     replaceWith = @ReplaceWith(imports = {}, expression = "evaluateCallExpressionTypes(callExpression)"))
  protected void evaluateCallExpressionTypes(@NotNull JSCallExpression callExpression, @NotNull JSEvaluateContext.JSEvaluationPlace place) {
    // Ignores place and delegates to the one-argument overload.
    evaluateCallExpressionTypes(callExpression);
  }

  /**
   * Evaluates a call. Without AST access only the stub method expression is used. With AST access,
   * a few JavaScript method names are rewritten first: create may handle the call completely; call
   * and apply on library functions switch to the qualifier; reduce on an array literal switches to
   * its first element; require and goog.require have their own handling. A super() call inside a
   * constructor adds its class type, and finally the call type of whatever method expression
   * remains is added.
   */
  protected void evaluateCallExpressionTypes(@NotNull JSCallExpression callExpression) {
    if (callExpression instanceof JSNewExpression) {
      evaluateNewExpressionTypes((JSNewExpression)callExpression);
      return;
    }

    if (!myContext.isAstAccessAllowed(callExpression)) {
      final JSExpression methodExpression = callExpression.getStubSafeMethodExpression();
      if (methodExpression != null) {
        final JSApplyCallType type = new JSApplyCallType(JSCodeBasedTypeFactory.getPsiBasedType(methodExpression, myContext), JSTypeSourceFactory.createTypeSource(callExpression, true));
        addType(type, null);
      }

      return;
    }
    JSExpression methodExpression = callExpression.getMethodExpression();

    if (methodExpression instanceof JSReferenceExpression) {
      final JSReferenceExpression invoked = (JSReferenceExpression)methodExpression;
      final String referencedName = invoked.getReferenceName();
      DialectOptionHolder dialect = DialectDetector.dialectOfElement(callExpression);
      boolean isTypeScript = dialect != null && dialect.isTypeScript;

      if ("create".equals(referencedName) && dialect != null && dialect.isJavaScript()) {
        boolean processed = processCreateMethodCall(callExpression, invoked);
        if (processed) {
          return;
        }
      }
      else if (!isTypeScript && ("apply".equals(referencedName) || "call".equals(referencedName))) {
        // For f.call(...) where call resolves into the ECMAScript library, the method expression
        // becomes f, so the final call type is the result of calling f.
        methodExpression = processApplyOrCallMethodCall(methodExpression, invoked);
      }
      else if (!isTypeScript && ("reduce".equals(referencedName) || "reduceRight".equals(referencedName))) {
        // For [a, b].reduce(...) the method expression becomes a, so the result is the type of
        // calling a.
        methodExpression = processReduceMethodCall(methodExpression, invoked);
      }
      else {
        // A false return means the require call has been fully handled and evaluation stops here.
        if (!processRequireMethodCall(callExpression)) {
          return;
        }
        if (JSGclReferenceContributor.isGoogRequireCall(methodExpression)) {
          addTypeFromGclRequireCall(callExpression);
          return;
        }
      }
    }
    // Outside TypeScript, super(...) inside a constructor also yields the type of the enclosing
    // class.
    if (methodExpression instanceof JSSuperExpression && !DialectDetector.isTypeScript(callExpression)) {
      final JSFunction parentFunction = JSPsiImplUtils.getParentFunctionThroughLambdas(methodExpression);
      if (parentFunction != null && parentFunction.isConstructor()) {
        final JSClass jsClass = JSResolveUtil.getClassOfContext(parentFunction);
        if (jsClass != null) {
          addType(jsClass.getJSType(), callExpression);
        }
      }
    }
    // The call's type is a JSApplyCallType over the lazy type of the (possibly rewritten) method
    // expression, evaluated later.
    if (methodExpression != null) {
      final JSApplyCallType type = new JSApplyCallType(JSCodeBasedTypeFactory.getPsiBasedType(methodExpression, myContext), JSTypeSourceFactory.createTypeSource(callExpression, true));
      addType(type, null);
    }
  }

  /**
   * Evaluates goog.require with strictness combined with whether the call is TypeScript. Every
   * resolve result that is a gcl implicit element inside a JavaScript file adds that file's module
   * type and, when the file has exactly one exports element, that element's type under the
   * recursion guard. When nothing resolves to such a module, the required qualified name becomes a
   * static namespace. The previous context is restored in both cases.
   */
  private void addTypeFromGclRequireCall(@NotNull JSCallExpression callExpression) {
    JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withCombinedStrictness(DialectDetector.isTypeScript(callExpression)));
    boolean resolvedToModule = false;
    final JSGclModuleReference reference = JSGclReferenceContributor.getGclModuleReference(callExpression);

    if (reference != null) {
      ResolveResult[] results = reference.multiResolve(false);

      for (ResolveResult result : results) {
        PsiElement element = result.getElement();
        if (element instanceof JSImplicitElement && "gcl".equals(((JSImplicitElement)element).getUserString())) {
          PsiFile file = element.getContainingFile();

          if (file instanceof JSFile) {
            resolvedToModule = true;
            addTypeFromExternalModuleReferenceResolveResult(file);
            Collection<JSPsiElementBase> exportsList =
              JSClassResolver.getInstance().findElementsByQNameIncludingImplicit("exports", file);

            if (exportsList.size() == 1) {
              final JSPsiElementBase exportElement = exportsList.iterator().next();
              processWithEvaluationGuard(exportElement, myContext, () -> {
                addTypeFromResolveResult(exportElement);
                return null;
              });
            }
          }
        }
      }
      if (!resolvedToModule) {
        JSQualifiedName qName = reference.getQualifiedName();
        JSNamespace namespace = JSNamedTypeFactory.createNamespace(qName, JSContext.STATIC, reference.getElement(), true);
        addNamespace(namespace, reference.getElement());
      }
    }
    finishEvaluationWithContext(previousContext);
  }

  /**
   * Returns whether the caller should go on evaluating the call as usual. Inside an AMD module the
   * first argument is read as the module literal and each referenced module is added, but only
   * when there is at least one and at most MAX_MODULES_TO_EVALUATE; evaluation then goes on. In
   * JavaScript, require("x") adds a require-call type and stops; in other dialects the type is
   * added non-strictly and evaluation goes on only if no module is found. Anything that is not a
   * require call, or whose AST may not be read, returns true.
   */
  protected boolean processRequireMethodCall(@NotNull JSCallExpression callExpression) {
    if (callExpression.isRequireCall() && getEvaluateContext().isAstAccessAllowed(callExpression)) {
      if (JSAmdPsiUtil.isWithinAmdModule(callExpression)) {
        JSLiteralExpression amdModuleReference = (JSLiteralExpression)callExpression.getArguments()[0];
        Collection<PsiElement> modules = CommonJSUtil.findReferencedModulesIfRequireCall(callExpression);
        if (!modules.isEmpty() && modules.size() <= JSRequireCallExpressionType.MAX_MODULES_TO_EVALUATE) {
          for (PsiElement module : modules) {
            addTypeFromAmdModule(amdModuleReference, module);
          }
        }
        return true;
      }
      else {
        JSExpression[] arguments = callExpression.getArguments();
        if (arguments.length > 0 && arguments[0] instanceof JSLiteralExpression) {
          String s = ((JSLiteralExpression)arguments[0]).getStringValue();
          if (s != null) {
            final boolean isJavaScript = DialectDetector.isJavaScript(callExpression);
            JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(callExpression, isJavaScript);
            JSRequireCallExpressionType type = new JSRequireCallExpressionType(s, typeSource);
            if (isJavaScript) {
              addType(type, null);
              return false;
            }
            else {
              runWithContext(
                myContext.withCombinedStrictness(false),
                () -> addType(type, null)
              );
              return CommonJSUtil.findReferencedModulesIfRequireCall(callExpression).isEmpty();
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * [a, b].reduce(...) is replaced by its first element a; any other qualifier, or an empty array
   * literal, keeps the original method expression.
   */
  private static JSExpression processReduceMethodCall(JSExpression methodExpression, JSReferenceExpression invoked) {
    JSExpression qualifier = invoked.getQualifier();
    if (qualifier instanceof JSArrayLiteralExpression) {
      Optional<JSExpression> first = ((JSArrayLiteralExpression)qualifier).getExpressionStream().findFirst();
      if (first.isPresent()) {
        return first.get();
      }
    }
    return methodExpression;
  }

  /**
   * Resolves call or apply under the guard, keyed on the qualifier; when any resolve result lives
   * in a file named ECMAScript.js2 or in a recognized ECMAScript library file, the qualifier is
   * returned so that the call is typed as a call of the qualifier itself.
   */
  private JSExpression processApplyOrCallMethodCall(@NotNull JSExpression methodExpression, @NotNull JSReferenceExpression invoked) {
    JSExpression qualifier = invoked.getQualifier();

    if (qualifier != null) {
      final Ref<Boolean> referencesLib = Ref.create(false);
      processWithEvaluationGuard(qualifier, myContext, () -> {
          ResolveResult[] results = invoked.multiResolve(false);
          for (ResolveResult result : results) {
            final PsiElement element = result.getElement();

            if (element != null) {
              final String fileName = element.getContainingFile().getName();
              if ("ECMAScript.js2".equals(fileName) || JSCorePredefinedLibrariesProvider.isECMAScriptLibraryFileName(fileName)) {
                referencesLib.set(true);
                break;
              }
            }
          }
          return null;
        }
      );

      if (referencesLib.get()) return qualifier;
    }
    return methodExpression;
  }

  /**
   * Returns true when the create call was handled here. Object.create(proto) yields the non-strict
   * type of proto. Any other create that resolves to a function with a strict return type is left
   * to the normal call path. Otherwise a quoted or reference first argument names the resulting
   * type, e.g. x.create("my.Type") gives the named type my.Type. When the guard skips the
   * computation, false is returned.
   */
  private boolean processCreateMethodCall(@NotNull final JSCallExpression callExpression, @NotNull final JSReferenceExpression invoked) {
    final Ref<Boolean> processed = Ref.create(false);
    processWithEvaluationGuard(
      invoked,
      myContext,
      () -> {
        JSExpression[] arguments = callExpression.getArguments();
        JSExpression firstArgument = arguments.length > 0 ? arguments[0] : null;

        if (JSSymbolUtil.isAccurateReferenceExpressionName(invoked, "Object", "create")) {
          JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withCombinedStrictness(false));
          evaluateTypes(firstArgument);
          finishEvaluationWithContext(previousContext);
          processed.set(true);
          return null;
        }

        boolean hasExplicitReturnType = false;
        PsiElement resolve = invoked.resolve();
        if (resolve != null) {
          JSFunctionItem functionItem = JSPsiImplUtils.calculatePossibleFunction(resolve, invoked, true);
          if (functionItem != null) {
            JSType type = functionItem.getReturnType();
            if (JSTypeUtils.isStrictType(type)) {
              hasExplicitReturnType = true;
            }
          }
        }

        if (!hasExplicitReturnType &&
            (firstArgument instanceof JSLiteralExpression && ((JSLiteralExpression) firstArgument).isQuotedLiteral() ||
             firstArgument instanceof JSReferenceExpression)) {
          String typeString = firstArgument instanceof JSReferenceExpression ?
                              JSQualifiedNameImpl.toString(JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)firstArgument)) :
                              ((JSLiteralExpression) firstArgument).getStringValue();
          if (typeString != null) {
            JSType type = JSNamedTypeFactory.createType(
              typeString, JSTypeSourceFactory.createTypeSource(firstArgument, false), JSTypeContext.UNKNOWN
            );
            addType(type, firstArgument);
          }
          processed.set(true);
        }
        return null;
      }
    );

    return Boolean.TRUE.equals(processed.get());
  }

  /**
   * A null element adds nothing.
   */
  public final void addTypeFromExternalModuleReferenceResolveResult(final @Nullable PsiElement element) {
    if (element == null) return;

    addTypeFromExternalModuleReferenceResolveResult(element, false);
  }

  /**
   * A JavaScript file becomes a module type marked with fromRequire; any other element is typed
   * like a normal resolve result.
   */
  public void addTypeFromExternalModuleReferenceResolveResult(final @NotNull PsiElement resolve, final boolean fromRequire) {
    if (resolve instanceof JSFile) {
      addType(
        new JSModuleTypeImpl(((JSFile)resolve), fromRequire),
        null
      );
      return;
    }
    addTypeFromResolveResult(resolve);
  }

  @NotNull
  public JSEvaluateContext getEvaluateContext() {
    return myContext;
  }

  /**
   * Runs the task with myContext replaced and puts the previous context back afterwards, so
   * addType calls made inside use the given context.
   */
  protected void runWithContext(@NotNull JSEvaluateContext context, @NotNull Runnable runnable) {
    JSEvaluateContext previousContext = myContext;
    myContext = context;
    runnable.run();
    myContext = previousContext;
  }

  /**
   * Switches to the given context and returns the previous one, which must be passed to
   * finishEvaluationWithContext once the nested work is done.
   */
  @NotNull
  public JSEvaluateContext startEvaluationWithContext(@NotNull JSEvaluateContext context) {
    JSEvaluateContext previousContext = myContext;
    myContext = context;
    return previousContext;
  }

  /**
   * Restores the context returned by startEvaluationWithContext.
   */
  public void finishEvaluationWithContext(@NotNull JSEvaluateContext previousContext) {
    myContext = previousContext;
  }


  /**
   * Always returns true. Without AST access the type comes from the stub signature, plus the
   * function's name as a namespace. A getter yields its return type and a setter its parameter
   * type. TypeScript uses the declared signature, widened with undefined for optional members.
   * JavaScript prefers a type derived from the constructor name, then a signature whose return
   * type comes from a single returned expression, then the plain signature. Other dialects get the
   * generic function type.
   */
  protected boolean processFunction(@NotNull JSFunction function) {
    if (!myContext.isAstAccessAllowed(function, true)) {
      addType(TypeScriptTypeParser.buildFunctionType(function), function);
      addTypeFromLocalName(function);
      return true;
    }

    if (function.isGetProperty()) {
      final JSType returnType = JSFunctionImpl.getReturnTypeInContext(function, myContext.getProcessedExpression(), getContextualExpectedTypeKind());
      if (returnType != null) addType(returnType, null);
    } else if (function.isSetProperty()) {
      JSType parameterType = JSResolveUtil.getTypeFromSetAccessor(function);
      if (parameterType != null) addType(parameterType, null);
    } else {
      JSTypeSource source = JSTypeSourceFactory.createTypeSource(function, false);
      if (source.isTypeScript()) {
        JSType type = TypeScriptTypeParser.buildFunctionType(function);
        if (function instanceof JSOptionalOwner && ((JSOptionalOwner)function).isOptional()) {
          type = TypeScriptTypeGuard.wrapWithUndefined(type, type.getSource());
        }
        addType(type, function);
      } else {
        if (source.isJavaScript()) {
          JSType functionType = JSApplyNewType.getTypeFromConstructorName(function, myContext, false, false);
          if (functionType == null && myContext.isAstAccessAllowed(function)) {
            JSExpression returnedExpression = JSPsiImplUtils.getReturnedExpressionIfSingle(function);
            if (returnedExpression != null) {
              JSType type = JSCodeBasedTypeFactory.getCodeBasedType(returnedExpression, true, myContext.isContextualOverloadEvaluation());
              functionType = TypeScriptTypeParser.buildFunctionTypeWithCustomReturnType(function, type);
            }
          }
          if (functionType == null) {
            functionType = TypeScriptTypeParser.buildFunctionType(function);
          }
          addType(functionType, function);
        } else {
          addType(JSNamedTypeFactory.createFunctionType(source), function);
        }
      }
    }
    return true;
  }

  private void processRefExpr(@NotNull final JSReferenceExpression expression) {
    // Reference expressions are resolved and evaluated by JSReferenceExpressionType, and its task
    // is replayed into the processor with the current context.
    new JSReferenceExpressionType(expression).evaluate(myContext).applyWithContext(myTypeProcessor, myContext);
  }

  /**
   * A result without an element is skipped; the method always returns true.
   */
  public boolean addTypeFromResolveResult(final String referenceName, final ResolveResult resolveResult) {
    final PsiElement element = resolveResult.getElement();

    if (element == null) {
      return true;
    }

    addTypeFromResolveResult(element);
    addLocalNamespaceFromImport(referenceName, resolveResult);
    return true;
  }

  /**
   * For an ES6 import specifier whose declared name equals the referenced name, the local name
   * also provides a static namespace, added as an additional type with the import as source.
   */
  protected void addLocalNamespaceFromImport(String referenceName, ResolveResult r) {
    if (r instanceof JSResolveResult) {
      ES6ImportExportDeclarationPart anImport = ((JSResolveResult)r).getES6Import();

      if (anImport instanceof ES6ImportExportSpecifier && Objects.equals(referenceName, anImport.getDeclaredName())) {
        JSNamespace nsFromImport = JSNamedTypeFactory.createNamespace(
          JSQualifiedNameImpl.create(referenceName, null), JSContext.STATIC, anImport, true, true, true
        );
        addAdditionalType(nsFromImport, anImport);
      }
    }
  }

  /**
   * Expressions other than assignment targets are evaluated lazily; everything else is treated as
   * a resolved declaration.
   */
  public void addTypeFromElement(@NotNull PsiElement element) {
    if (element instanceof JSExpression && isEvaluatedAsExpression((JSExpression)element)) {
      evaluateTypes((JSExpression)element);
    }
    else {
      addTypeFromResolveResult(element);
    }
  }

  /**
   * An array literal reached as a resolve result adds nothing here; other elements get their lazy
   * code-based type.
   */
  public final void addTypeFromResolveResult(@NotNull PsiElement resolveResult) {
    if (resolveResult instanceof JSArrayLiteralExpression) {
      return;
    }
    addType(JSCodeBasedTypeFactory.getPsiBasedType(resolveResult, myContext),  null);
  }

  /**
   * Evaluates a resolved declaration. The context is switched to one whose source is this
   * declaration, so guards and processors can see it. A TypeScript proxy element is replaced by
   * the element it wraps. Framework handlers may take over completely; otherwise a doc-comment
   * alias is added, and then the element is typed as a field variable or by its kind.
   */
  private void doAddTypeFromResolveResult(@NotNull PsiElement resolveResult) {
    startEvaluationWithContext(myContext.withSource(resolveResult));
    if (resolveResult instanceof TypeScriptProxyImplicitElementWithBackingItem) {
      /* The proxy element stores the origin element as backing item.
         Here we detach the proxy element and evaluate the type of the original item. */
      resolveResult = (((TypeScriptProxyImplicitElementWithBackingItem) resolveResult).getBackingElement());
    }

    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
      // The non-short-circuit | makes both handler overloads run for each handler before deciding;
      // the first handler for which either returns true ends the evaluation.
      if (handler.addTypeFromResolveResult(this, myContext, resolveResult) |
          handler.addTypeFromResolveResult(this, resolveResult, false)
      ) {
        // stop further evaluation since interceptor took over it
        return;
      }
    }

    // An alias from the doc comment is added in addition to the element's own type, not instead of
    // it.
    JSType alias = findAliasTypeFromDocComment(resolveResult);
    if (alias != null) {
      addType(alias, null);
    }
    if (resolveResult instanceof JSFieldVariable) {
      addTypeFromVariableResolveResult((JSFieldVariable)resolveResult);
    }
    else {
      addTypeFromElementResolveResult(resolveResult);
    }
  }

  @Nullable
  public static JSType findAliasTypeFromDocComment(@NotNull PsiElement resolveResult) {
    final JSDocComment docComment = JSStubBasedPsiTreeUtil.findOwnDocComment(resolveResult);
    if (docComment != null) {
      final String alias = docComment.getAlias();
      if (alias != null) {
        return JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(alias), JSContext.STATIC, docComment);
      }
    }
    return null;
  }

  protected void addTypeFromVariableResolveResult(@NotNull final JSFieldVariable jsVariable) {
    addTypeFromVariableResolveResult(jsVariable, jsVariable.getJSType());
  }

  /**
   * Adds a variable's type. A parameter with no type whose value comes from an AMD require list
   * takes the module types and stops. Other parameters get a contextual or rest-adjusted type. A
   * declared type is used unless it is a JavaScript code-based type outside the accepted kinds
   * while the AST is available, in which case the initializer is evaluated instead. A static
   * namespace is added afterwards under the conditions checked below.
   */
  public void addTypeFromVariableResolveResult(
    @NotNull final JSFieldVariable jsVariable,
    @Nullable JSType variableType
  ) {
    if (jsVariable instanceof JSParameter) {
      if (variableType == null && myContext.isAstAccessAllowed(jsVariable) && addTypeFromAmdModuleReference((JSParameter)jsVariable)) {
        return;
      }
      variableType = processParameterType((JSParameter)jsVariable, variableType);
    }
    boolean useVariableType = useVariableType(variableType);
    // For example, a JavaScript variable whose stored type is a code-based type other than a
    // require call, stub-based, indexed-access or reference type is typed again from its
    // initializer in the AST.
    if (useVariableType && variableType.isJavaScript() && !isAcceptableInitializerType(variableType) && myContext.isAstAccessAllowed(jsVariable)) {
      useVariableType = false;
    }
    if (useVariableType) {
      addType(variableType, EXPLICIT_TYPE_MARKER_ELEMENT);
    }
    else if (myContext.isAstAccessAllowed(jsVariable)) {
      variableType = addTypeFromVariableInitializer(jsVariable, variableType);
      if (variableType == null) addTypeForAutoTypeVariable(jsVariable);
    }
    else {
      // Without AST access only the stub initializer is available, and it is evaluated with AST
      // access forbidden so that nested steps do not load the tree.
      JSExpression initializer = jsVariable.getInitializerOrStub();
      if (initializer != null) {
        JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withAstAccessForbidden());
        evaluateTypes(initializer);
        finishEvaluationWithContext(previousContext);
      }
    }

    // The variable's namespace is added when its type was not used, when the type is a JavaScript
    // code-based type, when the type allows new properties to be defined, or when a strict
    // function type makes the variable define a constructor.
    if (!useVariableType ||
        (variableType instanceof JSCodeBasedType && variableType.isJavaScript()) ||
        JSTypeUtils.isNewPropertiesDefinitionAllowed(variableType, false) ||
        definesConstructor(jsVariable, variableType)
    ) {
      JSNamespace namespace = JSNamedTypeFactory.buildProvidedNamespace(jsVariable, false);
      if (namespace != null) {
        addNamespace(namespace, jsVariable);
      }
    }
  }

  /**
   * Fields typed automatically take the type computed by type guards for the field, or any when
   * there is none.
   */
  private void addTypeForAutoTypeVariable(@NotNull final JSFieldVariable variable) {
    if (JSTypeGuardUtil.isAutoTypeField(variable)) {
      JSType typeFromGuard = JSTypeGuardEvaluator.applyToResolveResultType(null, variable, myContext);
      addType(Objects.requireNonNullElseGet(typeFromGuard, () -> JSAnyType.get(variable, true)), variable);
    }
  }

  /**
   * True only for a strict type that has a function type, while a JavaScript reference expression
   * is being processed.
   */
  private boolean definesConstructor(
    @NotNull final JSFieldVariable jsVariable,
    @Nullable final JSType variableType
  ) {
    if (variableType != null && variableType.isSourceStrict()) {
      final JSReferenceExpression processedExpression = myContext.getProcessedExpression();
      return processedExpression != null &&
             DialectDetector.isJavaScript(processedExpression) &&
             JSTypeUtils.hasFunctionType(variableType, true, jsVariable);
    }
    return false;
  }

  /**
   * Adds types from the outermost destructuring owner of the variable: its declared TypeScript
   * type, else its initializer, else, for a for-in or for-of variable without a type, the loop
   * element types. It returns the type the caller uses for the auto-type check: the first loop
   * type in the loop case, and otherwise the given type unchanged.
   */
  @Nullable
  private JSType addTypeFromVariableInitializer(@NotNull final JSFieldVariable jsVariable, @Nullable JSType variableType) {
    final JSDestructuringContext destructuringContext = findDestructuringParents(jsVariable);
    final JSInitializerOwner initializerOwner = destructuringContext.getOuterElement();

    // The initializer may come from a file whose tree is not loaded yet, so tree loading is forced
    // for this read.
    JSExpression initializer = initializerOwner != null
                               ? JSStubBasedPsiTreeUtil.forceAllowTreeLoading(initializerOwner.getContainingFile(), () -> initializerOwner
                                 .getInitializer())
                               : null;
    JSReferenceExpression expression = myContext.getProcessedExpression();
    boolean isTypeScript = DialectDetector.isTypeScript(jsVariable);

    if (isTypeScript && (initializerOwner instanceof JSTypeDeclarationOwner) && (((JSTypeDeclarationOwner)initializerOwner).getTypeElement() != null)) {
      JSType type = ((JSTypeDeclarationOwner)initializerOwner).getJSType();
      addType(destructuringContext.applyToOuterType(type), initializerOwner);
    }
    else if (initializer != null) {
      // Fields that are not JSVariable always evaluate their initializer strictly; variables do so
      // only when their initializer is strict for them.
      JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withCombinedStrictness(!(jsVariable instanceof JSVariable) ||
                                                                                                      JSVariableBaseImpl.isStrictVariableInitializer(
                                                                                                        (JSVariable)jsVariable)));
      JSTypeWithContext typeFromInitializer = getTypeFromInitializer(initializer);
      if (typeFromInitializer != null) {
        // TypeScript initializer types count as explicit and are tagged with the marker source;
        // JavaScript ones get no source.
        PsiElement source = typeFromInitializer.isExplicit() ? EXPLICIT_TYPE_MARKER_ELEMENT : null;
        addType(destructuringContext.applyToOuterType(typeFromInitializer.getJSType()), source);
      }
      finishEvaluationWithContext(previousContext);
    }
    else if (variableType == null &&
             jsVariable instanceof JSVariable &&
             isForStatementDeclaration((JSVariable)jsVariable)
    ) {
      PsiElement forOf = JSResolveUtil.findParent(jsVariable);
      List<JSType> types = getLoopVariableTypes(expression, jsVariable, (JSForInStatement)forOf);
      for (JSType type : types) {
        addType(destructuringContext.applyToOuterType(type), null);
      }
      variableType = ContainerUtil.getFirstItem(types);
    }
    else if (variableType != null) {
      addType(variableType, null);
    }
    return variableType;
  }

  /**
   * A parameter with no type gets its contextual type when the AST may be read. A rest parameter's
   * type is wrapped into an array unless it is already a rest type, in which case its iterable
   * type is used, e.g. a rest parameter whose computed type is number becomes an array of number.
   * The result then passes through the substituteThisType hook.
   */
  @Nullable
  private JSType processParameterType(@NotNull JSParameter jsVariable, JSType variableType) {
    if (variableType == null && myContext.isAstAccessAllowed(jsVariable)) {
      variableType = JSContextTypeEvaluator.getParameterType(jsVariable, myContext, getContextualExpectedTypeKind());
    }
    if (jsVariable.isRest()) {
      if (!(variableType instanceof JSRestTypeImpl)) {
        // The existing type's source is reused when it points at an element; otherwise a new
        // source is made, strict only if the parameter's type is explicitly declared.
        JSTypeSource typeSource = variableType != null && variableType.getSourceElement() != null
                                  ? variableType.getSource()
                                  : JSTypeSourceFactory.createTypeSource(jsVariable, jsVariable.getTypeDecorator().isExplicitlyDeclared());
        variableType = new JSArrayTypeImpl(variableType, typeSource);
      }
      else {
        variableType = ((JSRestTypeImpl)variableType).getIterableType();
      }
    }
    variableType = substituteThisType(variableType, jsVariable);
    return variableType;
  }

  /**
   * Any type that is not code-based is accepted; of the code-based kinds only require-call,
   * stub-based, indexed-access and reference types are.
   */
  private static boolean isAcceptableInitializerType(@Nullable JSType variableType) {
    return variableType != null && (
      !(variableType instanceof JSCodeBasedType)
      || variableType instanceof JSRequireCallExpressionType
      || variableType instanceof JSStubBasedExpressionType
      || variableType instanceof JSApplyIndexedAccessType
      || variableType instanceof JSReferenceType
    );
  }

  /**
   * In TypeScript the nearest owner with a type declaration is tried first; otherwise, or when
   * none is found, the nearest owner with its own initializer is used.
   */
  @NotNull
  protected JSDestructuringContext findDestructuringParents(@NotNull final JSFieldVariable jsVariable) {
    if (DialectDetector.isTypeScript(jsVariable)) {
      JSDestructuringContext context = JSDestructuringContext.findDestructuringParents(jsVariable, WITH_TYPE_DECLARATION_PREDICATE);
      if (context.getOuterElement() != null) {
        return context;
      }
    }
    return JSDestructuringContext.findDestructuringParents(jsVariable, JSInitializerOwner::hasOwnInitializer);
  }

  /**
   * True only when the variable sits inside the variable declaration of a for-in or for-of
   * statement, not anywhere else in the loop.
   */
  private static boolean isForStatementDeclaration(@NotNull final JSVariable jsVariable) {
    PsiElement forOfCandidate = JSResolveUtil.findParent(jsVariable);
    return forOfCandidate instanceof JSForInStatement && PsiTreeUtil.isAncestor(
     ((JSForInStatement)forOfCandidate).getVarDeclaration(),
     jsVariable,
     true
    );
  }

  /**
   * TypeScript initializers are evaluated eagerly and count as explicit, but yield null when no
   * type is found. JavaScript initializers get a lazy type that never counts as explicit, and an
   * empty {} is made non-strict so that properties added later are not rejected.
   */
  @Nullable
  private JSTypeWithContext getTypeFromInitializer(@Nullable JSExpression initializer) {
    if (initializer == null) return null;
    if (DialectDetector.isTypeScript(initializer)) {
      final JSType contextType = getExpressionTypeInContext(initializer);
      if (contextType != null) {
        return new JSTypeWithContext(contextType, true);
      }
    }
    else {
      JSType type = JSCodeBasedTypeFactory.getPsiBasedType(initializer, myContext);
      if (isEmptyJSObjectLiteral(initializer)) {
        type = type.copyWithStrict(false);
      }
      return new JSTypeWithContext(type, false);
    }
    return null;
  }

  /**
   * True only for {} written in a JavaScript file.
   */
  public static boolean isEmptyJSObjectLiteral(@NotNull JSExpression initializer) {
    return DialectDetector.isJavaScript(initializer) &&
      initializer instanceof JSObjectLiteralExpression &&
      ((JSObjectLiteralExpression)initializer).isEmpty();
  }

  /**
   * Types a destructuring pattern through the nearest owner that has an initializer, an applicable
   * type declaration or is a parameter. A for-of style loop type wins outright. Otherwise the
   * declared type, the initializer type and a parameter's contextual type may each be added, and
   * every one passes through applyToOuterType, which receives the type of the whole owner.
   */
  private void evaluateDestructuringContainer(@NotNull JSDestructuringContainer destructuringContainer) {
    JSDestructuringContext destructuringContext = JSDestructuringContext.findDestructuringParents(destructuringContainer,
                   e -> e.hasOwnInitializer() || isApplicableTypeDeclaration(e) || e instanceof JSParameterListElement);
    JSInitializerOwner owner = destructuringContext.getOuterElement();
    if (owner == null) return;

    JSType typeFromDestructuringInLoop = getTypeFromDestructuringInLoop(owner);
    if (typeFromDestructuringInLoop != null) {
      addType(destructuringContext.applyToOuterType(typeFromDestructuringInLoop), owner);
      return;
    }

    if (WITH_TYPE_DECLARATION_PREDICATE.test(owner)) {
      JSType type = ((JSTypeDeclarationOwner)owner).getJSType();
      if (type != null) {
        addType(destructuringContext.applyToOuterType(type), owner);
      }
    }

    if (owner.hasOwnInitializer()) {
      // The initializer is evaluated strictly only when the owner's declared type is itself a
      // destructuring type.
      JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withCombinedStrictness((owner instanceof JSTypeDeclarationOwner) && (((JSTypeDeclarationOwner)owner).getJSType() instanceof JSDestructuringTypeImpl)));
      final JSTypeWithContext typeFromInitializer = getTypeFromInitializer(JSStubBasedPsiTreeUtil.forceAllowTreeLoading(owner.getContainingFile(), () -> owner.getInitializer()));
      if (typeFromInitializer != null) {
        PsiElement source = typeFromInitializer.isExplicit() ? EXPLICIT_TYPE_MARKER_ELEMENT : owner.getInitializer();
        addType(destructuringContext.applyToOuterType(typeFromInitializer.getJSType()), source);
      }
      finishEvaluationWithContext(previousContext);
    }

    if (owner instanceof JSParameterListElement) {
      // Framework handlers are consulted only when the container is the parameter itself rather
      // than a nested part of it.
      if (destructuringContext.isEmpty()) {
        for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
          if (handler.addTypeFromResolveResult(this, myContext, owner)) {
            return;
          }
        }
      }
      final JSType parameterType = JSContextTypeEvaluator.getParameterType((JSParameterListElement)owner, myContext, JSExpectedTypeKind.EXPECTED);
      if (parameterType != null) {
        addType(destructuringContext.applyToOuterType(parameterType), owner);
      }
    }
  }

  /**
   * For for (const [k, v] of items), returns the iterable component type of the collection; other
   * owners return null.
   */
  @Nullable
  private JSType getTypeFromDestructuringInLoop(JSInitializerOwner owner) {
    PsiElement parent = owner.getParent();
    if (!(parent instanceof JSVarStatement)) return null;
    PsiElement grandParent = parent.getParent();
    if (grandParent instanceof JSForInStatement && ((JSForInStatement)grandParent).isForEach()) {
      JSExpression expression = ((JSForInStatement)grandParent).getCollectionExpression();
      if (expression == null) return null;
      JSTypeSource source = JSTypeSourceFactory.createTypeSource(owner, true);
      JSType expressionType = JSCodeBasedTypeFactory.getPsiBasedType(expression, myContext);
      return new JSIterableComponentTypeImpl(expressionType, source);
    }
    return null;
  }

  /**
   * An owner with a type declaration, or a var statement directly inside a for-each loop, can
   * supply the type of a destructuring pattern.
   */
  private static boolean isApplicableTypeDeclaration(JSInitializerOwner e) {
    if (!(e instanceof JSTypeDeclarationOwner)) return false;
    if (WITH_TYPE_DECLARATION_PREDICATE.test(e)) {
      return true;
    }
    PsiElement parent = e.getParent();
    if (!(parent instanceof JSVarStatement)) return false;
    PsiElement grandParent = parent.getParent();
    return grandParent instanceof JSForInStatement && ((JSForInStatement)grandParent).isForEach();
  }

  /**
   * True when the owner has a type element, or when it is a destructuring parameter whose function
   * has a type for it in comments; it is read only when methods run, after the class has been
   * initialized.
   */
  private static final Predicate<JSInitializerOwner> WITH_TYPE_DECLARATION_PREDICATE = owner -> {
    if (owner instanceof JSTypeDeclarationOwner && ((JSTypeDeclarationOwner)owner).getTypeElement() != null) {
      return true;
    }
    if (owner instanceof JSDestructuringParameter) {
      JSFunction function = ((JSDestructuringParameter)owner).getDeclaringFunction();
      if (function instanceof JSFunctionBaseImpl) {
        return ((JSFunctionBaseImpl) function).getTypeFromComments(((JSDestructuringParameter)owner)) != null;
      }
    }
    return false;
  };

  /**
   * Hook for subclasses to adjust a variable's type; returns it unchanged by default.
   */
  protected JSType substituteThisType(@Nullable JSType type, @NotNull JSFieldVariable jsVariable) {
    return type;
  }

  /**
   * Returns true when at least one module contributed a type. Only a parameter bound to a literal
   * of a require list qualifies, and only the highest-priority modules from that literal's
   * references are used.
   */
  protected boolean addTypeFromAmdModuleReference(@NotNull JSParameter parameter) {
    boolean result = false;

    if (!myContext.isAstAccessAllowed(parameter)) return false;

    JSLiteralExpression amdModuleReference = JSSymbolUtil.getParameterInitializationIfRequireArgument(parameter);
    if (amdModuleReference != null) {
      PsiReference[] references = amdModuleReference.getReferences();
      Collection<PsiElement> modules = JSFileReferencesUtil.getMostPriorityModules(parameter, references);

      for (PsiElement resolve : modules) {
        result |= addTypeFromAmdModule(amdModuleReference, resolve);
      }
    }

    return result;
  }

  /**
   * A JavaScript file contributes its default AMD module function, or its module type when it has
   * none; a function expression contributes a static named type built from the unified module
   * name, tagged as explicit. For either, the module function's call result and an exports
   * namespace are added too. Any other element adds nothing and returns false.
   */
  private boolean addTypeFromAmdModule(@NotNull JSLiteralExpression amdModuleReference, @NotNull PsiElement resolve) {
    boolean result = false;
    JSFunctionExpression moduleInitializer = null;

    if (resolve instanceof JSFile) {
      JSFunctionExpression amdModule = JSAmdModulesIndex.findDefaultAmdModule((JSFile)resolve);

      if (amdModule != null) {
        moduleInitializer = amdModule;
      }
      else {
        addTypeFromExternalModuleReferenceResolveResult(resolve, true);
      }
      result = true;
    } else if (resolve instanceof JSFunctionExpression) {
      moduleInitializer = (JSFunctionExpression) resolve;
      JSType type = JSNamedTypeFactory.createType(
        JSAmdPsiUtil.unifyModuleName(amdModuleReference),
        JSTypeSourceFactory.createTypeSource(resolve, true),
        JSContext.STATIC);
      addType(type, EXPLICIT_TYPE_MARKER_ELEMENT);
      result = true;
    }

    if (moduleInitializer != null) {
      addType(
        new JSApplyCallType(JSCodeBasedTypeFactory.getPsiBasedType(moduleInitializer, myContext), JSTypeSourceFactory.createTypeSource(amdModuleReference, true)),
        null
      );

      addExportsNamespace(moduleInitializer);
    }
    return result;
  }

  /**
   * Adds a static exports namespace sourced at the given element, as an additional type.
   */
  private void addExportsNamespace(@NotNull PsiElement source) {
    JSNamespace exportsNamespace = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.create("exports", null), JSContext.STATIC, source, true, false, true);
    addAdditionalType(exportsNamespace, null);
  }

  /**
   * Any non-null declared type is used; subclasses may reject more.
   */
  @Contract("null->false")
  protected boolean useVariableType(JSType type) {
    return type != null;
  }

  public void evaluateTypes(@Nullable JSExpression expression) {
    // Null adds nothing; any other expression gets its lazy code-based type.
    if (expression == null) return;
    addType(JSCodeBasedTypeFactory.getPsiBasedType(expression, myContext),  null);
  }

  /**
   * Handles only functions, calls, class expressions and object literals, using paths that can
   * work from stubs; other expressions add nothing.
   */
  public void doEvaluateTypesStubSafely(final JSExpression expression) {
    if (expression instanceof JSFunction) {
      processFunction((JSFunction)expression);
    } else if (expression instanceof JSCallExpression) {
      evaluateCallExpressionTypes((JSCallExpression)expression);
    } else if (expression instanceof JSClassExpression) {
      addTypeFromClassExpression((JSClassExpression) expression);
    } else if (expression instanceof JSObjectLiteralExpression) {
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)expression, false);
    }
  }

  /**
   * Adds nothing here; a subclass can override it to type class expressions.
   */
  public void addTypeFromClassExpression(JSClassExpression classExpression) {
  }

  /**
   * Types a resolved declaration by its kind. The order matters: a constructor inside a class is
   * typed as that class before the general function case, and a definition expression that is the
   * variable of a for-in or for-of loop takes the loop element types, falling back to the
   * definition's own rules. Other named elements become static named types by qualified name,
   * while JSON elements and stylesheet files go to the processor unchanged.
   */
  protected void addTypeFromElementResolveResult(@Nullable PsiElement resolveResult) {
    if (resolveResult instanceof TypeScriptMergedTypeImplicitElement) {
      addTypeFromMergedElementResolveResult((TypeScriptMergedTypeImplicitElement)resolveResult);
    }
    else if (resolveResult instanceof JSImplicitElement) {
      final JSImplicitElement implicitElement = (JSImplicitElement)resolveResult;
      addTypeFromImplicitElementResolveResult(implicitElement);
    }
    else if (resolveResult instanceof JSProperty) {
      addTypeFromProperty((JSProperty)resolveResult);
    }
    else if (resolveResult instanceof JSClass) {
      addTypeFromClassCandidate((JSClass)resolveResult);
    }
    else if (resolveResult instanceof JSFunction && ((JSFunction)resolveResult).isConstructor() && resolveResult.getContext() instanceof JSClass) {
      addTypeFromClassCandidate((JSClass)resolveResult.getContext());
    }
    else if (resolveResult instanceof JSObjectLiteralExpression) {
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)resolveResult, false);
    }
    else if (resolveResult instanceof JSDefinitionExpression) {
      JSType parameterType = null;
      PsiElement resolveResultParent;
      if ((resolveResultParent = resolveResult.getContext()) instanceof JSForInStatement &&
          resolveResult == ((JSForInStatement)resolveResultParent).getVariableExpression()) {
        final List<JSType> types = getLoopVariableTypes(myContext.getProcessedExpression(), resolveResult, (JSForInStatement)resolveResultParent);
        for (JSType type : types) {
          addType(type, null);
        }
        parameterType = ContainerUtil.getFirstItem(types);
      }

      if (parameterType == null) {
        addTypeFromDefExpr((JSDefinitionExpression)resolveResult);
      }

    }
    else if (resolveResult instanceof JSFunction) {
      processFunction((JSFunction)resolveResult);
    }
    else if (resolveResult instanceof JSNamedElement) {
      String name = getElementQName((JSNamedElement)resolveResult);
      if (name != null) {
        JSType jsType = JSNamedTypeFactory.createType(name, JSTypeSourceFactory.createTypeSource(resolveResult, false), JSContext.STATIC);
        addType(jsType, resolveResult);
      }
    }
    else if (resolveResult instanceof JSLiteralExpression) {
      addTypeFromLiteralExpression((JSExpression)resolveResult);
    }
    else if (resolveResult instanceof JsonElement) {
      myTypeProcessor.processResolvedElement(resolveResult, myContext);
    }
    else if (resolveResult instanceof JSFile) {
      addTypeFromExternalModuleReferenceResolveResult(resolveResult);
    }
    else if (resolveResult instanceof StylesheetFile) {
      myTypeProcessor.processResolvedElement(resolveResult, myContext);
    }
  }

  /**
   * A local implicit element contributes its own type with its parent as source. Otherwise a type
   * string, when present, is parsed into the type. The element's namespace becomes the main type
   * only when no type string exists and the element's kind provides a namespace; otherwise it is
   * added as an additional type.
   */
  private void addTypeFromImplicitElementResolveResult(@NotNull JSImplicitElement resolveResult) {
    boolean typeAdded = false;
    if (resolveResult instanceof JSLocalImplicitElementImpl) {
      PsiElement owner = resolveResult.getParent();
      JSType jsType = ((JSTypeOwner) resolveResult).getJSType();
      addType(jsType, owner);
      return;
    }

    String typeString = resolveResult.getTypeString();
    if (typeString != null) {
      JSType type = JSTypeUtils.createType(typeString, JSTypeSourceFactory.createTypeSource(resolveResult, true));
      addType(type, resolveResult);
      typeAdded = true;
    }

    final JSNamespace namespace = JSNamedTypeFactory.createNamespace(
      JSQualifiedNameImpl.fromQualifiedNamedElement(resolveResult), JSContext.STATIC, resolveResult, resolveResult.isNamespaceExplicitlyDeclared()
    );

    if (!typeAdded && resolveResult.getType().providesNamespace()) {
      addType(namespace, resolveResult);
    }
    else {
      addNamespace(namespace, resolveResult);
    }
  }

  /**
   * Optional merged members also admit undefined; the source is the parent of the explicit
   * element, or null when there is none.
   */
  private void addTypeFromMergedElementResolveResult(TypeScriptMergedTypeImplicitElement resolveResult) {
    PsiElement explicitElement = resolveResult.getExplicitElement();
    JSType jsType = resolveResult.getJSType();
    if (resolveResult.isOptional() && jsType != null) {
      jsType = TypeScriptTypeGuard.wrapWithUndefined(jsType, jsType.getSource());
    }
    PsiElement source = explicitElement == null ? null : explicitElement.getParent();
    addType(jsType, source);
  }

  /**
   * A property's declared type is added first, and when that type does not allow new properties no
   * further evaluation happens. Outside TypeScript, a function initializer that is not an
   * accessor, or an object literal initializer, provides a namespace. Without a declared type, a
   * plain value is evaluated only when the property is in the current file, a function initializer
   * is processed directly when it is the property itself and lazily otherwise, and an object
   * literal is typed without evaluating its property types.
   */
  private void addTypeFromProperty(@NotNull final JSProperty property) {
    boolean skipEvaluatingProps = false;
    boolean hasType = false;

    final JSType jsType = property.getJSType();
    if (jsType != null) {
      addType(jsType, property);
      hasType = true;
      skipEvaluatingProps = !JSTypeUtils.isNewPropertiesDefinitionAllowed(jsType, false);
    }

    if (!skipEvaluatingProps) {
      final JSFunction functionInitializer = property.tryGetFunctionInitializer();
      final JSObjectLiteralExpression objectLiteralExpression = property.getObjectLiteralExpressionInitializer();
      final boolean providesNamespace = functionInitializer != null && !functionInitializer.isGetProperty() && !functionInitializer.isSetProperty() ||
                                        objectLiteralExpression != null;
      final boolean isTypeScript = DialectDetector.isTypeScript(property);
      if (!isTypeScript && providesNamespace) {
        JSDocComment docComment = JSStubBasedPsiTreeUtil.findDocComment(property);
        final JSNamespace type = JSNamedTypeFactory.buildProvidedNamespace(property, docComment != null && docComment.isClassExplicitly());
        if (type != null) addNamespace(type, property);
      }

      if (!hasType) {
        JSExpression value;
        if (functionInitializer == null && objectLiteralExpression == null) {
          if (myContext.isFromCurrentFile(property) && (value = property.getValue()) != null) {
            evaluateTypes(value);
          }
        }
        else if (functionInitializer != null) {
          if (functionInitializer == property) {
            processFunction(functionInitializer);
          } else {
            addType(JSCodeBasedTypeFactory.getPsiBasedType(functionInitializer, myContext),  null);
          }
        }
        else {
          addTypeFromObjectLiteralExpression(objectLiteralExpression, false);
        }
      }
    }
  }

  protected void addTypeFromClassCandidate(@NotNull final JSClass resolveResult) {
  }

  /**
   * for-of and for-each loops give the element types of the collection; for-in always gives the
   * for-in string type. Without a loop statement the list is empty.
   */
  @NotNull
  private List<JSType> getLoopVariableTypes(@Nullable JSReferenceExpression expression,
                                            @NotNull PsiElement element,
                                            @Nullable JSForInStatement forInStatement) {
    if (forInStatement == null) return Collections.emptyList();
    if (forInStatement.isForEach()) {
      return getComponentTypeFromArrayExpression(expression, forInStatement.getCollectionExpression());
    }
    else {
      return Collections.singletonList(
        new JSForInStringType(JSTypeSourceFactory.createTypeSource(element, true), JSTypeContext.INSTANCE)
      );
    }
  }

  /**
   * Adds every component type found and returns the single one, or null when there are zero or
   * several.
   */
  @Nullable
  public final JSType addComponentTypeFromArrayExpression(@Nullable JSExpression rawqualifier, @Nullable JSExpression collectionExpression) {
    List<JSType> types = getComponentTypeFromArrayExpression(rawqualifier, collectionExpression);
    for (JSType type : types) {
      addType(type, rawqualifier);
    }
    return types.size() == 1 ? ContainerUtil.getFirstItem(types) : null;
  }

  /**
   * Finds the element types of a collection expression. The collection's cached result is merged
   * into one type, and a non-negative integer index literal is read, e.g. arr[2] gives 2 while
   * arr[1.5] or arr[k] leaves -1. Each result source is then checked: a JS array literal gives the
   * element at the index, or every object-literal element when the index is out of range; a JSON
   * array gives the value at the index; a JSON object gives the property named by a literal index.
   * When nothing matched, a tuple type gives its element at the index, and otherwise the component
   * type of the merged type is used.
   */
  @NotNull
  protected List<JSType> getComponentTypeFromArrayExpression(@Nullable JSExpression rawqualifier, @Nullable JSExpression collectionExpression) {
    if (collectionExpression == null) return ContainerUtil.emptyList();
    JSTypeEvaluationResult result = getTypeEvaluationResultInContext(collectionExpression);
    if (result == null) return ContainerUtil.emptyList();
    List<JSEvaluationResultElement> results = result.getResults();
    JSSimpleTypeProcessor processor = new JSSimpleTypeProcessor();
    result.applyToProcessor(processor);
    JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(processor.getType());
    int index = -1;
    JSExpression indexExpression = null;
    if (rawqualifier instanceof JSIndexedPropertyAccessExpression) {
      indexExpression = ((JSIndexedPropertyAccessExpression)rawqualifier).getIndexExpression();
      if (indexExpression instanceof JSLiteralExpression && ((JSLiteralExpression)indexExpression).isNumericLiteral()) {
        Object value = ((JSLiteralExpression)indexExpression).getValue();
        // Numeric literal values are expected to be Double, Long or BigInteger; anything else
        // fails the assertion with the index text.
        assert value instanceof Double || value instanceof Long || value instanceof BigInteger : indexExpression.getText();

        // Only values from 0 up to Integer.MAX_VALUE become an index, so an index that does not
        // fit an int leaves -1.
        if (value instanceof Long && (Long)value >= 0 && (Long)value <= Integer.MAX_VALUE) {
          index = Math.toIntExact((Long)value);
        } else if (value instanceof BigInteger &&
                   ((BigInteger)value).compareTo(BigInteger.ZERO) >= 0 &&
                   ((BigInteger)value).compareTo(JSLiteralExpressionImpl.INT_MAX_VALUE_AS_BIGINT) <= 0) {
          index = ((BigInteger)value).intValueExact();
        }
      }
    }
    boolean processed = false;

    for (JSEvaluationResultElement element : results) {
      PsiElement source = element.getSource();

      // A JSON file is replaced by its top-level value, loading the tree if needed, so the checks
      // below can inspect it.
      if (source instanceof JsonFile) { // load the JSON file's AST to get its top-level value
        JsonFile jsonFile = (JsonFile)source;
        source = AstLoadingFilter.forceAllowTreeLoading(jsonFile, jsonFile::getTopLevelValue);
      }
      if (source instanceof JsonProperty) {
        source = ((JsonProperty)source).getValue();
      }
      if (source instanceof JSArrayLiteralExpression) {
        JSExpression[] expressions = ((JSArrayLiteralExpression)source).getExpressions();
        if (index >= 0 && index < expressions.length) {
          addTypeFromElementResolveResult(expressions[index]);
          processed = true;
        }
        else {
          for (JSExpression expr : expressions) {
            if (expr instanceof JSObjectLiteralExpression) {
              addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)expr, false);
              processed = true;
            }
          }
        }
      }
      else if (source instanceof JsonArray) {
        List<JsonValue> values = ((JsonArray)source).getValueList();
        if (index >= 0 && index < values.size()) {
          myTypeProcessor.processResolvedElement(values.get(index), myContext);
          processed = true;
        }
      }
      else if (source instanceof JsonObject && indexExpression instanceof JSLiteralExpression) {
        String propertyName = ((JSLiteralExpression)indexExpression).getValueAsPropertyName();
        if (propertyName != null) {
          JsonProperty property = ((JsonObject)source).findProperty(propertyName);
          if (property != null) {
            myTypeProcessor.processResolvedElement(property, myContext);
            processed = true;
          }
        }
      }
    }
    // For a tuple [string, number] indexed with 1, the result is the single element type number.
    return !processed && type instanceof JSTupleType && ((JSTupleType)type).hasTypeByIndex(index)
           ? Collections.singletonList(((JSTupleType)type).getTypeByIndex(index))
           : getComponentTypeFromProcessor(rawqualifier, type);
  }

  /**
   * Adds each component type while the given type is non-null and returns the single one, or null
   * when there are several.
   */
  @Nullable
  public final JSType addComponentTypeFromProcessor(@Nullable JSExpression rawqualifier, @Nullable JSType type) {
    List<JSType> types = getComponentTypeFromProcessor(rawqualifier, type);
    for (JSType jsType : types) {
      if (type != null) addType(jsType, rawqualifier);
    }
    return types.size() == 1 ? ContainerUtil.getFirstItem(types) : null;
  }

  @NotNull
  protected List<JSType> getComponentTypeFromProcessor(@Nullable JSExpression rawqualifier, @Nullable JSType type) {
    // Never returns an empty list: when no component type is found, any is used.
    List<JSType> result = getComponentTypeWithExpandingComposite(rawqualifier, type);
    return result.isEmpty() ? new SmartList(JSAnyType.get(rawqualifier, false)) : result;
  }

  /**
   * Union members are handled one by one, e.g. string[] | number[] gives the components of each
   * member. A non-indexable type gives an empty list. The component type is strict only when both
   * the collection's source and the component are strict.
   */
  @NotNull
  protected final List<JSType> getComponentTypeWithExpandingComposite(@Nullable JSExpression rawqualifier,
                                                                      @Nullable JSType type) {
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
    if (type == null) return ContainerUtil.emptyList();
    if (type instanceof JSUnionType) {
      ArrayList<JSType> result = new ArrayList<>();
      for (JSType typeOption : ((JSUnionType)type).getTypes()) {
        result.addAll(getComponentTypeFromProcessor(rawqualifier, typeOption));
      }
      return result;
    }
    JSTypeSource prevSource = type.getSource();
    type = JSTypeUtils.getIndexableComponentType(type);
    if (type == null) return ContainerUtil.emptyList();
    // if indexable collection is strict, element is strict in component type
    // if strictness of element was set explicitly, we should not override it while collection is not strict
    type = JSTypeUtils.copyWithStrict(type, prevSource.isStrict() && type.isSourceStrict());

    return Collections.singletonList(type);
  }

  /**
   * Literals without a constant type become any.
   */
  protected void addTypeFromLiteralExpression(@NotNull JSExpression rawQualifier) {
    JSType type = getTypeFromConstant(rawQualifier);
    if (type != null) {
      addType(type, rawQualifier);
    }
    else {
      setUnknownElement(rawQualifier);
    }
  }

  /**
   * Maps a constant expression to a type. An empty expression is undefined; in ActionScript null
   * is any and a number without '.' is int, e.g. 42 gives int and 4.2 gives number. A bigint
   * literal turns number into bigint. XML kinds yield null in TypeScript and JSX. Strings in every
   * dialect, and numbers, booleans and bigints in TypeScript, become literal types where their
   * text can be parsed; everything else becomes a named type.
   */
  @Nullable
  public static JSType getTypeFromConstant(@NotNull JSExpression rawqualifier) {
    if (rawqualifier instanceof JSEmptyExpression) {
      return createConstantNamedType("undefined", rawqualifier);
    }

    String type = detectTypeByExpression(rawqualifier);

    if (type == "null" && DialectDetector.isActionScript(rawqualifier)) {
      return JSAnyType.get(rawqualifier, false);
    }

    if (type == "number" && DialectDetector.isActionScript(rawqualifier)) {
      String text = getConstantLiteralText(rawqualifier);
      if (text != null && text.indexOf('.') == -1) {
        return createConstantNamedType("int", rawqualifier);
      }
      return createConstantNamedType(type, rawqualifier);
    }

    if (
      type == "number" &&
      isBigIntLiteral(rawqualifier)
    ) {
      type = "bigint";
    }

    if ((type == "XMLList" || type == "XML") && (DialectDetector.isTypeScript(rawqualifier) || DialectDetector.isJSX(rawqualifier))) {
      return null;
    }

    if (type == "string" ||
        DialectDetector.isTypeScript(rawqualifier) && (type == "number" || type == "boolean" || type == "bigint")) {
      JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
      // JavaScript strings longer than 4096 characters, quotes included, get plain string instead
      // of a string literal type.
      if (type == "string" && !DialectDetector.isTypeScript(rawqualifier) && rawqualifier.getTextLength() > 4096) {
        return new JSStringType(true, typeSource, JSTypeContext.INSTANCE);
      }

      String literalText = getConstantLiteralText(rawqualifier);

      if (type == "string" && literalText != null) {
        return new JSStringLiteralTypeImpl(literalText, true, typeSource);
      }
      if (literalText == null) literalText = "";

      if (type == "boolean" && ("true".equals(literalText) || "false".equals(literalText))) {
        return new JSBooleanLiteralTypeImpl("true".equals(literalText), true, typeSource);
      }

      // In TypeScript, -5 reaches this point as the text "-5" and becomes the number literal type
      // -5; text that does not parse falls through to the named type number.
      if (type == "number" && literalText.length() > 0) {
        Double literal = JSNumberParser.tryParseNumericValue(literalText, true);
        if (literal != null) {
          return new JSNumberLiteralTypeImpl(literal.doubleValue(), true, typeSource, literalText);
        }
      }

      if (type == "bigint" && literalText.length() > 0) {
        BigInteger literal = JSNumberParser.tryParseBigInt(literalText);
        if (literal != null) {
          return new JSBigIntLiteralTypeImpl(literal, true, typeSource, literalText);
        }
      }
    }

    return type != null ? createConstantNamedType(type, rawqualifier) : null;
  }

  /**
   * One leading + or - is stripped, so -10n also counts; the bigint language feature must be
   * enabled for the file.
   */
  private static boolean isBigIntLiteral(@NotNull JSExpression rawqualifier) {
    if (rawqualifier instanceof JSPrefixExpression) {
      IElementType sign = ((JSPrefixExpression)rawqualifier).getOperationSign();
      if (sign == JSTokenTypes.PLUS || sign == JSTokenTypes.MINUS) {
        rawqualifier = ((JSPrefixExpression)rawqualifier).getExpression();
      }
    }

    return rawqualifier instanceof JSLiteralExpression &&
           ((JSLiteralExpression)rawqualifier).isBigInteger() &&
           DialectDetector.hasFeature(rawqualifier, JSLanguageFeature.BIG_INT);
  }

  @NotNull
  private static JSType createConstantNamedType(@NotNull String name, @NotNull JSExpression rawqualifier) {
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
    return JSNamedTypeFactory.createType(name, typeSource, JSContext.INSTANCE);
  }

  /**
   * A signed literal always reports number, even for bigint, which getTypeFromConstant corrects
   * later. Literal kinds map to string, RegExp, boolean, null or number, and XML literals fall
   * through to the token check below. Non-literal expressions are classified by their first child
   * token: XML tags, or the undefined keyword outside ActionScript.
   */
  @Nullable
  private static String detectTypeByExpression(@NotNull JSExpression rawqualifier) {
    if (rawqualifier instanceof JSPrefixExpression && JSSymbolUtil.isLiteralOrLiteralWithSign(rawqualifier)) {
      return JSCommonTypeNames.NUMBER_TYPE_NAME;
    }
    else if (rawqualifier instanceof JSLiteralExpression) {
      final JSLiteralExpressionKind kind = ((JSLiteralExpression)rawqualifier).getExpressionKind(false);
      switch (kind) {
        case QUOTED:
        case TEMPLATE_NO_ARGS:
        case TEMPLATE_WITH_ARGS: {
          return JSCommonTypeNames.STRING_TYPE_NAME;
        }
        case REGEXP: {
          return JSCommonTypeNames.REG_EXP_CLASS_NAME;
        }
        case TRUE:
        case FALSE: {
          return JSCommonTypeNames.BOOLEAN_TYPE_NAME;
        }
        case NULL:
          return JSCommonTypeNames.NULL_TYPE_NAME;
        default: {
          if (kind.isNumeric()) {
            return JSCommonTypeNames.NUMBER_TYPE_NAME;
          }
          else if (kind != JSLiteralExpressionKind.XML) {
            return null;
          }
        }
      }

    }

    final ASTNode childNode = rawqualifier.getNode().getFirstChildNode();
    IElementType constantType = childNode != null ? childNode.getElementType() : null;

    if (constantType == JSTokenTypes.XML_START_TAG_START) {
      return "XML";
    }
    if (constantType == JSTokenTypes.XML_START_TAG_LIST) {
      return "XMLList";
    }
    if (constantType == JSTokenTypes.UNDEFINED_KEYWORD && !DialectDetector.isActionScript(rawqualifier)) {
      // we can use undefined keyword as identifier in actionscript
      return "undefined";
    }
    return null;
  }

  /**
   * Only a leading minus is kept: +5 yields the text of 5 alone. A literal's string value is
   * preferred, a template with arguments yields null, and otherwise the first child token's text
   * is used with the minus prepended, e.g. -5 gives "-5" when the literal 5 has no string value.
   */
  @Nullable
  private static String getConstantLiteralText(@NotNull JSExpression jsExpression) {
    String prefix = null;
    if (jsExpression instanceof JSPrefixExpression) {
      final IElementType sign = ((JSPrefixExpression)jsExpression).getOperationSign();
      if (sign == JSTokenTypes.MINUS) prefix = "-";

      jsExpression = ((JSPrefixExpression)jsExpression).getExpression();

    }
    if (jsExpression == null) return null;

    if (jsExpression instanceof JSLiteralExpression) {
      final String value = ((JSLiteralExpression)jsExpression).getStringValue();
      if (value != null) return value;
    }
    if (jsExpression instanceof JSStringTemplateExpression && ((JSStringTemplateExpression)jsExpression).getArguments().length > 0) {
      return null;
    }

    final ASTNode node = jsExpression.getNode();
    final ASTNode childNode = node.getFirstChildNode();
    String text = childNode.getText();
    if (prefix != null && text.length() > 0) {
      return prefix + text;
    }
    return text;
  }

  /**
   * Applies the jQuery extra types to the processor and returns true when at least one was
   * produced.
   */
  public static boolean addAdditionalTypes(@NotNull final PsiElement context,
                                           @NotNull final JSReferenceItem qualifier,
                                           @NotNull final JSTypeProcessor processor,
                                           @NotNull final JSEvaluateContext evaluateContext) {
    JSEvaluationTask types = getAdditionalTypes(context, qualifier, evaluateContext);
    types.applyWithContext(processor, evaluateContext);
    return types != JSEvaluationTasks.EMPTY;
  }

  /**
   * No extra types exist for TypeScript or ActionScript. When the call chain starts at $, jQuery
   * or jQuery.$, the jQuery type is added, e.g. for $("a").find; when the qualifier itself is $ or
   * jQuery, HTMLElement is added as well.
   */
  @NotNull
  public static JSEvaluationTask getAdditionalTypes(@NotNull PsiElement context,
                                                    @NotNull JSReferenceItem qualifier,
                                                    @NotNull JSEvaluateContext evaluateContext) {
    if (DialectDetector.isTypeScript(context) || DialectDetector.isActionScript(context)) return JSEvaluationTasks.EMPTY;

    final JSReferenceItem topmostQualifier = qualifier instanceof JSReferenceExpression
                                         ? JSUtils.findRefExprThatStartCallChaining((JSReferenceExpression)qualifier)
                                         : qualifier;
    List<JSEvaluationTask> types = new ArrayList<>(2);
    if (JSSymbolUtil.isAccurateReferenceExpressionName(topmostQualifier, "$") ||
        JSSymbolUtil.isAccurateReferenceExpressionName(topmostQualifier, JQUERY_NS) ||
        JSSymbolUtil.isAccurateReferenceExpressionName(topmostQualifier, JQUERY_NS, "$")) {
      types.add(new JSEvaluationResultElement(getJQueryType(context), false, context, evaluateContext));
    }

    if (JSSymbolUtil.isAccurateReferenceExpressionName(qualifier, "$") || JSSymbolUtil.isAccurateReferenceExpressionName(qualifier, JQUERY_NS)) {
      JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(context, false);
      JSType htmlElementType =
        JSNamedTypeFactory.createType("HTMLElement", typeSource, JSContext.UNKNOWN);
      types.add(new JSEvaluationResultElement(htmlElementType, false, context, evaluateContext));
    }

    return JSEvaluationTasks.fromList(types);
  }

  @NotNull
  public static JSType getJQueryType(@NotNull PsiElement source) {
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(source, false);
    return JSNamedTypeFactory.createType(JQUERY_NS, typeSource, JSContext.UNKNOWN);
  }

  @Nullable
  private static String getElementQName(final JSNamedElement psiElement) {
    String name = null;

    if (psiElement instanceof JSQualifiedNamedElement) {
      name = ((JSQualifiedNamedElement)psiElement).getQualifiedName();
    }
    if (name == null) name = psiElement.getName();
    return name;
  }

  /**
   * Adds the literal's record type with the literal as its source.
   */
  protected void addTypeFromObjectLiteralExpression(JSObjectLiteralExpression expression,
                                                    boolean evaluatePropertyTypes) {
    JSType recordType = getObjectLiteralType(expression, evaluatePropertyTypes);
    addType(recordType, expression);
  }

  /**
   * Builds a record type from an object literal; ActionScript always gets plain Object, and
   * TypeScript always evaluates property types. Named properties are kept by name, so a later
   * duplicate replaces an earlier one. Computed keys typed as string add to a synthetic string
   * index signature, and keys typed as number add to both signatures. Spread members are copied in
   * unless their type cannot be expanded, in which case the result becomes an intersection with
   * that type.
   */
  @NotNull
  protected JSType getObjectLiteralType(JSObjectLiteralExpression expression,
                                        boolean evaluatePropertyTypes) {
    if (DialectDetector.isActionScript(expression)) {
      return new JSObjectType(JSTypeSourceFactory.createTypeSource(expression, false), JSTypeContext.UNKNOWN);
    }
    if (DialectDetector.isTypeScript(expression)) {
      evaluatePropertyTypes = true;
    }
    final JSElement[] properties = expression.getPropertiesIncludingSpreads();
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(expression, true);
    final Map<String, JSRecordType.PropertySignature> propertyMembers = new HashMap<>();
    final ArrayList<JSRecordType.TypeMember> nonPropertyMembers = new ArrayList<>();
    List<JSType> syntheticStringIndexerTypes = new SmartList<>();
    List<JSType> syntheticNumericIndexerTypes = new SmartList<>();
    List<JSType> unexpandedTypes = new ArrayList<>();
    boolean hasComputedProps = false;

    for (JSElement property : properties) {
      if (property instanceof JSProperty) {
        JSRecordType.PropertySignature member = getTypeMemberFromSimplePropertyValue((JSProperty)property, evaluatePropertyTypes);
        if (member != null && member.hasValidName()) {
          propertyMembers.put(member.getMemberName(), member);
        }

        boolean hasComputedName = false;
        if (property instanceof JSComputedPropertyNameOwner) {
          ES6ComputedName computedPropertyName = ((JSComputedPropertyNameOwner)property).getComputedPropertyName();
          if (computedPropertyName != null) {
            hasComputedName = true;
            hasComputedProps = true;
            if (evaluatePropertyTypes) {
              final JSExpression jsExpression = computedPropertyName.getExpression();
              JSType propNameType = getExpressionTypeInContext(jsExpression);
              JSType propNameValuableType = JSTypeUtils.getValuableType(propNameType);
              if (propNameValuableType instanceof JSStringType) {
                ContainerUtil.addIfNotNull(syntheticStringIndexerTypes, getWidenedPropertyType((JSProperty)property));
              }
              if (propNameValuableType instanceof JSNumberType) {
                JSType widenedPropertyType = getWidenedPropertyType((JSProperty)property);
                ContainerUtil.addIfNotNull(syntheticNumericIndexerTypes, widenedPropertyType);
                ContainerUtil.addIfNotNull(syntheticStringIndexerTypes, widenedPropertyType);
              }
            }
          }
        }
        // Plain properties also feed the string index signature, but it is only built when the
        // literal has computed keys.
        if (!hasComputedName) {
          ContainerUtil.addIfNotNull(syntheticStringIndexerTypes, getWidenedPropertyType((JSProperty)property));
        }
      }
      else if (property instanceof JSSpreadExpression) {
        JSType spreadType = JSTypeUtils.getValuableType(((JSSpreadExpression)property).getInnerExpressionType());
        if (spreadType != null) {
          // Spreading any returns any itself in TypeScript; in JavaScript it yields a record with
          // only a string index signature to any.
          if (spreadType instanceof JSAnyType) {
            JSTypeSource source = spreadType.getSource();
            if (spreadType.isTypeScript()) {
              return spreadType;
            }
            else {
              PsiElement sourceElement = spreadType.getSourceElement();
              if (sourceElement == null) {
                sourceElement = property;
              }
              // spread 'any' in JS causes 'any' mapping to string index signature
              return new JSRecordTypeImpl(
                source, Collections.singletonList(new JSRecordTypeImpl.IndexSignatureImpl(
                new JSStringType(true, source, JSTypeContext.INSTANCE),
                spreadType,
                JSRecordMemberSourceFactory.createSource(sourceElement), false)));
            }
          }
          // Types with a foreign generic parameter, and JavaScript evaluable-only types, cannot be
          // expanded into members, so they are kept whole for the intersection below.
          if (!JSTypeUtils.hasForeignGenericParameter(spreadType) && !(spreadType instanceof JSEvaluableOnlyType && spreadType.isJavaScript())) {
            for (JSRecordType.TypeMember member : spreadType.asRecordType().getTypeMembers()) {
              if (member instanceof JSRecordType.PropertySignature) {
                // Private # members of the spread type are not copied into the literal.
                if (member instanceof PsiElement && JSUtils.isPrivateSharpItem((PsiElement)member)) {
                  continue;
                }
                propertyMembers.put(((JSRecordType.PropertySignature)member).getMemberName(), mergeIfOptional(typeSource, propertyMembers, (JSRecordType.PropertySignature)member));
              }
              else {
                // Index signatures of a spread TypeScript enum are dropped.
                if (spreadType.getSourceElement() instanceof TypeScriptEnum &&
                    member instanceof JSRecordType.IndexSignature)
                {
                  continue;
                }

                addMember(nonPropertyMembers, member);
              }
            }
          }
          else {
            unexpandedTypes.add(spreadType);
          }
        }
      }
    }

    // For {a: 1, [k]: true} with k of type string, the string index signature's type is the
    // optimized union of the widened types of both properties.
    if (hasComputedProps && syntheticStringIndexerTypes.size() > 0) {
      addMember(
        nonPropertyMembers,
        new JSRecordTypeImpl.IndexSignatureImpl(
          new JSStringType(true, typeSource, JSTypeContext.INSTANCE),
          JSCompositeTypeImpl.optimizeTypeIfComposite(JSCompositeTypeFactory.createUnionType(typeSource, syntheticStringIndexerTypes)),
          (PsiElement)null,
          true
        )
      );
    }

    if (hasComputedProps && syntheticNumericIndexerTypes.size() > 0) {
      addMember(
        nonPropertyMembers,
        new JSRecordTypeImpl.IndexSignatureImpl(
          new JSNumberType(true, typeSource, JSTypeContext.INSTANCE),
          JSCompositeTypeImpl.optimizeTypeIfComposite(JSCompositeTypeFactory.createUnionType(typeSource, syntheticNumericIndexerTypes)),
          (PsiElement)null,
          true
        )
      );
    }

    // Non-property members come first, then the named properties in HashMap order.
    JSFreshObjectLiteralTypeImpl literalType = new JSFreshObjectLiteralTypeImpl(typeSource, ContainerUtil.concat(nonPropertyMembers, new ArrayList<>(propertyMembers.values())));
    if (unexpandedTypes.size() == 0) {
      return literalType;
    }
    else {
      // The literal's own members join the intersection only when it has any.
      if (literalType.hasMembers()) unexpandedTypes.add(literalType);
      return JSCompositeTypeFactory.createIntersectionType(unexpandedTypes, typeSource, true);
    }
  }

  /**
   * When an optional spread member meets a member already present, both are merged into their
   * common type: optional only if both are, const if either is; e.g. a: number followed by a
   * spread a?: string gives a required a typed from number and string. Any other member replaces
   * the old one unchanged.
   */
  @NotNull
  private static JSRecordType.PropertySignature mergeIfOptional(@NotNull JSTypeSource typeSource, @NotNull Map<String, JSRecordType.PropertySignature> propertyMembers, @NotNull JSRecordType.PropertySignature member) {
    String memberName = member.getMemberName();
    if (propertyMembers.containsKey(memberName) && member.isOptional()) {
      JSRecordType.PropertySignature oldMember = propertyMembers.get(memberName);
      member = new JSRecordTypeImpl.PropertySignatureImpl(
        memberName,
        JSCompositeTypeImpl.getCommonType(
          (JSType)ObjectUtils.coalesce(oldMember.getJSType(), JSAnyType.get(typeSource)),
          (JSType)ObjectUtils.coalesce(member.getJSType(), JSAnyType.get(typeSource)),
          typeSource,
          true
        ),
        oldMember.isOptional() && member.isOptional(),
        oldMember.isConst() || member.isConst()
      );
    }
    return member;
  }

  /**
   * An index signature replaces existing ones of the same kind instead of being added again; any
   * other member is appended.
   */
  private static void addMember(ArrayList<JSRecordType.TypeMember> nonPropertyMembers, JSRecordType.TypeMember member) {
    boolean memberSet = false;
    if (member instanceof JSRecordType.IndexSignature) {
      for (int i = 0; i < nonPropertyMembers.size(); i++) {
        JSRecordType.TypeMember propertyMember = nonPropertyMembers.get(i);
        if (propertyMember instanceof JSRecordType.IndexSignature
            && ((JSRecordType.IndexSignature)propertyMember).getIndexSignatureKind() == ((JSRecordType.IndexSignature)member).getIndexSignatureKind()) {
          nonPropertyMembers.set(i, member);
          memberSet = true;
        }
      }
    }

    if (!memberSet) nonPropertyMembers.add(member);
  }

  @Nullable
  protected JSType getWidenedPropertyType(@NotNull JSProperty property) {
    return JSTypeUtils.widenLiteralTypes(property.getJSType());
  }

  /**
   * Builds a property signature. The name comes from the property, or from the text of a computed
   * key. Function properties use their signature; others use the widened declared type, evaluated
   * from the value in JavaScript when that type is missing or not accepted and evaluation was
   * requested. Accessors take their get or set type. A computed key without a name becomes a
   * computed signature when its expression reads as a reference name, and otherwise yields null.
   */
  @Nullable
  private JSRecordType.PropertySignature getTypeMemberFromSimplePropertyValue(@NotNull JSProperty property, boolean evaluatePropertyTypes) {
    String name = property.getName();
    if (name == null && property instanceof JSComputedPropertyNameOwner) {
      name = JSPsiImplUtils.getComputedPropertyNameWithoutBrackets((JSComputedPropertyNameOwner)property);
    }
    if (name == null && !(property instanceof JSComputedPropertyNameOwner)) return null;
    JSType type;

    if (property instanceof JSFunctionProperty) {
      type = TypeScriptTypeParser.buildFunctionType((JSFunction)property);
    }
    else {
      type = getWidenedPropertyType(property);
      if (!DialectDetector.isTypeScript(property) && (type == null || !isAcceptableInitializerType(type)) && evaluatePropertyTypes) {
        type = getExpressionTypeInContext(property.getValue());
      }
    }
    type = modifyTypeIfAccessor(property, type);

    if (name == null) {
      ES6ComputedName propertyName = ((JSComputedPropertyNameOwner)property).getComputedPropertyName();
      String referenceName = propertyName == null ? null : propertyName.getExpressionAsReferenceName();
      if (referenceName != null) {
        return new JSRecordTypeImpl.ComputedPropertySignatureImpl(
          referenceName, type, false, (property instanceof JSConstStatusOwner) && ((JSConstStatusOwner)property).isConst(),
          JSRecordMemberSourceFactory.createSource(property)
        );
      }
      return null;
    }

    return new JSRecordTypeImpl.PropertySignatureImpl(name, type, false, (property instanceof JSConstStatusOwner) && ((JSConstStatusOwner)property).isConst(), property);
  }

  /**
   * A getter takes its return type and a setter its first parameter's type; an accessor without a
   * matching function type gets any, and other properties keep their type.
   */
  @Nullable
  private static JSType modifyTypeIfAccessor(@NotNull JSProperty property, @Nullable JSType type) {
    boolean isGetter = property.isGetProperty();
    boolean isSetter = property.isSetProperty();

    if (isGetter || isSetter) {
      if (type instanceof JSFunctionTypeImpl) {
        if (isGetter) {
          return ((JSFunctionTypeImpl)type).getReturnType();
        } else {
          List<JSParameterTypeDecorator> parameters = ((JSFunctionTypeImpl)type).getParameters();
          if (parameters.size() >= 1) {
            return parameters.get(0).getSimpleType();
          }
        }
      }
      return JSAnyType.get(JSTypeSourceFactory.createTypeSource(property, false));
    }
    else {
      return type;
    }
  }

  /**
   * Types an assignment target. An exports definition adds the exports namespace. A declared type
   * is added unless it is stub-based, with extra alias types from framework handlers for exports
   * aliases, and a strict declared type ends the evaluation there. Without one, the initializer is
   * evaluated only in a strict context or for exports. A namespace declared explicitly is added,
   * as the main type when tagged in a doc comment. The target becomes any when nothing typed it
   * and it is neither a module.exports target nor assigned a function.
   */
  protected void addTypeFromDefExpr(@NotNull JSDefinitionExpression psiElement) {
    final boolean isExportDefinition =
      CommonJSUtil.isExportNamespace(
        JSNamedTypeFactory.buildProvidedNamespace(psiElement, true)
      );

    if (isExportDefinition) {
      addExportsNamespace(psiElement);
    }
    JSType jsType = psiElement.getJSType();
    if (jsType instanceof JSStubBasedExpressionType) {
      jsType = null;
    }
    boolean hasType = false;
    if (jsType != null) {
      addType(jsType, psiElement);
      hasType = true;

      if (jsType instanceof JSReferenceType && CommonJSUtil.isExportNamespace(
        JSQualifiedNameImpl.buildProvidedNamespace(psiElement)
      )) {
        String referencedName = ((JSReferenceType)jsType).getReferenceName();
        JSQualifiedNameImpl qualifiedName = JSQualifiedNameImpl.create(referencedName, null);
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(psiElement, true);
        for (FrameworkIndexingHandler indexingHandler : FrameworkIndexingHandler.getExtensions(psiElement)) {
          JSType type = indexingHandler.getExportsInnerAliasType(qualifiedName, typeSource);
          if (type != null) {
            addType(type, psiElement);
          }
        }
      }
      // A strict declared type is final, so neither initializer nor namespace is looked at.
      if (jsType.isSourceStrict()) {
        return;
      }
    }
    JSFunctionExpression functionInitializer = null;
    if (!hasType) {
      JSExpression initializer = psiElement.getInitializerOrStub();
      functionInitializer = initializer instanceof JSFunctionExpression ? (JSFunctionExpression)initializer : null;

      boolean evaluateInitializer = myContext.isStrict() || isExportDefinition;
      if (evaluateInitializer) {
        if (myContext.isAstAccessAllowed(psiElement)) {
          // With the AST, the rightmost operand of a chained assignment is evaluated, e.g. for a.b
          // = c = 5 that is 5.
          JSExpression expr = JSPsiImplUtils.getRightmostOperand(psiElement);
          if (expr != null) {
            evaluateTypes(expr);
          }
        }
        else if (initializer != null) {
          JSEvaluateContext previousContext = startEvaluationWithContext(myContext.withAstAccessForbidden());
          evaluateTypes(initializer);
          finishEvaluationWithContext(previousContext);
        }
      }
    }
    boolean explicitType = false;
    if (psiElement.isNamespaceExplicitlyDeclared()) {
      JSDocComment comment = JSStubBasedPsiTreeUtil.findDocComment(psiElement);
      explicitType = comment != null && comment.hasNamespaceTag();
      JSNamespace providedNs = JSNamedTypeFactory.buildProvidedNamespace(psiElement, explicitType);
      if (providedNs != null) {
        if (explicitType) {
          addType(providedNs,EXPLICIT_TYPE_MARKER_ELEMENT);
        }
        else {
          addNamespace(providedNs, psiElement);
        }
      }
    }
    if (jsType == null &&
        !explicitType &&
        !CommonJSUtil.isModuleExportsAssigmentTarget(psiElement) &&
        functionInitializer == null) {
      setUnknownElement(psiElement);
    }
  }

  @NotNull
  protected JSExpectedTypeKind getContextualExpectedTypeKind() {
    return myContext.getContextualExpectedTypeKind();
  }

  /**
   * Uses the operand's eager type, or any when that is unknown.
   */
  private void simpleEvalType(JSExpression rawqualifier, JSExpression lOperand) {
    JSType evaluatedType = getExpressionTypeInContext(lOperand);
    if (evaluatedType != null) {
      addType(evaluatedType, rawqualifier);
    }
    else {
      setUnknownElement(rawqualifier);
    }
  }

  /**
   * Runs the computation under the shared guard, keyed by the type's resolved id, the processed
   * expression and source of the context, the context itself and the class of the passed lambda,
   * so different call sites never share a key. A repeated key gets whatever the guard returns
   * instead of a new run.
   */
  @Nullable
  public static <T> T evaluateWithGuard(@NotNull JSType type, @NotNull JSEvaluateContext context, @NotNull Computable<T> runnable) {
    JSEvaluationKey node = new JSEvaluationKey(type.getResolvedTypeId(), context, runnable.getClass());
    return ourRecursionGuard.doPreventingRecursion(node, false, runnable);
  }

  /**
   * Evaluates an evaluable-only type and applies its task to the processor, under the same kind of
   * type-keyed guard.
   */
  public static void evaluateWithRecursionGuard(@NotNull JSEvaluableOnlyType type,
                                                @NotNull JSEvaluateContext context,
                                                @NotNull JSTypeProcessor processor) {
    Computable<?> computable = () -> {
      type.evaluate(context).applyWithContext(processor, context);
      return null;
    };
    JSEvaluationKey node = new JSEvaluationKey(type.getResolvedTypeId(), context, computable.getClass());
    ourRecursionGuard.doPreventingRecursion(node, false, computable);
  }

  /**
   * Like evaluateWithGuard, but keyed by a PSI element instead of a type id.
   */
  @Nullable
  public static <T> T processWithEvaluationGuard(@NotNull PsiElement element, @NotNull JSEvaluateContext context, @NotNull Computable<T> runnable) {
    JSEvaluationKey node = new JSEvaluationKey(element, context, runnable.getClass());
    return ourRecursionGuard.doPreventingRecursion(node, false, runnable);
  }

  /**
   * Unknown elements become non-strict any, with the element itself as source.
   */
  public void setUnknownElement(@NotNull PsiElement unknownElement) {
    addType(JSAnyType.get(unknownElement, false), unknownElement);
  }

  /**
   * Honours both AST access for the expression and the contextual-overload flag of the current
   * context.
   */
  protected void addCodeBasedType(@NotNull JSExpression expression) {
    JSType type = JSCodeBasedTypeFactory.getCodeBasedType(expression, myContext.isAstAccessAllowed(expression), isContextualOverloadEvaluation());
    addType(type, expression);
  }

  /**
   * Holds one element's evaluation results, one per evaluate context. The map is concurrent with
   * soft values, and each entry is a soft value tied to the project's PSI modification tracker, so
   * a result is dropped after PSI changes or under memory pressure.
   */
  private static final class JSElementEvaluationResultCache {

    @NotNull
    private final Map<JSEvaluateContext, SoftlyCachedValue<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<JSTypeEvaluationResult>>> myResults
      = ContainerUtil.createConcurrentSoftMap();

    /**
     * Goes through the guard's cached-value path: the getter returns an up-to-date stored value or
     * null, the setter stores a new one for this context, and the computer runs
     * CACHE_PROVIDER_EXPRESSION_TYPE on the key's element and context.
     */
    @Nullable
    public JSTypeEvaluationResult getElementType(@NotNull final PsiElement element, @NotNull JSEvaluateContext context) {
      JSEvaluationKey evaluationKey = new JSEvaluationKey(element, context, CACHE_PROVIDER_EXPRESSION_TYPE.getClass());
      return ourRecursionGuard.getCachedValue(
        evaluationKey, JSEvaluatorComplexityTracker.getDefaultInstance(),
        () -> {
          final SoftlyCachedValue<JSComplexityAwareRecursionGuard.JSComplexityAwareCachedValue<JSTypeEvaluationResult>> value = myResults.get(context);
          return value != null ? value.getUpToDateOrNull() : null;
        },
        value -> {
          myResults.put(context, new SoftlyCachedValue<>(value, PsiModificationTracker.SERVICE.getInstance(element.getProject())));
        },
        key -> CACHE_PROVIDER_EXPRESSION_TYPE.apply((PsiElement)key.myElement, key.myContext)
      );
    }
  }

  /**
   * Computes the evaluation result that the cache stores, by running the caching evaluation into a
   * result processor.
   */
  private static final class CacheProviderExpressionType implements BiFunction<PsiElement, JSEvaluateContext, JSTypeEvaluationResult> {
    @Override
    public JSTypeEvaluationResult apply(final PsiElement element, final JSEvaluateContext context) {
      JSTypeEvaluationResultProcessor processor = new JSTypeEvaluationResultProcessor();
      doEvaluateExpressionOrElementTypeForCaching(element, context, processor);
      return processor.getResult();
    }
  }

  /**
   * Identity of one guarded or cached computation: an element or a (type id, context object) pair,
   * together with the context and the provider class. Keys are equal only when all three parts are
   * equal.
   */
  public static class JSEvaluationKey {
    @NotNull
    private final Object myElement;
    @NotNull
    public final JSEvaluateContext myContext;
    @NotNull
    public final Class<?> myProviderClass;

    public JSEvaluationKey(@NotNull PsiElement element, @NotNull JSEvaluateContext context, @NotNull Class<?> providerClass) {
      myElement = element;
      myContext = context;
      myProviderClass = providerClass;
    }

    public JSEvaluationKey(@NotNull JSResolvedTypeId typeId, @NotNull JSEvaluateContext context, @NotNull Class<?> providerClass) {
      // Besides the full context, the processed expression and source are copied into the element
      // part, so a type id is only equal together with those.
      myElement = Pair.create(typeId, new JSEvaluateContextObject(context));
      myContext = context;
      myProviderClass = providerClass;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      JSEvaluationKey that = (JSEvaluationKey)o;
      return
        myElement.equals(that.myElement) &&
        myContext.equals(that.myContext) &&
        myProviderClass.equals(that.myProviderClass);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myElement, myContext, myProviderClass);
    }

    @Override
    public String toString() {
      // Readable form for logs: a presentable element, or just the class name of the pair.
      String element = myElement instanceof PsiElement ? JSEvaluationLogger.toPresentable(myElement) : myElement.getClass().getSimpleName();
      return String.format("JSEvaluationKey(%s, %s)", element, myProviderClass.getSimpleName());
    }

    /**
     * Snapshot of the processed expression and source of a context; equality compares only these
     * two.
     */
    private static class JSEvaluateContextObject {
      @Nullable private final JSReferenceExpression myExpression;
      private final PsiElement mySource;

      private JSEvaluateContextObject(@NotNull JSEvaluateContext context) {
        myExpression = context.getProcessedExpression();
        mySource = context.getSource();
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JSEvaluateContextObject that = (JSEvaluateContextObject)o;
        return Objects.equals(myExpression, that.myExpression) && Objects.equals(mySource, that.mySource);
      }

      @Override
      public int hashCode() {
        return Objects.hash(myExpression, mySource);
      }
    }
  }

  /**
   * Pairs an initializer's type with whether it counts as explicit; explicit types are added with
   * the marker source.
   */
  private static class JSTypeWithContext {
    @NotNull private final JSType myType;
    private final boolean myIsExplicit;

    private JSTypeWithContext(@NotNull JSType type, boolean explicit) {
      this.myType = type;
      myIsExplicit = explicit;
    }

    @NotNull
    public JSType getJSType() {
      return myType;
    }

    public boolean isExplicit() {
      return myIsExplicit;
    }
  }
}
