/*
 * Pairs a type with a parent type that it extends. Type text shows only the own type, while
 * assignability treats the pair as a union of both, and the record view merges both record views
 * into a contextual union. Serialization writes the two types after the base data, and the stream
 * constructor reads them back in the same order. Equivalence, hashing, visiting and hierarchy
 * copies all cover both types.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSExtendingTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {

  private final @NotNull JSType myType;
  private final @NotNull JSType myParentType;

  public JSExtendingTypeImpl(@NotNull JSType type, @NotNull JSType parentType, @NotNull JSTypeSource source) {
    super(source);
    myType = type;
    myParentType = parentType;
  }

  /**
   * Reads the own type first and then the parent type, matching the order in which serialize
   * writes them.
   */
  protected JSExtendingTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    myParentType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull final StringBuilder outputStream) {
    // Base data is written first so that the type serializer can restore the base state before
    // this constructor reads the two child types.
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myParentType, outputStream);
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // The parent type is left out of the text, so this prints exactly like the own type.
    myType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
     return Objects.hash(myType, myParentType);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // assignability is checked against the union of the type and its parent type
    var equivalentType = JSCompositeTypeFactory.createUnionType(getSource(), myType, myParentType);
    return equivalentType.isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    var that = (JSExtendingTypeImpl)type;
    return myType.isEquivalentTo(that.myType, processingContext, allowResolve) &&
           myParentType.isEquivalentTo(that.myParentType, processingContext, allowResolve);
  }

  public @NotNull JSType getType() {
    return myType;
  }

  public @NotNull JSType getParentType() {
    return myParentType;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    // Each child is transformed separately, and this instance is reused only when both come back
    // identical by reference.
    final JSType t = JSTypeUtils.transformTypeHierarchySafe(getType(), childTransform);
    final JSType p = JSTypeUtils.transformTypeHierarchySafe(getParentType(), childTransform);
    if (t == getType() && p == getParentType()) return this;
    return new JSExtendingTypeImpl(t, p, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSExtendingTypeImpl(getType(), getParentType(), source);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
    myParentType.accept(visitor);
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
      var myTypeAsRecord = myType.asRecordType();
      // If either side has no record view, the pair has none either; the parent's view is not
      // computed when the own type already fails.
      if (myTypeAsRecord == JSTypeCastUtil.NO_RECORD_TYPE) return JSTypeCastUtil.NO_RECORD_TYPE;
      var myParentTypeAsRecord = myParentType.asRecordType();
      if (myParentTypeAsRecord == JSTypeCastUtil.NO_RECORD_TYPE) return JSTypeCastUtil.NO_RECORD_TYPE;
      var types = Arrays.asList(new JSRecordType[] { myTypeAsRecord, myParentTypeAsRecord });
      // The two record views are combined into a contextual union with this type's source, and
      // that union's record view is the result.
      return JSCompositeTypeFactory.createContextualUnionType(types, getSource()).asRecordType();
  }
}
