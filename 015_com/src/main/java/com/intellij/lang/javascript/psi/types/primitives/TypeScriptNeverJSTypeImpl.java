/*
 * Models the TypeScript never type as a leaf with no child types, printed as never. Instances are
 * made from a ready source or from a PSI element, and equivalence and hashing ignore the source.
 * Viewed as a record type, it exposes no members at all.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSimpleTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptNeverJSTypeImpl extends JSSimpleTypeBaseImpl implements JSUtilType {
  public TypeScriptNeverJSTypeImpl(@NotNull PsiElement context) {
    // Derives the source from the given element through the factory, passing true as its second
    // argument.
    super(JSTypeSourceFactory.createTypeSource(context, true));
  }

  public TypeScriptNeverJSTypeImpl(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("never");
  }

  @Override
  protected int hashCodeImpl() {
    return getClass().hashCode();
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return true;
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptNeverJSTypeImpl(source);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {

  }

  @Override
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    // Returns the empty record type instead of computing one, so member lookups through the record
    // view find nothing.
    return emptyRecordType();
  }
}
