/*
 * Models a tuple type as an ordered list of element types plus optional element names, a
 * strictness flag, a readonly flag and the index where optional elements begin. Elements that are
 * JSSpreadType are the variable-length parts, split into rest and variadic kinds by the spread's
 * own flags. Assignability goes one of two ways: a structural pass over matching prefixes and
 * trailing spreads, or, while a spread over a generic parameter is being inferred, a
 * prefix/middle/suffix split in inferGenericsWithTupleOrArray. The tuple also renders as bracketed
 * text, serializes its flags after the base data, and converts to an array of the elements' common
 * type or a record with index-named properties.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTupleTypeImpl extends JSCompositeTypeBaseImpl implements JSTupleType {

  /**
   * When true, widening is refused and isDirectlyAssignableTypeImpl uses the tuple-specific rules
   * instead of the base check.
   */
  private final boolean myStrict;
  private final boolean myReadonly;
  /**
   * Index of the first optional element, or -1 when none is recorded; getMinLength then falls back
   * to scanning for a rest element.
   */
  private final int myFirstOptional;
  /**
   * Either empty or one name per element, as the constructor's assert demands; lookups by index
   * treat a shorter list as "no name".
   */
  private final List<String> myNames;

  @Deprecated
  public JSTupleTypeImpl(JSTypeSource source, Collection<? extends JSType> _types, boolean strict, int firstOptional) {
    // Copies the collection into a list and builds an unnamed, non-readonly tuple.
    this(source, ContainerUtil.newArrayList(_types), Collections.emptyList(), strict, firstOptional, false);
  }

  @ApiStatus.Internal
  public JSTupleTypeImpl(JSTypeSource source, List<? extends JSType> types, List<String> names,
                         boolean strict, int firstOptional, boolean isReadonly) {
    super(source, types);
    // Checked only when the JVM runs with assertions enabled; otherwise a mismatched name list is
    // stored as given.
    assert names.isEmpty() || types.size() == names.size();
    myNames = names;
    myStrict = strict;
    myFirstOptional = firstOptional;
    myReadonly = isReadonly;
  }

  JSTupleTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
    // Reads strict, readonly, first-optional and names in exactly the order serialize writes them,
    // so the two methods must change together.
    myStrict = JSTypeSerializer.readBoolean(inputStream);
    myReadonly = JSTypeSerializer.readBoolean(inputStream);
    myFirstOptional = JSTypeSerializer.readInt(inputStream);
    myNames = JSTypeSerializer.STRING_LIST.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // Base data goes first because the reading constructor calls super with the same stream before
    // reading these four fields.
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myStrict, outputStream);
    JSTypeSerializer.writeBoolean(myReadonly, outputStream);
    JSTypeSerializer.writeInt(myFirstOptional, outputStream);
    JSTypeSerializer.STRING_LIST.write(myNames, outputStream);
  }

  @Override
  @NotNull
  protected String getTypeSeparator() {
    // Compact separator, distinct from the ", " that getTypeSeparatorForTypeText uses for display
    // text.
    return ",";
  }

  @Override
  public int getOptionalStart() {
    return myFirstOptional;
  }

  @Override
  public int getMinLength() {
    // An explicit optional start wins; e.g. [A, B?, C?] with first optional 1 gives 1.
    if (myFirstOptional != -1) {
      return myFirstOptional;
    }
    List<JSType> types = getTypes();
    // Scans from the end, so the highest-index rest element sets the minimum; [A, B, ...C[]] with
    // a rest at index 2 gives 2. A variadic spread that is not a rest does not lower it.
    for (int i = types.size() - 1; i >= 0; i--) {
      JSType type = types.get(i);
      if (isRest(type)) {
        return i;
      }
    }
    return types.size();
  }

  @Override
  public int getMaxLength() {
    List<JSType> types = getTypes();
    // Any spread, rest or variadic, makes the length unbounded; an empty tuple gives 0.
    if (types.size() > 0 && types.stream().anyMatch(el -> isVariableType(el))) return Integer.MAX_VALUE;
    return types.size();
  }

  @Override
  public boolean isReadonly() {
    return myReadonly;
  }

  @Override
  public @NotNull List<String> getNames() {
    return myNames;
  }

  @Override
  public boolean allowWidening() {
    return !myStrict;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    if (isTypeScript()) {
      // The readonly prefix appears only for TypeScript, e.g. "readonly [string, number]"; other
      // dialects print just the brackets.
      if (isReadonly()) {
        builder.append("readonly ");
      }
    }
    builder.append("[");
    super.buildTypeTextImpl(format, builder);
    builder.append("]");
  }

  @Override
  @NotNull
  protected JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    List<JSType> types = getTypes();
    List<JSType> newTypes = new ArrayList<>(types.size());
    for (JSType type : types) {
      // Each element is substituted separately, and the list may grow when spreads flatten.
      JSType substitute = context.substituteNested(type);
      // a spread of a tuple is flattened into the tuple's elements
      if (substitute instanceof JSSpreadType) {
        JSTupleType tupleType = ObjectUtils.tryCast(((JSSpreadType)substitute).getInnerType(), JSTupleType.class);
        if (tupleType != null) {
          newTypes.addAll(tupleType.getTypes());
          continue;
        }
      }
      newTypes.add(substitute);
    }
    // Identity comparison: if no element instance changed, the same tuple is returned and nothing
    // is allocated.
    if (ContainerUtil.equalsIdentity(types, newTypes)) {
      return this;
    }
    // Names, strictness, optional start and readonly carry over unchanged even when flattening
    // changed the element count.
    return JSCompositeTypeFactory.createTupleType(getSource(), newTypes, myNames, myStrict, myFirstOptional,
                                                         myReadonly);
  }

  @Override
  protected void buildNestedTypePresentation(@NotNull JSType t, int index, @NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Names are optional per tuple, so an index past the name list just prints the bare type.
    String name = myNames.size() > index ? myNames.get(index) : null;
    if (name != null) {
      builder.append(name).append(": ");
    }
    // In the presentable format a null element prints as "*" instead of its usual text.
    if (format == TypeTextFormat.PRESENTABLE && t instanceof JSNullType) {
      builder.append("*");
    } else {
      super.buildNestedTypePresentation(t, index, format, builder);
    }
  }

  @NotNull
  @Override
  protected String getTypeSeparatorForTypeText(@NotNull TypeTextFormat format) {
    return ", ";
  }

  @NotNull
  @Override
  protected JSType createType(@NotNull List<JSType> transformedTypes, @NotNull JSTypeSource newSource, boolean sourceOnly) {
    // Every transformed tuple keeps this tuple's names and flags; only the element list and source
    // differ.
    return JSCompositeTypeFactory
      .createTupleType(newSource, transformedTypes, myNames, myStrict, myFirstOptional, myReadonly);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Non-strict tuples fall back entirely to the base composite check.
    if (!myStrict) {
      return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
    }

    // The structural pass runs unless the other type is a tuple or array and a nested generic
    // inference is active; in that case inferGenericsWithTupleOrArray takes over.
    if (!(elementType instanceof JSTupleType) && !(elementType instanceof JSArrayType)
        || !isInferenceForNestedTypes(processingContext)) {
      if (!(elementType instanceof JSTupleType)) {
        return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
      }
      // A readonly source can never go into a mutable target, though the reverse is allowed.
      if (!myReadonly && ((JSTupleType)elementType).isReadonly()) return false;
      List<JSType> elementTypes = ((JSTupleType)elementType).getTypes();
      List<JSType> currentTypes = getTypes();
      // Only the shared prefix is compared pairwise, with spreads unwrapped to their component
      // type on both sides.
      int min = Math.min(elementTypes.size(), currentTypes.size());
      for (int i = 0; i < min; i++) {
        JSType nestedCurrent = currentTypes.get(i);
        if (nestedCurrent instanceof JSSpreadType) {
          nestedCurrent = ((JSSpreadType)nestedCurrent).getComponentType();
        }
        JSType nestedElement = elementTypes.get(i);
        if (nestedElement instanceof JSSpreadType) {
          nestedElement = ((JSSpreadType)nestedElement).getComponentType();
        }
        if (!nestedCurrent.isDirectlyAssignableType(nestedElement, processingContext)) return false;
      }
      if (currentTypes.size() == elementTypes.size()) {
        JSType lastCurrent = ContainerUtil.getLastItem(currentTypes);
        JSType lastOther = ContainerUtil.getLastItem(elementTypes);
        // In TypeScript, equal lengths still fail when only the source ends open, e.g. target
        // [string, number] against source [string, ...number[]].
        if (isTypeScript() && lastOther instanceof JSSpreadType && lastCurrent != null && !(lastCurrent instanceof JSSpreadType)) {
          return false;
        }
      }
      if (currentTypes.size() < elementTypes.size()) {
        JSType lastCurrent = ContainerUtil.getLastItem(currentTypes);
        // A shorter target with no trailing spread cannot take the extra source elements, which is
        // rejected only in TypeScript.
        if (!(lastCurrent instanceof JSSpreadType)) return !isTypeScript();
        // True when the source is exactly one element longer and ends in a spread, e.g. target [A,
        // ...B[]] with source [A, B, ...C[]]; the check then accepts without comparing the extra
        // elements.
        if (currentTypes.size() - elementTypes.size() + 1 == 0 &&
            ContainerUtil.getLastItem(elementTypes) instanceof JSSpreadType) {
          return true;
        }
        // Otherwise the target's rest component must accept each remaining source element, in that
        // direction (forward is false).
        return !isTypeScript() ||
               checkWithSpreads(processingContext, elementTypes, min, ((JSSpreadType)lastCurrent).getComponentType(), false);
      }
      if (elementTypes.size() < currentTypes.size()) {
        JSType lastItem = ContainerUtil.getLastItem(elementTypes);
        // With no source spread, the missing target elements must all be optional, e.g. target [A,
        // B?] with first optional 1 and source [A] gives min 1 >= 1. The other way through is a
        // target exactly one longer whose last element is a spread.
        if (!(lastItem instanceof JSSpreadType)) return myFirstOptional != -1 && min >= myFirstOptional ||
                                                        elementTypes.size() - currentTypes.size() + 1 == 0 &&
                                                        ContainerUtil.getLastItem(currentTypes) instanceof JSSpreadType;
        JSType lastCurrent = ContainerUtil.getLastItem(currentTypes);
        // In TypeScript a longer target that also ends in a spread is rejected here.
        if (isTypeScript() && lastCurrent instanceof JSSpreadType) return false;
        JSType componentType = ((JSSpreadType)lastItem).getComponentType();
        // Each remaining target element must accept the source's rest component, so forward is
        // true.
        return checkWithSpreads(processingContext, currentTypes, min, componentType, true);
      }
      return true;
    }
    return inferGenericsWithTupleOrArray(elementType, processingContext);
  }

  // true when a variadic element of this tuple is a generic parameter being inferred
  private boolean isInferenceForNestedTypes(@NotNull ProcessingContext processingContext) {
    // Without generic mappings in the context no inference is running, so the result is false.
    JSGenericMappings mappings = JSGenericTypesEvaluator.getGenericMappings(processingContext);
    if (mappings != null) {
      // Only spreads whose inner type is a generic parameter count; other elements map to null and
      // are dropped by select.
      List<JSGenericParameterType> generics = StreamEx.of(getTypes())
        .map(el -> el instanceof JSSpreadType ? ((JSSpreadType)el).getInnerType() : null)
        .select(JSGenericParameterType.class).toList();
      return generics.size() > 0 && generics.stream().anyMatch(el -> el.isApplying());
    }
    return false;
  }

  private static boolean areTupleTypesDefinitelyUnrelated(@NotNull JSTupleType thisType, @NotNull JSTupleType otherType) {
    // A target with no variadic element whose minimum length exceeds the source's cannot accept
    // it.
    if (!hasVariadic(thisType) && thisType.getMinLength() > otherType.getMinLength()) {
      return true;
    }
    if (hasRest(thisType)) {
      // A target with a rest element needs a source that also has one and a fixed prefix no longer
      // than its own; target [A, B, ...C[]] (prefix 2) against source [A, ...C[]] (prefix 1) is
      // unrelated.
      return !hasRest(otherType) || getFixedLength(thisType.getTypes()) > getFixedLength(otherType.getTypes());
    }
    return false;
  }

  private static boolean hasRest(@NotNull JSTupleType thisType) {
    for (JSType type : thisType.getTypes()) {
      if (isRest(type)) return true;
    }
    return false;
  }

  private static boolean hasVariadic(@NotNull JSTupleType thisType) {
    for (JSType type : thisType.getTypes()) {
      if (isVariadic(type)) return true;
    }
    return false;
  }

  private boolean inferGenericsWithTupleOrArray(@NotNull JSType sourceType, @NotNull ProcessingContext processingContext) {
    // Sources that are neither tuple nor array are not checked at all and reach the final true.
    if (sourceType instanceof JSTupleType || sourceType instanceof JSArrayType) {
      JSTupleType sourceTuple = ObjectUtils.tryCast(sourceType, JSTupleType.class);
      if (sourceTuple != null && areTupleTypesDefinitelyUnrelated(this, sourceTuple)) return false;
      List<JSType> targetTypes = getTypes();
      List<JSType> sourceTypes = sourceTuple != null ? sourceTuple.getTypes() : Collections.emptyList();

      int sourceArity = sourceTypes.size();
      int targetArity = targetTypes.size();
      // Same arity and spreads in the same positions reduce to a plain pairwise check.
      if (sourceTuple != null && isTupleTypeStructureMatching(sourceTuple)) {
        for (int i = 0; i < targetTypes.size(); i++) {
          JSType otherNestedType = sourceTypes.get(i);
          JSType thisNestedType = targetTypes.get(i);
          if (!thisNestedType.isDirectlyAssignableType(otherNestedType, processingContext)) return false;
        }
        return true;
      }
      // An array source has no fixed prefix, so only its element type takes part, through
      // sourceRestComponent.
      int sourceFixedLength = sourceTuple != null ? getFixedLength(sourceTypes) : 0;
      int targetFixedLength = getFixedLength(targetTypes);
      int startLength = Math.min(sourceFixedLength, targetFixedLength);

      // Component type of the source's trailing rest, or the array's element type; null means the
      // source is closed.
      JSType sourceRestComponent = sourceTuple != null ? getSourceRestType(sourceTypes, sourceArity) : ((JSArrayType)sourceType).getType();
      boolean targetHasVariables = targetFixedLength != targetArity;

      // The suffix is 0 when the target has no spread. With an open source the target's full
      // suffix is matched against the rest component; otherwise the shorter of the two suffixes is
      // matched position by position.
      int endLength = !targetHasVariables ? 0 :
                      sourceRestComponent != null ? getEndLengthOfType(this) :
                      Math.min(getEndLengthOfType(this), sourceTuple != null ? getEndLengthOfType(sourceTuple) : 0);

      // Number of source elements to leave off when slicing the middle; 0 for an open source,
      // since its suffix is compared with the rest component.
      int sourceEndLength = sourceRestComponent != null ? 0 : endLength;
      for (int i = 0; i < startLength; i++) {
        JSType otherNestedType = sourceTypes.get(i);
        JSType thisNestedType = targetTypes.get(i);
        if (!thisNestedType.isDirectlyAssignableType(otherNestedType, processingContext)) return false;
      }
      // Source is a fixed prefix plus one trailing rest: each middle target element receives the
      // rest component, wrapped in an array for variadic ones. E.g. source [A, ...B[]] against
      // target [A, ...T, C] gives T's spread B[].
      if (sourceRestComponent != null && sourceArity - startLength == 1) {
        for (int i = startLength; i < targetArity - endLength; i++) {
          JSType targetNested = targetTypes.get(i);
          JSType toProcess = isVariadic(targetNested) ? new JSArrayTypeImpl(sourceRestComponent, sourceRestComponent.getSource())
                                                      : sourceRestComponent;
          if (!targetNested.isDirectlyAssignableType(toProcess, processingContext)) return false;
        }
      }
      else {
        int middleLength = targetArity - startLength - endLength;
        // Two adjacent variadic spreads split the source by the first one's implied arity. For
        // target [...T, ...U], source [X, Y, Z] and arity 1, T gets [X] and U gets [Y, Z]. With
        // arity -1 nothing is checked here.
        if (middleLength == 2 && sourceTuple != null) {
          if (targetArity > startLength + 1) {
            JSType startType0 = targetTypes.get(startLength);
            JSType startType1 = targetTypes.get(startLength + 1);
            if (isVariadic(startType1) && isVariadic(startType0)) {
              JSType innerType0 = ((JSSpreadType)startType0).getInnerType();
              JSType innerType1 = ((JSSpreadType)startType1).getInnerType();
              int arity = JSGenericTypesEvaluator.getImpliedArity(innerType0, processingContext);
              if (arity != -1) {
                // endSkipCount is chosen so the slice ends at startLength + arity.
                JSType first = sliceTupleType(sourceTuple, startLength, sourceArity - startLength - arity);
                if (!innerType0.isDirectlyAssignableType(first, processingContext)) {
                  return false;
                }
                JSType second = sliceTupleType(sourceTuple, startLength + arity, sourceEndLength);
                if (!innerType1.isDirectlyAssignableType(second, processingContext)) return false;
              }
            }
          }
        }
        else if (middleLength == 1 && targetArity > startLength) {
          JSType type = targetTypes.get(startLength);
          if (isVariadic(type)) {
            // A single variadic middle element receives the whole remaining source slice, or the
            // array source itself.
            JSType sourceSlice = sourceTuple != null ? sliceTupleType(sourceTuple, startLength, sourceEndLength) : sourceType;
            JSType innerType = ((JSSpreadType)type).getInnerType();
            if (!innerType.isDirectlyAssignableType(sourceSlice, processingContext)) return false;
          }
          else if (isRest(type)) {
            // A single rest middle element is compared with the source's rest component if there
            // is one, else with the element type of the sliced source turned into an array.
            JSType nestedType = sourceRestComponent;
            if (nestedType == null && sourceTuple != null) {
              JSType arrayOrTuple = sliceTupleType(sourceTuple, startLength, sourceEndLength);
              JSType arrayType = arrayOrTuple instanceof JSTupleType ? ((JSTupleType)arrayOrTuple).toArrayType(false) : arrayOrTuple;
              if (arrayType instanceof JSArrayType) {
                nestedType = ((JSArrayType)arrayType).getType();
              }
            }
            if (nestedType != null && !type.isDirectlyAssignableType(nestedType, processingContext)) {
              return false;
            }
          }
        }
      }

      for (int i = 0; i < endLength; i++) {
        // Suffix pairs are taken from the end inward. An open source supplies its rest component
        // for every position, a closed one its own trailing elements.
        JSType sourceNestedType = sourceRestComponent == null && sourceTuple != null ? sourceTypes.get(sourceArity - i - 1) : sourceRestComponent;
        JSType targetNestedType = targetTypes.get(targetArity - i - 1);
        if (!targetNestedType.isDirectlyAssignableType(sourceNestedType, processingContext)) return false;
      }
    }
    return true;
  }

  private @NotNull JSType sliceTupleType(@NotNull JSTupleType type, int index, int endSkipCount) {
    List<JSType> types = type.getTypes();
    List<String> names = type.getNames();
    // The slice covers [index, size - endSkipCount); a count of 0 or less keeps everything to the
    // end.
    int endIndex = endSkipCount > 0 ? types.size() - endSkipCount : types.size();
    JSTypeSource source = getSource();
    // Starting past the source's fixed prefix cannot give a tuple slice, so it yields the trailing
    // rest's inner type, or any[] when the last element is not a rest.
    if (index > getFixedLength(types)) {
      JSType last = ContainerUtil.getLastItem(types);
      if (isRest(last)) {
        JSSpreadType spread = (JSSpreadType)last;
        return spread.getInnerType();
      } else {
        return new JSArrayTypeImpl(JSAnyType.get(source), source);
      }
    }
    List<JSType> newTypes = types.subList(index, endIndex);
    // Names are cut to the same range when the source has any.
    List<String> newNames = names.size() > 0 ? names.subList(index, endIndex) : names;
    // Strictness, readonly and optional start come from this tuple, not from type; the optional
    // start is kept only if it falls inside the new length.
    return new JSTupleTypeImpl(source, newTypes, newNames, !allowWidening(),
                        myFirstOptional < newTypes.size() ? myFirstOptional : -1, isReadonly());
  }

  private static @Nullable JSType getSourceRestType(@NotNull List<JSType> sourceTypes, int sourceArity) {
    // Only a rest in the last position counts; a non-rest trailing spread gives null.
    if (sourceArity > 0 && isRest(sourceTypes.get(sourceArity - 1))) {
      JSSpreadType type = ObjectUtils.tryCast(sourceTypes.get(sourceArity - 1), JSSpreadType.class);
      return type != null ? type.getComponentType() : null;
    }
    return null;
  }

  // number of elements after the last spread element
  private static int getEndLengthOfType(@NotNull JSTupleType type) {
    // With no spread the whole tuple counts as suffix; [A, ...B, C, D] gives 2.
    List<JSType> types = type.getTypes();
    int arity = types.size();
    for (int i = types.size() - 1; i >= 0; i--) {
      if (isVariableType(types.get(i))) {
        return arity - i - 1;
      }
    }
    return types.size();
  }

  // number of elements before the first spread element
  private static int getFixedLength(@NotNull List<JSType> types) {
    // With no spread the whole length is fixed; [A, B, ...C[]] gives 2.
    int size = types.size();
    for (int i = 0; i < size; i++) {
      if (isVariableType(types.get(i))) return i;
    }
    return types.size();
  }

  private boolean isTupleTypeStructureMatching(@NotNull JSTupleType elementType) {
    List<JSType> ownTypes = getTypes();
    List<JSType> otherTypes = elementType.getTypes();
    if (ownTypes.size() != otherTypes.size()) {
      return false;
    }
    for (int i = 0; i < ownTypes.size(); i++) {
      JSType otherNestedType = otherTypes.get(i);
      JSType thisNestedType = ownTypes.get(i);
      // Spreads must sit at the same positions, but rest and variadic spreads are not told apart
      // here.
      if (isVariableType(otherNestedType) != isVariableType(thisNestedType)) return false;
    }
    return true;
  }

  private static boolean checkWithSpreads(@NotNull ProcessingContext processingContext, @NotNull List<JSType> currentTypes, int min,
                                          @NotNull JSType componentType, boolean forward) {
    for (int i = min; i < currentTypes.size(); i++) {
      JSType type = currentTypes.get(i);
      if (type instanceof JSSpreadType) {
        type = ((JSSpreadType)type).getComponentType();
      }
      // forward true checks each element accepting componentType; false checks componentType
      // accepting each element.
      if (!(forward ? type : componentType).isDirectlyAssignableType((forward ? componentType : type), processingContext)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public @Nullable JSType getTypeByIndex(int index) {
    if (index < 0) {
      return null;
    }
    List<JSType> types = getTypes();
    int lastIndex = types.size() - 1;
    // A spread inside the range is returned as is, except at the last index, where it is unwrapped
    // to its component type.
    if (index <= lastIndex) {
      JSType type = types.get(index);
      if (index == lastIndex && type instanceof JSSpreadType) {
        return ((JSSpreadType)type).getComponentType();
      }
      else {
        return type;
      }
    }
    // Indexes past the end resolve to the trailing spread's component, e.g. [A, ...B[]] at index 5
    // gives B; a closed tuple gives null.
    if (lastIndex >= 0) {
      JSType type = types.get(lastIndex);
      if (type instanceof JSSpreadType) {
        return ((JSSpreadType)type).getComponentType();
      }
    }
    return null;
  }

  private static boolean isVariableType(@NotNull JSType candidate) {
    return candidate instanceof JSSpreadType;
  }

  public static boolean isRest(@NotNull JSType candidate) {
    if (!(candidate instanceof JSSpreadType)) {
      return false;
    }
    return ((JSSpreadType)candidate).isRest();
  }

  private static boolean isVariadic(@NotNull JSType candidate) {
    if (!(candidate instanceof JSSpreadType)) {
      return false;
    }
    return ((JSSpreadType)candidate).isVariadic();
  }

  @Override
  public @Nullable String getNameByIndex(int index) {
    // Null whenever no name is stored at that position, including for tuples with no names at all.
    if (myNames.size() > index) {
      return myNames.get(index);
    }
    return null;
  }

  @Override
  public boolean hasTypeByIndex(int index) {
    if (index < 0) {
      return false;
    }
    List<JSType> types = getTypes();
    int lastIndex = types.size() - 1;
    if (index <= lastIndex) {
      return true;
    }
    // Mirrors getTypeByIndex: an index past the end exists only when the last element is a spread.
    if (lastIndex >= 0) {
      JSType type = types.get(lastIndex);
      return type instanceof JSSpreadType;
    }
    return false;
  }

  public @Nullable JSType excludePrefix(int length) {
    if (length <= 0) return this;
    List<JSType> types = getTypes();
    int lastIndex = types.size() - 1;
    // length >= size: only a trailing spread survives, e.g. [A, ...B[]] with length 2 or 5 gives
    // [...B[]]; a closed tuple gives null.
    if (length > lastIndex) {
      if (lastIndex >= 0) {
        JSType lastType = types.get(lastIndex);
        if (lastType instanceof JSSpreadType) {
          return JSCompositeTypeFactory
            .createTupleType(getSource(), ContainerUtil.createMaybeSingletonList(lastType), myStrict, -1, myReadonly);
        }
      }
      return null;
    }
    List<JSType> newTypes = types.subList(length, types.size());
    // The optional start shifts left by length and is clamped at 0. First optional 2 with length 1
    // gives 1, first optional 0 with length 1 gives 0, and a start past the new end becomes -1.
    return JSCompositeTypeFactory
      .createTupleType(getSource(), newTypes, myStrict,
                       myFirstOptional != -1 &&
                       myFirstOptional - length < newTypes.size() ? Math.max(myFirstOptional - length, 0) : -1, myReadonly);
  }

  @Override
  @NotNull
  protected JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType elementType,
                                                                        @NotNull ProcessingContext processingContext) {
    JSTypeCastUtil.AssignableResult assignableResult = super.isDirectlyAssignableTypeCommon(elementType, processingContext);
    // A strict result from the base check is final; otherwise the element is checked against this
    // tuple's array form and that answer is reported as strict.
    if (assignableResult.isStrict()) return assignableResult;
    return JSTypeCastUtil.toStrictAssignable(toArrayType(true).isDirectlyAssignableType(elementType, processingContext));
  }

  @Override
  public final @NotNull JSType toArrayType(boolean allowResolve) {
    return toArrayImpl(allowResolve);
  }

  private @NotNull JSType toArrayImpl(boolean allowResolve) {
    JSTypeSource source = getSource();
    List<JSType> types = getTypes();
    // Spreads add their component type, so [string, ...number[]] contributes string and number.
    Collection<JSTypeUtils.TypeProvider> providers = ContainerUtil.map(types, type -> () -> type instanceof JSSpreadType ? ((JSSpreadType)type).getComponentType() : type);
    JSType commonType = JSTypeUtils.getCommonType(providers, source.getSourceElement(), allowResolve);
    // A null common type, or never outside TypeScript, becomes any so the array is never typed as
    // null or never.
    if (commonType instanceof JSNullType || !isTypeScript() && commonType instanceof TypeScriptNeverJSTypeImpl) {
      commonType = JSAnyType.get(source.getSourceElement(), false);
    }
    // Readonly tuples become readonly arrays, keeping the readonly flag through the conversion.
    return myReadonly ? new JSReadonlyArrayTypeImpl(commonType, source) : new JSArrayTypeImpl(commonType, source);
  }


  @Override
  protected boolean useCacheForRecordType() {
    return true;
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Starts from the array's members and adds one property per element named by its index, "0",
    // "1" and so on. The result is cached because useCacheForRecordType returns true.
    JSRecordType parent = toArrayImpl(true).asRecordType();
    List<JSRecordType.TypeMember> members = new ArrayList<>(parent.getTypeMembers());
    List<JSType> types = getTypes();
    for (int i = 0; i < types.size(); i++) {
      // Spread elements are added unchanged under their index, like any other element.
      members.add(new JSRecordTypeImpl.PropertySignatureImpl(String.valueOf(i), types.get(i), false, false));
    }
    return new JSRecordTypeImpl(parent.getSource(), members);
  }

  public JSQualifiedName getQualifiedName() {
    // Tuples report the qualified name Array, matching their array form.
    return JSQualifiedNameImpl.create("Array", null);
  }

  public boolean hasQualifiedName() {
    return true;
  }

  @Override
  protected int hashCodeImpl() {
    // Names are left out of the hash, matching isEquivalentToWithSameClass, which does not compare
    // them either.
    return Objects.hash(super.hashCodeImpl(), myStrict, myFirstOptional, myReadonly);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                             ProcessingContext processingContext,
                                             boolean allowResolve) {
    // Tuples that differ only in element names count as equivalent.
    return super.isEquivalentToWithSameClass(type, processingContext, allowResolve) &&
           myReadonly == ((JSTupleTypeImpl)type).myReadonly &&
           myStrict == ((JSTupleTypeImpl)type).myStrict &&
           myFirstOptional == ((JSTupleTypeImpl)type).myFirstOptional;
  }

  @Override
  public @NotNull String getDefaultValue() {
    StringBuilder type = new StringBuilder("[");
    List<JSType> types = getTypes();
    int size = types.size();
    int i = 0;
    // Builds "[" plus each element's default value joined by "," plus "]", e.g. two elements give
    // "[d0,d1]".
    for (JSType jsType : types) {
      type.append(JSTypeUtils.defaultValueOfType(jsType));
      if (i < size - 1) type.append(",");
      i++;
    }
    return type.append("]").toString();
  }

  @Override
  protected boolean preserveInnerTypes() {
    return true;
  }

  @Override
  public final @NotNull JSTupleType transformTypes(@NotNull BiFunction<? super JSType, Long, JSType> converter) {
    List<JSType> originalTypes = getTypes();
    List<JSType> result = new ArrayList<>(originalTypes.size());
    for (int i = 0; i < originalTypes.size(); i++) {
      // The converter receives the element index as a long alongside the element.
      result.add(converter.apply(originalTypes.get(i), (long)i));
    }
    // When the converter returned the same instances, this tuple is returned unchanged.
    if (ContainerUtil.equalsIdentity(result, originalTypes)) return this;
    // Built directly rather than through the factory, keeping names and every flag.
    return new JSTupleTypeImpl(getSource(), result, myNames, myStrict, myFirstOptional, myReadonly);
  }

  public int getFirstOptional() {
    // Same value as getOptionalStart: -1 when no optional start is recorded.
    return myFirstOptional;
  }
}
