/*
 * Models a TypeScript template literal type as fixed text pieces interleaved with embedded types,
 * where text i comes before type i and the last text follows the last type, so the code expects
 * exactly one more text than types. Substitution runs in three stages: substitute the nested
 * types, then expand unions into a union of template types, then fold literal holes into the
 * surrounding text. Assignability splits a string literal at the template's text pieces and checks
 * each piece against its hole. During generic inference it records those pieces as mappings for
 * applying generic parameters instead of answering true.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSFlexAdapter;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTemplateLiteralJSTypeImpl extends JSTypeBaseImpl implements JSTemplateLiteralType, JSType.CompositeStructure, JSEvaluableType {

  private final @NotNull List<String> myTexts;
  private final @NotNull List<JSType> myTypes;

  /**
   * The constructor is private, so new instances come from here or from copyWithNewSource. A never
   * among the types makes the whole template never, because no string can fill that hole.
   */
  public static @NotNull JSType createType(@NotNull List<String> texts,
                                           @NotNull List<JSType> types,
                                           @NotNull JSTypeSource source) {
    if (ContainerUtil.exists(types, t -> t instanceof TypeScriptNeverJSTypeImpl)) {
      return new TypeScriptNeverJSTypeImpl(source);
    }
    return new TypeScriptTemplateLiteralJSTypeImpl(texts, types, source);
  }

  private TypeScriptTemplateLiteralJSTypeImpl(@NotNull List<String> texts,
                                              @NotNull List<JSType> types,
                                              @NotNull JSTypeSource source) {
    super(source);

    // Wrapped as immutable lists so the getters can hand them out directly without callers
    // changing this type.
    myTexts = ContainerUtil.immutableList(texts);
    myTypes = ContainerUtil.immutableList(types);
  }

  @Override
  public @NotNull List<String> getTexts() {
    return myTexts;
  }

  @Override
  public @NotNull List<JSType> getTypes() {
    return myTypes;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    // If every transformed child is the same reference, this instance is kept; otherwise it is
    // rebuilt through createType so a never produced by the transform collapses the result.
    List<JSType> types = ContainerUtil.map(myTypes, t -> JSTypeUtils.transformTypeHierarchySafe(t, childTransform));
    return ContainerUtil.equalsIdentity(myTypes, types) ? this : createType(myTexts, types, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptTemplateLiteralJSTypeImpl(myTexts, myTypes, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                @Nullable ProcessingContext context,
                                                boolean allowResolve) {
    TypeScriptTemplateLiteralJSTypeImpl literalType = (TypeScriptTemplateLiteralJSTypeImpl)type;
    // Cheap size check before the element-wise equivalence test.
    if (myTypes.size() != literalType.getTypes().size() || myTexts.size() != literalType.getTexts().size()) {
      return false;
    }

    if (!JSTypeCastUtil.areListsEquivalent(myTypes, literalType.getTypes(), context, allowResolve)) {
      return false;
    }

    return myTexts.equals(literalType.getTexts());
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Example: texts ["a-", ""] with types [number] prints `a-${number}`; the loop reads
    // myTexts.get(i + 1), so texts must hold one more entry than types.
    builder.append("`");
    builder.append(ContainerUtil.getFirstItem(myTexts, ""));
    for (int i = 0; i < myTypes.size(); i++) {
      builder.append("${");
      JSType type = myTypes.get(i);
      builder.append(type, format);
      builder.append("}");

      String text = myTexts.get(i + 1);
      builder.append(text);
    }
    builder.append("`");
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // Each stage returns early when it produced something new, so distribution runs only when no
    // nested type changed, and folding only when no union was expanded.
    JSType substitute = substituteTypes(context);
    if (substitute != this) {
      return substitute;
    }

    JSType distributedType = distributeTemplateLiteralType();
    if (distributedType != this) {
      return distributedType;
    }

    return substituteTemplateLiteral();
  }

  private @NotNull JSType substituteTypes(@NotNull JSTypeSubstitutionContext context) {
    final List<JSType> substitutedTypes = new SmartList<>();

    boolean substituted = false;
    for (JSType type : myTypes) {
      JSType newType = context.substituteNested(type);
      // A nested type that substitutes to null turns the whole template into any.
      if (newType == null) return JSAnyType.get(getSource());

      if (type != newType) substituted = true;
      substitutedTypes.add(newType);
    }

    // Built through createType so a substituted never yields never.
    return substituted ? createType(myTexts, substitutedTypes, getSource()) : this;
  }

  private @NotNull JSType substituteTemplateLiteral() {
    List<String> newTexts = new SmartList<>();
    List<JSType> newTypes = new SmartList<>();

    StringBuilder text = new StringBuilder();
    // The buffer collects the text pending before the next kept hole; it starts with the leading
    // text.
    text.append(myTexts.get(0));

    if (!addSpans(myTexts, myTypes, newTexts, newTypes, text)) {
      // Some hole could not be folded or kept (for example any), so the result widens to string.
      return new JSStringType(true, getSource(), JSTypeContext.INSTANCE);
    }
    if (newTypes.isEmpty()) {
      // Every hole folded away: `id-${42}` becomes the string literal "id-42".
      return new JSStringLiteralTypeImpl(text.toString(), false, getSource());
    }

    // The last pending text closes the list, restoring texts = types + 1.
    newTexts.add(text.toString());
    JSType literal = createType(newTexts, newTypes, getSource());
    // Returning this when nothing changed lets substituteImpl's callers detect no progress by
    // identity.
    return isEquivalentToWithSameClass(literal, null, true) ? this : literal;
  }

  private @NotNull JSType distributeTemplateLiteralType() {
    // When the cross-product check rejects the types, the result is any.
    if (!TypeScriptTypeRelations.checkCrossProductUnion(myTypes)) return JSAnyType.get(getSource());

    boolean distribute = false;
    for (JSType type : myTypes) {
      if (type instanceof JSUnionType) {
        distribute = true;
      }
      else if (type instanceof TypeScriptNeverJSTypeImpl) {
        return new TypeScriptNeverJSTypeImpl(getSource());
      }
    }
    // Without a union there is nothing to expand.
    if (!distribute) return this;

    List<JSType> constituents = new SmartList<>();
    distributeTypeLiteralConstituents(constituents, new ArrayDeque<>(myTypes.size()), 0);

    return JSCompositeTypeFactory.createUnionType(getSource(), constituents);
  }

  /**
   * Depth-first cross product: the deque holds the constituent chosen for each position before
   * idx, and each complete choice becomes one template. Example: `${"a"|"b"}-${"x"|"y"}` yields
   * four templates, ordered a-x, a-y, b-x, b-y.
   */
  private void distributeTypeLiteralConstituents(@NotNull Collection<JSType> constituents, @NotNull Deque<JSType> types, int idx) {
    if (idx == myTypes.size()) {
      constituents.add(createType(myTexts, new ArrayList<>(types), getSource()));
      return;
    }

    JSType type = myTypes.get(idx);
    if (type instanceof JSUnionType) {
      List<JSType> childConstituents = ((JSUnionType)type).getTypes();

      for (JSType constituent : childConstituents) {
        types.addLast(constituent);
        distributeTypeLiteralConstituents(constituents, types, idx + 1);
        // Removing after the recursive call restores the deque for the next constituent at this
        // position.
        types.removeLast();
      }
    }
    else {
      types.addLast(type);
      distributeTypeLiteralConstituents(constituents, types, idx + 1);
      types.removeLast();
    }
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(myTexts, myTypes);
  }

  /**
   * Walks the holes left to right, appending literal, null and undefined holes as text, flattening
   * nested templates into the same buffer and output lists, and keeping generic index or pattern
   * placeholder holes. Each kept hole moves the pending text into newTexts and starts a new
   * buffer. Returns false on any other hole type, which makes the caller widen to string.
   */
  private static boolean addSpans(@NotNull List<String> texts,
                                  @NotNull List<JSType> types,
                                  @NotNull List<String> newTexts, @NotNull List<JSType> newTypes, @NotNull StringBuilder text) {
    for (int i = 0; i < types.size(); i++) {
      JSType type = types.get(i);
      if (type instanceof JSPrimitiveLiteralType || type instanceof JSNullType || type instanceof JSUndefinedType) {
        text.append(getTemplateStringForType(type));
        text.append(texts.get(i + 1));
      }
      else if (type instanceof JSTemplateLiteralType) {
        JSTemplateLiteralType literalType = (JSTemplateLiteralType)type;

        // The nested template's leading text joins the current buffer; the recursive call appends
        // its following texts, then the outer text after this hole is appended.
        text.append(literalType.getTexts().get(0));
        if (!addSpans(literalType.getTexts(), literalType.getTypes(), newTexts, newTypes, text)) {
          return false;
        }
        text.append(texts.get(i + 1));
      }
      else if (TypeScriptTypeRelations.isGenericIndexType(type) || TypeScriptTypeRelations.isPatternLiteralPlaceholderType(type)) {
        newTypes.add(type);
        // The text before a kept hole is emitted, so newTexts stays one entry behind newTypes
        // until the caller adds the final piece.
        newTexts.add(text.toString());

        text.setLength(0);
        text.append(texts.get(i + 1));
      }
      else {
        return false; // E.g. any, unknown, ...
      }
    }
    return true;
  }

  /**
   * Renders a folded hole: boolean, number and bigint literals by their value, string literals by
   * their content, null and undefined by their code type text, anything else as an empty string.
   */
  private static @NotNull String getTemplateStringForType(@NotNull JSType type) {
    if (type instanceof JSBooleanLiteralTypeImpl || type instanceof JSNumberLiteralTypeImpl) {
      return ((JSPrimitiveLiteralType)type).getValueAsString();
    }
    else if (type instanceof JSBigIntLiteralTypeImpl) {
      return ((JSBigIntLiteralTypeImpl)type).getLiteral().toString();
    }
    else if (type instanceof JSStringLiteralTypeImpl) {
      return ((JSStringLiteralTypeImpl)type).getLiteral();
    }
    else if (type instanceof JSNullType || type instanceof JSUndefinedType) {
      return type.getTypeText(TypeTextFormat.CODE);
    }
    else {
      return "";
    }
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitTypeScriptTemplateLiteralType(this);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Only the embedded types are visited; the text pieces hold no types.
    for (JSType type : getTypes()) {
      type.accept(visitor);
    }
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final boolean isProcessingGenerics = JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext);
    final boolean isPatternLiteral = TypeScriptTypeRelations.isPatternLiteralType(this);
    // A string literal is matched directly when the template is a pattern literal or when no
    // generic inference is in progress.
    if (elementType instanceof JSStringLiteralTypeImpl && (isPatternLiteral || !isProcessingGenerics)) {
      final List<JSType> inferred = inferLiterals((JSStringLiteralTypeImpl)elementType);

      // A failed split gives an empty list, so a non-empty template rejects the literal here.
      if (myTypes.size() != inferred.size()) return false;

      if (isPatternLiteral) {
        // Pattern literal: each extracted piece must parse as its hole's type, e.g. "12" fits
        // number but "abc" does not.
        return TypeScriptTypeRelations.everyType(myTypes, inferred, TypeScriptTemplateLiteralJSTypeImpl::isStringLiteralTypeValueParsableAsType);
      }

      return areTypesAssignableWithoutApply(inferred, processingContext);
    }
    if (elementType instanceof JSTemplateLiteralType) {
      JSTemplateLiteralType literalType = (JSTemplateLiteralType)elementType;
      // Another template with identical texts is assignable when its holes are assignable
      // pairwise.
      if (myTexts.equals(literalType.getTexts()) && areTypesAssignableWithoutApply(literalType.getTypes(), processingContext)) {
        return true;
      }
    }

    if (!isProcessingGenerics) return super.isDirectlyAssignableTypeImpl(elementType, processingContext);

    // During generic inference the holes are recorded as mappings and false is returned; the
    // evaluator uses the mappings instead of this answer.
    inferAndApplyGenerics(elementType, processingContext);
    return false;
  }

  private boolean areTypesAssignableWithoutApply(@NotNull List<JSType> types, @NotNull ProcessingContext processingContext) {
    // Holes of any or string accept any piece; other holes use direct assignability.
    return TypeScriptTypeRelations.everyType(myTypes, types, (target, source) -> (target instanceof JSAnyType || target instanceof JSStringType ||
                                                          target.isDirectlyAssignableType(source, processingContext)));
  }

  /**
   * Only holes that are generic parameters in the applying state get a mapping. A position with no
   * inferred type, because the split failed or the texts differ, maps to never. Example:
   * `${T}-${U}` against "a-b" maps T to "a" and U to "b"; against "ab" both map to never.
   */
  private void inferAndApplyGenerics(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final List<JSType> inferredTypes = elementType instanceof JSStringLiteralTypeImpl
                                       ? inferLiterals((JSStringLiteralTypeImpl)elementType)
                                       : (elementType instanceof JSTemplateLiteralType &&
                                          ((JSTemplateLiteralType)elementType).getTexts().equals(myTexts))
                                         ? ((JSTemplateLiteralType)elementType).getTypes()
                                         : Collections.emptyList();
    JSGenericMappings genericMappings = JSGenericTypesEvaluator.getGenericMappings(processingContext);
    // A caller that reports generic processing in progress is expected to have stored the mappings
    // in the context.
    assert genericMappings != null;
    MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> mapping = genericMappings.getMapping();

    final JSType defaultType = new TypeScriptNeverJSTypeImpl(getSource());
    for (int i = 0; i < myTypes.size(); ++i) {
      final JSGenericParameterImpl parameterType =
        ObjectUtils.tryCast(myTypes.get(i), JSGenericParameterImpl.class);
      if (parameterType != null && parameterType.isApplying()) {
        final JSType inferredType = ContainerUtil.getOrElse(inferredTypes, i, defaultType);
        mapping.putValue(parameterType.getGenericId(), inferredType);
      }
    }
  }

  /**
   * Strips the leading and trailing texts, then finds each middle text left to right from the
   * current position, so earlier holes take the shortest match and the last hole takes the rest.
   * Example: texts ["", "-", ""] against "a-b" gives ["a", "b"]; a missing delimiter gives an
   * empty list.
   */
  private @NotNull List<JSType> inferLiterals(@NotNull JSStringLiteralTypeImpl stringLiteralType) {
    final String value = stringLiteralType.getLiteral();
    final int lastIndex = myTexts.size() - 1;
    final int startIndex = 0;
    final String startText = myTexts.get(startIndex);
    final String endText = myTexts.get(lastIndex);
    // endsWith is tested on the remainder after the leading text, so the two texts cannot overlap:
    // leading "ab" and trailing "b" reject "ab".
    if (!value.startsWith(startText) || !value.substring(startText.length()).endsWith(endText)) {
      return Collections.emptyList();
    }
    final List<JSType> matches = new ArrayList<>(myTypes.size());
    String str = value.substring(startText.length(), value.length() - endText.length());

    int pos = 0;
    for (int i = 1; i < lastIndex; ++i) {
      final String delim = myTexts.get(i);
      // An empty delimiter lets the hole take exactly one character, or fails when none are left:
      // texts ["", "", ""] against "abc" gives ["a", "bc"].
      final int delimPos = delim.length() > 0 ? str.indexOf(delim, pos) : pos < str.length() ? pos + 1 : -1;
      if (delimPos < 0) return Collections.emptyList();
      matches.add(new JSStringLiteralTypeImpl(str.substring(pos, delimPos), false, getSource()));
      pos = delimPos + delim.length();
    }
    matches.add(new JSStringLiteralTypeImpl(str.substring(pos), false, getSource()));
    return matches;
  }

  /**
   * Decides whether a string literal's content could be produced by a hole of the target type; a
   * union target accepts it when any member does, and a source that is not a string literal fails.
   */
  public static boolean isStringLiteralTypeValueParsableAsType(@NotNull JSType target, @NotNull JSType source) {
    if (!(source instanceof JSStringLiteralTypeImpl)) {
      return false;
    }
    if (target instanceof JSUnionType) {
      return ((JSUnionType)target).getTypes().stream().anyMatch(t -> isStringLiteralTypeValueParsableAsType(t, source));
    }

    String literal = ((JSStringLiteralTypeImpl)source).getLiteral();
    if (target instanceof JSStringType) {
      return true;
    }
    if (target instanceof JSNumberType) {
      return isValidNumberString(literal);
    }
    if (target instanceof JSBigIntType) {
      // A bigint string is validated by appending the n suffix and lexing it as one numeric
      // literal, so "10" becomes "10n".
      return isValidNumberString(literal + "n");
    }
    if (target instanceof JSBooleanType) {
      return literal.equals("true") || literal.equals("false");
    }
    if (target instanceof JSUndefinedType) {
      return literal.equals("undefined");
    }
    if (target instanceof JSNullType) {
      return literal.equals("null");
    }
    if (target instanceof JSAnyType) {
      return true;
    }
    return false;
  }

  private static boolean isValidNumberString(@NotNull String literal) {
    // Uses the TypeScript lexer: an optional leading minus, exactly one numeric literal, then end
    // of input (a null token type); "-1.5" passes, "abc" fails.
    JSFlexAdapter flexAdapter = new JSFlexAdapter(DialectOptionHolder.TS);
    flexAdapter.start(literal);

    if (flexAdapter.getTokenType() == JSTokenTypes.MINUS) {
      flexAdapter.advance();
    }

    if (flexAdapter.getTokenType() != JSTokenTypes.NUMERIC_LITERAL) {
      return false;
    }

    flexAdapter.advance();
    return flexAdapter.getTokenType() == null;
  }
}
