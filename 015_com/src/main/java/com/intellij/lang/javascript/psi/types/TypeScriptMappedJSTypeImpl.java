/*
 * Models a TypeScript mapped type of the form [readonly] [K in P as N][?]: R and turns it into
 * concrete types for the JavaScript type engine. When P is keyof T, distributeType first tries to
 * spread the mapping over T: over a union's members, an array's element, a tuple's elements, or a
 * plain primitive. Otherwise substituteInternal resolves P to literal key names and builds one
 * property per key, with R's copy of K replaced by the key and names rewritten through the
 * optional as-clause. Keys that cannot be listed produce index signatures, an empty record or any.
 * Assignability checks substitute first and fall back to comparing operand[K] with R, while
 * generic inference over a homomorphic {[K in keyof T]: T[K]} shape binds T to a record built from
 * the operand's properties. A lazily computed flag for generic parameters other than K decides
 * whether plain substitution may run at all.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptLiteralBasedPropertyElementImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveReadonlyArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptMappedJSTypeImpl extends JSTypeBaseImpl
  implements JSType.CompositeStructure, JSTypeWithIncompleteSubstitution, JSDistributedType, JSEvaluableType, JSTypeWithGenericParameters {

  /**
   * Context key for JSRecursiveTypeUtil.computeWithRecursiveTypes, typed as a map from one
   * resolved type id to a set of others; both recursive comparisons in this class pass it along
   * with the pair of type ids they compare.
   */
  private static final Key<Map<JSResolvedTypeId, Set<JSResolvedTypeId>>> CONVERT_TO_INDEX_ACCESS_KEY = Key.create("convert.as.index.key");
  /**
   * Name prefix of the temporary generic ids that processHomomorphicType creates, one per operand
   * property; the same method later finds them in the generic mappings by this prefix and strips
   * it to recover the property name.
   */
  private static final String INFER_GENERIC_PREFIX = "_infer_";

  /**
   * The plain and minus readonly flags are stored separately; buildTypeTextImpl prints "-readonly"
   * whenever the minus flag is set, even if the plain flag is set too.
   */
  private final boolean myReadonly;
  private final boolean myMinusReadonly;
  /**
   * For the optional pair the precedence in buildTypeTextImpl is the reverse: "?" wins over "-?"
   * when both flags are set.
   */
  private final boolean myOptional;
  private final boolean myMinusOptional;
  /**
   * Generic id of the key variable K; isParameter recognises occurrences of K inside the result
   * and name types by comparing against this id.
   */
  @NotNull
  private final JSTypeSubstitutor.JSTypeGenericId myParameterId;
  @NotNull
  private final JSType myParameterType;
  @NotNull
  private final JSType myResultType;
  /**
   * Type from the "as" clause; when it is null, mapNameAndCreateProperty keeps each key name
   * unchanged.
   */
  @Nullable
  private final JSType myNameType;
  /**
   * Evaluated at most once, on first use. It is true when the parameter type mentions generic
   * parameters other than K. In that case substituteImpl returns this type unchanged, and only
   * substituteCompletely expands it.
   */
  private final AtomicNotNullLazyValue<Boolean> myHasForeignParameters = AtomicNotNullLazyValue.createValue(
    () -> JSTypeUtils.hasForeignGenericParameter(getParameterType(), ContainerUtil.newHashSet(getParameterId())));
  /**
   * Recursion limit for fillExtraLiteralSourceElements. The top call runs at depth 0 and each
   * nested union or intersection adds one, so depths 0 through 10 are processed and anything
   * deeper is ignored.
   */
  private static final int MAX_SOURCE_DEPTH = 10;

  /**
   * [readonly] +/- [? +/-] [parameterId in parameterType]: resultType
   */
  @ApiStatus.Internal
  public TypeScriptMappedJSTypeImpl(@NotNull JSTypeSource source, boolean isReadonly, boolean isOptional, boolean isMinusReadonly,
                                    boolean isMinusOptional,
                                    @NotNull JSTypeSubstitutor.JSTypeGenericId parameterId,
                                    @NotNull JSType parameterType,
                                    @NotNull JSType resultType,
                                    @Nullable JSType nameType) {
    // The parameter order is readonly, optional, minus-readonly, minus-optional, which differs
    // from the order of the fields; copyWithNewSource passes its values in the constructor's
    // order.
    super(source);
    myReadonly = isReadonly;
    myMinusReadonly = isMinusReadonly;
    myOptional = isOptional;
    myMinusOptional = isMinusOptional;
    myParameterId = parameterId;
    myParameterType = parameterType;
    myResultType = resultType;
    myNameType = nameType;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull final TypeTextFormat format, @NotNull final JSTypeTextBuilder builder) {
    // Emits the TypeScript source form. For example, readonly and optional set, K over keyof T
    // with no name type, gives "{readonly [K in keyof T]?", then the type separator, then the
    // result text and "}".
    builder.append("{");
    final boolean readonly = isReadonly();
    final boolean minusReadonly = isMinusReadonly();
    if (readonly || minusReadonly) {
      builder.append(minusReadonly ? "-readonly " : "readonly ");
    }
    builder.append("[");
    final String name = getParameterName();
    builder.append(name);
    builder.append(" in ");
    getParameterType().buildTypeText(format, builder);
    JSType nameType = getNameType();
    if (nameType != null) {
      builder.append(" as ");
      nameType.buildTypeText(format, builder);
    }
    builder.append("]");
    boolean optional = isOptional();
    boolean minusOptional = isMinusOptional();
    if (optional || minusOptional) {
      builder.append(optional ? "?" : "-?");
    }
    builder.append(getTypeSeparator());
    getResultType().buildTypeText(format, builder);
    builder.append("}");
  }

  @Override
  protected int hashCodeImpl() {
    // Only the parameter and result types feed the hash; the four modifier flags and the name type
    // do not change it.
    return Objects.hash(getParameterType(), getResultType());
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Each part is transformed separately. When none of the three changes, the same instance is
    // returned, which lets callers detect "no change" by identity.
    final JSType newParameterType = JSTypeUtils.transformTypeHierarchySafe(getParameterType(), childTransform);
    final JSType newResultType = JSTypeUtils.transformTypeHierarchySafe(getResultType(), childTransform);
    final JSType newNamedType = JSTypeUtils.transformTypeHierarchySafe(getNameType(), childTransform);
    if (newParameterType == getParameterType() && newResultType == getResultType() && newNamedType == getNameType()) return this;

    // The rebuilt type keeps the original key id, so occurrences of K in the new result and name
    // types still match it.
    return JSCompositeTypeFactory.createMappedType(getSource(), isReadonly(), isOptional(), isMinusReadonly(), isMinusOptional(),
                                                   myParameterId, newParameterType, newResultType, newNamedType);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Only the source changes; every modifier and component type is carried over as is.
    return new TypeScriptMappedJSTypeImpl(source, myReadonly, myOptional, myMinusReadonly, myMinusOptional, myParameterId, myParameterType,
                                          myResultType, myNameType);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // If substitution expands this type, for example into a record of properties, the comparison
    // runs against that expansion instead of the mapped form.
    JSType substitute = substitute();
    if (substitute != this) {
      return substitute.isDirectlyAssignableType(elementType, processingContext);
    }
    JSType paramType = getParameterType();
    // The index-access comparison is tried only for keyof-like parameter types, and only a true
    // result returns early. When it fails, the base-class check still decides, so this path can
    // only add acceptance.
    if (JSTypeCastUtil.isTypeOperatorLikeType(paramType)) {
      if (isDirectAssignableForMappedTypeWithTypeOperator(elementType, this, processingContext, false)) {
        return true;
      }
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public Set<JSTypeSubstitutor.JSTypeGenericId> getGenericIds() {
    // K is the only generic this type introduces; processHomomorphicType and isIndexedByOwnKey use
    // this set to recognise indexed accesses keyed by this type's own K.
    return Collections.singleton(myParameterId);
  }

  /**
   * Decides assignability by indexing the operand with K. With isDirectComparing false, R must
   * accept operand[K]; with true, operand[K] must accept R. A non-null answer from the homomorphic
   * shortcut is returned before any indexing happens.
   */
  public static boolean isDirectAssignableForMappedTypeWithTypeOperator(@NotNull JSType operand,
                                                                        @NotNull TypeScriptMappedJSTypeImpl mappedType,
                                                                        @NotNull ProcessingContext processingContext,
                                                                        boolean isDirectComparing) {
    final JSType paramType = mappedType.getParameterType();
    // A fresh node for K, used both as the index into the operand and as the value handed to the
    // recursion-guarded callback.
    JSType nameAsType = new TypeScriptMappedTypeGenericParameterImpl(mappedType.myParameterId, mappedType.getSource());
    // Nested indexed accesses are peeled to their base object, so the recursion guard is keyed by
    // A for an operand written as A[B][C].
    final JSType typeForGuard = getSubstitutionTypeInIndexAccess(operand);

    final Boolean referencedType = processHomomorphicType(operand, mappedType, processingContext, paramType);
    if (referencedType != null) return referencedType;

    // The callback receives the type to index with, normally nameAsType, and a context, then
    // builds operand[type] to compare against R.
    return JSRecursiveTypeUtil.computeWithRecursiveTypes(typeForGuard.getResolvedTypeId(), nameAsType.getResolvedTypeId(),
                                                         CONVERT_TO_INDEX_ACCESS_KEY, nameAsType, processingContext, (type, ctx) -> {
        final JSType indexedType =
          JSCompositeTypeFactory.createIndexedAccessType(operand, type, mappedType.getSource());

        //we should always instantiate template, because result type can contains free generic
        final JSType result = mappedType.getResultType();
        // A mismatch in the chosen direction ends the check with false, before any generic work is
        // done.
        if (!isAssignableDirectOrInverseType(indexedType, result, ctx, isDirectComparing)) return false;
        // Runs only while generic processing is in progress and the key set mentions foreign
        // generics. It compares keyof operand with the parameter type, and its boolean result does
        // not change the returned value.
        if (JSGenericTypesEvaluator.isGenericProcessingInProgress(ctx)) {
          if (JSTypeUtils.hasForeignGenericParameter(paramType)) {
            JSType typeOperator = JSCompositeTypeFactory.createKeyOfType(operand, operand.getSource());
            isAssignableDirectOrInverseType(typeOperator, paramType, ctx, isDirectComparing);
          }
        }

        return true;
      });
  }

  /**
   * Returns a definite answer only for the shape {[K in keyof T]: T[K]}, where R indexes the same
   * T by this type's own K. Otherwise it returns null, possibly after recording an inferred
   * binding for a generic T in the context's generic mappings.
   */
  @Nullable
  private static Boolean processHomomorphicType(@NotNull JSType operand,
                                                @NotNull TypeScriptMappedJSTypeImpl mappedType,
                                                @NotNull ProcessingContext processingContext, JSType paramType) {
    // Non-keyof key sets are not homomorphic, so the caller's general path handles them.
    if (!(paramType instanceof JSKeyofType)) return null;
    final JSType referencedType = ((JSKeyofType)paramType).getReferencedType();
    final JSType resultType = mappedType.getResultType();

    if (resultType instanceof TypeScriptIndexedAccessJSTypeImpl) {
      final JSType parameterType = ((TypeScriptIndexedAccessJSTypeImpl)resultType).getParameterType();
      // Three conditions must hold: R must be indexed by this type's own K, and R's owner must be
      // equivalent to T. Then the result is true for a generic T with a JavaScript operand, and
      // otherwise whether T accepts the operand.
      if (parameterType instanceof JSGenericParameterType &&
          mappedType.getGenericIds().contains(((JSGenericParameterType)parameterType).getGenericId()) &&
          referencedType.isEquivalentTo(((TypeScriptIndexedAccessJSTypeImpl)resultType).getOwner(), processingContext)) {
        return (referencedType instanceof JSGenericParameterType && operand.isJavaScript())
               || referencedType.isDirectlyAssignableType(operand, processingContext);
      }
    }


    // Inference for a generic T. Each operand property is compared with R, after every access
    // indexed by K in R has been replaced with a temporary generic named after that property. The
    // comparison fills the generic mappings with candidates, which the loop below reads back. For
    // example, operand {a: string} against {[K in keyof T]: T[K]} should leave string as a
    // candidate for the temporary generic of a.
    if (JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext)) {
      if (referencedType instanceof JSGenericParameterType) {
        final Map<String, JSRecordType.MemberSource> sourceMap = new HashMap<>();
        Collection<JSRecordType.PropertySignature> allProperties = operand.asRecordType().getProperties();
        Set<String> optionalProps = new HashSet<>();
        Set<String> readonlyProps = new HashSet<>();

        for (JSRecordType.PropertySignature property : allProperties) {
          JSGenericParameterImpl tempGeneric = new JSGenericParameterImpl(new JSTypeSubstitutor.StringGenericId(
            INFER_GENERIC_PREFIX + property.getMemberName()), resultType.getSource(), JSGenericParameterType.JSGenericState.APPLYING, null);
          // Any indexed access whose index is this type's K is replaced, whatever its owner. So
          // T[K] and U[K] inside R both become the same temporary generic.
          final JSType type = resultType.transformTypeHierarchy((Function<JSType, JSType>)t -> t instanceof TypeScriptIndexedAccessJSTypeImpl &&
                                                                                              isIndexedByOwnKey(
                                                                                                (TypeScriptIndexedAccessJSTypeImpl)t,
                                                                                                mappedType.getGenericIds()) ? tempGeneric : t);

          final JSType propType = property.getJSType();
          // A property without a type is skipped before it reaches sourceMap. It therefore never
          // counts as inferred, and with it present T gets no binding.
          if (propType == null) continue;

          // When this method is already on the stack for the same key, the guarded comparison is
          // skipped and that property gets no candidate from this pass.
          RecursionManager.doPreventingRecursion("TypeScriptMappedJSTypeImpl.processHomomorphicType", false, () -> {
            JSRecursiveTypeUtil.computeWithRecursiveTypes(type.getResolvedTypeId(), propType.getResolvedTypeId(),
                                                          CONVERT_TO_INDEX_ACCESS_KEY, propType, processingContext,
                                                          (t, ctx) -> type.isDirectlyAssignableType(t, ctx));
            return null;
          });

          // Each property name placed in sourceMap marks it as belonging to this operand; later,
          // only temporary generics whose names are in this map are turned into properties.
          sourceMap.put(property.getMemberName(),
                        JSRecordMemberSourceFactory.createSource(property.getMemberSource().getAllSourceElements(),
                                                                 JSRecordType.MemberSourceKind.MappedNoStatus));
          if (property.isOptional()) {
            optionalProps.add(property.getMemberName());
          }

          // Const properties of the operand become readonly members of the inferred record.
          if (property.isConst()) {
            readonlyProps.add(property.getMemberName());
          }
        }


        // Iterates over a copy of the key set because matching entries are removed from the live
        // mapping inside the loop.
        JSGenericMappings mappings = processingContext.get(JSGenericTypesEvaluator.ourGenericArgumentsMapKey);
        List<JSRecordType.TypeMember> newTypeProps = new ArrayList<>();
        int inferredCount = 0;
        for (JSTypeSubstitutor.JSTypeGenericId id : new HashSet<>(mappings.getMapping().keySet())) {
          String name = id.getName();
          if (name.startsWith(INFER_GENERIC_PREFIX)) {
            // Removing the temporary entry keeps it out of the final mappings. All its candidates
            // are merged into one union to form the property type.
            Collection<JSType> types = mappings.getMapping().remove(id);
            String propName = name.substring(INFER_GENERIC_PREFIX.length());
            if (types != null && sourceMap.containsKey(propName)) {
              JSType type = JSCompositeTypeFactory.createUnionType(referencedType.getSource(), types);
              newTypeProps.addAll(
                mapNameAndCreateProperty(mappedType, propName, type, optionalProps.contains(propName), readonlyProps.contains(propName),
                                         sourceMap.get(propName), null));
              inferredCount++;
            }
          }
        }

        // T is bound only when every operand property produced a property. For example, with three
        // properties where one had no type or no candidate, inferredCount stays below three and no
        // binding is written; a binding replaces any value already present for T's id.
        if (inferredCount == allProperties.size()) {
          mappings.getMapping()
            .put(((JSGenericParameterType)referencedType).getGenericId(), new SmartList<>(new JSRecordTypeImpl(referencedType.getSource(),
                                                                                                                newTypeProps)));
        }
      }
    }
    // The inference branch never decides assignability itself, so the caller still runs the
    // index-access comparison afterwards.
    return null;
  }

  /**
   * Checks only that the index is this mapped type's K; the owner of the access is not examined.
   */
  private static boolean isIndexedByOwnKey(TypeScriptIndexedAccessJSTypeImpl t, Set<JSTypeSubstitutor.JSTypeGenericId> ids) {
    final JSType type = t.getParameterType();
    return type instanceof JSGenericParameterType && ids.contains(((JSGenericParameterType)type).getGenericId());
  }

  private static boolean isAssignableDirectOrInverseType(@NotNull JSType thisType,
                                                         @NotNull JSType rType,
                                                         @NotNull ProcessingContext context,
                                                         boolean direct) {
    // X.isDirectlyAssignableType(Y) asks whether Y may be assigned to X, so the flag picks which
    // of the two types plays the target.
    return direct ? thisType.isDirectlyAssignableType(rType, context) : rType.isDirectlyAssignableType(thisType, context);
  }

  /**
   * Follows owner links until a non-indexed type is reached; for example A["x"]["y"] yields A, and
   * a non-indexed argument is returned unchanged.
   */
  @NotNull
  public static JSType getSubstitutionTypeInIndexAccess(@NotNull JSType elementType) {
    while (elementType instanceof TypeScriptIndexedAccessJSTypeImpl) {
      elementType = ((TypeScriptIndexedAccessJSTypeImpl)elementType).getOwner();
    }
    return elementType;
  }

  @Nullable
  @Override
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // Keys that still depend on unresolved outer generics cannot be listed, so plain substitution
    // leaves the mapped type intact.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) return this; // don't process complete unresolved expressions
    return substituteInternal(context);
  }

  @NotNull
  @Override
  public JSType substituteCompletely() {
    // Full substitution is forced even with foreign generics, using a fresh context. The result is
    // cached on this type under SUBSTITUTE_COMPLETE, so later calls reuse it.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      return getLocalCachedType(() -> substituteInternal(new JSTypeSubstitutionContextImpl()), SUBSTITUTE_COMPLETE);
    }
    return substitute();
  }

  public boolean hasForeignGenericParameters() {
    return myHasForeignParameters.getValue() == Boolean.TRUE;
  }

  @Nullable
  private JSType substituteInternal(@NotNull JSTypeSubstitutionContext context) {
    // Distribution over keyof T comes first. Any different result, such as a mapped union, an
    // array or a tuple, is returned without listing keys.
    JSType distributeType = distributeType();
    if (distributeType != this) {
      return distributeType;
    }
    JSType parameterType = getParameterType();
    final JSType originalResultType = getResultType();

    // The key set is substituted in the caller's context, and a null result is passed straight
    // back.
    JSType type = context.substituteNested(parameterType);
    if (type == null) return null;

    // Literal key names of the substituted key set. When none can be listed, the mapping becomes
    // an index signature, an empty record or any, depending on the key set.
    Collection<String> strings = TypeScriptIndexedAccessJSTypeImpl.getParameterStrings(type);

    if (strings.isEmpty()) {
      // With no concrete keys, K inside R is replaced by the string type to get the value type for
      // the index signature.
      JSTypeSubstitutor substitutor = new JSTypeSubstitutor();
      substitutor.put(getParameterId(), new JSStringType(true, getSource(), JSTypeContext.INSTANCE));

      JSType resultType = JSTypeUtils.applyGenericArguments(originalResultType, substitutor);

      // Only the "?" flag adds undefined here; "-?" has no effect on index signatures.
      if (myOptional) {
        resultType = TypeScriptTypeGuard.wrapWithUndefined(resultType, getSource());
      }

      // An any or still-generic key set yields a single string index signature, for example {[K in
      // T]: number} becomes { [key: string]: number }.
      if (JSTypeUtils.isAnyType(type) || type instanceof JSGenericParameterType) {
        return new JSRecordTypeImpl(getSource(), Collections.singletonList(
          new JSRecordTypeImpl.IndexSignatureImpl(new JSStringType(true, getSource(), JSTypeContext.INSTANCE), resultType, getSourceElement(), false)));
      }
      else if (type instanceof JSStringType || type instanceof JSNumberType || type instanceof JSSymbolType) {
        return new JSRecordTypeImpl(getSource(), Collections.singletonList(
          new JSRecordTypeImpl.IndexSignatureImpl(type, resultType, getSourceElement(), false)));
      }
      else if (type instanceof JSUnionType &&
               ((JSUnionType)type).getTypes().stream().allMatch(t -> t instanceof JSStringType ||
                                                                     t instanceof JSNumberType ||
                                                                     t instanceof JSSymbolType)) {
        return new JSRecordTypeImpl(getSource(), Arrays.asList(
          new JSRecordTypeImpl.IndexSignatureImpl(new JSStringType(true, getSource(), JSTypeContext.INSTANCE), resultType, getSourceElement(), false),
          new JSRecordTypeImpl.IndexSignatureImpl(new JSNumberType(true, getSource(), JSTypeContext.INSTANCE), resultType, getSourceElement(), false)));
      }
      else if (type instanceof TypeScriptNeverJSTypeImpl) {
        return new JSRecordTypeImpl(getSource(), Collections.emptyList());
      } else {
        // Key sets of any other kind give up and produce any in the source's language.
        return JSAnyType.getWithLanguage(getSource().getLanguage(), isSourceStrict());
      }
    }

    // From here on, the keys are known literal names and each one becomes a property.
    boolean hasOptionalKeyword = isOptional();
    boolean hasMinusOptionalKeyword = isMinusOptional();
    List<JSRecordType.TypeMember> result = new SmartList<>();
    // The record type T comes from keyof T: several keyof parts give a union record, and none
    // gives null. It decides each key's original optional status and supplies member sources.
    JSRecordType originalType = getOriginalType(parameterType);
    Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> sources = buildLiteralSourceElementsMap(parameterType, context);
    // When R is X[K], property types are copied straight from X's members instead of rewriting R
    // once per key.
    if (originalResultType instanceof TypeScriptIndexedAccessJSTypeImpl &&
        isParameter(myParameterId, ((TypeScriptIndexedAccessJSTypeImpl)originalResultType).getParameterType())) {
      TypeScriptIndexedAccessJSTypeImpl accessJSType = (TypeScriptIndexedAccessJSTypeImpl)originalResultType;
      JSType owner = accessJSType.getOwner();

      // With an any owner, each key becomes an any property. Only the "?" flag is applied, not
      // "-?" or the key's original optional status.
      if (JSTypeUtils.isAnyType(owner)) {
        JSAnyType pureAny = JSAnyType.get(owner.getSource());
        for (String string : strings) {
          result.add(new JSRecordTypeImpl.PropertySignatureImpl(string, pureAny, hasOptionalKeyword, isReadonly(), type.getSourceElement()));
        }
      }
      else {
        // Only property signatures of the owner whose names are keys produce properties, in the
        // owner's member order. A key that the owner lacks produces nothing.
        JSRecordType ownerRecordType = owner.asRecordType();
        Set<String> propertyNames = new HashSet<>(strings);
        for (JSRecordType.TypeMember member : ownerRecordType.getTypeMembers()) {
          if (member instanceof JSRecordType.PropertySignature) {
            JSRecordType.PropertySignature propertySignature = (JSRecordType.PropertySignature)member;
            String memberName = propertySignature.getMemberName();
            if (propertyNames.contains(memberName)) {
              TypeScriptMappedJSTypeImpl.LiteralStatus status = sources.get(memberName);
              JSRecordType.MemberSource source =
                computeCommonMemberSource(status == null ? Collections.emptySet() : status.sources, originalType, propertySignature, memberName);
              // Optional rule: "?" always makes the property optional. Otherwise the original
              // optional status carries over, unless "-?" is present or the key set is a union or
              // intersection not written as a type operator. For example, {[K in keyof T]-?: T[K]}
              // with T = {a?: string} gives a required a.
              boolean originalOptional = calcOriginalOptional(originalType, source, memberName, status);
              boolean propIsOptional = hasOptionalKeyword ||
                                       canPropagateOptionalStatus(parameterType) && !hasMinusOptionalKeyword && originalOptional;
              result.addAll(mapNameAndCreateProperty(memberName, propertySignature.getJSType(), propIsOptional, isReadonly(), source, context));
            }
          }
        }
      }
    }
    else {
      // General case: each key literal replaces K in R, and the rewritten R becomes the property
      // type.
      List<JSRecordType> keyBases = getKeyBases(parameterType);
      for (String string : strings) {
        // For keys that come from keyof X, the replacement is a key type that keeps X's record as
        // its base. Other keys become plain string literals.
        JSType toReplace = !keyBases.isEmpty() ?
                           new JSTypeKeyTypeImpl(string, keyBases, originalResultType.getSource()) :
                           new JSStringLiteralTypeImpl(string, false, originalResultType.getSource());
        JSType propertyType = originalResultType.transformTypeHierarchy(new JSCacheableTypeTransformerResolvedIdBase() {
          @NotNull
          @Override
          public JSType fun(@NotNull JSType el) {
            return isParameter(myParameterId, el) ? toReplace : el;
          }
        });

        TypeScriptMappedJSTypeImpl.LiteralStatus status = sources.get(string);
        final JSRecordType.MemberSource source = computeCommonMemberSource(status == null ? Collections.emptySet() : status.sources,
                                                                           originalType, null, string);
        boolean originalOptional = calcOriginalOptional(originalType, source, string, status);
        boolean propIsOptional = hasOptionalKeyword || canPropagateOptionalStatus(parameterType) && !hasMinusOptionalKeyword && originalOptional;
        result.addAll(mapNameAndCreateProperty(string, propertyType, propIsOptional, isReadonly(), source, context));
      }
    }

    // The record takes T's source when T is known, unless R indexes a JSDoc-declared JavaScript
    // record, whose source is then used.
    JSTypeSource typeSource = originalType != null ? originalType.getSource() : getSource();
    typeSource = updateIfFromJSDoc(typeSource, originalResultType);
    return new JSRecordTypeImpl(typeSource, result);
  }

  @NotNull
  private List<JSRecordType.TypeMember> mapNameAndCreateProperty(@NotNull String memberName,
                                                                 @Nullable JSType type,
                                                                 boolean propIsOptional,
                                                                 boolean readonly,
                                                                 @NotNull JSRecordType.MemberSource source,
                                                                 @Nullable JSTypeSubstitutionContext context) {
    // Instance wrapper around the static form, passing this type so its name type and K are used.
    return mapNameAndCreateProperty(this, memberName, type, propIsOptional, readonly, source, context);

  }

  /**
   * Without an as-clause, a key yields exactly one property. With one, K in the name type is
   * replaced by the key literal and the result is substituted. Each string literal it yields
   * becomes a property with the same type and flags, so "x" | "y" gives two properties and never
   * gives none.
   */
  @NotNull
  private static List<JSRecordType.TypeMember> mapNameAndCreateProperty(@NotNull TypeScriptMappedJSTypeImpl mappedType,
                                                                        @NotNull String memberName,
                                                                        @Nullable JSType type,
                                                                        boolean propIsOptional,
                                                                        boolean readonly,
                                                                        @NotNull JSRecordType.MemberSource source,
                                                                        @Nullable JSTypeSubstitutionContext context) {
    JSType nameType = mappedType.getNameType();
    if (nameType != null) {
      JSType toReplace = new JSStringLiteralTypeImpl(memberName, false, nameType.getSource());

      JSType newNamedType = nameType.transformTypeHierarchy(new JSCacheableTypeTransformerResolvedIdBase() {
          @NotNull
          @Override
          public JSType fun(@NotNull JSType el) {
            return isParameter(mappedType.getParameterId(), el) ? toReplace : el;
          }
        });

      // processHomomorphicType passes no context, so the renamed key is substituted on its own
      // there.
      JSType substitute = context == null ? newNamedType.substitute()
                                          : newNamedType.substitute(context);

      List<JSRecordType.TypeMember> result = new SmartList<>();
      List<JSType> types = substitute instanceof JSUnionType ? ((JSUnionType)substitute).getTypes() : Collections.singletonList(substitute);
      for (JSType jsType : types) {
        // Members that are not string literals are dropped, so only string-literal names survive
        // renaming.
        if (jsType instanceof JSStringLiteralTypeImpl) {
          memberName = ((JSStringLiteralTypeImpl)jsType).getLiteral();
          result.add(new JSRecordTypeImpl.PropertySignatureImpl(memberName, type, propIsOptional, readonly, source));
        }
      }
      return result;
    }
    return Collections.singletonList(new JSRecordTypeImpl.PropertySignatureImpl(memberName, type, propIsOptional, readonly, source));
  }

  /**
   * Only a JavaScript record owner that is declared in a JSDoc comment replaces the source; every
   * other case keeps the given source.
   */
  private static @NotNull JSTypeSource updateIfFromJSDoc(@NotNull JSTypeSource typeSource, @Nullable JSType resultType) {
    if (resultType instanceof TypeScriptIndexedAccessJSTypeImpl) {
      JSType owner = ((TypeScriptIndexedAccessJSTypeImpl)resultType).getOwner();
      if (owner instanceof JSRecordType && owner.isJavaScript() && owner.getSourceElement() instanceof JSDocComment) {
        return owner.getSource();
      }
    }
    return typeSource;
  }

  /**
   * Sources are checked in order: the property in the original record T wins, then a single source
   * element that is itself a property signature, then the status collected from literal keys. Only
   * a collected YES counts as optional.
   */
  private static boolean calcOriginalOptional(@Nullable JSRecordType originalType, @NotNull JSRecordType.MemberSource source,
                                              @NotNull String memberName, @Nullable LiteralStatus status) {
    JSRecordType.PropertySignature originalSignature = originalType != null ? originalType.findPropertySignature(memberName) : null;
    if (originalSignature != null) {
      return originalSignature.isOptional();
    }
    List<PsiElement> elements = source.getAllSourceElements();
    if (elements.size() == 1) {
      PsiElement element = elements.get(0);
      if (element instanceof JSRecordType.PropertySignature) {
        return ((JSRecordType.PropertySignature)element).isOptional();
      }
    }
    return status != null && status.isOptional();
  }

  /**
   * Optional status carries over for any key set that is not a union or intersection; for one that
   * is, only when it was written as a type operator in source.
   */
  private static boolean canPropagateOptionalStatus(@Nullable JSType parameterType) {
    if (!(parameterType instanceof JSUnionOrIntersectionType)) return true;
    return parameterType.getSourceElement() instanceof TypeScriptTypeOperator;
  }

  /**
   * Returns the records behind keyof parts, for example [record of X] for keyof X, and one record
   * per keyof member of a union or intersection; other key sets give an empty list.
   */
  @NotNull
  private static List<JSRecordType> getKeyBases(@Nullable JSType parameterType) {
    if (parameterType instanceof JSKeyofType) {
      return Collections.singletonList(((JSKeyofType)parameterType).getReferencedType().asRecordType());
    }
    else if (parameterType instanceof JSUnionOrIntersectionType) {
      return ((JSUnionOrIntersectionType)parameterType).getTypes().stream()
        .filter(t -> t instanceof JSKeyofType)
        .map(t -> ((JSKeyofType)t).getReferencedType().asRecordType())
        .collect(Collectors.toList());
    }
    return ContainerUtil.emptyList();
  }

  /**
   * Collects the T of each keyof part. Aliases are expanded only at the top level: an alias is
   * resolved once and its target is searched without further alias expansion, and nested union
   * members never expand aliases.
   */
  @NotNull
  private static List<JSType> collectReferencedTypes(@Nullable JSType t, boolean expandTypeof) {
    if (t instanceof JSKeyofType) {
      return ContainerUtil.createMaybeSingletonList(((JSKeyofType)t).getReferencedType());
    } else if (t instanceof JSUnionOrIntersectionType) {
      List<JSType> types = new ArrayList<>();
      for (JSType part : ((JSUnionOrIntersectionType)t).getTypes()) {
        types.addAll(collectReferencedTypes(part, false));
      }
      return types;
    } else if (expandTypeof && t instanceof JSResolvableType) {
      JSResolvedTypeInfo info = ((JSResolvableType)t).resolveType();
      JSType alias = info.getAliasedType();
      if (alias != null) {
        return collectReferencedTypes(alias, false);
      }
    }
    return ContainerUtil.emptyList();
  }

  @Nullable
  private static JSRecordType getOriginalType(@Nullable JSType t) {
    // None found gives null, one gives its record, and several are merged into one union record
    // built with the key set's source.
    var types = collectReferencedTypes(t, true);
    if (types.size() == 0) return null;
    if (types.size() == 1) return types.get(0).asRecordType();
    assert t != null;
    return JSCompositeTypeFactory.createUnionType(t.getSource(), types).asRecordType();
  }

  /**
   * Joins the member source of the owner property, if any, with the source of the same-named
   * property in T, then appends the extra literal elements. Every combined source is relabelled
   * with this type's mapped kind.
   */
  @NotNull
  private JSRecordType.MemberSource computeCommonMemberSource(@NotNull Set<PsiElement> extraSourceElements,
                                                              @Nullable JSRecordType originalType,
                                                              @Nullable JSRecordType.PropertySignature propertySignature,
                                                              @NotNull String memberName) {
    JSRecordType.MemberSource source =
      propertySignature == null ? JSRecordMemberSourceFactory.createEmptySource() : propertySignature.getMemberSource()
        .copyWithKind(getMemberSourceKind());
    if (originalType != null) {
      JSRecordType.PropertySignature originalSignature = originalType.findPropertySignature(memberName);
      if (originalSignature != null) {
        JSRecordType.MemberSource originalSignatureSource = originalSignature.getMemberSource();
        if (!originalSignatureSource.isEmpty()) {
          if (source.isEmpty()) {
            source = originalSignatureSource.copyWithKind(getMemberSourceKind());
          }
          else {
            source = JSRecordMemberSourceFactory.createSource(
              ContainerUtil.concat(source.getAllSourceElements(), originalSignatureSource.getAllSourceElements()),
              getMemberSourceKind());
          }
        }
      }
    }

    List<PsiElement> sourceElements = new ArrayList<>();
    if (!source.isEmpty()) {
      sourceElements.addAll(source.getAllSourceElements());
    }
    sourceElements.addAll(extraSourceElements);

    return JSRecordMemberSourceFactory.createSource(sourceElements, getMemberSourceKind());
  }

  @NotNull
  private JSRecordType.MemberSourceKind getMemberSourceKind() {
    // The member kind encodes all four modifiers, so properties from differently modified mappings
    // carry different kinds.
    return JSRecordType.MemberSourceKind.getMappedKind(isOptional(), isMinusOptional(), isReadonly(), isMinusReadonly());
  }

  @NotNull
  private static Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> buildLiteralSourceElementsMap(@Nullable JSType parameterType,
                                                                                                    @NotNull JSTypeSubstitutionContext context) {
    // A null key set yields an empty map, so every key lookup then finds no status.
    if (parameterType == null) return Collections.emptyMap();
    Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> result = new HashMap<>();
    fillExtraLiteralSourceElements(parameterType, result, context, 0);
    return result;
  }

  /**
   * Collects extra source elements for the literal keys of this mapped type, so that the built properties
   * can be navigated to their key declarations.
   */
  private static void fillExtraLiteralSourceElements(@Nullable JSType parameterTypeOrKey,
                                                     @NotNull Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> sourceElements,
                                                     @NotNull JSTypeSubstitutionContext context,
                                                     int depth) {
    // A JSTypeImpl reference is checked first. An alias is handled wholly from its aliased type
    // and stops the walk. Enums with literal values contribute each string-valued field, and a
    // single enum member contributes itself, before the walk continues on the substituted type.
    if (depth > MAX_SOURCE_DEPTH || parameterTypeOrKey == null) return;
    if (parameterTypeOrKey instanceof JSTypeImpl) {
      JSResolvedTypeInfo typeInfo = ((JSTypeImpl)parameterTypeOrKey).resolveType();
      if (typeInfo.getDeclarationOfType(TypeScriptTypeAlias.class) != null) {
        addSourceElementsFromAliasedType(sourceElements, typeInfo.getAliasedType());
        return;
      }
      if (typeInfo.isEnumWithLiteralValues()) {
        TypeScriptEnum tsEnum = typeInfo.getDeclarationOfType(TypeScriptEnum.class);
        if (tsEnum != null) {
          for (JSField field : tsEnum.getFields()) {
            putIfStringLiteral(sourceElements, (TypeScriptEnumField)field);
          }
        }
      }
      else if (typeInfo.isEnumLiteral()) {
        //special check for single element enum
        TypeScriptEnumField field = typeInfo.getDeclarationOfType(TypeScriptEnumField.class);
        if (field != null) {
          putIfStringLiteral(sourceElements, field);
        }
      }
    }

    // The substituted key set is flattened and each part handled one level deeper. Key types add
    // their key source elements and optional status, and tagged literal keys written as string
    // literal types add a navigable element.
    JSType type = context.substituteNested(parameterTypeOrKey);
    if (type instanceof JSUnionOrIntersectionType) {
      for (JSType part : JSCompositeTypeBaseImpl.flattenTypes(((JSUnionOrIntersectionType)type).getTypes().stream(), ((JSUnionOrIntersectionType)type).getClass())) {
        fillExtraLiteralSourceElements(part, sourceElements, context, depth + 1);
      }
    }
    if (type instanceof JSTypeKeyTypeImpl) {
      String literal = ((JSTypeKeyTypeImpl)type).getLiteral();
      TypeScriptMappedJSTypeImpl.LiteralStatus status = getStatus(sourceElements, literal);
      status.addKey((JSTypeKeyTypeImpl)type);
    }


    if (type instanceof JSTaggedLiteralKeyTypeImpl) {
      PsiElement owner = type.getSource().getSourceElement();
      if (owner instanceof TypeScriptStringLiteralType) {
        String literal = ((JSTaggedLiteralKeyTypeImpl)type).getLiteral();
        TypeScriptMappedJSTypeImpl.LiteralStatus status = getStatus(sourceElements, literal);
        status.add(new TypeScriptLiteralBasedPropertyElementImpl(literal, owner));
      }
    }
  }

  private static void putIfStringLiteral(@NotNull Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> sourceElements,
                                         @NotNull TypeScriptEnumField field) {
    // Fields whose constant value as a string is empty add nothing.
    String stringValue = field.getConstantValue().getAsString();
    if (!StringUtil.isEmpty(stringValue)) {
      TypeScriptMappedJSTypeImpl.LiteralStatus status = getStatus(sourceElements, stringValue);
      status.add(new TypeScriptLiteralBasedPropertyElementImpl(stringValue, field));
    }
  }

  @NotNull
  private static TypeScriptMappedJSTypeImpl.LiteralStatus getStatus(@NotNull Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> sourceElements, @NotNull String stringValue) {
    // Creates an empty status on first use of a key, so repeated keys share and extend one entry.
    return sourceElements.computeIfAbsent(stringValue, t -> new TypeScriptMappedJSTypeImpl.LiteralStatus());
  }

  private static void addSourceElementsFromAliasedType(@NotNull Map<String, TypeScriptMappedJSTypeImpl.LiteralStatus> sourceElements, @Nullable JSType typedef) {
    // Walks the expanded alias. String literals written as literal types add an element for their
    // type node, and key types owned by a field or property add that declaration; the callback
    // always returns true to keep walking.
    JSTypeUtils.processExpandedType((t) -> {
      if (t instanceof JSStringLiteralTypeImpl) {
        PsiElement owner = t.getSource().getSourceElement();
        String literal = ((JSStringLiteralTypeImpl)t).getLiteral();
        if (owner instanceof TypeScriptLiteralType) {
          TypeScriptMappedJSTypeImpl.LiteralStatus status = getStatus(sourceElements, literal);
          status.add(new TypeScriptLiteralBasedPropertyElementImpl(literal, owner));
        }
        else if ((owner instanceof JSField || owner instanceof JSProperty) && t instanceof JSTypeKeyTypeImpl) {
          TypeScriptMappedJSTypeImpl.LiteralStatus status = getStatus(sourceElements, literal);
          status.add(owner);
        }
      }
      return true;
    }, typedef, false, true, true);
  }

  private static boolean isParameter(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSType el) {
    // Only mapped-type generic parameter nodes with this exact id count; other generic parameters
    // named K do not match.
    return el instanceof TypeScriptMappedTypeGenericParameterImpl && id.equals(((TypeScriptMappedTypeGenericParameterImpl)el).getGenericId());
  }

  /**
   * [readonly] ...: ...
   */
  public boolean isReadonly() {
    return myReadonly;
  }

  /**
   * -readonly ...: ...
   */
  public boolean isMinusReadonly() {
    return myMinusReadonly;
  }

  public boolean isMinusOptional() {
    return myMinusOptional;
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    TypeScriptMappedJSTypeImpl mappedType = (TypeScriptMappedJSTypeImpl)type;
    // Compares all four modifiers, then the parameter, result and name types; name types are equal
    // when both are null.
    return isReadonly() == mappedType.isReadonly() &&
           isMinusReadonly() == mappedType.isMinusReadonly() &&
           isOptional() == mappedType.isOptional() &&
           isMinusOptional() == mappedType.isMinusOptional() &&
           getParameterType().isEquivalentTo(mappedType.getParameterType(), context, allowResolve) &&
           getResultType().isEquivalentTo(mappedType.getResultType(), context, allowResolve) &&
           JSType.isEquivalentToSafe(getNameType(), mappedType.getNameType(), context, allowResolve);
  }

  @Nullable
  private JSType getNameType() {
    return myNameType;
  }

  /**
   * parameterType in [...]
   */
  @NotNull
  public JSType getParameterType() {
    return myParameterType;
  }


  /**
   * [] : resultType
   */
  @NotNull
  public JSType getResultType() {
    return myResultType;
  }

  /**
   * [] +/- ?: ...
   */
  public boolean isOptional() {
    return myOptional;
  }

  /**
   * [parameterName in ...]: ...
   */
  @NotNull
  public String getParameterName() {
    return myParameterId.getName();
  }

  @NotNull
  public JSTypeSubstitutor.JSTypeGenericId getParameterId() {
    return myParameterId;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visits the result type, then the parameter type.
    myResultType.accept(visitor);
    myParameterType.accept(visitor);
  }

  @NotNull
  @Override
  public JSType distributeType() {
    // Only keyof key sets can distribute; every other parameter type is returned as this.
    JSType parameterType = getParameterType();
    if (parameterType instanceof JSKeyofType) {
      return distributeByKey(((JSKeyofType)parameterType).getReferencedType());
    }
    return this;
  }

  @NotNull
  private JSType distributeByKey(JSType keyType) {
    // For a non-literal primitive T, the mapping yields T itself; for example, {[K in keyof T]: X}
    // with T = number gives number.
    if (keyType instanceof JSPrimitiveType && !(keyType instanceof JSPrimitiveLiteralType)) return keyType;
    // A union T is spread: each member M gets its own mapped type over keyof M, with each T[K] in
    // R rewritten to M[K] and substituted. For example, T = A | B yields one mapped type for A and
    // one for B, joined in a union.
    if (keyType instanceof JSUnionType) {
      List<JSType> types = ((JSUnionType)keyType).getTypes();
      List<JSType> newTypes = new ArrayList<>(types.size());
      JSType resultType = getResultType();
      for (JSType type : types) {
        newTypes.add(JSCompositeTypeFactory
                       .createMappedType(getSource(), isReadonly(), isOptional(), isMinusReadonly(),
                                         isMinusOptional(), myParameterId,
                                         JSCompositeTypeFactory.createKeyOfType(type, getSource()),
                                         transformForIndexer(keyType, myParameterId, type, resultType, true),
                                         getNameType()));
      }
      return JSCompositeTypeFactory.createUnionType(getSource(), newTypes);
    }
    // An array T maps its element type S: every T[K] in R becomes S. A readonly mapping turns
    // Array into ReadonlyArray and "-readonly" turns ReadonlyArray into Array, so {readonly [K in
    // keyof T]: T[K]} with T = string[] gives ReadonlyArray<string>.
    JSGenericTypeImpl genericArrayType = getGenericArrayType(keyType);
    if (genericArrayType != null) {
      final JSType arrayBase = genericArrayType.getType();
      final JSType S = genericArrayType.getArguments().get(0);

      final JSType X = getResultType();
      if (isReadonly() && isArrayKind(arrayBase, "Array")) {
        return new JSGenericTypeImpl(getSource(),
                                     new JSPrimitiveReadonlyArrayType(arrayBase.getSource(),
                                                                      ((JSNamedType)arrayBase).getTypeContext()),
                                     transformForIndexer(keyType, myParameterId, S, X, false));
      }
      else if (isMinusReadonly() && isArrayKind(arrayBase, "ReadonlyArray")) {
        return new JSGenericTypeImpl(getSource(),
                                     new JSPrimitiveArrayType(arrayBase.getSource(),
                                                              ((JSNamedType)arrayBase).getTypeContext()),
                                     transformForIndexer(keyType, myParameterId, S, X, false));
      }
      else {
        return new JSGenericTypeImpl(getSource(),
                                     arrayBase,
                                     transformForIndexer(keyType, myParameterId, S, X, false));
      }
    }
    // A tuple T maps each element the same way and keeps its optional start. "-readonly" makes the
    // result writable, otherwise it is readonly if the mapping or the original tuple is.
    if (keyType instanceof JSTupleType) {
      List<JSType> types = ((JSTupleType)keyType).getTypes();
      List<JSType> newTypes = new ArrayList<>(types.size());
      JSType X = getResultType();
      for (JSType type : types) {
        newTypes.add(transformForIndexer(keyType, myParameterId, type, X, false));
      }
      return JSCompositeTypeFactory.createTupleType(getSource(), newTypes, keyType.isSourceStrict(), ((JSTupleType)keyType).getOptionalStart(),
                                                    !isMinusReadonly() && (isReadonly() || ((JSTupleType)keyType).isReadonly()));
    }
    // Key sets that are not distributable are left for substituteInternal, which lists their keys.
    return this;
  }

  private static boolean isArrayKind(JSType type, String arrayClass) {
    // Matches on the fully qualified name, so only types named exactly Array or ReadonlyArray
    // qualify.
    return type instanceof JSNamedType && arrayClass.equals(((JSNamedType)type).getQualifiedName().getQualifiedName());
  }

  private static JSType transformForIndexer(JSType keyType, JSTypeSubstitutor.JSTypeGenericId parameterId, JSType type,
                                            JSType x, boolean preserveIndexer) {
    // Rewrites only accesses whose owner is equivalent to keyType and whose index is K; other uses
    // of K are left alone. With preserveIndexer set, M[K] is built and substituted, otherwise the
    // member type replaces the access outright.
    return x.transformTypeHierarchy((Function<JSType, JSType>)t -> {
      if (t instanceof TypeScriptIndexedAccessJSTypeImpl) {
        JSType owner = ((TypeScriptIndexedAccessJSTypeImpl)t).getOwner();
        JSType parameterType = ((TypeScriptIndexedAccessJSTypeImpl)t).getParameterType();
        if (owner.isEquivalentTo(keyType, null, true) &&
            isParameter(parameterId, parameterType)) {
          return preserveIndexer ? JSCompositeTypeFactory.createIndexedAccessType(type, parameterType, t.getSource()).substitute() : type;
        }
      }
      return t;
    });
  }

  @Nullable
  private static JSGenericTypeImpl getGenericArrayType(@Nullable JSType keyType) {
    // Array types are converted to their generic form. Generic types count only when their base is
    // a named type whose simple text is Array or ReadonlyArray; anything else gives null.
    JSGenericTypeImpl genericArrayType = null;
    if (keyType instanceof JSArrayType) {
      genericArrayType = ((JSArrayType)keyType).asGenericType();
    }
    else if (keyType instanceof JSGenericTypeImpl) {
      JSType type = ((JSGenericTypeImpl)keyType).getType();
      if (type instanceof JSNamedType) {
        if ("Array".equals(type.getTypeText(JSType.TypeTextFormat.SIMPLE)) ||
            "ReadonlyArray".equals(type.getTypeText(JSType.TypeTextFormat.SIMPLE))) {
          genericArrayType = (JSGenericTypeImpl)keyType;
        }
      }
    }
    return genericArrayType;
  }

  /**
   * Per-key navigation elements and a tri-state optional flag. A literal element sets the flag to
   * NO for good, while key types keep updating it until then, so the last key type seen decides.
   */
  private static class LiteralStatus {
    private final Set<PsiElement> sources = new THashSet<>();
    private ThreeState optional = ThreeState.UNSURE;

    void add(@NotNull PsiElement key) {
      optional = ThreeState.NO;
      sources.add(key);
    }

    void addKey(@NotNull JSTypeKeyTypeImpl key) {
      sources.addAll(key.getKeySourceElements());
      if (optional != ThreeState.NO) {
        //update by last not empty key
        optional = ThreeState.fromBoolean(key.isOptional());
      }
    }

    boolean isOptional() {
      // UNSURE and NO both read as not optional.
      return optional == ThreeState.YES;
    }
  }
}
