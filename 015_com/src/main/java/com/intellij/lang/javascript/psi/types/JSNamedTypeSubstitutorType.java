/*
 * Pairs a generic parameter's name with the type given for it, and either part may be null. The
 * text is the name, an equals sign and the type, for example "T = string". Equivalence, hashing,
 * visiting and hierarchy copies all use the type, and all but visiting also use the name. A
 * missing type reads as any in the text.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type argument given by the name of its parameter ({@code T = string}), put in that parameter's place when the generic type is made. */
public class JSNamedTypeSubstitutorType extends JSTypeBaseImpl implements JSType.CompositeStructure {
  private final @Nullable JSType myRealType;
  private final @Nullable String myGenericName;

  public JSNamedTypeSubstitutorType(@NotNull JSTypeSource source, @Nullable JSType realType, @Nullable String genericName) {
    super(source);
    myRealType = realType;
    myGenericName = genericName;
  }

  public @Nullable JSType getRealType() {
    return myRealType;
  }

  public @Nullable String getGenericName() {
    return myGenericName;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // String.valueOf makes a null name print as the word null, so the text is still built without
    // failing.
    builder.append(String.valueOf(myGenericName)).append(" = ");
    if (myRealType != null) myRealType.buildTypeText(format, builder);
    else builder.append("any");
  }

  @Override
  protected int hashCodeImpl() {
    // Objects.hash accepts null for either part, so a parameter without a name or type still
    // hashes.
    return Objects.hash(myGenericName, myRealType);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    JSNamedTypeSubstitutorType other = (JSNamedTypeSubstitutorType)type;
    return Objects.equals(myGenericName, other.myGenericName) &&
           (myRealType == null ? other.myRealType == null : other.myRealType != null && myRealType.isEquivalentTo(other.myRealType, context, allowResolve));
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (myRealType != null) myRealType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // A null type skips the transform, and since null == null the same object is returned.
    JSType type = myRealType == null ? null : JSTypeUtils.transformTypeHierarchySafe(myRealType, childTransform);
    return type == myRealType ? this : new JSNamedTypeSubstitutorType(getSource(), type, myGenericName);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSNamedTypeSubstitutorType(source, myRealType, myGenericName);
  }
}
