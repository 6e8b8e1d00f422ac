/*
 * Models a type that every value fits, through two shared instances, one for TypeScript sources
 * and one for any other language. Text, equality and copying look only at the source's language,
 * so no other instances are ever built.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TypeScript's {@code unknown}, and JSDoc's bare {@code ?}: a value of any type, which every type is assignable to.
 */
public final class JSUnknownType extends JSSimpleTypeBaseImpl implements JSUtilType {
  /**
   * The TypeScript instance, built on a source with no element; it is printed as "unknown".
   */
  public static final JSUnknownType TS_INSTANCE = new JSUnknownType(new JSTypeSource(null, JSTypeSource.SourceLanguage.TS, true));
  public static final JSUnknownType JS_INSTANCE = new JSUnknownType(new JSTypeSource(null, JSTypeSource.SourceLanguage.JS, true));

  /**
   * Private, so the two constants are the only instances; copyWithNewSource hands them back rather
   * than building new ones.
   */
  private JSUnknownType(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // A TS source prints "unknown"; a JS source, or any other language, prints "?".
    builder.append(getSource().getLanguage() == JSTypeSource.SourceLanguage.TS ? "unknown" : "?");
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes by class alone, so both instances hash alike, which agrees with the equivalence
    // below.
    return getClass().hashCode();
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Any two instances are equivalent, whatever their language.
    return true;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    return true;
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // A TS source gives TS_INSTANCE and any other language gives JS_INSTANCE, so the element of
    // the new source is not kept.
    return source.getLanguage() == JSTypeSource.SourceLanguage.TS ? TS_INSTANCE : JS_INSTANCE;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Seen as a record, it has no members.
    return emptyRecordType();
  }
}
