package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Stream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type of the JavaScript code model: where it comes from, its text, how it compares with and is assigned from another
 * type, its members as a record type, and the copies made of it by substitution and transformation.
 */
public interface JSType {

  /** How a type's text is written. */
  enum TypeTextFormat {
    /** Text that can stand in code. */
    CODE,
    /** Text shown to a person. */
    PRESENTABLE,
    /** The text of the resolved type. */
    RESOLVED,
    /** A short text. */
    SIMPLE
  }

  /** A type that is made of other types. */
  interface CompositeStructure {
  }

  /** The key of a value a type keeps for itself while it is valid. */
  final class LocalTypeKey extends Key<JSType> {
    private LocalTypeKey(@NotNull String name) {
      super(name);
    }
  }

  static @NotNull LocalTypeKey createLocalTypeKey(@NotNull String name) {
    return new LocalTypeKey(name);
  }

  static boolean isEquivalentToSafe(@Nullable JSType type1, @Nullable JSType type2,
                                    @Nullable ProcessingContext context, boolean allowResolve) {
    if (type1 == null || type2 == null) return Objects.equals(type1, type2);
    return type1.isEquivalentTo(type2, context, allowResolve);
  }

  @NotNull JSTypeSource getSource();

  default @Nullable PsiElement getSourceElement() {
    return getSource().getSourceElement();
  }

  default boolean isSourceStrict() {
    return getSource().isStrict();
  }

  default boolean isTypeScript() {
    return getSource().isTypeScript();
  }

  default boolean isJavaScript() {
    return getSource().isJavaScript();
  }

  default boolean isEcma() {
    return getSource().isEcma();
  }

  /** Writes the type for the index; a type the index keeps overrides this, other types write nothing. */
  default void serialize(@NotNull StringBuilder outputStream) {
  }

  /** Code for a value of the type, to put where one is needed; the language's own types say theirs. */
  default @NotNull String getDefaultValue() {
    return "null";
  }

  /** The text shown to a person. */
  default @NotNull String getTypeText() {
    return getTypeText(TypeTextFormat.PRESENTABLE);
  }

  @NotNull String getTypeText(@NotNull TypeTextFormat format);

  default @NotNull String getResolvedTypeText() {
    return getTypeText(TypeTextFormat.RESOLVED);
  }

  void buildTypeText(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder);

  boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext);

  boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext);

  boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve);

  void accept(@NotNull JSRecursiveTypeVisitor visitor);

  void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor);

  /** @deprecated a type may stand for no class; resolve the type instead. */
  @Deprecated
  @Nullable JSClass resolveClass();

  @NotNull JSType transformTypeHierarchy(@NotNull Function<JSType, JSType> transformation);

  @NotNull JSType transformTypeHierarchy(@NotNull JSRecursiveTypeTransformer transformation);

  @NotNull JSType copyWithStrict(boolean strict);

  @NotNull JSType withNewSource(@NotNull JSTypeSource source);

  @NotNull JSRecordType asRecordType();

  @NotNull JSType substitute();

  JSType substitute(@NotNull JSTypeSubstitutionContext context);

  @NotNull JSResolvedTypeId getResolvedTypeId();

  @NotNull JSType getLocalCachedType(@NotNull Supplier<? extends JSType> factory, @NotNull LocalTypeKey cacheKey);

  <T> void setResolvedFlag(@NotNull Key<T> key, @Nullable T value);

  @Nullable <T> T getResolvedFlag(@NotNull Key<T> key);

  /** The function types this type can be called as. */
  @NotNull Stream<JSType> getFunctionTypes(@NotNull ProcessingContext processingContext, boolean newCallSignatures);
}
