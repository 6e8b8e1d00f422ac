/*
 * Models an object-like type as an ordered list of members (named properties, computed properties,
 * index signatures and call signatures) and keeps lookup structures derived from that list. The
 * main constructor walks the members once: it merges same-named properties, keeps the first string
 * and the first numeric indexer, collects call signatures and computed properties, and decides
 * whether the type is weak. Assignability first turns the other type into a record type where it
 * can, then runs a fixed chain of checks that stops at the first failure. Copy operations rebuild
 * the derived state only when members change. The nested classes are the concrete member kinds the
 * record holds.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptLiteralKeyUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCopyWithStrictTransformer;
import com.intellij.lang.javascript.psi.JSDocTextStringBuilder;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeAssignableErrorMessage;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.types.recordImpl.CallSignatureCommonImpl;
import com.intellij.lang.javascript.psi.types.recordImpl.IndexSignatureCommonImpl;
import com.intellij.lang.javascript.psi.types.recordImpl.PropertySignatureCommonImpl;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl;
import com.intellij.lang.javascript.settings.JSSymbolPresentationProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashMap;
import gnu.trove.TObjectIntHashMap;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Derived fields are filled once in a constructor and never change, so instances can share them
 * across copies that differ only in source.
 */
public class JSRecordTypeImpl extends JSTypeBaseImpl implements JSRecordType, JSType.CompositeStructure {
  /**
   * Members in input order, except that a merged duplicate property replaces the slot of its first
   * occurrence; serialization, text, equality and hashing all read this list.
   */
  protected final @NotNull List<TypeMember> myAllTypeMembers;
  protected final @NotNull List<CallSignature> myCallSignatures;
  /**
   * First string indexer seen; any later string indexer is kept only in myAllTypeMembers.
   */
  protected final @Nullable IndexSignature myStringIndexer;
  protected final @Nullable IndexSignature myNumericIndexer;
  /**
   * Non-computed properties by name, holding the merged signature when a name repeats.
   */
  protected final @NotNull Map<String, PropertySignature> myProperties;
  /**
   * True only when there is at least one member and every member is an optional property, computed
   * properties included.
   */
  protected final boolean myIsWeakType;
  /**
   * Computed properties skip the name map because their names are resolved lazily from PSI, so
   * they are never merged with one another.
   */
  protected final List<PropertySignature> myComputedProperties;

  /**
   * Deserializing constructor: reads the member list written by serialize and rebuilds all derived
   * state through the main constructor.
   */
  protected JSRecordTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    this(source, JSTypeSerializer.TYPE_MEMBERS_SERIALIZER.read(source, inputStream));
  }

  /**
   * Derives every field from the member list in one pass; input order is preserved apart from
   * duplicate names, which collapse into one slot.
   */
  public JSRecordTypeImpl(@NotNull JSTypeSource source, @NotNull List<? extends TypeMember> typeMembers) {
    super(source);
    Map<String, PropertySignature> nameToPropertySignature = new THashMap<>();
    List<TypeMember> allMembers = new ArrayList<>(typeMembers.size());
    IndexSignature stringIndex = null;
    IndexSignature numericIndex = null;
    List<CallSignature> callSignatures = null;
    List<ComputedPropertySignatureImpl> computedProperties = null;
    // Maps a property name to its slot in allMembers, so that a later duplicate overwrites that
    // slot instead of being appended.
    TObjectIntHashMap<String> propertyIndices = new TObjectIntHashMap<>();
    boolean isPossiblyWeak = true;
    // Index of the last appended member; starting at -1 makes the first appended member land at 0.
    int positionInAllMembers = -1;
    for (TypeMember member : typeMembers) {
      if (member instanceof PropertySignature) {
        PropertySignature propertySignature = (PropertySignature)member;
        // Any required property, computed or not, rules out a weak type.
        if (!propertySignature.isOptional()) {
          isPossiblyWeak = false;
        }
        // Computed properties are appended here and the counter is bumped here, because the
        // continue skips the shared append and increment at the end of the loop.
        if (propertySignature instanceof ComputedPropertySignatureImpl) {
          if (computedProperties == null) computedProperties = new ArrayList<>();

          computedProperties.add((ComputedPropertySignatureImpl)propertySignature);
          positionInAllMembers++;
          allMembers.add(propertySignature);
          continue;
        }
        String name = propertySignature.getMemberName();
        PropertySignature storedSignature = nameToPropertySignature.get(name);
        if (storedSignature != null) {
          // Example: members [a, b, a] give allMembers of size 2; the second a is merged with the
          // stored one and written to slot 0, and since nothing is appended the position counter
          // stays at 1.
          PropertySignature mergedSignature = mergeSignatures(name, propertySignature, storedSignature, source);
          int index = propertyIndices.get(name);
          allMembers.set(index, mergedSignature);
          nameToPropertySignature.put(name, mergedSignature);
          continue;
        }
        else {
          nameToPropertySignature.put(name, propertySignature);
          // The slot this property will take when the shared code below appends it at
          // positionInAllMembers + 1.
          propertyIndices.put(name, positionInAllMembers + 1);
        }
      }
      else {
        if (member instanceof IndexSignature) {
          // Indexers of UNKNOWN kind match neither case and stay only in allMembers.
          IndexSignatureKind kind = ((IndexSignature)member).getIndexSignatureKind();
          switch (kind) {
            case NUMERIC:
              // Only the first numeric indexer is kept as the lookup indexer.
              numericIndex = numericIndex == null ? (IndexSignature)member : numericIndex;
              break;
            case STRING:
              stringIndex = stringIndex == null ? (IndexSignature)member : stringIndex;
              break;
          }
        }
        else if (member instanceof CallSignature) {
          if (callSignatures == null) {
            callSignatures = new ArrayList<>();
          }
          callSignatures.add((CallSignature)member);
        }
        // Any index or call signature makes the type non-weak, even when all its properties are
        // optional.
        isPossiblyWeak = false;
      }

      positionInAllMembers++;
      allMembers.add(member);
    }

    // An empty member list leaves isPossiblyWeak true, so emptiness is excluded here: {} is not
    // weak.
    myIsWeakType = isPossiblyWeak && !allMembers.isEmpty();
    myStringIndexer = stringIndex;
    myNumericIndexer = numericIndex;
    // Lists are wrapped unmodifiable, and the empty cases use ContainerUtil.emptyList, so the
    // getters can return the fields directly.
    myCallSignatures = callSignatures == null ? ContainerUtil.emptyList() : Collections.unmodifiableList(callSignatures);
    myAllTypeMembers = Collections.unmodifiableList(allMembers);
    myProperties = Collections.unmodifiableMap(nameToPropertySignature);
    myComputedProperties = computedProperties == null ? ContainerUtil.emptyList() : Collections.unmodifiableList(computedProperties);
  }

  /**
   * Takes already-derived parts as they are, with no merging or checking; createInstance uses it
   * to reuse this instance's state under another source.
   */
  protected JSRecordTypeImpl(@NotNull JSTypeSource source,
                             @NotNull List<TypeMember> allTypeMembers,
                             @NotNull List<CallSignature> callSignatures,
                             @Nullable IndexSignature stringIndexer,
                             @Nullable IndexSignature numericIndexer,
                             @NotNull Map<String, PropertySignature> properties,
                             @NotNull List<PropertySignature> computedProperties,
                             boolean isWeakType) {
    super(source);
    myAllTypeMembers = allTypeMembers;
    myCallSignatures = callSignatures;
    myStringIndexer = stringIndexer;
    myNumericIndexer = numericIndexer;
    myProperties = properties;
    myComputedProperties = computedProperties;
    myIsWeakType = isWeakType;
  }

  @Override
  public void serialize(@NotNull final StringBuilder outputStream) {
    // Base data goes first, then all members in order; the deserializing constructor reads them
    // back through the same serializer.
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_MEMBERS_SERIALIZER.write(myAllTypeMembers, outputStream);
  }

  /**
   * Optional only if both declarations are optional, and readonly only if both are const. The
   * order is: an existing composite absorbs the new one, a composite newcomer absorbs the stored
   * one, a getter/setter pair becomes one accessor, and a stored function-typed property starts a
   * composite. Any other duplicate keeps the stored signature, so the first declaration wins.
   */
  private static @NotNull PropertySignature mergeSignatures(@NotNull String name, @NotNull PropertySignature newSignature,
                                                            @NotNull PropertySignature stored, @NotNull JSTypeSource source) {
    boolean isOptional = newSignature.isOptional() && stored.isOptional();
    boolean isReadonly = newSignature.isConst() && stored.isConst();
    if (stored instanceof JSCompositeFunctionPropertySignatureImpl) {
      return addPropertyToCompositeFunctions(name, (JSCompositeFunctionPropertySignatureImpl)stored, newSignature, source, isOptional, isReadonly);
    }

    if (newSignature instanceof JSCompositeFunctionPropertySignatureImpl) {
      return addPropertyToCompositeFunctions(name, (JSCompositeFunctionPropertySignatureImpl)newSignature, stored, source, isOptional, isReadonly);
    }

    // A getter and a setter merge into one property in either declaration order; the helper always
    // receives the getter first.
    if (stored instanceof JSFunctionItem && newSignature instanceof JSFunctionItem) {
      if (((JSFunctionItem)stored).isGetProperty() && ((JSFunctionItem)newSignature).isSetProperty()) {
        return mergeAccessors(name, stored, newSignature);
      }
      if (((JSFunctionItem)stored).isSetProperty() && ((JSFunctionItem)newSignature).isGetProperty()) {
        return mergeAccessors(name, newSignature, stored);
      }
    }

    // Two function-typed declarations of the same name, such as overloads, become one composite
    // that lists stored first and new second.
    if (stored.getJSType() instanceof JSFunctionTypeImpl) {
      return new JSCompositeFunctionPropertySignatureImpl(name, ContainerUtil.newArrayList(stored, newSignature), isOptional, isReadonly, source);
    }
    // A non-function duplicate drops the later declaration and returns the stored signature
    // unchanged.
    return stored;
  }

  @NotNull
  private static PropertySignature mergeAccessors(String name, PropertySignature getter, PropertySignature setter) {
    return new PropertySignatureImpl(name, getter.getJSType(), getter.isOptional() && setter.isOptional(), false,
                                     JSRecordMemberSourceFactory.createSource(ContainerUtil.concat(getter.getMemberSource().getAllSourceElements(), setter.getMemberSource().getAllSourceElements()), MemberSourceKind.MergedAccessor));
  }

  @NotNull
  private static PropertySignature addPropertyToCompositeFunctions(@NotNull String name,
                                                                   @NotNull JSCompositeFunctionPropertySignatureImpl composite,
                                                                   @NotNull PropertySignature newProperty,
                                                                   @NotNull JSTypeSource source, boolean isOptional, boolean isReadonly) {
    // Builds a new composite instead of changing the existing one: existing members first, then
    // the newcomer. A composite newcomer is flattened, so composites never nest one level down.
    List<PropertySignature> members = composite.getMembers();
    List<PropertySignature> list = new ArrayList<>(members.size() + 1);
    list.addAll(members);
    if (newProperty instanceof JSCompositeFunctionPropertySignatureImpl) {
      list.addAll(((JSCompositeFunctionPropertySignatureImpl)newProperty).getMembers());
    }
    else {
      list.add(newProperty);
    }
    return new JSCompositeFunctionPropertySignatureImpl(name, list, isOptional, isReadonly, source);
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // CODE format for TypeScript (outside JSDoc builders) separates members with "; ", as in {a:
    // T; b: U}; every other case uses ", ".
    builder.append("{");
    boolean useTypeScriptRecordTypeFormat =
      format == TypeTextFormat.CODE && isTypeScript() && !(builder instanceof JSDocTextStringBuilder);

    String prefix = "";
    String nextPrefix = useTypeScriptRecordTypeFormat ? "; " : ", ";
    String separator = getTypeSeparator();
    char quote = getQuote();

    for (int i = 0; i < myAllTypeMembers.size(); i++) {
      TypeMember typeMember = myAllTypeMembers.get(i);

      builder.append(prefix);
      // The check runs after the separator for member i has been appended, so PRESENTABLE text
      // shows members 0 to 10 and then "..."; e.g. with 15 members the text ends "m10, ...}".
      if (i > 10 && format == TypeTextFormat.PRESENTABLE) {
        builder.append("...");
        builder.append("}");
        return;
      }

      typeMember.appendMemberPresentation(format, builder, separator, quote);
      prefix = nextPrefix;
    }

    builder.append("}");
  }

  protected char getQuote() {
    // charAt(0) takes the first character of the provider's quote string, so that string must be
    // non-empty.
    String quote = JSSymbolPresentationProvider.getDefaultQuote(getSource().getSourceElement());
    return quote.charAt(0);
  }

  @Override
  protected final boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // In TypeScript a type with an index signature rejects primitive values such as string or
    // number outright.
    if (isTypeScript() && hasIndexers() && elementType instanceof JSPrimitiveType && ((JSPrimitiveType)elementType).isPrimitive()) {
      return false;
    }

    // Substitutable types are resolved first. If substitution changed the type, the whole check
    // restarts on the result; otherwise the type is viewed as a record type where possible.
    if (canSubstitute(elementType)) {
      final JSType substitute = elementType.substitute();
      if (elementType != substitute) return isDirectlyAssignableType(substitute, processingContext);

      elementType = convertToRecordTypeIfPossible(elementType);
    }

    // Arrays are compared structurally through their generic form.
    if (elementType instanceof JSArrayType) {
      elementType = convertToRecordTypeIfPossible(((JSArrayType)elementType).asGenericType());
    }

    if (elementType instanceof JSRecordType) {
      return isDirectlyAssignableRecordType((JSRecordType)elementType, processingContext);
    }

    // Any other object type is accepted without looking at members.
    if (elementType instanceof JSObjectType) {
      return true;
    }

    // A record with no members, {}, accepts any JavaScript type.
    if (!hasMembers() && elementType.isJavaScript()) {
      return true;
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  /**
   * asRecordType returns the NO_RECORD_TYPE sentinel when no record view exists; in that case the
   * original type is kept so later instanceof checks still see it.
   */
  private static @NotNull JSType convertToRecordTypeIfPossible(@NotNull JSType elementType) {
    JSRecordType recordTypeCandidate = elementType.asRecordType();
    return recordTypeCandidate == JSTypeCastUtil.NO_RECORD_TYPE ? elementType : recordTypeCandidate;
  }

  /**
   * Type kinds that substitute() may turn into something more concrete before a structural
   * comparison.
   */
  protected static boolean canSubstitute(@NotNull JSType elementType) {
    if (elementType instanceof JSFunctionTypeImpl ||
        elementType instanceof JSNamedType ||
        elementType instanceof JSGenericTypeImpl ||
        elementType instanceof JSAliasTypeImpl ||
        elementType instanceof JSUnionOrIntersectionType ||
        elementType instanceof JSExtendingTypeImpl) {
      return true;
    }
    return false;
  }

  /**
   * True only for the TypeScript interface whose qualified name is "Object"; that type is exempt
   * from the weak-type rule.
   */
  private static boolean isObject(final @NotNull JSRecordType recordType) {
    final PsiElement sourceElement = recordType.getSource().getSourceElement();
    return sourceElement instanceof TypeScriptInterface && "Object".equals(((TypeScriptInterface)sourceElement).getQualifiedName());
  }

  /**
   * Cheap presence checks run before the costlier type comparisons, and each step returns false at
   * the first failure; the error message key is only recorded for missing call signatures.
   */
  private boolean isDirectlyAssignableRecordType(@NotNull JSRecordType sourceType, @NotNull ProcessingContext processingContext) {
    List<CallSignature> rTypeCallSignatures = sourceType.getCallSignatures();
    boolean hasMembers = sourceType.hasMembers();
    boolean rTypeWithCallSignatures = !rTypeCallSignatures.isEmpty();

    if (!checkWeakTypeCondition(sourceType, hasMembers)) return false;

    if (!checkCallSignatureExistence(rTypeWithCallSignatures, processingContext)) return false;

    if (!checkStringIndexerTypes(sourceType, processingContext)) return false;

    if (!checkNumericIndexerTypes(sourceType, processingContext)) return false;

    if (!checkPropertyTypes(sourceType, rTypeWithCallSignatures, processingContext)) return false;

    if (!checkCallSignatureTypes(processingContext, rTypeCallSignatures)) return false;

    if (!checkObjectLiteralProperties(sourceType, processingContext)) return false;

    return true;
  }

  /**
   * Applies only when this type comes from an object literal, the source is object-like and a
   * subtyping context is set. Then every source property absent here must be typed undefined.
   * Example: this {a: 1} against source {a: number, b: string} fails because b is missing and
   * string is not undefined.
   */
  private boolean checkObjectLiteralProperties(@NotNull JSRecordType sourceType, @NotNull ProcessingContext processingContext) {
    if (isObjectLiteralType(this)) {
      if (isObjectType(sourceType)) {
        if (processingContext.get(JSTypeComparingCache.SUBTYPING_CONTEXT) != null) {
          for (PropertySignature property : sourceType.getProperties()) {
            if (!hasProperty(property.getMemberName())) {
              final JSType type = property.getJSType();
              if (!(type instanceof JSUndefinedType)) return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * A weak target accepts a source with members only if they share at least one property name,
   * unless the source is the Object interface. Example: {x?: number} against {y: string} gives an
   * empty intersection, so the result is false.
   */
  private boolean checkWeakTypeCondition(@NotNull JSRecordType recordType, boolean hasMembers) {
    if (myIsWeakType && hasMembers && !isObject(recordType)) {
      final Set<String> rNames = recordType.getPropertyNames();
      // Copied because getPropertyNames may return the unmodifiable key view of myProperties, and
      // retainAll changes the set.
      final Set<String> lNames = new HashSet<>(getPropertyNames());

      lNames.retainAll(rNames);

      if (lNames.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  private boolean checkCallSignatureExistence(boolean rTypeWithCallSignatures, @NotNull ProcessingContext processingContext) {
    // A callable target needs a callable source; the message key is recorded in the context for
    // error reporting.
    if (!myCallSignatures.isEmpty() && !rTypeWithCallSignatures) {
      JSTypeAssignableErrorMessage.addMessageToContext(processingContext, "javascript.no.call.signatures");
      return false;
    }
    return true;
  }

  private boolean checkPropertyTypes(@NotNull JSRecordType sourceType,
                                     final boolean hasCallSignatures,
                                     final @NotNull ProcessingContext processingContext) {
    // Subtyping applies only when the context requests it and the source does not come from an
    // object or array literal. Under subtyping, even optional target properties must be present in
    // the source.
    final boolean subtyping =
      processingContext.get(JSTypeComparingCache.SUBTYPING_CONTEXT) != null && !isExpressionBasedType(sourceType);
    JSType undefinedType = null;
    JSRecordType additionalMembers = null;
    List<PropertyTypeChecker> toCheck = null;
    final Collection<PropertySignature> properties = getProperties();
    for (PropertySignature lProperty : properties) {
      String lPropName = lProperty.getMemberName();
      PropertySignature rProperty = sourceType.findPropertySignature(lPropName);

      // The same signature object on both sides needs no comparison.
      if (rProperty == lProperty) continue;
      // compare only such properties that are in rType or both not optional; for optional property in "a" it is ok to be absent in "b"
      if (rProperty != null && rProperty.isOptional() && !lProperty.isOptional() && isTypeScript()) return false;
      // A missing property fails unless a rescue below applies: a JavaScript-only pair whose
      // property type is null or assignable to undefined, or a callable source whose function
      // interface supplies the property.
      if (rProperty == null && (!lProperty.isOptional() || subtyping)) {
        if (isJavaScript() && sourceType.isJavaScript()) {
          if (undefinedType == null) undefinedType = new JSUndefinedType(sourceType.getSource());
          if (isUndefinedProperty(lProperty, undefinedType, processingContext)) continue;
        }
        if (hasCallSignatures) {
          if (additionalMembers == null) {
            // Looked up at most once per call, and only when needed; it stays null if there are no
            // function type members, so the rescue is skipped.
            additionalMembers = TypeScriptUtil.getFunctionTypeMembers(getSource().getSourceElement());
          }
          if (additionalMembers != null) {
            if (checkFunctionInterfaceProperties(processingContext, additionalMembers, lProperty)) continue;
          }
        }
        return false;
      }
      if (rProperty != null) {
        final JSType rType = rProperty.getJSType();
        final JSType lType = lProperty.getJSType();

        // Primitive pairs are compared at once because that is cheap. Other pairs are deferred, so
        // every presence failure is found before any expensive comparison runs.
        if (rType instanceof JSPrimitiveType && lType instanceof JSPrimitiveType) {
          if (!checkPropertySignatureAssignable(lProperty, rProperty, processingContext)) return false;
          continue;
        }
        if (toCheck == null) toCheck = new ArrayList<>(properties.size());
        toCheck.add(context -> checkPropertySignatureAssignable(lProperty, rProperty, context));
      }
    }

    // Deferred comparisons run in property order and stop at the first failure.
    if (toCheck != null) {
      for(PropertyTypeChecker check: toCheck) {
        if (!check.check(processingContext)) return false;
      }
    }

    return true;
  }

  private boolean checkCallSignatureTypes(@NotNull ProcessingContext processingContext, @NotNull List<? extends CallSignature> callSignatures) {
    // Every call signature of this type must be matched by at least one source signature.
    for (CallSignature lCallSignature : myCallSignatures) {
      if (!checkCallSignaturesAssignable(lCallSignature, callSignatures, processingContext)) return false;
    }
    return true;
  }

  private boolean checkStringIndexerTypes(@NotNull JSRecordType recordType, @NotNull ProcessingContext processingContext) {
    // With a string indexer on the target, a source string indexer settles the result alone.
    // Otherwise, under subtyping, a source numeric indexer whose member type accepts ours passes.
    // Failing that, object-like sources, or targets whose member type is any or a generic
    // parameter, must have every property assignable to the indexer's member type. Any other
    // source fails, for example one whose element is an interface declaration when the target
    // member type is number.
    if (myStringIndexer != null) {
      final JSType memberType = myStringIndexer.getMemberType();
      final IndexSignature stringIndexSignature = recordType.findIndexer(IndexSignatureKind.STRING);

      if (stringIndexSignature != null) {
        return memberType.isDirectlyAssignableType(stringIndexSignature.getMemberType(), processingContext);
      }
      else {
        if (JSTypeComparingContextService.isSubtyping(processingContext)) {
          final IndexSignature numericIndexSignature = recordType.findIndexer(IndexSignatureKind.NUMERIC);

          if (numericIndexSignature != null) {
            if(numericIndexSignature.getMemberType().isDirectlyAssignableType(memberType, processingContext)) return true;
          }
        }

        if (isObjectType(recordType)) {
          if (hasPropertyNotAssignableToIndexer(recordType, p -> true, myStringIndexer, processingContext)) return false;
        }
        else if (memberType instanceof JSAnyType || memberType instanceof JSGenericParameterType) {
          if (hasPropertyNotAssignableToIndexer(recordType, p -> true, myStringIndexer, processingContext)) return false;
        } else {
          return false;
        }
      }
    }
    return true;
  }

  private boolean checkNumericIndexerTypes(@NotNull JSRecordType recordType, @NotNull ProcessingContext processingContext) {
    // A source numeric indexer settles the result alone. Failing that, a source string indexer
    // must match, and object-like sources must also have every property fit. Without either
    // indexer, only numerically named properties are checked. Example: target {[n: number]:
    // string} with object literal source {0: "a", name: 1} checks only "0", so it passes.
    if (myNumericIndexer != null) {
      final IndexSignature stringIndexSignature = recordType.findIndexer(IndexSignatureKind.STRING);
      final IndexSignature numericIndexSignature = recordType.findIndexer(IndexSignatureKind.NUMERIC);
      final JSType memType = myNumericIndexer.getMemberType();

      if (numericIndexSignature != null) {
        return memType.isDirectlyAssignableType(numericIndexSignature.getMemberType(), processingContext);
      }
      else if (stringIndexSignature != null) {
        if (!memType.isDirectlyAssignableType(stringIndexSignature.getMemberType(), processingContext)) {
          return false;
        }
        if (isObjectType(recordType)) {
          if (hasPropertyNotAssignableToIndexer(recordType, p -> true, myNumericIndexer, processingContext)) {
            return false;
          }
        }
      }
      else {
        if (isObjectType(recordType)) {
          if (hasPropertyNotAssignableToIndexer(recordType, JSRecordTypeImpl::isNumericallyNamedProperty, myNumericIndexer, processingContext)) {
            return false;
          }
        }
        else if (memType instanceof JSAnyType || memType instanceof JSGenericParameterType) {
          if (hasPropertyNotAssignableToIndexer(recordType, JSRecordTypeImpl::isNumericallyNamedProperty, myNumericIndexer, processingContext)) {
            return false;
          }
        } else {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean isNumericallyNamedProperty(@NotNull PropertySignature p) {
    // Enum fields always count as numeric. Other names must both start like a number and parse as
    // one: "0" counts, "name" does not.
    if (p instanceof TypeScriptEnumField) return true;
    final String memberName = p.getMemberName();
    return JSStringUtil.isNumericValueStart(memberName, false) && JSNumberParser.tryParseNumericValue(memberName, false) != null;
  }

  /**
   * Literal-based types are excluded from the subtyping rule in checkPropertyTypes.
   */
  private static boolean isExpressionBasedType(final @NotNull JSRecordType type) {
    final PsiElement sourceElement = type.getSourceElement();
    return sourceElement instanceof JSObjectLiteralExpression || sourceElement instanceof JSArrayLiteralExpression;
  }

  /**
   * Object-like sources are object literals, TypeScript object type literals, enums and mapped
   * types. Indexer checks accept these by comparing each property's type.
   */
  public static boolean isObjectType(final @NotNull JSRecordType type) {
    final PsiElement sourceElement = type.getSourceElement();
    return sourceElement instanceof JSObjectLiteralExpression ||
           sourceElement instanceof TypeScriptObjectType ||
           sourceElement instanceof TypeScriptEnum ||
           sourceElement instanceof TypeScriptMappedType;
  }

  private static boolean isObjectLiteralType(final @NotNull JSRecordType type) {
    final PsiElement sourceElement = type.getSourceElement();
    return sourceElement instanceof JSObjectLiteralExpression;
  }

  private boolean hasPropertyNotAssignableToIndexer(@NotNull JSRecordType recordType,
                                                    @NotNull Predicate<? super PropertySignature> propertyFilter,
                                                    @NotNull IndexSignature typeMember,
                                                    @NotNull ProcessingContext oldProcessingContext) {
    // Runs inside JSTypeCastUtil.executeJoinInferredGenerics, which supplies the context used for
    // the comparisons. Properties with a null type are ignored, and the first non-assignable
    // property ends the scan with true.
    return JSTypeCastUtil.executeJoinInferredGenerics(context -> {
      final JSType memberType = typeMember.getMemberType();
      return recordType.getProperties().stream().filter(propertyFilter).map(v -> v.getJSType())
        .anyMatch(t -> t != null && !memberType.isDirectlyAssignableType(t, context));
    }, oldProcessingContext, getSource(), false);
  }

  private static boolean isUndefinedProperty(@NotNull PropertySignature typeMember,
                                             final @NotNull JSType undefinedType,
                                             final @Nullable ProcessingContext processingContext) {
    final JSType propertyType = typeMember.getJSType();
    // True when the property type is null or is assignable to undefined; checkPropertyTypes then
    // treats a missing property as harmless.
    if (propertyType != null && !undefinedType.isDirectlyAssignableType(propertyType, processingContext)) {
      return false;
    }
    return true;
  }

  private boolean checkPropertySignatureAssignable(@NotNull PropertySignature signature,
                                                   @NotNull PropertySignature otherSignature,
                                                   @Nullable ProcessingContext processingContext) {
    // Equivalent signatures pass at once. Otherwise the types are compared with optionality
    // applied, so an optional property is compared as its type joined with undefined. The
    // comparison is skipped, and the pair passes, when either type is null or, in TypeScript, is
    // not source-strict.
    if (signature.isEquivalentTo(otherSignature, processingContext, true)) {
      return true;
    }
    JSType type = signature.getJSTypeWithOptionality();
    JSType otherType = otherSignature.getJSTypeWithOptionality();
    if (!skipTypeChecking(type) && !skipTypeChecking(otherType)) {
      if (!type.isDirectlyAssignableType(otherType, processingContext)) {
        return false;
      }
    }
    return true;
  }

  private static boolean checkCallSignaturesAssignable(@NotNull CallSignature currentSignature,
                                                       @NotNull List<? extends CallSignature> callSignatures,
                                                       @Nullable ProcessingContext processingContext) {
    // An equivalent source signature is an immediate match.
    for (CallSignature callSignature : callSignatures) {
      if (currentSignature.isEquivalentTo(callSignature, processingContext, true)) {
        return true;
      }
    }

    // While generics are being evaluated, or when there is only one candidate, candidates are
    // tried in order with no reordering.
    if (JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext) || callSignatures.size() == 1) {
      return simpleCheckCallSignatureAssignable(currentSignature, callSignatures, processingContext);
    }

    // signatures with the same parameter count are checked first
    int size = currentSignature.getParameterTypeDecorators().size();
    List<CallSignature> rest = new SmartList<>();

    for (final CallSignature signature : callSignatures) {
      final List<JSParameterTypeDecorator> params = signature.getParameterTypeDecorators();

      if (params.size() != size) {
        rest.add(signature);
        continue;
      }

      if (checkAssignableForCallSignatures(currentSignature, processingContext, signature)) {
        return true;
      }
    }
    return simpleCheckCallSignatureAssignable(currentSignature, rest, processingContext);
  }

  private static boolean simpleCheckCallSignatureAssignable(@NotNull CallSignature currentSignature,
                                                            @NotNull List<? extends CallSignature> rest, @Nullable ProcessingContext processingContext) {
    // The first candidate that passes wins; an empty list yields false.
    for (final CallSignature callSignature : rest) {
      if (checkAssignableForCallSignatures(currentSignature, processingContext, callSignature)) return true;
    }
    return false;
  }

  private static boolean checkAssignableForCallSignatures(@NotNull CallSignature typeMember,
                                                          final @Nullable ProcessingContext processingContext,
                                                          @NotNull CallSignature callSignature) {
    // A construct signature (new) only matches another construct signature, and a plain call only
    // another plain call.
    if (typeMember.hasNew() == callSignature.hasNew()) {
      final JSFunctionType functionType = typeMember.getFunctionType();
      final JSFunctionType otherFunctionType = callSignature.getFunctionType();

      if (checkFunctionsArgumentsAndReturnType(functionType, otherFunctionType, processingContext)) return true;
    }
    return false;
  }

  /**
   * Parameters are checked first, then return types. The call-environment flag is forced on for
   * the duration and its previous value is restored in finally, even after an early return.
   */
  public static boolean checkFunctionsArgumentsAndReturnType(@NotNull final JSFunctionType functionType,
                                                             @NotNull final JSFunctionType otherFunctionType,
                                                             @Nullable final ProcessingContext processingContext) {
    boolean oldCallEnv = false;
    if (processingContext != null) {
      oldCallEnv = processingContext.get(CALL_ENV_KEY) == Boolean.TRUE;
      JSTypeComparingContextService.setCallEnvironment(processingContext, true);
    }
    try {
      if (!JSTypeUtils.areArgumentsAssignable(functionType.getParameters(), otherFunctionType.getParameters(), processingContext,
                                              true, !functionType.isTypeScript(), functionType.isTypeScript())) {
        return false;
      }
      else {
        final JSType returnType = functionType.getReturnType();
        final JSType otherReturnType = otherFunctionType.getReturnType();
        // A target with no return type or void accepts any source return type.
        if (returnType == null || returnType instanceof JSVoidType) return true;
        return returnType.isDirectlyAssignableType(otherReturnType, processingContext);
      }
    } finally {
      // When a generic mapping is active and the source is a generic TypeScript function, a union
      // of its generic declarations is registered under the external id, but only if no entry
      // exists yet.
      if (processingContext != null) {
        JSGenericMappings externalMapping = processingContext.get(JSGenericTypesEvaluator.ourGenericArgumentsMapKey);
        if (externalMapping != null && otherFunctionType instanceof TypeScriptJSFunctionTypeImpl) {
          @NotNull List<TypeScriptGenericDeclarationTypeImpl> declarations = ((TypeScriptJSFunctionTypeImpl)otherFunctionType).getGenericDeclarations();
          if (!declarations.isEmpty()) {
            MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> mapping = externalMapping.getMapping();
            if (!mapping.containsKey(JSExternalGenericId.INSTANCE)) {
              mapping.putValue(JSExternalGenericId.INSTANCE, JSCompositeTypeFactory.createUnionType(otherFunctionType.getSource(), declarations));
            }
          }
        }
        JSTypeComparingContextService.setCallEnvironment(processingContext, oldCallEnv);
      }
    }
  }

  /**
   * Lets a property missing from a callable source be supplied by the same-named member of the
   * function interface. It passes if both come from the same PSI element or are equivalent, and
   * otherwise falls back to type assignability.
   */
  private boolean checkFunctionInterfaceProperties(@NotNull ProcessingContext processingContext,
                                                   @NotNull JSRecordType functionRecord,
                                                   @NotNull PropertySignature typeMember) {
    final PropertySignature signature = functionRecord.findPropertySignature(typeMember.getMemberName());
    if (signature == null) return false;

    if (checkSources(typeMember, signature, processingContext)) return true;
    return checkPropertySignatureAssignable(typeMember, signature, processingContext);
  }

  private static boolean checkSources(@NotNull PropertySignature typeMember, @NotNull TypeMember member, @NotNull ProcessingContext processingContext) {
    final MemberSource source = member.getMemberSource();
    final PsiElement memberSource = source.getSingleElement();
    final MemberSource typeMemberSource = typeMember.getMemberSource();

    // Same single PSI source element, or equivalent signatures. A null source element on the
    // function member forces the equivalence check.
    return memberSource != null && memberSource.isEquivalentTo(typeMemberSource.getSingleElement())
           || typeMember.isEquivalentTo(member, processingContext, true);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // Comparison is positional over the full member lists, so two records only compare equal with
    // the same members in the same order.
    JSRecordType otherType = (JSRecordType)type;
    List<TypeMember> otherMembers = otherType.getTypeMembers();
    List<TypeMember> members = getTypeMembers();

    return areMembersEqual(otherMembers, members, processingContext, allowResolve);
  }

  protected static boolean areMembersEqual(@NotNull List<? extends TypeMember> otherMembers, @NotNull List<? extends TypeMember> members, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // Order-sensitive: {a; b} and {b; a} are not equal. checkCanceled lets a long comparison be
    // cancelled between members.
    if (otherMembers.size() != members.size()) return false;

    for (int i = 0; i < members.size(); ++i) {
      ProgressManager.checkCanceled();
      JSRecordType.TypeMember otherMember = otherMembers.get(i);
      JSRecordType.TypeMember member = members.get(i);

      if (!otherMember.isEquivalentTo(member, processingContext, allowResolve)) return false;
    }
    return true;
  }

  @Override
  public @NotNull List<TypeMember> getTypeMembers() {
    return myAllTypeMembers;
  }

  @Override
  public final boolean hasProperty(@NotNull String name) {
    // Named properties are checked first; computed names are then resolved one by one through
    // getMemberName, whose value is cached per computed name.
    if (myProperties.containsKey(name)) return true;
    return myComputedProperties.stream().anyMatch(p -> name.equals(p.getMemberName()));
  }

  @Override
  public final boolean hasIndexers() {
    return myStringIndexer != null || myNumericIndexer != null;
  }

  @Override
  public final @NotNull List<CallSignature> getCallSignatures() {
    return myCallSignatures;
  }

  @Override
  public final @NotNull Set<String> getPropertyNames() {
    // Without computed properties this returns the unmodifiable key view itself; otherwise it
    // builds a new set of computed names plus named keys.
    final Set<String> keys = myProperties.keySet();
    if (myComputedProperties.isEmpty()) return keys;
    final Set<String> strings = ContainerUtil.map2Set(myComputedProperties, p -> p.getMemberName());
    strings.addAll(keys);
    return strings;
  }

  @Override
  public final @NotNull Collection<PropertySignature> getProperties() {
    // Named properties come first, in map order, then computed ones; without computed properties
    // the unmodifiable values view is returned directly.
    final Collection<PropertySignature> props = myProperties.values();
    if (myComputedProperties.isEmpty()) return props;
    final List<PropertySignature> result = new ArrayList<>(props.size() + myComputedProperties.size());
    result.addAll(props);
    result.addAll(myComputedProperties);
    return result;
  }

  @Override
  public final boolean hasMembers() {
    // Counts every member kind, so a record holding only a call or index signature still has
    // members.
    return !myAllTypeMembers.isEmpty();
  }

  @Override
  public final boolean hasProperties() {
    return !myProperties.isEmpty() || !myComputedProperties.isEmpty();
  }

  @Override
  public final @Nullable PropertySignature findPropertySignature(@NotNull String name) {
    // A named property is found by hash lookup; only if that misses is each computed property's
    // resolved name scanned.
    final PropertySignature signature = myProperties.get(name);
    if (signature == null && !myComputedProperties.isEmpty()) {
      for (PropertySignature property : myComputedProperties) {
        if (name.equals(property.getMemberName())) return property;
      }
      return null;
    }
    return signature;
  }

  @Override
  public final void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSRecordType(this);
  }

  private boolean skipTypeChecking(@Nullable JSType type) {
    // A null type, or in TypeScript a type that is not source-strict, is not compared
    // structurally.
    return type == null || (isTypeScript() && !type.isSourceStrict());
  }

  @Override
  public final void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    for (JSRecordType.TypeMember typeMember : myAllTypeMembers) {
      typeMember.acceptChildren(visitor);
    }
  }

  @Override
  protected final @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Returns this when every member copy is the very same object, avoiding a new type. Otherwise
    // the main constructor runs again, so merging and weak-type detection are redone on the
    // transformed members.
    final List<TypeMember> oldMembers = getTypeMembers();
    ArrayList<TypeMember> newMembers = new ArrayList<>(oldMembers.size());

    for (TypeMember member : oldMembers) {
      newMembers.add(member.copyTypeHierarchy(childTransform));
    }

    if (ContainerUtil.equalsIdentity(oldMembers, newMembers)) {
      return this;
    }
    return createInstance(getSource(), newMembers, true, childTransform instanceof JSCopyWithStrictTransformer);
  }

  protected @NotNull JSRecordTypeImpl createInstance(@NotNull JSTypeSource source, @NotNull List<TypeMember> newMembers, boolean membersChanged, boolean strictnessOnly) {
    // When members are unchanged, newMembers is ignored and all derived state is reused as is; the
    // method is protected and non-final, so a subclass can return its own class.
    return membersChanged
           ? new JSRecordTypeImpl(source, newMembers)
           : new JSRecordTypeImpl(source, myAllTypeMembers, myCallSignatures, myStringIndexer, myNumericIndexer, myProperties, myComputedProperties, myIsWeakType);
  }

  @Override
  protected final @NotNull JSType copyWithNewSource(@NotNull final JSTypeSource source) {
    // Only the source changes, so every derived field is shared with this instance.
    return createInstance(source, myAllTypeMembers, false, false);
  }

  @Override
  public final @Nullable IndexSignature findIndexer(@NotNull IndexSignatureKind kind) {
    // UNKNOWN kind falls through the switch and returns null.
    switch (kind) {
      case NUMERIC:
        return myNumericIndexer;
      case STRING:
        return myStringIndexer;
    }
    return null;
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    return this;
  }

  @Override
  protected @NotNull Stream<JSType> getFunctionTypesImpl(@NotNull ProcessingContext processingContext, final boolean newCallSignatures) {
    // Keeps construct signatures when newCallSignatures is true and plain call signatures
    // otherwise.
    return getCallSignatures().stream().filter(typeMember -> typeMember.hasNew() == newCallSignatures).<JSType>map(JSRecordType.CallSignature::getFunctionType);
  }

  @Override
  protected int hashCodeImpl() {
    // Computed from the members, matching the member-wise equivalence used in
    // isEquivalentToWithSameClass.
    return JSTypeHashCodeUtil.getMembersHashCode(getTypeMembers());
  }

  @Override
  public final boolean isWeak() {
    return myIsWeakType;
  }

  /**
   * Plain named property; its source defaults to an empty member source when none is given, and
   * the deprecated constructors default readonly to false.
   */
  public static final class PropertySignatureImpl implements PropertySignatureCommonImpl {
    private final @NotNull String name;
    private final @Nullable JSType type;
    private final boolean optional;
    private final boolean isReadonly;
    private final @NotNull MemberSource mySource;

    @Deprecated
    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional, @Nullable PsiElement singleSource) {
      this(name, type, optional, false, singleSource);
    }

    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional, final boolean isReadonly, @Nullable PsiElement singleSource) {
      this(name, type, optional, isReadonly, JSRecordMemberSourceFactory.createSource(singleSource));
    }

    @Deprecated
    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional, @NotNull MemberSource source) {
      this(name, type, optional, false, source);
    }

    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional, final boolean isReadonly, @NotNull MemberSource source) {
      this.name = name;
      this.type = type;
      this.optional = optional;
      mySource = source;
      this.isReadonly = isReadonly;
    }

    @Deprecated
    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional) {
      this(name, type, optional, false);
    }

    public PropertySignatureImpl(@NotNull String name, @Nullable JSType type, final boolean optional, final boolean isReadonly) {
      this(name, type, optional, isReadonly, JSRecordMemberSourceFactory.createEmptySource());
    }

    @Override
    @NotNull
    public String getMemberName() {
      return name;
    }

    @Override
    @Nullable
    public JSType getJSType() {
      return type;
    }

    @Override
    public @Nullable JSType getJSTypeWithOptionality() {
      // An optional property's type is widened with undefined, for example number becomes number
      // joined with undefined; a null type stays null.
      JSType type = getJSType();

      if (isOptional() && type != null) {
        return TypeScriptTypeGuard.wrapWithUndefined(type, type.getSource());
      }

      return type;
    }

    @Override
    public boolean isOptional() {
      return optional;
    }

    @Override
    public @NotNull MemberSource getMemberSource() {
      return mySource;
    }

    @Override
    public String toString() {
      return "PropertySignatureImpl@" + name;
    }

    @Override
    public boolean isConst() {
      return isReadonly;
    }
  }

  /**
   * Index signature whose kind comes from its parameter type. A null parameter or member type
   * reads as any, so a null parameter gives kind UNKNOWN.
   */
  public static final class IndexSignatureImpl implements IndexSignatureCommonImpl {
    private final @Nullable JSType parameterType;
    private final @Nullable JSType type;
    private final boolean myIsForComputedProperty;
    private final @NotNull MemberSource mySource;

    public IndexSignatureImpl(@Nullable JSType parameterType, @Nullable JSType type, @Nullable PsiElement singleSource,
                              boolean isForComputedProperty) {
      this(parameterType, type, JSRecordMemberSourceFactory.createSource(singleSource), isForComputedProperty);
    }

    public IndexSignatureImpl(@Nullable JSType parameterType, @Nullable JSType type, @NotNull MemberSource source,
                              boolean isForComputedProperty) {
      mySource = source;
      this.parameterType = parameterType;
      this.type = type;
      myIsForComputedProperty = isForComputedProperty;
    }

    @Override
    public final @NotNull JSType getMemberParameterType() {
      return parameterType != null ? parameterType : JSAnyType.get(null, false);
    }

    @Override
    public @NotNull IndexSignatureKind getIndexSignatureKind() {
      return getIndexerKindFromType(getMemberParameterType());
    }

    @Override
    public final @NotNull JSType getMemberType() {
      return type != null ? type : JSAnyType.get(null, false);
    }

    @Override
    public final @NotNull MemberSource getMemberSource() {
      return mySource;
    }

    @Override
    public boolean isForComputedProperty() {
      return myIsForComputedProperty;
    }

    public static @NotNull IndexSignatureKind getIndexerKindFromType(@Nullable JSType memberParameterType) {
      // string maps to STRING, number to NUMERIC, and every other type, null included, to UNKNOWN.
      if (memberParameterType instanceof JSStringType) {
        return IndexSignatureKind.STRING;
      }
      if (memberParameterType instanceof JSNumberType) {
        return IndexSignatureKind.NUMERIC;
      }
      return IndexSignatureKind.UNKNOWN;
    }
  }

  /**
   * Call or construct signature around a function type.
   */
  public static final class CallSignatureImpl implements CallSignatureCommonImpl {
    private final boolean hasNew;
    private final @NotNull JSFunctionType functionType;

    public CallSignatureImpl(final boolean hasNew, @NotNull final JSFunctionType functionType) {
      this.hasNew = hasNew;
      this.functionType = functionType;
    }

    @Override
    public boolean hasNew() {
      return hasNew;
    }

    @Override
    public @NotNull JSFunctionType getFunctionType() {
      return functionType;
    }

    @Override
    public @NotNull MemberSource getMemberSource() {
      // Builds a new member source on each call from the function type's source element.
      return JSRecordMemberSourceFactory.createSource(functionType.getSource().getSourceElement());
    }
  }

  /**
   * Property whose name is an expression resolved lazily from its PSI. nameRef holds the raw
   * reference text used for hashing, equality and code text, while getMemberName returns the
   * resolved name.
   */
  public static final class ComputedPropertySignatureImpl implements PropertySignature {
    private final @NotNull String nameRef;
    private final @Nullable JSType type;
    private final boolean optional;
    private final boolean isReadonly;
    private final @NotNull MemberSource mySource;
    private static final String INVALID_NAME = "[unknown]";

    public ComputedPropertySignatureImpl(@NotNull String propertyNameRef,
                                         @Nullable final JSType type,
                                         final boolean optional, final boolean isReadonly, @NotNull MemberSource source) {
      nameRef = propertyNameRef;
      this.type = type;
      this.optional = optional;
      this.isReadonly = isReadonly;
      mySource = source;
    }

    @Override
    @NotNull
    public String getMemberName() {
      PsiElement psiElement = mySource.getSingleElement();
      // The single source element must be a computed-name owner; resolution depends on it.
      assert psiElement instanceof JSComputedPropertyNameOwner;
      return computeValue(((JSComputedPropertyNameOwner)psiElement).getComputedPropertyName());
    }

    @Override
    public boolean isConst() {
      return isReadonly;
    }

    @Override
    public boolean hasValidName() {
      // Reference comparison works because computeValue returns the INVALID_NAME constant itself
      // whenever resolution fails.
      return getMemberName() != INVALID_NAME;
    }

    private static @NotNull String computeValue(@Nullable ES6ComputedName computedName) {
      if (computedName == null) return INVALID_NAME;
      // Cached on the computed-name PSI element and dropped when the type invalidation dependency
      // changes, so repeated name lookups do not re-resolve.
      return CachedValuesManager.getCachedValue(computedName, () -> {
        final JSType type = TypeScriptLiteralKeyUtil.getTypeForComputedPropExpression(computedName);
        final String name = TypeScriptTypeMemberParser.getComputedPropNameFromType(type);
        return new CachedValueProvider.Result<>(name == null ? INVALID_NAME : name, JSTypeUtils.getTypeInvalidationDependency());
      });
    }

    @Override
    @Nullable
    public JSType getJSType() {
      return type;
    }

    @Override
    public boolean isOptional() {
      return optional;
    }

    @Override
    @NotNull
    public MemberSource getMemberSource() {
      return mySource;
    }

    @Override
    public String toString() {
      return "ComputedPropertySignatureImpl@" + nameRef;
    }

    @Override
    public @NotNull PropertySignature copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
      final JSType oldType = getJSType();
      final JSType type = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);

      // Identity check: an unchanged type returns this, so copyTypeHierarchy in the record can
      // detect that nothing changed.
      if (oldType == type) {
        return this;
      }
      else {
        final MemberSource sourceElement = getMemberSource();
        return new ComputedPropertySignatureImpl(nameRef, type, isOptional(), isConst(), sourceElement);
      }
    }

    @Override
    public int getMemberHashCode() {
      // Uses nameRef rather than the resolved name, so hashing never triggers name resolution.
      return Objects.hash(getClass(), nameRef, JSTypeHashCodeUtil.getHashCodeSafe(getJSType()), isOptional());
    }

    @Override
    public boolean isEquivalentTo(@Nullable TypeMember other, @Nullable ProcessingContext context, boolean allowResolve) {
      return arePropertySignaturesEqual(this, other, context, allowResolve);
    }

    static boolean arePropertySignaturesEqual(@NotNull ComputedPropertySignatureImpl first, @Nullable TypeMember otherRaw,
                                              @Nullable ProcessingContext processingContext, boolean allowResolve) {
      // Equal only if both are computed properties with the same single source element, the same
      // nameRef, equivalent types (or both null) and the same optionality; readonly is not
      // compared.
      if (otherRaw == first) return true;
      if (!(otherRaw instanceof ComputedPropertySignatureImpl)) return false;
      ComputedPropertySignatureImpl other = ((ComputedPropertySignatureImpl)otherRaw);

      PsiElement firstSource = first.getMemberSource().getSingleElement();
      PsiElement otherSource = otherRaw.getMemberSource().getSingleElement();
      if (!Objects.equals(firstSource, otherSource)) return false;

      JSType firstType = first.getJSType(), otherType = other.getJSType();
      return Objects.equals(first.nameRef, other.nameRef) &&
             (firstType != null ? firstType.isEquivalentTo(otherType, processingContext, allowResolve) : otherType == null) &&
             first.isOptional() == other.isOptional();
    }

    @Override
    public void appendMemberPresentation(
      @NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder, @NotNull String typeSeparator, char quote) {
      // PRESENTABLE text shows the resolved name, while other formats show the bracketed source
      // form "[nameRef]".
      PropertySignatureCommonImpl.appendPresentation(this, format, builder, typeSeparator, quote,
                                                     format == TypeTextFormat.PRESENTABLE ? getMemberName() : "[" + nameRef + "]");
    }

    @Override
    public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
      JSType type = getJSType();
      if (type != null) type.accept(visitor);
    }

    public @NotNull String getNameRef() {
      return nameRef;
    }
  }

  /**
   * Deferred property comparison, created in checkPropertyTypes and run only after every presence
   * check has passed.
   */
  private interface PropertyTypeChecker {
    boolean check(@NotNull ProcessingContext processingContext);
  }
}
