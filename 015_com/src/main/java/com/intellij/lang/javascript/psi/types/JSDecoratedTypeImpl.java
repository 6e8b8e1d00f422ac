/*
 * Wraps another type with a set of decorations, such as JSDoc nullable and not-null markers, and
 * adds marker handling on top of the wrapped type's behaviour. Wrapping an already decorated type
 * merges the two sets around the inner type, so wrappers do not nest. Text output, serialization,
 * hashing, equivalence and assignability all read the markers. Visiting, substitution,
 * transformation and the record view go to the wrapped type, and the wrapper is rebuilt only when
 * that type actually changes.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a JSType which needs to be decorated with a convocational extension like a nullable marker
 */
public final class JSDecoratedTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure, JSDecoratedType {
  /**
   * Inner type. With the public constructor it is never itself a JSDecoratedType, because nested
   * wrappers are unwrapped there.
   */
  @NotNull private final JSType myType;
  /**
   * Only JSDOC_NULLABLE and JSDOC_NOTNULL are written by serialize and read back, so any other
   * decoration is lost in a round trip.
   */
  @NotNull private final Set<TypeDecoration> myDecorations;

  public JSDecoratedTypeImpl(@NotNull JSTypeSource source,
                             @NotNull final JSType type,
                             @NotNull final Set<TypeDecoration> decorations) {
    super(source);

    JSType finalOwner = type;
    Set<TypeDecoration> finalDecorators = decorations;
    // Flattening step. Decorating "?T" with NOTNULL gives T with {JSDOC_NULLABLE, JSDOC_NOTNULL},
    // not a wrapper inside a wrapper.
    if (type instanceof JSDecoratedType) {
      finalOwner = ((JSDecoratedType)type).getOriginalType();
      final Set<TypeDecoration> merged = EnumSet.copyOf(((JSDecoratedType)type).getDecorations());
      merged.addAll(decorations);
      finalDecorators = merged;
    }

    myType = finalOwner;
    // Wrapped so that callers of getDecorations cannot change this type's markers.
    myDecorations = Collections.unmodifiableSet(finalDecorators);
  }

  protected JSDecoratedTypeImpl(@NotNull JSTypeSource source, @NotNull final CharacterIterator inputStream) {
    super(source);

    // Reads the inner type first and then the marker string, the same order serialize writes them.
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    final String s = JSTypeSerializer.readString(inputStream);
    final EnumSet<TypeDecoration> decorations = EnumSet.noneOf(TypeDecoration.class);
    // The marker string maps back to flags: "?" gives nullable, "!" gives not-null, and "?!" gives
    // both.
    if (s.contains("?")) {
      decorations.add(TypeDecoration.JSDOC_NULLABLE);
    }
    if (s.contains("!")) {
      decorations.add(TypeDecoration.JSDOC_NOTNULL);
    }
    myDecorations = decorations;
  }

  @Override
  public void serialize(@NotNull final StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
    // The nullable marker always comes first, so a type with both decorations writes "?!".
    String s = "";
    if (myDecorations.contains(TypeDecoration.JSDOC_NULLABLE)) {
      s += '?';
    }
    if (myDecorations.contains(TypeDecoration.JSDOC_NOTNULL)) {
      s += '!';
    }
    JSTypeSerializer.writeString(s, outputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull final TypeTextFormat format, @NotNull final JSTypeTextBuilder builder) {
    // In CODE format for non-JavaScript dialects the markers are dropped and only the inner type's
    // text is emitted.
    if (format == TypeTextFormat.CODE && !isJavaScript()) {
      builder.append(myType.getTypeText(format));
      return;
    }
    // When printed, not-null comes before nullable, so both together print "!?", the reverse of
    // the serialized "?!".
    if (myDecorations.contains(TypeDecoration.JSDOC_NOTNULL)) {
      builder.append("!");
    }
    if (myDecorations.contains(TypeDecoration.JSDOC_NULLABLE)) {
      builder.append("?");
    }
    // Parentheses are added only when a marker was actually printed and JSTypeUtils reports that
    // the inner type needs wrapping.
    final boolean wrapInBrackets = (myDecorations.contains(TypeDecoration.JSDOC_NOTNULL) || myDecorations.contains(TypeDecoration.JSDOC_NULLABLE)) && JSTypeUtils.isNeedWrapTypeForSerialization(myType);
    if (wrapInBrackets) {
      builder.append("(");
    }
    myType.buildTypeText(format, builder);
    if (wrapInBrackets) {
      builder.append(")");
    }
  }

  @Override
  protected int hashCodeImpl() {
    // Combines the inner type and the decoration set, matching isEquivalentToWithSameClass, which
    // compares both.
    return Objects.hash(myType, JSTypeHashCodeUtil.getHashCode(myDecorations));
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull final JSType elementType,
                                                 @NotNull final ProcessingContext processingContext) {
    // A not-null target rejects the null type and any nullable-decorated value at once. A nullable
    // target accepts the null type at once. Every other case falls through to the base check.
    if (myDecorations.contains(TypeDecoration.JSDOC_NOTNULL)) {
      if (elementType instanceof JSNullType
          || elementType instanceof JSDecoratedTypeImpl && ((JSDecoratedTypeImpl)elementType).myDecorations.contains(TypeDecoration.JSDOC_NULLABLE)) {
        return false;
      }
    }
    else if (myDecorations.contains(TypeDecoration.JSDOC_NULLABLE) && elementType instanceof JSNullType) {
      return true;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  protected @NotNull JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull final JSType elementType,
                                                                                    @NotNull final ProcessingContext processingContext) {
    final JSTypeCastUtil.AssignableResult assignableResult = super.isDirectlyAssignableTypeCommon(elementType, processingContext);
    // If the base check is not strict, the result comes from the inner type's own assignability,
    // turned into a strict result.
    if (assignableResult.isStrict()) return assignableResult;
    return JSTypeCastUtil.toStrictAssignable(myType.isDirectlyAssignableType(elementType, processingContext));
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull final JSType type,
                                             final ProcessingContext processingContext,
                                             final boolean allowResolve) {
    // The cast needs the argument to be this class. Two decorated types are equivalent only with
    // equal decoration sets and equivalent inner types.
    final JSDecoratedTypeImpl decoratedType = (JSDecoratedTypeImpl)type;
    return myDecorations.equals(decoratedType.getDecorations()) && myType.isEquivalentTo(decoratedType.getType(), processingContext, allowResolve);
  }

  @Override
  @NotNull
  public Set<TypeDecoration > getDecorations() {
    //noinspection ConstantConditions
    return myDecorations;
  }

  @NotNull
  public JSType getType() {
    //noinspection ConstantConditions
    return myType;
  }

  @Override
  public void accept(@NotNull final JSRecursiveTypeVisitor visitor) {
    visitor.visitJSDecoratedType(this);
  }

  @Override
  public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
    // The wrapped type is the only child that visitors see.
    myType.accept(visitor);
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    final JSType oldType = getType();
    final JSType newType = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
    // When the transform leaves the inner type unchanged, the same instance is returned and
    // nothing new is allocated.
    if (oldType == newType) {
      //noinspection ConstantConditions
      return this;
    }
    return new JSDecoratedTypeImpl(getSource(), newType, getDecorations());
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull final JSTypeSource source) {
    return new JSDecoratedTypeImpl(source, getType(), getDecorations());
  }

  @Override
  @NotNull
  public JSType getOriginalType() {
    //noinspection ConstantConditions
    return myType;
  }

  @NotNull
  public JSType distributeType() {
    // Only a distributable inner type is distributed. The result is rewrapped with the same
    // decorations, or this is returned when nothing changed.
    if (myType instanceof JSDistributedType) {
      final JSType distributeType = ((JSDistributedType)myType).distributeType();
      //noinspection ConstantConditions
      return distributeType == myType ? this : new JSDecoratedTypeImpl(
        getSource(),
        distributeType,
        getDecorations()
      );
    }
    //noinspection ConstantConditions
    return this;
  }


  @Override
  @Nullable
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    final JSType original = getOriginalType();
    final JSType expanded = original.substitute(context);
    // A null substitution result of the inner type is passed on as null rather than wrapped.
    if (expanded == null) return null;
    if (expanded != original) {
      return new JSDecoratedTypeImpl(getSource(), expanded, myDecorations);
    }
    return this;
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Members come from the inner type alone, so the decorations do not affect the record view.
    return getOriginalType().asRecordType();
  }

  public boolean hasDecorator(@NotNull TypeDecoration decoration) {
    return myDecorations.contains(decoration);
  }
}
