/*
 * Represents the contextual type for one argument position of a call whose callee has several
 * overload signatures. It holds the candidate types with their signatures, the argument index and
 * the call item. asCompositeWithAppliedGenerics evaluates each candidate's generics against that
 * call and index and merges the results into a union. substituteCompletely performs that merge,
 * while context-based substitution leaves the type unchanged. Structural copies build a new
 * instance only when some candidate type actually changed.
 */
package com.intellij.lang.javascript.ecmascript6.types;

import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class TypeScriptOverloadContextualType extends JSTypeBaseImpl implements JSCodeBasedType, JSTypeWithIncompleteSubstitution {

  /**
   * Static flag read by substituteCompletely; while it is set, every complete substitution logs an
   * error naming the call item.
   */
  private static boolean ASSERT_ON_DETACHED_SUBSTITUTION = false;
  @TestOnly
  public static void setAssertOnDetachedSubstitution(@NotNull Disposable disposable) {
    ASSERT_ON_DETACHED_SUBSTITUTION = true;

    // The flag is cleared when the given disposable is disposed, which keeps it scoped to the test
    // that set it.
    Disposer.register(disposable, () -> {
      ASSERT_ON_DETACHED_SUBSTITUTION = false;
    });
  }

  private final @NotNull List<JSTypeWithSignature> myTypes;
  private final int myIndex;
  private final @Nullable JSCallItem myCallItem;

  public TypeScriptOverloadContextualType(@NotNull JSTypeSource source,
                                          @NotNull List<JSTypeWithSignature> types,
                                          int index,
                                          @Nullable JSCallItem methodExpression) {
    super(source);
    myTypes = types;
    myIndex = index;
    myCallItem = methodExpression;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    final List<JSTypeWithSignature> newTypes = ContainerUtil.map(getTypes(), t -> {
      final JSType oldType = t.getType();
      final JSType type = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
      // A candidate keeps its original object when the transform returns the same type, which lets
      // the identity comparison below detect that nothing changed.
      return oldType == type ? t : new JSTypeWithSignature(type, t.getFunction());
    });

    if (ContainerUtil.equalsIdentity(newTypes, getTypes())) {
      // Returning this when no candidate changed avoids allocating an identical copy.
      return this;
    }

    return new TypeScriptOverloadContextualType(getSource(), newTypes, myIndex, myCallItem);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptOverloadContextualType(source, myTypes, myIndex, myCallItem);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    TypeScriptOverloadContextualType rType = (TypeScriptOverloadContextualType)type;

    // Equivalence compares only the candidate lists, element by element by identity, and ignores
    // the index and the call item.
    return ContainerUtil.equalsIdentity(rType.getTypes(), getTypes());
  }

  public @NotNull List<JSTypeWithSignature> getTypes() {
    return myTypes;
  }

  @Override
  protected int hashCodeImpl() {
    // The hash depends only on the candidate list, matching what the equivalence check compares.
    return JSTypeHashCodeUtil.getHashCode(getTypes());
  }

  @Override
  protected void buildTypeTextImpl(JSType.@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // The type text shows the hash code rather than readable types, so instances with equal
    // candidate lists print the same text.
    builder.append("TypeScriptOverloadContextualType#" + hashCode());
  }

  public @Nullable JSCallItem getExpression() {
    return myCallItem;
  }

  public int getIndex() {
    return myIndex;
  }

  public @NotNull JSType asCompositeWithAppliedGenerics(JSExpectedTypeKind inferCallGenerics) {
    // Each candidate evaluates its generics for this call item and argument index. The results
    // become members of a union built on a copy of this type's source, which
    // optimizeTypeIfComposite may then simplify.
    List<JSType> possibleTypes = ContainerUtil.map(myTypes, f -> f.evaluateGenerics(myCallItem, myIndex, inferCallGenerics));
    final JSTypeSource source = getSource();
    return JSCompositeTypeImpl.optimizeTypeIfComposite(JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.copyTypeSource(source, false), possibleTypes));
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    if (ASSERT_ON_DETACHED_SUBSTITUTION) {
      Logger.getInstance(TypeScriptOverloadContextualType.class).error("Detached substitution for contextual type: " + getExpression());
    }
    // Complete substitution always merges the candidates using the EXPECTED kind.
    return asCompositeWithAppliedGenerics(JSExpectedTypeKind.EXPECTED);
  }

  @Override
  public @NotNull JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // Context-based substitution returns this unchanged, so candidates are only resolved through
    // substituteCompletely or asCompositeWithAppliedGenerics.
    return this;
  }
}
