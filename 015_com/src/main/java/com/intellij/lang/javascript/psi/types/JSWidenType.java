/*
 * Defers the widening of a wrapped type until substitution, when substituteImpl hands the inner
 * type to a Widening strategy. createWidening picks that strategy from the context element:
 * SimpleWidening for variables and the default case, and ExpectedTypeWidening for array literals
 * and properties, which consults the expected type. ReturnTypeWidening is built by callers for
 * function return types. isConstContext spots an enclosing `as const` cast, and
 * getTypeInConstContext then turns the result into its readonly or non-widening form.
 * Serialization writes the inner type plus a const flag and asserts a SimpleWidening strategy;
 * deserialization rebuilds a SimpleWidening.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.types.TypeScriptOverloadContextualType;
import com.intellij.lang.javascript.psi.ExpectedTypeEvaluator;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConstType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.types.evaluable.JSDestructuringTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper type that widens the wrapped type on substitution, e.g.:
 * <ul>
 * <li>string, number, boolean literal types => string, number, boolean
 * <li>tuple => array
 * </ul>
 */
public class JSWidenType extends JSTypeBaseImpl implements JSWrapperType, JSCodeBasedType {
  /**
   * Strategy run by substituteImpl. It is kept by the copy methods and takes part in equivalence
   * and hashing.
   */
  private final @NotNull Widening myWideningFunction;
  /**
   * Inner, not yet widened type. The private constructor unwraps a JSWidenType that has the
   * identical strategy, so this never holds one.
   */
  private final @NotNull JSType myType;

  /**
   * @param contextOwner element that defines how the type is widened:
   *                     <ul>
   *                     <li>a variable (const or not)
   *                     <li>an array literal expression
   *                     <li>a property
   *                     </ul>
   *                     for array literals and properties the expected type is used
   */
  @Contract("null, _ -> null")
  public static JSType createWidening(@Nullable JSType type, @Nullable PsiElement contextOwner) {
    // Null returns null, matching the contract. Util types that do not support widening are
    // returned unchanged, except null and undefined, because there is nothing to widen.
    if (type == null || (type instanceof JSUtilType && !(type instanceof JSNullType || type instanceof JSUndefinedType) && !(type instanceof JSTypeWithWidening))) {
      return type;
    }

    // Literal types for variables are settled at once. For `const x = 1` the literal 1 stays. For
    // `let x = 1` it widens to number unless the literal disallows widening. Non-literal types are
    // wrapped and carry the const flag.
    if (contextOwner instanceof TypeScriptVariable) {
      boolean isConst = ((TypeScriptVariable)contextOwner).isConst();
      if (type instanceof JSLiteralType) {
        return isConst || !((JSTypeWithWidening)type).allowWidening() ? ((JSTypeWithWidening)type) : ((JSTypeWithWidening)type).widen(false);
      }

      return new JSWidenType(type, isConst);
    }
    // The result depends on the expected type at the element, which is only known later, so
    // widening is deferred with that element as the key.
    if (contextOwner instanceof JSArrayLiteralExpression || contextOwner instanceof JSProperty) {
      return new JSWidenType(type, new ExpectedTypeWidening(contextOwner));
    }
    // In any other context a literal is widened eagerly when it allows widening, and is otherwise
    // kept as is.
    if (type instanceof JSLiteralType) {
      return ((JSLiteralType)type).allowWidening() ? ((JSTypeWithWidening)type).widen(false) : type;
    }

    return new JSWidenType(type);
  }

  @NotNull
  private static JSType getTypeInConstContext(@NotNull JSType original) {
    // Mirrors `as const`. Tuples become readonly tuples, record properties become readonly,
    // literals lose the ability to widen, and arrays become readonly arrays. Any other type is
    // returned unchanged.
    if (original instanceof JSTupleType) {
      return getReadonlyTupleType((JSTupleType)original);
    }
    if (original instanceof JSRecordType) {
      return makePropsReadonly(original);
    }
    if (original instanceof JSLiteralType) {
      return ((JSLiteralType)original).copyWithAllowWidening(false);
    }
    if (original instanceof JSArrayType) {
      return new JSReadonlyArrayTypeImpl(((JSArrayType)original).getType(), original.getSource());
    }

    return original;
  }

  @NotNull
  private static JSType getReadonlyTupleType(@NotNull JSTupleType original) {
    // Rebuilds the tuple with the same source, element types, strictness and optional start. Only
    // the final true argument differs from how the original was built.
    return JSCompositeTypeFactory
      .createTupleType(original.getSource(), original.getTypes(), original.isSourceStrict(), original.getOptionalStart(), true);
  }

  @NotNull
  private static JSType makePropsReadonly(@NotNull JSType original) {
    // Only property signatures are rebuilt, with the readonly flag set. Every other member is
    // copied by reference in its original order.
    List<JSRecordType.TypeMember> originalMembers = ((JSRecordType)original).getTypeMembers();
    final List<JSRecordType.TypeMember> members = new ArrayList<>(originalMembers.size());
    boolean modified = false;

    for (JSRecordType.TypeMember member : originalMembers) {
      JSRecordType.PropertySignature propertySignature = ObjectUtils.tryCast(member, JSRecordType.PropertySignature.class);
      if (propertySignature != null) {
        modified = true;
        members.add(new JSRecordTypeImpl.PropertySignatureImpl(propertySignature.getMemberName(), propertySignature.getJSType(),
                                                               propertySignature.isOptional(), true, member.getMemberSource()));
      }
      else {
        members.add(member);
      }
    }

    // When no property signature was found, the original instance is returned, so callers see no
    // change by identity.
    return modified ? new JSRecordTypeImpl(original.getSource(), members) : original;
  }

  /** @noinspection WeakerAccess*/
  public interface Widening {
    /**
     * May return null when substitution of the inner type fails. Results are compared through
     * equals in equivalence checks.
     */
    @Nullable
    JSType apply(@NotNull JSType original, final JSTypeSubstitutionContext context);
  }

  private static final class SimpleWidening implements Widening {
    /**
     * The two shared instances let the constructor and copyTypeHierarchy compare strategies by
     * identity. The boolean is also the flag written during serialization.
     */
    private static final SimpleWidening INSTANCE = new SimpleWidening(false);
    private static final SimpleWidening CONST_VARIABLE = new SimpleWidening(true);

    private final boolean myIsConstVariable;

    private SimpleWidening(boolean isConstVariable) {
      myIsConstVariable = isConstVariable;
    }

    @Override
    @Nullable
    public JSType apply(@NotNull JSType original, final JSTypeSubstitutionContext context) {
      PsiElement element = original.getSourceElement();

      // A type with no source element cannot be judged, so it is left unwidened.
      if (element == null) return original;

      // The inner type is substituted first. A null from that step is passed straight back to the
      // caller.
      JSType nested = original.substitute(context);
      if (nested == null) {
        return null;
      }

      // If substitution still yields a code-based type, the unsubstituted original is returned and
      // widening is left for a later pass.
      if (nested instanceof JSCodeBasedType) {
        return original;
      }

      // An `as const` context takes priority over every other widening rule below.
      if (isConstContext(nested.getSourceElement())) {
        return getTypeInConstContext(nested);
      }

      // A widenable tuple becomes an array of widened elements. For example, a tuple of 1 and "a"
      // turns into an array over number and string.
      if (nested instanceof JSTupleType && ((JSTupleType)nested).allowWidening()) {
        JSTupleType tupleType =
          ((JSTupleType)nested).transformTypes((element1, position) -> JSTypeUtils.widenLiteralTypes(element1, true));
        nested = tupleType.toArrayType(true);
      }

      // Non-const variables and destructured values get their literals widened and their apparent
      // type taken. A const variable that is not destructured keeps its literal, so `const x = 1`
      // stays 1.
      if (!myIsConstVariable || original instanceof JSDestructuringTypeImpl) {
        nested = JSTypeUtils.getApparentType(JSTypeUtils.widenLiteralTypes(nested, true));

        // Removing freshness means the widened type no longer counts as a fresh object literal.
        if (nested instanceof JSFreshObjectLiteralType) {
          nested = ((JSFreshObjectLiteralType)nested).removeFreshness();
        }
      }

      return nested;
    }
  }

  /**
   * Widening driven by the expected type of an array literal or property. Two instances are equal
   * when their elements are equal.
   */
  public static final class ExpectedTypeWidening implements Widening {
    private final @NotNull PsiElement myElement;

    public ExpectedTypeWidening(@NotNull PsiElement element) {
      myElement = element;
    }

    @Override
    @Nullable
    public JSType apply(@NotNull JSType type, @NotNull final JSTypeSubstitutionContext context) {

      // In a const context the type is made readonly without first being substituted.
      if (isConstContext(myElement)) {
        return getTypeInConstContext(type);
      }

      // For array literals, non-tuple types pass through unchanged. Each element type is widened
      // against the contextual array type. The result stays a tuple only when that context is
      // tuple-like, so `[1, "x"]` assigned to `[number, string]` keeps its tuple form, while with
      // no context it becomes an array.
      if (myElement instanceof JSArrayLiteralExpression) {
        if (!(type instanceof JSTupleType)) return type;
        JSType tmpContextType = this.getContextType();
        type = widenTupleTypeNestedTypes(tmpContextType, (JSTupleType)type, context, myElement);

        boolean isTypeScript = DialectDetector.isTypeScript(myElement);
        return isTupleLikeType(tmpContextType, isTypeScript) ? type : ((JSTupleType)type).toArrayType(true);
      }

      // For properties the type is substituted first. A null result propagates.
      type = type.substitute(context);
      if (type == null) {
        return null;
      }

      if (!isWideningApplicable(type)) {
        return type;
      }
      JSType expectedType = getContextType();

      // An overload contextual type leaves the type unwidened.
      if (expectedType instanceof TypeScriptOverloadContextualType) {
        return type;
      }

      // Enum and literal types are expanded only as far as the valuable part of the expected type
      // asks.
      return JSTypeUtils.expandEnumAndLiteralTypeByExpectedType(type, JSTypeUtils.getValuableType(expectedType));
    }

    @NotNull
    private static JSType widenTupleTypeNestedTypes(@Nullable JSType arrayContextualType,
                                                    @NotNull JSTupleType type,
                                                    @NotNull final JSTypeSubstitutionContext context,
                                                    @NotNull PsiElement element) {
      if (arrayContextualType == null) {
        // With no context, literals are widened per element. Elements that are already JSWidenType
        // are kept, since they carry their own strategy.
        return type.transformTypes((element1, position) -> element1 instanceof JSWidenType ? element1 : JSTypeUtils.widenLiteralTypes(element1, true));
      }
      else {
        final JSTypeSource source = JSTypeSourceFactory.createTypeSource(element, true);
        return type.transformTypes((_type, position) -> {
          // With a context, each position looks up its own expected element type, which is
          // substituted in the same context. A missing element type means there is no expected
          // type.
          JSType from = ExpectedTypeEvaluator.getArrayElementTypeForIndex(arrayContextualType, position, source);

          return JSTypeUtils.expandEnumAndLiteralTypeByExpectedType(_type, from == null ? null : context.substituteNested(from));
        });
      }
    }

    /**
     * Widening applies to widenable literals, evaluable types, widenable enum literals, and any
     * union or intersection that has at least one applicable member, checked recursively.
     */
    private boolean isWideningApplicable(@NotNull JSType type) {
      if (type instanceof JSLiteralType) {
        return ((JSLiteralType)type).allowWidening();
      }

      if (type instanceof JSEvaluableType) {
        return true;
      }

      if (type instanceof JSTypeImpl) {
        return ((JSTypeImpl)type).allowWidening() && ((JSTypeImpl)type).resolveType().isEnumLiteral();
      }

      if (type instanceof JSUnionOrIntersectionType) {
        return ((JSUnionOrIntersectionType)type).getTypes().stream().anyMatch(this::isWideningApplicable);
      }

      return false;
    }

    @Nullable
    private JSType getContextType() {
      // The WIDENING kind of expected type is looked up. Elements that are neither properties nor
      // expressions have no context type.
      JSExpectedTypeKind kind = JSExpectedTypeKind.WIDENING;

      if (myElement instanceof JSProperty) {
        return JSDialectSpecificHandlersFactory.findExpectedType(((JSProperty)myElement), kind);
      }

      if (myElement instanceof JSExpression) {
        return JSDialectSpecificHandlersFactory.findExpectedType(((JSExpression)myElement), kind);
      }

      return null;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ExpectedTypeWidening widening = (ExpectedTypeWidening)o;
      return myElement.equals(widening.myElement);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myElement);
    }
  }

  @Contract("null -> false")
  public static boolean isConstContext(@Nullable PsiElement element) {
    // Walks up through parentheses, array literals, object literal properties and spreads to a
    // cast whose type is const. For the 1 in `[(1)] as const`, the parent is the parentheses, then
    // the array, then the const cast, so the result is true.
    if (element == null) return false;
    PsiElement parent = element.getContext();
    if (parent instanceof TypeScriptCastExpression) {
      return ((TypeScriptCastExpression)parent).getType() instanceof TypeScriptConstType;
    }
    if (parent instanceof JSParenthesizedExpression) {
      return isConstContext(parent);
    }
    if (parent instanceof JSArrayLiteralExpression) {
      return isConstContext(parent);
    }
    // The property is taken from either the parent or the element itself, so a property and its
    // value both lead to the enclosing object literal.
    JSProperty property = ObjectUtils.coalesce(
      ObjectUtils.tryCast(parent, JSProperty.class),
      ObjectUtils.tryCast(element, JSProperty.class)
    );
    if (property != null) {
      PsiElement grandParent = property.getContext();
      if (grandParent instanceof JSObjectLiteralExpression) {
        return isConstContext(grandParent);
      }
    }
    if (parent instanceof JSSpreadExpression) {
      return isConstContext(parent);
    }
    return false;
  }

  @Contract("null, _ -> false")
  private static boolean isTupleLikeType(@Nullable JSType arrayContextType, boolean isTypeScript) {
    // A null context is never tuple-like. A single type alias is first replaced by its substituted
    // type.
    if (arrayContextType == null) return false;
    if (JSTypeUtils.isSingleTypeAlias(arrayContextType)) arrayContextType = arrayContextType.substitute();
    // A union is tuple-like when any member is. Each check is guarded against recursion on the
    // union's resolved id, and a blocked check leaves the flag false.
    if (arrayContextType instanceof JSUnionType) {
      final Ref<Boolean> isTuple = Ref.create(false);
      for (JSType type : ((JSUnionType)arrayContextType).getTypes()) {
        RecursionManager.doPreventingRecursion(arrayContextType.getResolvedTypeId(), false, () -> {
          isTuple.set(isTupleLikeType(type, isTypeScript));
          return true;
        });
        if (isTuple.get()) {
          return true;
        }
      }
    }
    if (arrayContextType instanceof JSTupleType) return true;
    // Generic array-like types are normalised to arrays before the checks below.
    if (arrayContextType instanceof JSGenericTypeImpl) {
      arrayContextType = JSArrayType.GenericArrayBuilder.asArrayIfGenericType(arrayContextType);
    }
    // Only TypeScript goes further. Overload contextual types count as tuple-like, and so does any
    // type whose record form has a "0" property. That check is guarded against recursion and gives
    // false when blocked.
    if (isTypeScript && !(arrayContextType instanceof JSUtilType)) {
      if (arrayContextType instanceof TypeScriptOverloadContextualType) {
        return true;
      }

      final Ref<Boolean> isTuple = Ref.create(false);
      final JSType finalArrayContextType = arrayContextType;
      RecursionManager.doPreventingRecursion(arrayContextType.getResolvedTypeId(), false, () -> {
        isTuple.set(finalArrayContextType.asRecordType().hasProperty("0"));
        return true;
      });

      return isTuple.get();
    }
    return false;
  }

  @Nullable
  private static JSType widenMultiStatementReturnType(@NotNull JSFunctionItem function,
                                                      @NotNull JSUnionType returnType,
                                                      @NotNull JSTypeSubstitutionContext context) {
    // The return union is substituted first. If every member of the substituted union contains
    // literal types, literals are kept and only composite optimisation and subtype reduction run.
    // Otherwise the apparent type is taken before the reduction.
    JSType type = returnType.substitute(context);
    final boolean prohibitWidening;

    if (type instanceof JSUnionType && ((JSUnionType)type).getTypes().stream().allMatch(JSTypeUtils::containsLiteralTypes)) {
      prohibitWidening = true;
    }
    else {
      prohibitWidening = false;
    }

    if (!prohibitWidening) {
      return TypeScriptTypeRelations.subtypeReduction(
        JSTypeUtils.getApparentType(JSCompositeTypeImpl.optimizeTypeIfComposite(type)),
        function
      );
    }
    else {
      return TypeScriptTypeRelations.subtypeReduction(
        JSCompositeTypeImpl.optimizeTypeIfComposite(type),
        function
      );
    }
  }

  @NotNull
  private static JSType widenOneStatementReturnType(@NotNull JSFunctionItem function,
                                                    @NotNull JSExpectedTypeKind kind,
                                                    @NotNull JSType returnType,
                                                    @NotNull JSTypeSubstitutionContext context) {
    boolean prohibitWidening;

    // Return types of function expressions are kept unless the kind is CONTEXTUAL. With
    // CONTEXTUAL, widening is prohibited when the expected function type returns literals.
    if (function instanceof JSFunctionExpression) {

      if (kind != JSExpectedTypeKind.CONTEXTUAL) {
        return returnType;
      }

      // keep literal return types when the expected function type returns literal types
      JSType type = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)function, JSExpectedTypeKind.WIDENING);
      if (type instanceof JSFunctionTypeImpl && JSTypeUtils.containsLiteralTypes(((JSFunctionTypeImpl)type).getReturnType())) {
        prohibitWidening = true;
      }
      else {
        prohibitWidening = false;
      }
    }
    else {
      prohibitWidening = false;
    }

    // Widening is also prohibited when the substituted return type is a union containing literals.
    // Note that the apparent type below is taken from the unsubstituted return type.
    if (!prohibitWidening) {
      JSType type = returnType.substitute(context);
      if (type instanceof JSUnionType && JSTypeUtils.containsLiteralTypes(type)) {
        prohibitWidening = true;
      }
      else {
        prohibitWidening = false;
      }
    }

    if (!prohibitWidening) {
      returnType = JSTypeUtils.getApparentType(returnType);
    }
    return returnType;
  }

  public JSWidenType(@NotNull JSType original, @NotNull Widening wideningFunction) {
    // The wrapper takes its source from the wrapped type.
    this(original, original.getSource(), wideningFunction);
  }

  private JSWidenType(@NotNull JSType type, boolean isConstVariable) {
    this(type, isConstVariable ? SimpleWidening.CONST_VARIABLE : SimpleWidening.INSTANCE);
  }

  private JSWidenType(@NotNull JSType type) {
    this(type, SimpleWidening.INSTANCE);
  }

  private JSWidenType(@NotNull JSType type, @NotNull JSTypeSource source, @NotNull Widening wideningFunction) {
    super(source);
    // Prevents double wrapping. An inner JSWidenType holding the very same strategy instance,
    // compared by identity and not equals, is unwrapped to its own inner type.
    myType = type instanceof JSWidenType && ((JSWidenType)type).getContextTypeProvider() == wideningFunction ? ((JSWidenType)type).getOriginalType() : type;
    myWideningFunction = wideningFunction;
  }

  /**
   * Reads in the same order serialize writes: the inner type, then the const flag. It always
   * rebuilds one of the two SimpleWidening instances.
   */
  public JSWidenType(final @NotNull JSTypeSource source, final @NotNull CharacterIterator inputStream) {
    super(source);
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    boolean isConstVariable = JSTypeSerializer.readBoolean(inputStream);
    myWideningFunction = isConstVariable ? SimpleWidening.CONST_VARIABLE : SimpleWidening.INSTANCE;
  }

  @Override
  public void serialize(@NotNull final StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
    // Only SimpleWidening has a serialized form, which is its const flag.
    assert myWideningFunction instanceof SimpleWidening;
    JSTypeSerializer.writeBoolean(((SimpleWidening)myWideningFunction).myIsConstVariable, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  /**
   * Widening for function return types. Two instances are equal when they have the same function
   * and the same kind.
   */
  public static final class ReturnTypeWidening implements Widening {
    private final @NotNull JSFunctionItem myFunction;
    private final @NotNull JSExpectedTypeKind myKind;

    public ReturnTypeWidening(@NotNull JSFunctionItem function,
                              @NotNull JSExpectedTypeKind kind) {
      myFunction = function;
      myKind = kind;
    }

    @Override
    @Nullable
    public JSType apply(@NotNull JSType original, final JSTypeSubstitutionContext context) {
      PsiElement sourceElement = original.getSourceElement();

      // A type with no source element is returned unwidened.
      if (sourceElement == null) {
        return original;
      }

      PsiElement context1 = sourceElement.getContext();
      // A value returned by a return statement, or the body of a shorthand arrow, is a single
      // return expression. It is widened on its own.
      if (context1 instanceof JSReturnStatement ||
          (context1 instanceof JSFunction && ((JSFunction)context1).isShorthandArrowFunction())) {
        return widenOneStatementReturnType(myFunction, myKind, original, context);
      }

      // A union whose source is the function itself is treated as the merged result of several
      // return statements.
      if (original instanceof JSUnionType && sourceElement == myFunction) {
        return widenMultiStatementReturnType(myFunction, (JSUnionType)original, context);
      }
      return original;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ReturnTypeWidening widening = (ReturnTypeWidening)o;
      return myFunction.equals(widening.myFunction) &&
             myKind == widening.myKind;
    }

    @Override
    public int hashCode() {
      return Objects.hash(myFunction, myKind);
    }
  }

  @NotNull
  public JSType distributeType() {
    // Distribution is delegated to the substituted type when substitution produced a different,
    // distributable type. Otherwise this wrapper is returned.
    JSType substitute = substitute();
    if (substitute != this && substitute instanceof JSDistributedType) {
      return ((JSDistributedType)substitute).distributeType();
    }
    return this;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType item,
                                                 @NotNull ProcessingContext processingContext) {
    JSType substitute = substitute();
    // When substitution cannot resolve past this wrapper, any item is reported as assignable.
    if (substitute == this) {
      return true;
    }
    return substitute.isDirectlyAssignableType(item, processingContext);
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    // An unchanged inner type returns this. A literal under the default strategy is widened at
    // once, as createWidening would do. Otherwise the result is rewrapped with the same strategy,
    // so a const-variable literal stays wrapped.
    JSType newType = myType.transformTypeHierarchy(childTransform);

    if (newType == myType) return this;
    if (newType instanceof JSLiteralType && myWideningFunction == SimpleWidening.INSTANCE) {
      return ((JSLiteralType)newType).widen(false);
    }
    return new JSWidenType(newType, myWideningFunction);
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource newSource) {
    // Keeps both the inner type and the strategy. Only the source changes.
    return new JSWidenType(myType, newSource, myWideningFunction);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                @Nullable ProcessingContext context,
                                                boolean allowResolve) {
    JSWidenType rType = (JSWidenType)type;
    // Both the inner types and the strategies must match. The SimpleWidening singletons match by
    // identity, while the other strategies compare their fields.
    return myType.isEquivalentTo(rType.myType, context, allowResolve) &&
           Objects.equals(myWideningFunction, rType.myWideningFunction);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(myType, myWideningFunction);
  }

  @Override
  public @NotNull JSType getOriginalType() {
    return myType;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // The SIMPLE format shows the wrapper itself as "(widen T)". Other formats print the widened
    // type, or the inner type when substitution returns this wrapper.
    if (format == TypeTextFormat.SIMPLE) {
      builder.append("(widen ");
      myType.buildTypeText(format, builder);
      builder.append(")");
      return;
    }
    JSType substitute = substitute();
    if (substitute == this) {
      substitute = myType;
    }
    substitute.buildTypeText(format, builder);
  }

  @Override
  @Nullable
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // The strategy receives the unwrapped inner type, never this wrapper.
    return myWideningFunction.apply(myType, context);
  }

  /**
   * Returns the exact strategy instance, which the constructor compares by identity to avoid
   * nesting.
   */
  public @NotNull Widening getContextTypeProvider() {
    return myWideningFunction;
  }
}
