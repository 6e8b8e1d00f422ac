/*
 * Extends the ES6 type evaluator with TypeScript rules for inferring the type of an expression or
 * of a resolved declaration. Most methods are overrides that the base evaluator calls while it
 * walks an expression. They either push results through addType or setUnknownElement and return,
 * or hand the case back to the superclass, often after a dialect check. Shared state is the
 * inherited myContext: its processed reference expression and target file decide which PSI element
 * a type is attached to. getAndOrOrOrQuestType and the this-type helpers are static, so they can
 * run without an evaluator instance.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNotNullExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCacheableTypeTransformer;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.lang.javascript.psi.types.JSIterableComponentTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.JSWidenType;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSClassExpressionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeEvaluator extends ES6TypeEvaluator {
  /**
   * Name of the generic type whose single argument supplies the this type of object-literal
   * members; getTypeFromThisType matches it against the fully qualified name.
   */
  private static final String THIS_TYPE_NAME = "ThisType";

  public TypeScriptTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor) {
    super(context, processor);
  }

  /**
   * Maps a primitive to the falsy literal of its kind: string to "", number to 0, bigint to 0n and
   * boolean to false. A type that is already falsy comes back as is. A non-falsy literal such as
   * "a" or 1 skips every branch because of the literal-class checks, and so does any non-primitive
   * type; both yield null, meaning that part cannot make the && result falsy.
   */
  @Nullable
  private static JSType toFalsy(@Nullable JSType type, JSTypeSource source) {
    if (JSTypeCastUtil.isFalsy(type)) return type;

    if (type instanceof JSStringType && !(type instanceof JSStringLiteralTypeImpl)) {
      return new JSStringLiteralTypeImpl("", false, source);
    }
    else if (type instanceof JSNumberType && !(type instanceof JSNumberLiteralTypeImpl)) {
      return new JSNumberLiteralTypeImpl(0D, false, source, "0");
    }
    else if (type instanceof JSBigIntType && !(type instanceof JSBigIntLiteralTypeImpl)) {
      return new JSBigIntLiteralTypeImpl(BigInteger.ZERO, false, source, "0n");
    }
    else if (type instanceof JSBooleanType && !(type instanceof JSBooleanLiteralTypeImpl)) {
      return new JSBooleanLiteralTypeImpl(false, false, source);
    }

    return null;
  }

  /**
   * Computes what the left operand of && can contribute, which is only its falsy values. The type
   * is expanded first so that aliased unions become visible. For a union, each member goes through
   * toFalsy and the non-null results are joined, so string | number | {x} gives "" | 0. Null means
   * no member can be falsy.
   */
  @Nullable
  private static JSType toFalsyTypeAfterAndOperator(@Nullable JSType type, JSTypeSource source) {
    final JSType initialType = type;
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
    // Any stays any; the unexpanded original is returned so the caller sees the type as written.
    if (JSTypeUtils.isAnyType(type)) return initialType;

    if (type instanceof JSUnionType) {
      List<JSType> allFalsy = new ArrayList<>();
      for (JSType part : ((JSUnionType)type).getTypes()) {
        final JSType falsy = toFalsy(part, source);
        if (falsy != null) allFalsy.add(falsy);
      }
      return allFalsy.isEmpty() ? null : JSCompositeTypeFactory.createUnionType(source, allFalsy);
    }
    return toFalsy(type, source);
  }

  /**
   * Null and undefined parts of both operands are dropped before the base '+' rules run, so string
   * | undefined + number is evaluated as string + number.
   */
  @Override
  protected void evaluatePlusType(@NotNull JSBinaryExpression binaryExpression, @Nullable JSType lProcType, @Nullable JSType rProcType) {
    super.evaluatePlusType(binaryExpression,
                           JSTypeUtils.removeNullableComponents(lProcType),
                           JSTypeUtils.removeNullableComponents(rProcType));
  }

  @Override
  protected void evaluateAndOrOrType(@NotNull JSExpression rawqualifier, @NotNull IElementType sign, @Nullable JSType lProcType, @Nullable JSType rProcType) {
    // A null result marks the whole &&, || or ?? expression as unknown rather than leaving it
    // without a type.
    JSType type = getAndOrOrOrQuestType(lProcType, rProcType, sign, rawqualifier);
    if (type != null) {
      addType(type, rawqualifier);
    }
    else {
      setUnknownElement(rawqualifier);
    }
  }

  /**
   * Combines the operand types of &&, || or ??. The context element is used only to detect the
   * dialect, read strictNullChecks from tsconfig and build type sources. A null operand type means
   * that side has nothing to contribute. If both sides end up null, the method returns null.
   */
  @Nullable
  public static JSType getAndOrOrOrQuestType(@Nullable JSType lProcType,
                                             @Nullable JSType rProcType,
                                             @NotNull IElementType sign,
                                             @NotNull PsiElement context) {
    boolean isTypeScript = DialectDetector.isTypeScript(context);
    boolean strictNullChecks = isTypeScript && TypeScriptConfigUtil.strictNullChecks(context);

    // The untouched left type is kept so that ?? can tell whether stripping nullable parts changed
    // anything.
    final JSType originalLProc = lProcType;
    // The left type is narrowed to the part that can become the result: the truthy part for ||,
    // the non-nullish part for ??, and the falsy part for &&.
    if (sign == JSTokenTypes.OROR) {
      lProcType = JSTypeUtils.removeFalsyComponents(lProcType);
    }
    else if (sign == JSTokenTypes.QUEST_QUEST) {
      lProcType = JSTypeUtils.removeNullableComponents(lProcType);
    }
    else if (sign == JSTokenTypes.ANDAND) {
      lProcType = toFalsyTypeAfterAndOperator(lProcType, JSTypeSourceFactory.createTypeSource(context, true));
    }

    // In TypeScript, || with both sides known goes to getBestChoiceType instead of forming a plain
    // union.
    if (isTypeScript &&
        lProcType != null &&
        rProcType != null &&
        sign == JSTokenTypes.OROR) {
      return TypeScriptTypeRelations.getBestChoiceType(lProcType, rProcType, context);
    }

    // For ??, a left side reduced to never means only the right can result. Under
    // strictNullChecks, if stripping returned the same instance, the left is taken as never
    // nullish and the right is dropped.
    if (sign == JSTokenTypes.QUEST_QUEST) {
      if (lProcType instanceof TypeScriptNeverJSTypeImpl) return rProcType;
      if (strictNullChecks && lProcType == originalLProc) return lProcType;
      return TypeScriptTypeRelations.getBestChoiceType(lProcType, rProcType, context);
    }


    // In TypeScript without strictNullChecks, the left of && is discarded. So for s: string and n:
    // number, s && n gives number, while with strictNullChecks it gives "" | number.
    if (isTypeScript && !strictNullChecks && sign != JSTokenTypes.OROR) {
      lProcType = null;
    }

    if (lProcType == null) return rProcType;
    if (rProcType == null) return lProcType;

    // Any remaining case, such as || in plain JavaScript with both types known, yields the union
    // of both sides.
    return JSCompositeTypeFactory.createUnionType(
      JSTypeSourceFactory.createTypeSource(context, true),
      Arrays.asList(lProcType, rProcType)
    );
  }

  @Override
  protected void addTypeFromElementResolveResult(@Nullable PsiElement resolveResult) {
    // Dispatches on the kind of declaration a reference resolved to. The TypeScript-only kinds are
    // handled here, and every other kind goes to the base evaluator.
    if (resolveResult instanceof TypeScriptPropertySignature) {
      final TypeScriptPropertySignature propertySignature = (TypeScriptPropertySignature)resolveResult;
      JSTypeDeclaration propertyType = propertySignature.getTypeDeclaration();
      // A property whose declared type is itself a function is processed as a function, not
      // through its JS type.
      if (propertyType instanceof JSFunction) {
        processFunction((JSFunction)propertyType);
      } else if (propertyType != null) {
        JSType jsType = propertySignature.getJSType();
        // Reading an optional property x?: T yields T | undefined. A null type is passed on
        // unwrapped.
        if (propertySignature.isOptional() && jsType != null){
          jsType = TypeScriptTypeGuard.wrapWithUndefined(jsType, jsType.getSource());
        }
        addType(jsType, resolveResult);
      }
    } else if (resolveResult instanceof TypeScriptModule) {
      addTypeFromModule((TypeScriptModule)resolveResult);
    } else if (resolveResult instanceof TypeScriptImportStatement) {
      addTypeFromImportStatement((TypeScriptImportStatement)resolveResult);
    } else if (resolveResult instanceof TypeScriptIndexSignature) {
      // An index signature contributes its member type, for example boolean for [key: string]:
      // boolean.
      JSType type = ((TypeScriptIndexSignature)resolveResult).getMemberType();
      addType(type, resolveResult);
    } else if (resolveResult instanceof TypeScriptCallSignature) {
      //skip
    } else if (resolveResult instanceof TypeScriptGlobalModuleExportDeclaration) {
      // Each module named by the declaration is evaluated as if it were imported as an external
      // module.
      for (PsiElement element : ((TypeScriptGlobalModuleExportDeclaration)resolveResult).getModules()) {
        addTypeFromExternalModuleReferenceResolveResult(element);
      }
    } else {
      // a function merged with a namespace of its name (declared beside it) has the namespace's members as well
      String name = resolveResult instanceof JSFunction ? ((JSFunction)resolveResult).getName() : null;
      // Only a TypeScriptModule with the same parent counts as merged. Elements without a context
      // skip the lookup. A found namespace replaces the base handling of the function.
      PsiElement module = name == null || resolveResult.getContext() == null ? null : ContainerUtil.find(
        JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(name, resolveResult.getContext()),
        element -> element instanceof TypeScriptModule && element.getParent() == resolveResult.getParent());
      if (module != null) {
        addTypeFromModule((TypeScriptModule)module);
      }
      else {
        super.addTypeFromElementResolveResult(resolveResult);
      }
    }
  }

  private void addTypeFromModule(TypeScriptModule resolveResult) {
    // A shorthand ambient module, declared without a body, has type any.
    if (resolveResult.isShorthandAmbientModule()) {
      addType(JSAnyType.get(resolveResult, true), resolveResult);
      return;
    }
    addTypeFromLocalModule(resolveResult);
  }

  /**
   * Adds the module's name as a static named type, so that its members resolve as statics. A
   * nameless module adds nothing.
   */
  private void addTypeFromLocalModule(@NotNull TypeScriptModule resolveResult) {
    final String name = resolveResult.getName();
    if (!StringUtil.isEmpty(name)) {
      final JSTypeSource source = JSTypeSourceFactory.createTypeSource(resolveResult.getContext(), true);
      final JSType jsType = JSNamedTypeFactory.createType(name, source, JSContext.STATIC);
      addType(jsType, resolveResult);
    }
  }

  private void addTypeFromImportStatement(final TypeScriptImportStatement importStatement) {
    // An internal reference (import x = A.B) is tried before an external one (import x =
    // require("m")). The lambda's null return value carries no result; types are added as a side
    // effect.
    processWithEvaluationGuard(importStatement, myContext, () -> {
      TypeScriptEntityName internalModuleReference = importStatement.getInternalModuleReference();
      TypeScriptExternalModuleReference externalModuleReference = importStatement.getExternalModuleReference();
      if (internalModuleReference != null) {
        Collection<PsiElement> elements = JSResolveResult.toElements(internalModuleReference.multiResolve(false));
        addTypeFromInternalModules(elements);
      }
      else if (externalModuleReference != null) {
        final Collection<PsiElement> elements = externalModuleReference.multiResolve();
        for (PsiElement element : elements) {
          addTypeFromExternalModuleReferenceResolveResult(element);
        }
      }
      return null;
    });
  }

  /**
   * A single candidate is added directly. With several, which requires a processed reference
   * expression, only the first module yields a named type, and every non-module candidate is added
   * on its own. For example, a namespace merged with a class adds the namespace's named type and
   * the class's own type.
   */
  private void addTypeFromInternalModules(Collection<PsiElement> elements) {
    if (elements.isEmpty()) {
      return;
    }
    if (elements.size() == 1) {
      final PsiElement item = ContainerUtil.getFirstItem(elements);
      assert item != null;
      addTypeFromResolveResult(item);
      return;
    }
    final JSReferenceExpression expression = myContext.getProcessedExpression();
    // Without a processed reference expression, multiple candidates add nothing at all.
    if (expression == null) {
      return;
    }
    final List<TypeScriptModule> modules = elements.stream()
      .filter(TypeScriptModule.class::isInstance)
      .map(TypeScriptModule.class::cast)
      .collect(Collectors.toList());
    if (!modules.isEmpty()) {
      final TypeScriptModule module = ContainerUtil.getFirstItem(modules);
      assert module != null;
      addTypeFromLocalModule(module);
    }
    for (PsiElement element : elements) {
      if (!(element instanceof TypeScriptModule)) {
        addTypeFromResolveResult(element);
      }
    }
  }

  @Override
  protected void processThisQualifierExpression(@NotNull JSThisExpression rawqualifier,
                                                @NotNull JSClass jsClass,
                                                @NotNull JSContext staticOrInstance) {
    // Inside an instance member of a class with type parameters, this is the class's this type
    // applied to its own parameters, so this in class Box<T> gives a generic over Box with
    // argument T. Classes that have no qualified name or no type parameters, and static members,
    // go to the base handling.
    String name = jsClass.getQualifiedName();
    if (name != null) {
      TypeScriptTypeParameter[] parametersForOwner = TypeScriptPsiUtil.getTypeParametersForOwner(jsClass);
      if (parametersForOwner.length > 0 && staticOrInstance == JSContext.INSTANCE) {
        JSTypeSource source = JSTypeSourceFactory.createTypeSource(rawqualifier, true);
        JSTypeSource classNameSource = JSTypeSourceFactory.createTypeSource(jsClass, true);
        List<JSType> types = TypeScriptGenericTypesEvaluator.buildGenericParameters(parametersForOwner);

        JSType thisType = createTypeForThisExpression(JSContext.INSTANCE, jsClass, classNameSource);
        addType(new JSGenericTypeImpl(source, thisType, types), jsClass);
        return;
      }
    }
    super.processThisQualifierExpression(rawqualifier, jsClass, staticOrInstance);
  }

  @Override
  @NotNull
  protected JSType createTypeForThisExpression(@NotNull JSContext staticOrInstance, @NotNull JSClass jsClass, @NotNull JSTypeSource typeSource) {
    // Plain JavaScript classes keep the base behaviour.
    if (!DialectDetector.isTypeScript(jsClass)) {
      return super.createTypeForThisExpression(staticOrInstance, jsClass, typeSource);
    }

    final String name = jsClass.getQualifiedName();
    // An anonymous class gets a this type over its class-expression type, or over any if it is not
    // a class expression.
    if (name == null) {
      JSType baseType =
        jsClass instanceof JSClassExpression ? new JSClassExpressionType((JSClassExpression)jsClass, staticOrInstance) :
        JSAnyType.get(typeSource);
      return new TypeScriptGenericThisTypeImpl(JSTypeSourceFactory.createTypeSource(jsClass, true), baseType);
    }

    JSType ownerType = JSNamedTypeFactory.createType(name, typeSource, staticOrInstance);
    // The static side is the plain named type. The instance side is wrapped in a this type so that
    // substituteThisType can later rebind it to a subclass.
    if (staticOrInstance == JSContext.STATIC) return ownerType;

    return new TypeScriptGenericThisTypeImpl(typeSource, ownerType);
  }

  @Override
  public void addTypeFromExternalModuleReferenceResolveResult(@NotNull PsiElement moduleCandidate, boolean fromRequire) {
    // An export = assignment takes precedence over the module's other exports.
    TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(moduleCandidate);

    if (exportAssignment != null) {
      evaluateExportAssignment(exportAssignment);
      return;
    }

    super.addTypeFromExternalModuleReferenceResolveResult(moduleCandidate, fromRequire);
  }

  @Override
  protected void evaluateExportAssignment(@NotNull JSExportAssignment assignment) {
    // The name in export = name is resolved locally with merged declarations, and each result is
    // added. The base handling runs only when there is no name or nothing resolves.
    if (assignment instanceof TypeScriptExportAssignment) {
      String reference = assignment.getInitializerReference();
      if (reference != null) {
        List<PsiElement> elements = JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(
          reference,
          assignment
        );

        for (PsiElement element : elements) {
          addTypeFromResolveResult(element);
        }

        if (!elements.isEmpty()) return;
      }
    }

    super.evaluateExportAssignment(assignment);
  }

  @Override
  protected boolean evaluateDialectSpecificTypes(JSExpression rawQualifier) {
    if (rawQualifier instanceof TypeScriptCastExpression) {
      TypeScriptType typeScriptType = ((TypeScriptCastExpression)rawQualifier).getType();
      if (((TypeScriptCastExpression)rawQualifier).isConstCast()) {
        addType(getExpressionTypeInContext(((TypeScriptCastExpression)rawQualifier).getExpression()), rawQualifier);
        return true;
      }
      if (typeScriptType != null) {
        JSType type = typeScriptType.getJSType();
        addType(type, rawQualifier);
        return true;
      }
    } else if (rawQualifier instanceof TypeScriptNotNullExpression) {
      // For x!, the expanded type of x loses its null and undefined parts, so string | null gives
      // string.
      final JSExpression expression = ((TypeScriptNotNullExpression)rawQualifier).getExpression();
      JSType type = getExpressionTypeInContext(expression);
      type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
      addType(JSTypeUtils.removeNullableComponents(type), rawQualifier);
      return true;
    }

    return super.evaluateDialectSpecificTypes(rawQualifier);
  }

  @Override
  protected void addTypeFromClassWithQName(@NotNull JSClass resolveResult) {
    // In TypeScript, a class reference yields the class's static-side type.
    if (!DialectDetector.isTypeScript(resolveResult)) {
      super.addTypeFromClassWithQName(resolveResult);
      return;
    }

    JSReferenceExpression processedExpression = myContext.getProcessedExpression();
    PsiElement source = getSourceForTypeContext(resolveResult, processedExpression);
    addType(resolveResult.getStaticJSType(), source);
  }

  /**
   * Types are attached to the processed expression only when the class lives in the target file;
   * otherwise they are attached to the declaration itself.
   */
  private PsiElement getSourceForTypeContext(PsiElement resolveResult, JSReferenceExpression processedExpression) {
    return processedExpression != null && resolveResult.getContainingFile().isEquivalentTo(myContext.targetFile)
           ? processedExpression : resolveResult;
  }

  @NotNull
  @Override
  public List<JSType> getComponentTypeFromProcessor(@Nullable JSExpression rawqualifier, @Nullable JSType type) {
    // Handles non-null, non-array types that are not unions or are strict TypeScript unions;
    // everything else goes to the superclass. Without an index access, composite types are
    // expanded for component candidates, with an iterable-component wrapper as the fallback.
    if (!(type instanceof JSArrayType) && type != null && (!(type instanceof JSUnionType) || JSTypeCastUtil.isStrictTypeScriptUnionType((JSUnionType)type))) {
      if (!(rawqualifier instanceof JSIndexedPropertyAccessExpression)) {
        List<JSType> candidates = getComponentTypeWithExpandingComposite(rawqualifier, type);
        if (!candidates.isEmpty()) {
          return candidates;
        }
        return Collections.singletonList(new JSIterableComponentTypeImpl(type, type.getSource()));
      } else {
        // For indexed access, a literal key or a symbol key is looked up as a property first. So
        // obj["a"] on {a: number} gives number.
        JSRecordType recordType = type.asRecordType();
        // A record type without members is left to the base handling.
        if (!recordType.hasMembers()) return super.getComponentTypeFromProcessor(rawqualifier, type);
        JSExpression indexExpression = ((JSIndexedPropertyAccessExpression)rawqualifier).getIndexExpression();

        String propertyName = null;
        if (indexExpression instanceof JSLiteralExpression) {
          String value = ((JSLiteralExpression)indexExpression).getStringValue();
          if (value != null) propertyName = value;
        }
        // A symbol key replaces any literal name with its bracketed text, so Symbol.iterator is
        // looked up as "[Symbol.iterator]".
        if (JSPsiImplUtils.isSymbolRef(indexExpression)) {
          propertyName = "[" + indexExpression.getText() + "]";
        }

        if (propertyName != null) {
          final JSRecordType.PropertySignature member = recordType.findPropertySignature(propertyName);
          if (member != null) return Collections.singletonList(member.getJSType());
        }

        // The string indexer is checked before the numeric one. The first whose parameter type
        // accepts the index expression's type supplies the result, so k: string with [key:
        // string]: boolean gives boolean.
        List<JSRecordType.IndexSignature> indexSignatures = new ArrayList<>();
        ContainerUtil.addIfNotNull(indexSignatures, recordType.findIndexer(JSRecordType.IndexSignatureKind.STRING));
        ContainerUtil.addIfNotNull(indexSignatures, recordType.findIndexer(JSRecordType.IndexSignatureKind.NUMERIC));

        if (!indexSignatures.isEmpty()) {
          JSType expressionTypeType = indexExpression != null ? getExpressionTypeInContext(indexExpression) : null;
          ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(indexExpression);
          for (JSRecordType.IndexSignature signature : indexSignatures) {
            if (JSResolveUtil.isAssignableJSType(signature.getMemberParameterType(), expressionTypeType, processingContext)) {
              return Collections.singletonList(signature.getMemberType());
            }
          }
        }

        // If nothing matches, the result is any instead of the base handling.
        return Collections.singletonList(JSAnyType.get(rawqualifier, false));
      }
    }
    return super.getComponentTypeFromProcessor(rawqualifier, type);
  }

  @Override
  @Nullable
  protected JSType getIndexedPropertyAccessType(@NotNull JSIndexedPropertyAccessExpression rawqualifier) {
    // Indexed access in TypeScript. If the qualifier or index type is unknown, or the index is a
    // symbol reference, the base rules run instead.
    if (!DialectDetector.isTypeScript(rawqualifier)) return super.getIndexedPropertyAccessType(rawqualifier);

    final JSExpression qualifier = rawqualifier.getQualifier();
    JSType qualifierTypeType = getExpressionTypeInContext(qualifier);

    final JSExpression indexExpression = rawqualifier.getIndexExpression();
    final JSType indexExpressionType = getExpressionTypeInContext(indexExpression);
    if (qualifierTypeType == null || indexExpressionType == null || JSPsiImplUtils.isSymbolRef(indexExpression)) {
      return super.getIndexedPropertyAccessType(rawqualifier);
    }

    // A numeric index uses the array component type only when there is exactly one candidate and
    // its source is strict. Otherwise an indexed access type such as T[K] is built from both
    // types.
    if (indexExpressionType instanceof JSNumberType) {
      List<JSType> results = getComponentTypeFromArrayExpression(rawqualifier, rawqualifier.getQualifier());
      if (results.size() == 1) {
        final JSType type = results.get(0);
        if (type.isSourceStrict()) return type;
      }
    }

    return JSCompositeTypeFactory.createIndexedAccessType(qualifierTypeType, indexExpressionType, JSTypeSourceFactory.createTypeSource(rawqualifier, true));
  }

  @NotNull
  @Override
  protected JSType getArrayTypeFromExpressions(@NotNull JSArrayLiteralExpression rawQualifier, @NotNull Stream<JSExpression> expressions) {
    // In plain JavaScript files, a counter starting at 5 is shared by the evaluation of all
    // elements; in other dialects it is null.
    final DialectOptionHolder holder = DialectDetector.dialectOfElement(rawQualifier);
    final AtomicInteger typesToEvaluateLimit =
      holder != null && holder.isJavaScript() ? new AtomicInteger(5) : null;

    // Spread elements are handled by getTypeOrSpread, and every element becomes one tuple entry in
    // source order.
    List<JSType> types = expressions
      .map(e -> getTypeOrSpread(e, getExpressionTypeForArrayLiteral(rawQualifier, e, typesToEvaluateLimit)))
      .collect(Collectors.toList());

    final JSType type = JSCompositeTypeFactory.createTupleType(JSTypeSourceFactory.createTypeSource(rawQualifier, true), types, false, -1, false);

    // A literal that serves as a destructuring pattern, or one evaluated during contextual
    // overload evaluation, keeps the exact tuple; otherwise the tuple is wrapped in a widening
    // type.
    if (JSDestructuringUtil.arrayLiteralCorrespondsToDestructuringArray(rawQualifier) ||
        isContextualOverloadEvaluation()) {
      return type;
    }
    return JSWidenType.createWidening(type, rawQualifier);
  }

  @NotNull
  @Override
  protected JSType getExpressionTypeForArrayLiteral(@Nullable JSExpression arrayLiteralExpression, @Nullable JSExpression expression,
                                                    @Nullable AtomicInteger typesToEvaluateLimit) {
    JSType expressionType = super.getExpressionTypeForArrayLiteral(arrayLiteralExpression, expression, typesToEvaluateLimit);
    // An element without a type is given the null type, so every tuple position has a type.
    if (expressionType == null) expressionType = createNullType(arrayLiteralExpression);
    return expressionType;
  }

  @Override
  protected JSType getWidenedPropertyType(@NotNull JSProperty contextualOwner) {
    final JSType exprType = contextualOwner.getJSType();
    // Literal, literal-containing composite and evaluable property types are wrapped in a widening
    // type, so {a: 1} keeps a widening over 1 for a. During contextual overload evaluation, the
    // exact type is kept.
    if (exprType == null || isContextualOverloadEvaluation()) return exprType;

    if (exprType instanceof JSEvaluableType || JSTypeUtils.isLiteralOrCompositeWithLiteralType(exprType)) {
      return JSWidenType.createWidening(exprType, contextualOwner);
    }

    return exprType;
  }

  @Override
  protected boolean addTypeFromAmdModuleReference(@NotNull JSParameter parameter) {
    // AMD module parameters are resolved only outside TypeScript.
    return !DialectDetector.isTypeScript(parameter) && super.addTypeFromAmdModuleReference(parameter);
  }

  @Override
  protected void processThisQualifierInExecutionScope(@NotNull JSThisExpression thisQualifier, final PsiElement thisScope) {
    // In a TypeScript function, this comes from computeThisType. For a function expression, the
    // owning function is looked up from the this expression, and it is used only if that lookup
    // also gives a TypeScriptFunction. A null result falls back to the base rules.
    if (thisScope instanceof TypeScriptFunction) {
      PsiElement context = thisScope;
      if (thisScope instanceof JSFunctionExpression) {
        context = JSContextResolver.findContextElement(thisQualifier);
      }
      if (context instanceof TypeScriptFunction) {
        final JSType type = computeThisType(((TypeScriptFunction)context));
        if (type != null) {
          addType(type, thisQualifier);
          return;
        }
      }
    }

    super.processThisQualifierInExecutionScope(thisQualifier, thisScope);
  }

  @Nullable
  public JSType computeThisType(@NotNull TypeScriptFunction function) {
    final JSType explicitThisType = function.getExplicitThisType();
    if (explicitThisType != null) return explicitThisType;

    if (function instanceof JSExpression) {
      //contextualType may be method signature declaration that declares thisType
      final JSType contextualType = JSDialectSpecificHandlersFactory
        .findExpectedType((JSExpression)function, JSExpectedTypeKind.CONTEXTUAL);
      if (contextualType instanceof JSFunctionTypeImpl) {
        JSType thisType = ((JSFunctionTypeImpl)contextualType).getThisType();
        if (thisType != null) return thisType;
      }
    }

    // Assignment and object-literal inference happen only when tsconfig enables noImplicitThis;
    // with no config, the result is null.
    final TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(function.getContainingFile());
    if (config == null || !config.noImplicitThis()) return null;
    PsiElement context = function.getContext();

    // For obj.handler = function () { this }, this is the type of obj.
    JSAssignmentExpression parentAssignment = ObjectUtils.tryCast(context, JSAssignmentExpression.class);
    if (parentAssignment != null) return computeThisTypeFromAssignment(parentAssignment);

    JSObjectLiteralExpression parentLiteral = ObjectUtils.tryCast(context, JSObjectLiteralExpression.class);
    if (parentLiteral != null) return computeThisTypeFromLiteral(parentLiteral);

    return null;
  }

  @Nullable
  private JSType computeThisTypeFromAssignment(@NotNull JSAssignmentExpression assignment) {
    JSDefinitionExpression definitionExpression = assignment.getDefinitionExpression();
    if (definitionExpression == null) return null;
    JSExpression expression = definitionExpression.getExpression();
    JSReferenceExpression referenceExpression = ObjectUtils.tryCast(expression, JSReferenceExpression.class);
    final JSIndexedPropertyAccessExpression indexer = ObjectUtils.tryCast(expression, JSIndexedPropertyAccessExpression.class);
    JSExpression qualifier = referenceExpression != null ?
                             referenceExpression.getQualifier()
                                                         : indexer != null ? indexer.getQualifier() : null;
    if (qualifier == null) return null;
    return getExpressionTypeInContext(qualifier);
  }

  @Nullable
  private JSType computeThisTypeFromLiteral(@NotNull JSObjectLiteralExpression parentLiteral) {
    // Without a contextual type, this is typeof the literal itself. Otherwise it is the ThisType
    // argument, or the contextual type as a whole.
    JSType contextualType = JSDialectSpecificHandlersFactory.findExpectedType(parentLiteral, getContextualExpectedTypeKind());
    if (contextualType == null) return createTypeOfLiteralType(parentLiteral);
    return extractThisType(contextualType);
  }

  @Nullable
  private static JSType extractThisType(@Nullable JSType contextualType) {
    Ref<JSType> thisTypeRef = Ref.create();
    JSTypeUtils.processExpandedType(
      (t) -> {
        JSType thisType = doExtractThisType(t);
        if (thisType != null) {
          thisTypeRef.set(thisType);
          return false;
        }
        return true;
      },
      contextualType, false, true, true
    );
    return thisTypeRef.isNull() ? contextualType : thisTypeRef.get();
  }

  @Nullable
  private static JSType doExtractThisType(@Nullable JSType type) {
    // The type itself, or one level of intersection members, is checked; so Methods &
    // ThisType<State> gives State.
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
    JSType thisType = getTypeFromThisType(type);
    if (thisType != null) return thisType;

    if (type instanceof JSIntersectionType) {
      for (JSType jsType : ((JSIntersectionType)type).getTypes()) {
        thisType = getTypeFromThisType(jsType);
        if (thisType != null) return thisType;
      }
    }

    return null;
  }

  @Nullable
  private static JSType getTypeFromThisType(JSType type) {
    // Only a generic whose base is named ThisType with exactly one argument matches; a generic
    // with any other number of arguments gives null.
    final JSGenericTypeImpl genericType = ObjectUtils.tryCast(type, JSGenericTypeImpl.class);
    if (genericType == null) return null;

    final JSNamedType namedType = ObjectUtils.tryCast(genericType.getType(), JSNamedType.class);
    if (namedType != null && THIS_TYPE_NAME.equals(namedType.getQualifiedName().getQualifiedName())) {
      List<JSType> arguments = genericType.getArguments();
      if (arguments.size() != 1) return null;
      return arguments.get(0);
    }
    return null;
  }

  @NotNull
  private static JSCodeBasedType createTypeOfLiteralType(@NotNull JSObjectLiteralExpression parentLiteral) {
    // The type source is strict only in TypeScript.
    return new JSTypeofTypeImpl(parentLiteral, JSTypeSourceFactory.createTypeSource(parentLiteral, DialectDetector.isTypeScript(parentLiteral)));
  }

  @Override
  protected void processSuperQualifierExpression(JSSuperExpression rawqualifier, @Nullable JSClass jsClass) {
    // Interfaces and a missing class go to the base rules, while a class without an extends list
    // adds nothing at all.
    if (jsClass != null && !jsClass.isInterface()) {
      final JSReferenceList extendsList = jsClass.getExtendsList();
      if (extendsList == null) return;
      JSReferenceExpression processedExpression = myContext.getProcessedExpression();
      JSReferenceListMember[] members = extendsList.getMembers();
      // Outside a static member super.x is the base class's instance's member; super(...) calls the base class itself.
      final boolean instance = !(rawqualifier.getParent() instanceof JSCallExpression) && !JSResolveUtil.calculateStaticFromContext(rawqualifier);
      // A single extends entry that resolves to no class falls back to the base handling.
      if (members.length == 1) {
        final JSReferenceListMember member = ArrayUtil.getFirstElement(members);
        if (member != null) {
          final Collection<JSClass> jsClasses = member.getClasses();
          if (jsClasses.isEmpty()) {
            super.processSuperQualifierExpression(rawqualifier, jsClass);
            return;
          }

          JSTypeDeclaration[] arguments = member.getTypeArguments();
          // A single supertype with type arguments gives super a generic instance, for example
          // `extends A<string>` gives A<string>; in a static member, A's static side, which takes none.
          // Several supertypes, or none with arguments, go to the base handling.
          if (arguments.length > 0) {
            // Every class the entry resolves to contributes: instance use gets the class type
            // applied to the built arguments, and static use gets the plain static type.
            List<JSType> types = JSClassUtils.buildTypeArguments(member);
            for (JSClass aClass : jsClasses) {
              final JSType type = instance ? aClass.getJSType() : aClass.getStaticJSType();
              final PsiElement source = getSourceForTypeContext(aClass, processedExpression);
              addType(instance ? new JSGenericTypeImpl(type.getSource(), type, types) : type, source);
            }
            return;
          }
        }
      }
      // Otherwise, in instance use, each superclass adds its TypeScript instance type, or is
      // treated as a class candidate when it has none. Static use falls to the base handling.
      if (instance) {
        for (JSClass aClass : jsClass.getSuperClasses()) {
          final JSType type = DialectDetector.isTypeScript(aClass) ? aClass.getJSType() : null;
          if (type != null) addType(type, getSourceForTypeContext(aClass, processedExpression));
          else addTypeFromClassCandidate(aClass);
        }
        return;
      }
    }
    super.processSuperQualifierExpression(rawqualifier, jsClass);
  }

  @Override
  protected JSType substituteThisType(@Nullable JSType type, @Nullable JSFieldVariable jsVariable) {
    // Types without a this type, variables outside a class, and anonymous classes return the type
    // unchanged.
    if (!JSTypeUtils.hasTypes(type, TypeScriptGenericThisTypeImpl.class)) return type;
    final JSClass context = JSResolveUtil.getClassOfContext(jsVariable);
    if (context == null) return type;

    final JSTypeSource source = type.getSource();
    final String name = context.getQualifiedName();
    final JSType parentType = name == null ? null : JSNamedTypeFactory.createType(name, source, JSContext.INSTANCE);
    if (parentType == null) return type;

    // Each this type is rebound to the instance type of the class containing the variable, with
    // its source copied onto that class. One that already belongs to that class or already has an
    // equivalent owner is kept as is.
    return type.transformTypeHierarchy(new JSCacheableTypeTransformer(jsType -> {
      if (jsType instanceof TypeScriptGenericThisTypeImpl) {
        final JSType owner = ((TypeScriptGenericThisTypeImpl)jsType).getOwnerType();
        final JSTypeSource currentSource = jsType.getSource();
        if (currentSource.getSourceElement() == context) return jsType;
        if (owner != null && owner.isEquivalentTo(parentType, null)) return jsType;
        final JSTypeSource newSource = JSTypeSourceFactory.copyTypeSource(currentSource, context);
        return new TypeScriptGenericThisTypeImpl(newSource, parentType);
      }
      return jsType;
    }));
  }

  @Override
  protected JSType evaluateTypeFromInlineComment(@NotNull JSExpression rawqualifier) {
    // TypeScript files never take types from inline comments.
    if (DialectDetector.isTypeScript(rawqualifier)) {
      return null;
    }
    return super.evaluateTypeFromInlineComment(rawqualifier);
  }
}
