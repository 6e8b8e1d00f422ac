package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.lang.reflect.InvocationTargetException;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type of the language's values (string, number, boolean...): primitive where it is the lowercase type of a
 * value, else the wrapper object's. Each kind has a constructor taking (primitive, source, context), through which
 * copies are made.
 */
public abstract class JSPrimitiveType extends JSSpecialNamedTypeImpl implements JSUtilType {
  private final boolean myPrimitive;

  protected JSPrimitiveType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
    myPrimitive = primitive;
  }

  /** Reads what {@link #serialize} writes: the context, then the primitive flag. */
  protected JSPrimitiveType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
    myPrimitive = JSTypeSerializer.readBoolean(inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myPrimitive, outputStream);
  }

  public boolean isPrimitive() {
    return myPrimitive;
  }

  /** Code for a value of this type, to put where one is needed. */
  public abstract @NotNull String getDefaultValue();

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return super.isEquivalentToWithSameClass(type, context, allowResolve) && myPrimitive == ((JSPrimitiveType)type).myPrimitive;
  }

  @Override
  protected int hashCodeImpl() {
    return 31 * super.hashCodeImpl() + (myPrimitive ? 1 : 0);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    return this;
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return copy(myPrimitive, source, getTypeContext());
  }

  @Override
  public @NotNull JSNamedType copyWithTypeContext(@NotNull JSTypeContext context) {
    return context == getTypeContext() ? this : copy(myPrimitive, getSource(), context);
  }

  private @NotNull JSPrimitiveType copy(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    try {
      return getClass().getConstructor(boolean.class, JSTypeSource.class, JSTypeContext.class).newInstance(primitive, source, context);
    }
    catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException("A primitive type needs a (primitive, source, context) constructor: " + getClass(), e);
    }
  }
}
