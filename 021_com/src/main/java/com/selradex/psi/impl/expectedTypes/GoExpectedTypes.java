/*
 * Holds an ordered list of expected types for one position in Go code and answers questions about
 * the list as a whole. The factories wrap plain GoType values in GoExpectedTypeImpl. The
 * createWithContext variants first pass the type through GoTypeUtil.getInterfaceIfNull with the
 * given element. Some queries report whether any entry's underlying type is a function, interface
 * or untyped builtin type. Compatibility checking asks each entry in turn and stops at the first
 * one that accepts the assigned type. Both areCompatibleWith overloads read only the first result
 * of that check.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExpectedTypes {
  /**
   * Has no entries, so every contain check is false and getFirstType is null. The private check
   * loop then yields an empty list, so areCompatibleWith is false unless the public path
   * short-circuits on a null assigned type.
   */
  public static final GoExpectedTypes EMPTY = new GoExpectedTypes(ContainerUtil.emptyList());

  private final List<GoExpectedType> myExpectedTypes;

  private GoExpectedTypes(@NotNull List<GoExpectedType> expectedTypes) {
    myExpectedTypes = expectedTypes;
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type) {
    return create(type, false);
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type, boolean variadic) {
    return create(new GoExpectedTypeImpl(type, variadic));
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoExpectedType @NotNull ... expectedTypes) {
    return new GoExpectedTypes(new SmartList<>(expectedTypes));
  }

  @NotNull
  public static GoExpectedTypes create(GoType @NotNull ... types) {
    // Null array elements are dropped rather than wrapped; for example, the types (A, null, B)
    // give a two-entry list.
    return new GoExpectedTypes(ContainerUtil.mapNotNull(types, (GoType t) -> t != null ? new GoExpectedTypeImpl(t) : null));
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context, boolean variadic) {
    return create(new GoExpectedTypeImpl(GoTypeUtil.getInterfaceIfNull(type, context), variadic));
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context) {
    return createWithContext(type, context, false);
  }

  @SuppressWarnings("unused")
  public boolean containFunctionType(@NotNull ResolveState context) {
    return findFunctionType(context) != null;
  }

  @Nullable
  public GoFunctionType findFunctionType(@Nullable ResolveState context) {
    // Entries whose getType is null, such as GoFunctionExpectedType, are skipped. The first entry
    // whose underlying type resolves to a GoFunctionType wins, and null is returned when there is
    // none.
    return JBIterable.from(myExpectedTypes).filterMap((GoExpectedType e) -> {
      GoType t = e.getType();
      return t != null ? ObjectUtils.tryCast(t.getUnderlyingType(context), GoFunctionType.class) : null;
    }).first();
  }

  public boolean containInterfaceType(@NotNull ResolveState context) {
    // The resolve state is reduced to its context element, which is what getUnderlyingType and
    // isUntypedType need here.
    PsiElement element = GoPsiImplUtil.getContextElement(context);
    return myExpectedTypes.stream().anyMatch(e -> {
      GoType type = e.getType();
      return type != null && type.getUnderlyingType(element) instanceof GoInterfaceType;
    });
  }

  public boolean containUntypedBuiltinType(@NotNull ResolveState context) {
    PsiElement element = GoPsiImplUtil.getContextElement(context);
    return myExpectedTypes.stream().anyMatch(e -> GoTypeUtil.isUntypedType(e.getType(), element));
  }

  @Nullable
  public GoType getFirstType() {
    GoExpectedType expectedType = ContainerUtil.getFirstItem(myExpectedTypes);
    return expectedType != null ? expectedType.getType() : null;
  }

  public boolean areCompatibleWith(@NotNull GoTypeOwner assigmentTypeOwner, boolean assigment, boolean assigmentVariadic,
                                   @NotNull ResolveState context) {
    List<GoExpectedTypeCompatibilityInfo> result = checkCompatibleWith(assigmentTypeOwner, assigment, assigmentVariadic, context);
    GoExpectedTypeCompatibilityInfo first = ContainerUtil.getFirstItem(result);
    // Looking at the first result is enough. A match always comes back as a single compatible
    // entry, and with no match the first element is the first entry's failure. An empty list gives
    // false.
    return first != null && first.getCompatibilityInfo().areCompatible();
  }

  public boolean areCompatibleWith(@NotNull GoType assigmentType, @Nullable GoTypeOwner assigmentTypeOwner, boolean assigment,
                                   boolean assigmentVariadic, @NotNull ResolveState context) {
    List<GoExpectedTypeCompatibilityInfo> result = checkCompatibleWith(assigmentType, assigmentTypeOwner, assigment, assigmentVariadic, context);
    GoExpectedTypeCompatibilityInfo first = ContainerUtil.getFirstItem(result);
    return first != null && first.getCompatibilityInfo().areCompatible();
  }

  @NotNull
  public List<GoExpectedTypeCompatibilityInfo> checkCompatibleWith(@NotNull GoTypeOwner assigmentTypeOwner, boolean assigment,
                                                                   boolean assigmentVariadic, @Nullable ResolveState state) {
    GoType assigmentType = assigmentTypeOwner.getGoType(state);
    // If the owner's type can't be found, an assignment fails outright, while other uses are let
    // through as compatible.
    if (assigment && assigmentType == null) {
      return Collections.singletonList(GoExpectedTypeCompatibilityInfo.NOT_COMPATIBLE);
    }
    if (assigmentType == null) {
      return Collections.singletonList(GoExpectedTypeCompatibilityInfo.COMPATIBLE);
    }
    // A null state is replaced by a context built on the owner element, because the private
    // overload needs a non-null context.
    return checkCompatibleWith(assigmentType, assigmentTypeOwner, assigment, assigmentVariadic,
                               state != null ? state : GoPsiImplUtil.createContextOnElement(assigmentTypeOwner));
  }

  @NotNull
  private List<GoExpectedTypeCompatibilityInfo> checkCompatibleWith(@NotNull GoType assigmentType, @Nullable GoTypeOwner assigmentTypeOwner,
                                                                    boolean assigment, boolean assigmentVariadic, @NotNull ResolveState context) {
    List<GoExpectedTypeCompatibilityInfo> resultsList = new SmartList<>();

    for (GoExpectedType expectedType : myExpectedTypes) {
      GoTypesCompatibilityInfo result =
          expectedType.checkCompatibleWith(assigmentType, assigmentTypeOwner, assigment, assigmentVariadic, context);
      if (result.areCompatible()) {
        // The earlier failures are discarded and the expected type is left null. For example, with
        // entries [A, B] where only B matches, the result is [(null, compatible)].
        return Collections.singletonList(new GoExpectedTypeCompatibilityInfo(null, result));
      }
      // Failures are kept in entry order and paired with the entry that rejected the type, so
      // callers can report each mismatch.
      resultsList.add(new GoExpectedTypeCompatibilityInfo(expectedType, result));
    }
    return resultsList;
  }

  @SuppressWarnings("unused")
  public boolean areEmpty() {
    return myExpectedTypes.isEmpty();
  }

  @Override
  public String toString() {
    return StringUtil.join(ContainerUtil.map(myExpectedTypes, Object::toString), "; ");
  }

  @NotNull
  public List<GoType> getTypes() {
    // Entries without a concrete type are left out, so this list can be shorter than asList.
    return ContainerUtil.mapNotNull(myExpectedTypes, (GoExpectedType e) -> e.getType());
  }

  @NotNull
  public List<GoExpectedType> asList() {
    // Returns the backing list itself, so changes to it are seen by this object.
    return myExpectedTypes;
  }
}
