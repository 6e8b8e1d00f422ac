/*
 * Models a generic type: a nested owner type applied to an ordered list of argument types, such as
 * Array<string> or Vector.<int>. The constructor normalizes the arguments once, placing named
 * substitutor arguments by the owner's type-parameter positions and replacing nulls, so every
 * later method sees an immutable list. Serialization, text building and visitors walk the nested
 * type first and the arguments second. Assignability splits into a TypeScript path, which works
 * from the substituted or record form plus class-hierarchy checks, and a JavaScript/ActionScript
 * path that compares the nested types and then the arguments pairwise. Substitution expands the
 * nested type with the substituted arguments.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import gnu.trove.TIntObjectHashMap;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable once built, since both fields are final and the argument list is always stored as an
 * ImmutableList.
 */
public final class JSGenericTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {
  private static final Logger LOGGER = Logger.getInstance(JSGenericTypeImpl.class);
  /**
   * Owner type that the arguments are applied to; it may itself be a function type, a generic-this
   * type or an alias.
   */
  @NotNull private final JSType myType;
  /**
   * Arguments after fixArguments, in the order of the owner's type parameters; an empty list makes
   * several methods fall back to myType alone.
   */
  @NotNull private final List<JSType> myArguments;

  public JSGenericTypeImpl(final @NotNull JSTypeSource source, final @NotNull JSType type, final @NotNull JSType argument) {
    this(source, type, ContainerUtil.immutableList(argument));
  }

  /**
   * Reads the nested type and then the argument list, the same order serialize writes them, so the
   * two must change together.
   */
  JSGenericTypeImpl(final @NotNull JSTypeSource source, final @NotNull CharacterIterator inputStream) {
    this(source,
         JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream),
         JSTypeSerializer.TYPES_SERIALIZER.read(source, inputStream));
  }

  public JSGenericTypeImpl(final @NotNull JSTypeSource source, final @NotNull JSType type, final @NotNull List<JSType> arguments) {
    super(source);
    myType = type;
    List<JSType> finalGenerics = computeActualArguments(type, arguments);
    // Avoids copying a list that is already immutable; the fast path in fixArguments can return
    // the caller's list unchanged.
    myArguments = finalGenerics instanceof ImmutableList ? finalGenerics : ContainerUtil.immutableList(finalGenerics);
  }

  private static @NotNull List<JSType> computeActualArguments(@NotNull JSType type, @NotNull List<JSType> arguments) {
    return fixArguments(arguments, type);
  }

  /**
   * Returns the input list untouched unless it contains a JSNamedTypeSubstitutorType or a null.
   * Otherwise positional arguments keep their order, and each named argument is matched by name to
   * the owner's type parameters. For example, with parameters T, U and arguments [string,
   * U=number], newArgs is [string], toInsert holds {1: number}, and the result is [string,
   * number]. A named argument is dropped when the source element declares no type parameters, when
   * its name is not found, or when its slot is already filled by a positional argument.
   */
  private static @NotNull List<JSType> fixArguments(@NotNull List<JSType> arguments, @NotNull JSType type) {
    if (arguments.stream().noneMatch(arg -> arg instanceof JSNamedTypeSubstitutorType || arg == null)) {
      return arguments;
    }

    final List<JSType> newArgs = new ArrayList<>(arguments.size());
    final PsiElement sourceElement = type.getSource().getSourceElement();
    List<String> typeParameterNames = null;

    if (sourceElement instanceof TypeScriptTypeParameterListOwner) {
      typeParameterNames = ContainerUtil.map(((TypeScriptTypeParameterListOwner)sourceElement).getTypeParameters(), (TypeScriptTypeParameter typeParameter) -> typeParameter.getName());
    }

    TIntObjectHashMap<JSType> toInsert = new TIntObjectHashMap<>();

    for (JSType arg : arguments) {
      if (arg instanceof JSNamedTypeSubstitutorType) {
        if (typeParameterNames != null) {
          int index = typeParameterNames.indexOf(((JSNamedTypeSubstitutorType)arg).getGenericName());

          if (index != -1) {
            toInsert.put(index, ((JSNamedTypeSubstitutorType)arg).getRealType());
          }
        }
      }
      else {
        if (arg == null) {
          // A null argument is logged and replaced by the any type, so myArguments never holds
          // null.
          LOGGER.error("Generic argument must be not null");
          arg = JSAnyType.get(type.getSource());
        }
        newArgs.add(arg);
      }
    }

    final int[] keys = toInsert.keys();
    // TIntObjectHashMap returns keys in no defined order; sorting appends named arguments in
    // ascending parameter position.
    Arrays.sort(keys);

    for (int key : keys) {
      // Keys below the positional count refer to slots already taken, so only indices at or past
      // the end are appended.
      if (key >= newArgs.size()) {
        newArgs.add(toInsert.get(key));
      }
    }

    return newArgs;
  }

  @Override
  public void serialize(final @NotNull StringBuilder outputStream) {
    // Superclass data first, then nested type, then arguments; the stream constructor reads them
    // back in this same sequence.
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
    JSTypeSerializer.TYPES_SERIALIZER.write(myArguments, outputStream);
  }

  @Override
  public void accept(@NotNull final JSRecursiveTypeVisitor visitor) {
    visitor.visitJSGenericType(this);
  }

  @Override
  public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
    // Children are visited nested type first, then each argument in order.
    myType.accept(visitor);

    for (JSType argument : getArguments()) {
      argument.accept(visitor);
    }
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Outside TypeScript the nested type is bracketed when it needs wrapping for serialization.
    // ActionScript adds a dot before the arguments, giving text such as Vector.<int>.
    if (!isTypeScript()) {
      boolean wrapInBraces = JSTypeUtils.isNeedWrapTypeForSerialization(myType);
      if (wrapInBraces) builder.append("(");
      myType.buildTypeText(format, builder);
      if (wrapInBraces) builder.append(")");

      if (getSource().getLanguage() == JSTypeSource.SourceLanguage.AS) {
        builder.append(".");
      }
      appendArgumentTypeText(format, builder);
    }
    else {
      // In TypeScript a nested function type prints its arguments first, giving a generic
      // signature like <T>(x: T) => T; any other nested type prints as Foo<Bar>.
      boolean isNestedFunctionType = myType instanceof JSFunctionTypeImpl;
      if (isNestedFunctionType) appendArgumentTypeText(format, builder);
      myType.buildTypeText(format, builder);
      if (!isNestedFunctionType) appendArgumentTypeText(format, builder);
    }
  }

  @Override
  protected int hashCodeImpl() {
    // Combines the nested type with a hash of the whole argument list, so equal owners with
    // different arguments usually hash differently.
    final int arguments = JSTypeHashCodeUtil.getHashCode(getArguments());
    return Objects.hash(getType(), arguments);
  }

  /**
   * Joins the arguments with ", " inside angle brackets, e.g. [string, number] gives "<string,
   * number>". An empty list yields "<>".
   */
  private void appendArgumentTypeText(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    builder.append("<");

    String prefix = "";
    for (JSType argument : myArguments) {
      builder.append(prefix);

      argument.buildTypeText(format, builder);
      prefix = ", ";
    }

    builder.append(">");
  }

  @Override
  public @Nullable JSClass resolveClass() {
    return myType.resolveClass();
  }

  /**
   * True only for a non-ECMA type whose declarations are all TypeScript: generics are unwrapped to
   * their nested type recursively. A resolvable type with no declarations, and any other kind of
   * type, gives false.
   */
  private static boolean isResolvedTypeScript(@NotNull JSType type) {
    if (type.isEcma()) return false;

    if (type instanceof JSGenericTypeImpl) {
      JSType nested = ((JSGenericTypeImpl)type).getType();

      return isResolvedTypeScript(nested);
    }

    if (type instanceof JSResolvableType) {
      JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();
      Collection<? extends PsiElement> declarations = info.getDeclarations();

      return !declarations.isEmpty() && declarations.stream().allMatch(el -> DialectDetector.isTypeScript(el));
    }

    return false;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull final JSType elementType, @NotNull final ProcessingContext processingContext) {
    // The branch order matters: no arguments means only the owner is compared; TypeScript on
    // either side takes the TypeScript path before the JS/AS generic comparison.
    if (myArguments.size() == 0) {
      return myType.isDirectlyAssignableType(elementType, processingContext);
    }
    else if (isTypeScript() || isResolvedTypeScript(elementType)) {
      return isDirectAssignableTypeInTypeScript(elementType, processingContext);
    }
    else if (elementType instanceof JSGenericTypeImpl) {
      // JS/AS generics must have assignable owners and the same argument count, with each pair
      // accepted by jsOrASGenericsCompatible. For example, Vector.<int> against Vector.<int,
      // String> fails because the right iterator still has an element after the loop.
      if (!myType.isDirectlyAssignableType(((JSGenericTypeImpl)elementType).myType, processingContext)) return false;
      List<JSType> elementTypeArgs = ((JSGenericTypeImpl)elementType).getArguments();
      final ListIterator<JSType> iterator = elementTypeArgs.listIterator();

      boolean allArgumentsEquivalent = true;
      for (JSType argument : getArguments()) {
        allArgumentsEquivalent &=
          iterator.hasNext() && jsOrASGenericsCompatible(argument, iterator.next(), processingContext);
      }
      return allArgumentsEquivalent && !iterator.hasNext();
    }
    else if (isGenericActionScriptVectorType(this) &&
             !(elementType instanceof JSNullType) &&
             !(elementType instanceof JSAnyType)) {
      return false;
    }
    else if (elementType instanceof JSArrayType && !((JSArrayType)elementType).isPrimitive()) {
      // A non-primitive array is rewritten into its generic form and the whole check is run again
      // on that.
      return isDirectlyAssignableType(((JSArrayType)elementType).asGenericType(), processingContext);
    }
    else {
      return myType.isDirectlyAssignableType(elementType, processingContext);
    }
  }

  private boolean isDirectAssignableTypeInTypeScript(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    // A fresh context is created because the nested checks and the recursion helper below need a
    // non-null context.
    if (processingContext == null) {
      processingContext = new ProcessingContext();
    }
    if (elementType instanceof JSTupleType) {
      // A tuple is widened to an array type and rechecked, which then takes the array branch.
      return isDirectlyAssignableType(((JSTupleType)elementType).toArrayType(true), processingContext);
    }

    if (elementType instanceof JSArrayType) {
      elementType = ((JSArrayType)elementType).asGenericType();
    }
    else if (elementType instanceof JSUnionType) {
      JSUnionType composite = (JSUnionType)elementType;
      boolean isAssignable = true;
      // A union is assignable only when every member is; the loop stops at the first failure.
      for (JSType type : composite.getTypes()) {
        if (!isDirectlyAssignableType(type, processingContext)) {
          isAssignable = false;
          break;
        }
      }
      return isAssignable;
    }
    else if (elementType instanceof JSRecordType) {
      // A record on the right is compared structurally against this type's substituted or record
      // form, when that form differs from this.
      JSType resolved = substituteOrRecordType();
      if (this != resolved) {
        return resolved.isDirectlyAssignableType(elementType, processingContext);
      }
    }

    if (elementType instanceof JSGenericTypeImpl || elementType instanceof JSNamedType /* array type is already converted to generic type */) {
      JSTypeCastUtil.AssignableResult type = JSTypeCastUtil.isDirectlyAssignableInClassHierarchy(this, elementType, processingContext);
      // Only a strict class-hierarchy answer is final; a non-strict one falls through to the
      // structural checks below.
      if (type.isStrict()) return type.isAssignable();
    }

    if (elementType instanceof JSIntersectionType && isDirectlyAssignableForIntersection(elementType, processingContext)) {
      return true;
    }

    JSType resolved = substituteOrRecordType();
    if (resolved != this) {
      // Both sides are keyed by their generic owner ids so that JSRecursiveTypeUtil can detect
      // recursive generic comparisons before checking assignability structurally against the
      // resolved form.
      JSResolvedTypeId rTypeNestedId = getGenericOwnerIdOrSelfId(elementType);
      JSResolvedTypeId lTypeNestedId = getType().getResolvedTypeId();

      return JSRecursiveTypeUtil.computeGenericRecursiveTypes(lTypeNestedId, rTypeNestedId, elementType, processingContext,
                                                              resolved::isDirectlyAssignableType);
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  /**
   * One assignable intersection member is enough. While generic inference is in progress the loop
   * does not stop at the first match, so every member runs through the joined inference context.
   */
  private boolean isDirectlyAssignableForIntersection(@NotNull JSType type, @NotNull ProcessingContext context) {
    if (!(type instanceof JSIntersectionType)) return false;
    boolean forGenerics = JSGenericTypesEvaluator.isGenericProcessingInProgress(context);
    return JSTypeCastUtil.executeJoinInferredGenerics(newContext -> {
      boolean isAssignable = false;
      for (JSType jsType : ((JSIntersectionType)type).getTypes()) {
        isAssignable |= isDirectlyAssignableType(jsType, newContext);
        if (isAssignable && !forGenerics) return true;
      }

      return isAssignable;
    }, context, getSource(), true);
  }

  /**
   * Strips one alias level and then, for a generic, takes its owner's id, so Foo<A> and Foo<B>
   * share a key.
   */
  public static @NotNull JSResolvedTypeId getGenericOwnerIdOrSelfId(@NotNull JSType elementType) {
    if (elementType instanceof JSAliasTypeImpl) {
      elementType = ((JSAliasTypeImpl)elementType).getAlias();
    }
    return (elementType instanceof JSGenericTypeImpl ? ((JSGenericTypeImpl)elementType).getType() : elementType).getResolvedTypeId();
  }

  /**
   * Returns the substituted form, or the record form when substitution changed nothing and the
   * source is not plain JavaScript.
   */
  private @NotNull JSType substituteOrRecordType() {
    JSType resolved = substitute();
    if (resolved == this && !isJavaScript()) {
      resolved = resolved.asRecordType();
    }
    return resolved;
  }

  @Override
  protected @NotNull JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull final JSType elementType,
                                                                                    @NotNull final ProcessingContext processingContext) {
    // A strict superclass answer wins; otherwise the owner type's assignability is taken as a
    // strict result.
    final JSTypeCastUtil.AssignableResult result = super.isDirectlyAssignableTypeCommon(elementType, processingContext);
    if (result.isStrict()) {
      return result;
    }

    return JSTypeCastUtil.toStrictAssignable(myType.isDirectlyAssignableType(elementType, processingContext));
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull final JSType type, @Nullable final ProcessingContext processingContext, final boolean allowResolve) {
    // The caller guarantees the same class, so the cast holds. Owners must be equivalent, and the
    // arguments pairwise equivalent and of equal count, since NOT_SURE also fails here.
    if (!myType.isEquivalentTo(((JSGenericTypeImpl)type).myType, processingContext, allowResolve)) return false;

    return areGenericArgumentsAssignable(getArguments(), ((JSGenericTypeImpl)type).getArguments(),
                                         processingContext, true, allowResolve) == JSTypeCastUtil.AssignableResult.ASSIGNABLE;
  }

  private boolean jsOrASGenericsCompatible(@NotNull JSType type1, @NotNull JSType type2, @Nullable ProcessingContext processingContext) {
    // Equivalent arguments always match, while ECMA sources need nothing less than equivalence.
    // For an Array owner the check runs one way only; other JS/AS owners accept assignability in
    // either direction.
    if (type1.isEquivalentTo(type2, processingContext)) {
      return true;
    }
    if (isEcma()) return false;

    if ("Array".equals(JSTypeUtils.getQualifiedNameMatchingType(myType, false))) {
      return type1.isDirectlyAssignableType(type2, processingContext);
    }

    return type1.isDirectlyAssignableType(type2, processingContext) ||
           type2.isDirectlyAssignableType(type1, processingContext);
  }

  /**
   * Pairs arguments by position. A mismatching pair gives NOT_ASSIGNABLE, and unequal counts give
   * NOT_SURE, e.g. [A, B] against [A]. In assignability mode, a left generic parameter is
   * tolerated while generic processing runs, so inference can still bind it.
   */
  public static @NotNull JSTypeCastUtil.AssignableResult areGenericArgumentsAssignable(@NotNull List<JSType> lArguments,
                                                                                       @NotNull List<JSType> rArguments,
                                                                                       @Nullable ProcessingContext processingContext,
                                                                                       boolean checkEquivalent, boolean allowResolve) {
    final Iterator<JSType> iterator = rArguments.iterator();

    for (JSType lArgument : lArguments) {
      if (!iterator.hasNext()) return JSTypeCastUtil.AssignableResult.NOT_SURE;
      JSType rArgument = iterator.next();
      if (checkEquivalent) {
        if (!lArgument.isEquivalentTo(rArgument, processingContext, allowResolve)) return JSTypeCastUtil.AssignableResult.NOT_ASSIGNABLE;
      }
      else if (!lArgument.isDirectlyAssignableType(rArgument, processingContext) &&
               !(JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext) && lArgument instanceof JSGenericParameterType)) {
        return JSTypeCastUtil.AssignableResult.NOT_ASSIGNABLE;
      }
    }

    return iterator.hasNext() ? JSTypeCastUtil.AssignableResult.NOT_SURE
                              : JSTypeCastUtil.AssignableResult.ASSIGNABLE;
  }

  public static boolean isGenericActionScriptVectorType(final @Nullable JSType type) {
    if (type == null) return false;

    // Only an ECMA-sourced generic whose owner is the named type Vector with exactly one argument
    // qualifies.
    if ((type instanceof JSGenericTypeImpl) && type.getSource().isEcma()) {
      return JSNamedType.isNamedTypeWithName(((JSGenericTypeImpl)type).myType, "Vector") && ((JSGenericTypeImpl)type).getArguments().size() == 1;
    }

    return false;
  }

  public @NotNull JSType getType() {
    return myType;
  }

  public @NotNull List<JSType> getArguments() {
    return myArguments;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Transforms the owner and every argument. When nothing changed by identity, this same
    // instance is returned. If the owner becomes a generic itself, that generic's own arguments
    // replace the transformed ones.
    JSType oldType = getType();
    JSType newType = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
    List<JSType> oldArgs = getArguments();
    List<JSType> newArgs = ContainerUtil.map(oldArgs, (JSType argument) -> JSTypeUtils.transformTypeHierarchySafe(argument, childTransform));
    if (newType == oldType && ContainerUtil.equalsIdentity(oldArgs, newArgs)) return this;
    if (newType instanceof JSGenericTypeImpl) {
      JSGenericTypeImpl newGenericType = (JSGenericTypeImpl)newType;
      return new JSGenericTypeImpl(getSource(), newGenericType.getType(), newGenericType.getArguments());
    }
    return new JSGenericTypeImpl(getSource(), newType, newArgs);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Same owner and arguments under a different source; the constructor's fast path keeps the
    // list as it is.
    return new JSGenericTypeImpl(source, getType(), getArguments());
  }

  @Override
  public @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    JSType type = getType();

    // Without arguments the generic reduces to its owner type.
    if (myArguments.size() == 0) return type;

    // A generic-this owner is swapped for its concrete owner type, and the rebuilt generic is
    // substituted instead.
    if (type instanceof TypeScriptGenericThisTypeImpl) {
      JSType owner = ((TypeScriptGenericThisTypeImpl)type).getOwnerType();

      if (owner != null) {
        return new JSGenericTypeImpl(getSource(), owner, getArguments()).substitute(context);
      }
    }

    // A JSDoc generic stays unexpanded unless its owner is a JSTypeImpl that resolves to an
    // aliased type.
    if (getSourceElement() instanceof JSDocComment) {
      if (!(type instanceof JSTypeImpl) || ((JSTypeImpl)type).resolveType().getAliasedType() == null) return this;
    }

    return expandForGenericType(context, this);
  }

  @Override
  protected @NotNull Stream<JSType> getFunctionTypesImpl(@NotNull ProcessingContext processingContext, final boolean newCallSignatures) {
    // Function types come from the substituted or record form when one exists; NO_RECORD_TYPE
    // means that form is unavailable.
    JSType substitute = substitute();
    if (substitute == this) substitute = substitute.asRecordType();

    if (substitute != JSTypeCastUtil.NO_RECORD_TYPE) {
      List<JSType> typeStream = substitute.getFunctionTypes(processingContext, newCallSignatures).collect(Collectors.toList());
      return typeStream.stream();
    }

    JSType innerType = getType();

    return innerType.getFunctionTypes(processingContext, newCallSignatures).map(functionType -> {
      // In strict non-TypeScript sources with a known file, JS generic arguments are applied to
      // each signature; a changed result is returned at once.
      if (isSourceStrict() && !isTypeScript()) {
        final PsiFile scope = getScope();
        JSType resultType = scope != null
                            ? JSTypeUtils.applyJSGenericsForType(getArguments(), innerType, scope, functionType)
                            : functionType;
        if (resultType != functionType) return resultType;
      }

      final PsiElement sourceElement = functionType.getSource().getSourceElement();

      if (functionType instanceof JSFunctionTypeImpl) {
        if (sourceElement instanceof TypeScriptFunction) {
          final TypeScriptTypeParameter[] tsSignatureTypeParameters = TypeScriptPsiUtil.getTypeParametersForOwner(sourceElement);

          // A TypeScript function signature with its own type parameters gets this type's
          // arguments bound to them positionally.
          if (tsSignatureTypeParameters.length > 0) {
            final JSTypeSubstitutor arguments = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(
              tsSignatureTypeParameters, getArguments());
            return JSTypeUtils.applyGenericArguments(functionType, arguments);
          }
        }
      }
      else {
        // A non-JSFunctionTypeImpl signature is wrapped with the same arguments so that later
        // lookups can apply them.
        return new JSGenericTypeImpl(getSource(), functionType, getArguments());
      }
      return functionType;
    });
  }

  /**
   * Substitutes each argument, turning a null result into any, then substitutes the owner with
   * those arguments as generics. An unchanged owner returns the original instance.
   */
  private static @Nullable JSType expandForGenericType(@NotNull JSTypeSubstitutionContext context, @NotNull JSGenericTypeImpl originalType) {
    JSType nestedType = originalType.getType();
    List<JSType> originalArguments = originalType.getArguments();

    List<JSType> arguments = ContainerUtil.map(originalArguments, (JSType argument) -> {
      JSType result = context.substituteNested(argument);
      return result == null ? JSAnyType.get(argument.getSource()) : result;
    });

    JSType expanded = nestedType.substitute(context.withGenerics(arguments));

    if (expanded == nestedType) return originalType;
    if (expanded instanceof JSAliasTypeImpl) {
      JSType alias = ((JSAliasTypeImpl)expanded).getAlias();
      if (alias instanceof JSGenericTypeImpl) {
        JSGenericTypeImpl aliasGenericType = (JSGenericTypeImpl)alias;
        // When the expansion is an alias of an identical generic, the same owner with the same
        // argument objects, the alias is rebuilt around the original instance, so the alias points
        // to the very generic that was expanded.
        if (aliasGenericType.getType() == nestedType && ContainerUtil.equalsIdentity(aliasGenericType.getArguments(), originalArguments)) {
          return new JSAliasTypeImpl(originalType, ((JSAliasTypeImpl)expanded).getOriginalType(), expanded.getSource());
        }
      }
    }
    return expanded;
  }
}
