/*
 * Models a type built from an ordered list of member types, such as a union or an intersection.
 * Text output, equivalence, hashing, serialization, visiting and copying are all derived from that
 * list. Subclasses supply the separator and a createType factory, and copyTypeHierarchy,
 * copyWithNewSource and transformTypes rebuild through that factory. Rebuilding is skipped,
 * returning this, when the new member list is identical element by element. Static helpers flatten
 * nested composites of one class into a single distinct list, and function types of a union or
 * intersection are gathered per member and then merged according to TypeScript strictness.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The member list is fixed at construction and holds no nulls, because each null member is
 * replaced by an undefined type carrying this composite's source.
 */
public abstract class JSCompositeTypeBaseImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {
  /**
   * Immutable and in construction order; the constructors neither flatten nor de-duplicate, so
   * duplicates survive unless the caller used flattenTypes first.
   */
  @NotNull
  private final List<JSType> myTypes;

  /**
   * Only a missing type or the never type counts as empty; undefined, null and any are not empty
   * here.
   */
  @Contract("null -> true")
  public static boolean isEmptyType(@Nullable JSType type) {
    // TypeScriptNeverJSTypeImpl is the type transformTypes produces when every member is dropped.
    return type == null ||
           type instanceof TypeScriptNeverJSTypeImpl;
  }

  /**
   * Drops nulls and removes duplicates by equals, keeping the first occurrence. For example, with
   * the union class, the members A and union(B, A) flatten to [A, B].
   */
  @NotNull
  public static List<JSType> flattenTypes(@NotNull final Stream<? extends JSType> stream,
                                          @NotNull Class<? extends JSUnionOrIntersectionType> toFlatClass) {
    return flattenTypesStream(StreamEx.of(stream), toFlatClass)
      .nonNull()
      .distinct()
      .toList();
  }

  @NotNull
  public static StreamEx<JSType> flattenTypesStream(@NotNull final StreamEx<? extends JSType> stream,
                                                    @NotNull Class<? extends JSUnionOrIntersectionType> toFlatClass) {
    // Runs on every recursive level, so a deeply nested composite can still be cancelled.
    ProgressManager.checkCanceled();
    // Members of toFlatClass are expanded recursively, and so are contextual unions whatever
    // toFlatClass is. Any other element, including a composite of a different class, passes
    // through unchanged as one element.
    return stream.flatMap(el -> toFlatClass.isInstance(el)
      ? flattenTypesStream(StreamEx.of(((JSUnionOrIntersectionType)el).getTypes()), toFlatClass)
      : el instanceof JSContextualUnionType ?
        flattenTypesStream(StreamEx.of(((JSUnionOrIntersectionType)el).getTypes()), toFlatClass)
                                            : StreamEx.<JSType>of(el));
  }

  @Nullable
  protected static JSType getTypeOfType(@Nullable JSType type, boolean allowResolve, @Nullable JSTypeSubstitutionContext context) {
    // Without resolving, the type is returned untouched; only evaluable types are substituted,
    // using the context when one is given.
    if (!allowResolve) return type;

    return type instanceof JSEvaluableType ? context != null ? type.substitute(context) : type.substitute() : type;
  }

  @NotNull
  private static JSType asNotNull(@Nullable JSType el, @NotNull JSTypeSource source) {
    // A null member becomes an undefined type with the composite's own source, so getTypes never
    // yields null elements.
    JSType type = el != null ? el : new JSUndefinedType(source);
    if (type != null) {
      return type;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "asNotNull"));
  }

  public JSCompositeTypeBaseImpl(JSTypeSource source, JSType... _types) {
    this(source, StreamEx.of(_types));
  }

  public JSCompositeTypeBaseImpl(@NotNull JSTypeSource source, Collection<? extends JSType> _types) {
    this(source, StreamEx.of(_types));
  }

  /**
   * Every public constructor funnels here; the stream is consumed once and frozen into an
   * immutable list.
   */
  public JSCompositeTypeBaseImpl(@NotNull JSTypeSource source, StreamEx<? extends JSType> _types) {
    super(source);

    myTypes = _types
      .map(el -> asNotNull(el, source))
      .toImmutableList();
  }

  /**
   * Reads the member list with the same serializer that serialize writes with, so the member list
   * must be the last thing that serialize writes.
   */
  protected JSCompositeTypeBaseImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myTypes = JSTypeSerializer.TYPES_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // Base-class data is written first and the member list last.
    super.serialize(outputStream);
    JSTypeSerializer.TYPES_SERIALIZER.write(myTypes, outputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull JSType.TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Each member is emitted in order, with the delimiter written before every member except the
    // first.
    final String delimiter = getTypeSeparatorForTypeText(format);
    final List<JSType> toProcess = getPresentableTypes(format);
    for (int i = 0; i < toProcess.size(); ++i) {
      JSType currentType = toProcess.get(i);
      if (i != 0) builder.append(delimiter);
      // Only in PRESENTABLE output, members at indices 0 to 10 are printed and the twelfth gets a
      // delimiter and an ellipsis instead. For example, 15 members show 11 names followed by the
      // delimiter and "...".
      if (i > 10 && format == JSType.TypeTextFormat.PRESENTABLE) {
        builder.append("...");
        break;
      }
      // Parentheses keep grouping visible for a nested composite of a different class or for a
      // function type; a nested composite of this same class is printed bare.
      boolean shouldSurroundByBraces = shouldWrapNestedType(currentType);
      if (shouldSurroundByBraces) {
        builder.append("(");
      }

      buildNestedTypePresentation(currentType, i, format, builder);
      if (shouldSurroundByBraces) {
        builder.append(")");
      }
    }
  }

  @NotNull
  protected String getTypeSeparatorForTypeText(@NotNull TypeTextFormat format) {
    // PRESENTABLE output, and TypeScript CODE output, get the separator padded with spaces; every
    // other case uses it bare. With a separator of "|" that is "A | B" versus "A|B".
    String s = format != JSType.TypeTextFormat.PRESENTABLE && (!isTypeScript() || format != JSType.TypeTextFormat.CODE) ? getTypeSeparator()
                                                                                                                       : " " +
                                                                                                                         getTypeSeparator() +
                                                                                                                         " ";
    if (s != null) {
      return s;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "getTypeSeparatorForTypeText"));
  }

  @NotNull
  public List<JSType> getPresentableTypes(@NotNull JSType.TypeTextFormat format) {
    List<JSType> types = myTypes;
    // Only CODE and PRESENTABLE collapse members; each member is compared against those already
    // kept, so the first of an equivalent group wins and the cost is quadratic in the member
    // count. Other formats return the stored list itself.
    if (format == JSType.TypeTextFormat.CODE || format == JSType.TypeTextFormat.PRESENTABLE) {
      List<JSType> newTypes = new ArrayList<>();
      // One ProcessingContext is shared by all comparisons made for this rendering.
      ProcessingContext ctx = new ProcessingContext();
      for (JSType type : types) {
        if (!skipTypeFromPresentable(type) && !newTypes.stream().anyMatch(t -> areTypesPresentablyEquivalent(t, type, format, ctx))) {
          newTypes.add(type);
        }
      }

      if (newTypes != null) {
        return newTypes;
      }
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                      "getPresentableTypes"));
    }
    else {
      if (types != null) {
        return types;
      }
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                      "getPresentableTypes"));
    }
  }

  /**
   * Hook for subclasses to hide members from CODE and PRESENTABLE text; the default hides none.
   */
  protected boolean skipTypeFromPresentable(JSType t) {
    return false;
  }

  protected boolean areTypesPresentablyEquivalent(JSType t, JSType type, JSType.TypeTextFormat format, ProcessingContext ctx) {
    // When inner types must be preserved, nothing is merged in text, even exact duplicates.
    if (preserveInnerTypes()) return false;
    if (t.isEquivalentTo(type, ctx, false)) return true;

    // Two any-like types print as one even if they are not equivalent otherwise.
    if (JSTypeUtils.isAnyType(t) && JSTypeUtils.isAnyType(type)) return true;

    // In CODE format only, two literals that both allow widening merge when their primitive types
    // match, so a second widenable numeric literal after a first one is dropped.
    if (format == JSType.TypeTextFormat.CODE &&
        t instanceof JSPrimitiveLiteralType &&
        type instanceof JSPrimitiveLiteralType &&
        ((JSPrimitiveLiteralType)t).allowWidening() &&
        ((JSPrimitiveLiteralType)type).allowWidening()) {
      return ((JSPrimitiveLiteralType)t).asPrimitiveType().isEquivalentTo(((JSPrimitiveLiteralType)type).asPrimitiveType(), ctx);
    }
    return false;
  }

  private boolean shouldWrapNestedType(@NotNull JSType currentType) {
    // The && binds tighter than ||, so a function type is wrapped whatever this composite's class
    // is.
    return currentType instanceof JSUnionOrIntersectionType && getClass() != currentType.getClass() ||
           currentType instanceof JSFunctionTypeImpl;
  }

  protected void buildNestedTypePresentation(@NotNull JSType t,
                                             int index,
                                             @NotNull JSType.TypeTextFormat format,
                                             @NotNull JSTypeTextBuilder builder) {
    t.buildTypeText(format, builder);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // Called only for a type of the same class, so the cast holds; member lists are compared
    // pairwise in order by areListsEquivalent.
    return JSTypeCastUtil.areListsEquivalent(getTypes(), ((JSCompositeTypeBaseImpl)type).getTypes(), processingContext, allowResolve);
  }

  @NotNull
  public final List<JSType> getTypes() {
    List<JSType> myTypes = this.myTypes;
    if (myTypes != null) {
      return myTypes;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "getTypes"));
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSCompositeBaseType(this);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    for (JSType type : myTypes) {
      type.accept(visitor);
    }
  }

  @NotNull
  @Override
  protected abstract String getTypeSeparator();

  @NotNull
  @Override
  protected final JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    List<JSType> oldTypes = getTypes();

    Function<JSType, JSType> transformFunc = t -> JSTypeUtils.transformTypeHierarchySafe(t, childTransform);

    List<JSType> newTypes = this instanceof JSUnionOrIntersectionType ?
                            flattenTypesStream(StreamEx.of(oldTypes).map(transformFunc::fun), ((JSUnionOrIntersectionType)this).getClass())
                              .distinct()
                              .collect(Collectors.toList()) :
                            ContainerUtil.map(oldTypes, transformFunc);

    // Identity comparison means an unchanged hierarchy returns this. Flattening or de-duplication
    // that changes the list length forces a new type.
    if (ContainerUtil.equalsIdentity(newTypes, oldTypes)) return this;

    JSType type = createType(newTypes, getSource(), false);
    if (type != null) {
      return type;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "copyTypeHierarchy"));
  }

  @NotNull
  protected abstract JSType createType(@NotNull List<JSType> types, @NotNull JSTypeSource source, boolean substitutionPerformed);

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the same member list and only swaps the source.
    JSType type = createType(getTypes(), source, true);
    if (type != null) {
      return type;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "copyWithNewSource"));
  }

  @Nullable
  protected JSType getSimpleCompositeTypeResult() {
    List<JSType> types = getTypes();
    if (types.size() == 1) {
      return ContainerUtil.getFirstItem(types, null);
    }
    else if (types.isEmpty()) {
      return JSAnyType.get(getSource().getSourceElement(), isSourceStrict());
    }
    return null;
  }

  @Override
  protected int hashCodeImpl() {
    // The hash comes only from the member list, so the source does not contribute here.
    return JSTypeHashCodeUtil.getHashCode(getTypes());
  }

  @NotNull
  protected Collection<JSRecordType> getNestedTypesAsRecordType() {
    // One record type per member, in member order.
    List map = ContainerUtil.map(getTypes(), type -> type.asRecordType());
    if (map != null) {
      return map;
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                  "getNestedTypesAsRecordType"));
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  protected Stream<JSType> getFunctionTypesImpl(@NotNull final ProcessingContext processingContext, boolean newCallSignatures) {
    // Composites that are neither unions nor intersections expose no function types.
    if (!(this instanceof JSUnionOrIntersectionType)) {
      Stream stream = Stream.empty();
      if (stream != null) {
        return stream;
      }
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                      "getFunctionTypesImpl"));
    }
    final JSUnionOrIntersectionType compositeType = (JSUnionOrIntersectionType)this;
    // Which constituents count as valid depends on the strictNullChecks setting read from the
    // context.
    boolean strictNullMode = JSTypeCastUtil.strictNullChecks(processingContext);
    final List<JSType> compositeParts = JSTypeUtils.collectValidConstituents(compositeType, strictNullMode).collect(Collectors.toList());

    // Each constituent is queried with its own copy of the context, and yields one list of
    // signatures per constituent. These per-constituent lists are kept for union merging, while
    // the flattened list is used for the other cases.
    final List<List<JSType>> types = StreamEx.of(compositeParts)
      .map(jsType -> (List<JSType>)jsType.getFunctionTypes(copyProcessingContextForFunctionTypes(processingContext, strictNullMode),
                                                           newCallSignatures).collect(Collectors.toList())).nonNull()
      .collect(Collectors.toList());

    List<JSType> flatten = ContainerUtil.flatten(types);

    // Signatures are merged only for a source-strict, strict TypeScript union type; an
    // intersection qualifies only when newCallSignatures is set. Everything else falls to the
    // plain concatenation below.
    if (JSTypeCastUtil.isStrictTypeScriptUnionType(compositeType)
        && (!(compositeType instanceof JSIntersectionType) || newCallSignatures)
        && compositeType.isSourceStrict()) {
      // With zero or one signature in total there is nothing to merge.
      if (flatten.size() <= 1) {
        Stream<JSType> stream = flatten.stream();
        if (stream != null) {
          return stream;
        }
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                      "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                      "getFunctionTypesImpl"));
      }
      else if (compositeType instanceof JSIntersectionType) {
        // For intersections, all signatures are combined by mergeWithMixins.
        Stream stream = JSTypeUtils.mergeWithMixins(flatten);
        if (stream != null) {
          return stream;
        }
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                      "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                      "getFunctionTypesImpl"));
      }
      else if (compositeType instanceof JSUnionType) {
        // A union merges signatures from the grouped per-constituent lists. When that yields null,
        // control falls through to the record-type path.
        Stream<JSType> mergedSignatureType = JSTypeUtils.getMergedUnionSignatureType(types);
        if (mergedSignatureType != null) {
          if (mergedSignatureType != null) {
            return mergedSignatureType;
          }
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                        "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                        "getFunctionTypesImpl"));
        }
      }
      // The last resort asks the composite's record type for its function types using the original
      // context.
      JSRecordType substitute = compositeType.asRecordType();
      Stream functionTypes = substitute.getFunctionTypes(processingContext, newCallSignatures);
      if (functionTypes != null) {
        return functionTypes;
      }
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                    "getFunctionTypesImpl"));
    }
    else {
      // Non-strict case: every constituent's signatures are concatenated in constituent order.
      Stream<JSType> stream = flatten.stream();
      if (stream != null) {
        return stream;
      }
      throw new IllegalStateException(
        String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                      "getFunctionTypesImpl"));
    }
  }

  @NotNull
  public final JSType transformTypes(@NotNull NullableFunction<? super JSType, JSType> converter) {
    List<JSType> originalTypes = getTypes();
    final List<JSType> result = ContainerUtil.mapNotNull(originalTypes, converter);
    // If the converter returned every member unchanged by identity, no new type is created.
    if (ContainerUtil.equalsIdentity(result, originalTypes)) return this;

    if (!preserveInnerTypes()) {
      // With every member dropped the result is never, which isEmptyType treats as empty.
      if (result.isEmpty()) {
        return new TypeScriptNeverJSTypeImpl(getSource());
      }
      else if (result.size() == 1) {
        JSType type = result.get(0);
        if (type != null) {
          return type;
        }
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                      "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                                                      "transformTypes"));
      }
    }

    // Reached with two or more members, or with any count when inner types are preserved, so a
    // preserving subclass can produce an empty or single-member composite.
    JSType type = createType(result, getSource(), false);
    if (type != null) {
      return type;
    }
    throw new IllegalStateException(
      String.format("@NotNull method %s.%s must not return null", "com/intellij/lang/javascript/psi/types/JSCompositeTypeBaseImpl",
                    "transformTypes"));
  }

  /**
   * Subclass switch that turns off presentable merging and the collapsing of empty or
   * single-member results in transformTypes.
   */
  protected boolean preserveInnerTypes() {
    return false;
  }

  /**
   * @deprecated please use {@link JSTypeUtils#isNullOrUndefinedType(JSType)}
   */
  @Deprecated
  public static boolean isNullOrUndefinedType(@Nullable JSType type) {
    // Delegates unchanged to JSTypeUtils.
    return JSTypeUtils.isNullOrUndefinedType(type);
  }
}
