/*
 * Models the result type of a generator function: an inner type plus a separate return type, a
 * yield type and an async flag. On substitution it becomes a generic iterator or generator type.
 * The stream constructor must read fields in the order serialize writes them: the parent's data,
 * then the async flag, the return type and the yield type. doSubstitute picks the target class by
 * resolving "Generator" near the source element. It then builds either a one-argument iterator
 * fallback or a three-argument generator type. Copying, hashing and child visiting cover the
 * inner, return and yield types together.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSGeneratorReturnType extends JSFunctionReturnWrapperType {
  private @Nullable JSType myTypeForYield;
  private final boolean   myIsAsync;
  private final @Nullable JSType myReturnType;

  /**
   * Reads fields in the same order serialize writes them, so changing either method alone corrupts
   * deserialized types.
   */
  public JSGeneratorReturnType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
    myIsAsync = JSTypeSerializer.readBoolean(inputStream);
    myReturnType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
    myTypeForYield = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
  }

  public JSGeneratorReturnType(@NotNull JSTypeSource typeSource,
                               @Nullable JSType innerType,
                               @Nullable JSType returnType,
                               @Nullable JSType typeForYield,
                               boolean isAsync) {
    // A void inner type is stored as never, keeping the void's own source; null and every other
    // inner type pass through unchanged.
    super(typeSource, innerType instanceof JSVoidType ? new TypeScriptNeverJSTypeImpl(innerType.getSource()) : innerType);
    myTypeForYield = typeForYield;
    myIsAsync = isAsync;
    myReturnType = returnType;
  }

  @Override
  public void serialize(@NotNull final StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myIsAsync, outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myReturnType, outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myTypeForYield, outputStream);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType innerTransformed = JSTypeUtils.transformTypeHierarchySafe(myInnerType, childTransform);
    JSType returnTransformed = JSTypeUtils.transformTypeHierarchySafe(myReturnType, childTransform);
    JSType yieldTypeTransformed = JSTypeUtils.transformTypeHierarchySafe(myTypeForYield, childTransform);
    // Returns this when all three transforms give back the identical instances, checked with ==
    // rather than equality, so an untouched hierarchy is not reallocated.
    return innerTransformed == myInnerType && returnTransformed == myReturnType && yieldTypeTransformed == myTypeForYield
           ? this
           : new JSGeneratorReturnType(getSource(), innerTransformed, returnTransformed, yieldTypeTransformed, myIsAsync);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Adds return-type and yield-type equivalence on top of the parent's check; the async flag is
    // not compared in this method.
    return super.isEquivalentToWithSameClass(type, context, allowResolve) &&
           areEquivalent(myReturnType, ((JSGeneratorReturnType)type).myReturnType, context, allowResolve) &&
           areEquivalent(myTypeForYield, ((JSGeneratorReturnType)type).myTypeForYield, context, allowResolve);
  }

  @Override
  protected JSType createInstance(@NotNull JSTypeSource typeSource, @Nullable JSType innerType) {
    // Replaces only the source and inner type and keeps the other three fields; the constructor's
    // void-to-never rule also applies to the new inner type.
    return new JSGeneratorReturnType(typeSource, innerType, myReturnType, myTypeForYield, myIsAsync);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (myInnerType != null) {
      myInnerType.accept(visitor);
    }
    if (myReturnType != null) myReturnType.accept(visitor);
    if (myTypeForYield != null) myTypeForYield.accept(visitor);
  }

  @Override
  protected int hashCodeImpl() {
    // The async flag is hashed together with all three nested types.
    return Objects.hash(myIsAsync, myInnerType, myReturnType, myTypeForYield);
  }

  @Override
  protected String getPrefix() {
    return "iret";
  }

  @Override
  protected JSType doSubstitute(@Nullable JSType type, @NotNull JSTypeSource source, JSTypeSubstitutionContext context) {
    // The name depends on whether a parameterized Generator declaration resolves from the source
    // element; see getGeneratorClassName.
    String typeName = getTypeName(source);
    JSType iterableType = JSNamedTypeFactory.createType(typeName, source, JSContext.INSTANCE);
    // Both the passed type and the stored return type go through nested substitution, and either
    // may still be null here.
    JSType expandedType = type == null ? null : context.substituteNested(type);
    JSType expandedReturn = myReturnType == null ? null : context.substituteNested(myReturnType);
    // the iterator fallbacks take a single type argument, the generator types take three
    if (typeName == "AsyncIterableIterator" || typeName == "IterableIterator") {
      // The fallback iterator takes one argument, which merges the element and return types, e.g.
      // number and string become their common type via combineObsoleteGeneratorType.
      return new JSGenericTypeImpl(source, iterableType, combineObsoleteGeneratorType(source, expandedType, expandedReturn));
    }
    else {
      if (expandedType == null) {
        // A missing first argument becomes never in TypeScript and any otherwise, so the
        // three-argument form always has a value in this slot.
        expandedType = source.isTypeScript() ? new TypeScriptNeverJSTypeImpl(source) : JSAnyType.get(source);
      }
      if (expandedReturn == null) {
        // A missing return type defaults to void.
        expandedReturn = new JSVoidType(source);
      }
      JSType expandedYield = expandYieldType(source, context);
      // Literal widening is applied to the first two arguments only; the yield argument is passed
      // as expandYieldType produced it.
      return new JSGenericTypeImpl(source, iterableType,
                                   Arrays.asList(JSTypeUtils.widenLiteralTypes(expandedType),
                                                 JSTypeUtils.widenLiteralTypes(expandedReturn),
                                                 expandedYield));
    }
  }

  /**
   * Computes the third generator argument. A null yield type becomes unknown. An intersection has
   * its members substituted and any removed, and other types are substituted directly. A result
   * that is still an intersection is filtered again without substitution, and a plain any is
   * turned into unknown. For example, A & any with A unchanged filters to [A] and becomes a new
   * intersection of A.
   */
  private @NotNull JSType expandYieldType(@NotNull JSTypeSource source, JSTypeSubstitutionContext context) {
    JSType expandedYield = myTypeForYield == null
                           ? null
                           : myTypeForYield instanceof JSIntersectionType
                             ? filterIntersection(source, (JSIntersectionType)myTypeForYield, context, true)
                             : context.substituteNested(myTypeForYield);
    if (expandedYield == null) {
      expandedYield = source.isTypeScript() ? JSUnknownType.TS_INSTANCE : JSUnknownType.JS_INSTANCE;
    }
    if (expandedYield instanceof JSIntersectionType) {
      expandedYield = filterIntersection(source, (JSIntersectionType)expandedYield, context, false);
    }
    if (expandedYield instanceof JSAnyType) {
      expandedYield = source.isTypeScript() ? JSUnknownType.TS_INSTANCE : JSUnknownType.JS_INSTANCE;
    }
    return expandedYield;
  }

  /**
   * Drops null and any members, substituting each member first when asked. When the remaining list
   * holds the identical members in the same order, the original instance is returned instead of a
   * new intersection.
   */
  private static @NotNull JSType filterIntersection(@NotNull JSTypeSource source, JSIntersectionType expandedYield,
                                                   JSTypeSubstitutionContext context,
                                                   boolean substituteComponents) {
    List<JSType> filtered = expandedYield.getTypes().stream()
      .map(it -> substituteComponents ? context.substituteNested(it) : it)
      .filter(it -> it != null && !(it instanceof JSAnyType))
      .collect(Collectors.toList());
    if (ContainerUtil.equalsIdentity(filtered, expandedYield.getTypes())) {
      return expandedYield;
    }
    return JSCompositeTypeFactory.createIntersectionType(filtered, source);
  }

  private static @NotNull JSType combineObsoleteGeneratorType(@NotNull JSTypeSource source, JSType expandedType, JSType expandedReturn) {
    // Cases: void or null element with null return gives any; void or null element alone gives the
    // return type; null return gives the element type; otherwise both are merged into a common
    // type.
    boolean expandedIsNullOrVoid = expandedType == null || expandedType instanceof JSVoidType;
    if (expandedIsNullOrVoid && expandedReturn == null) {
      return JSAnyType.get(source);
    }
    if (expandedIsNullOrVoid) {
      return expandedReturn;
    }
    if (expandedReturn == null) {
      return expandedType;
    }
    return JSCompositeTypeImpl.getCommonType(expandedType, expandedReturn, source, true);
  }

  private @NotNull String getTypeName(JSTypeSource source) {
    PsiElement sourceElement = source.getSourceElement();
    return getGeneratorClassName(sourceElement, myIsAsync);
  }

  /**
   * Only a "Generator" resolution that contains a declaration with at least one type parameter
   * selects Generator or AsyncGenerator. A null source element or any other resolution falls back
   * to the iterator names.
   */
  public static @NotNull String getGeneratorClassName(PsiElement sourceElement, boolean isAsync) {
    String defaultName = isAsync? "AsyncIterableIterator" : "IterableIterator";
    if (sourceElement == null) return defaultName;
    JSTypeResolveResult result = JSImportHandler.getInstance().resolveTypeName("Generator", sourceElement);
    if (result.hasElements()
        && result.getElements().stream().anyMatch(e -> e instanceof TypeScriptTypeParameterListOwner
                                                       && ((TypeScriptTypeParameterListOwner)e).getTypeParameters().length > 0)) {
      return isAsync? "AsyncGenerator" : "Generator";
    }
    return defaultName;
  }
}
