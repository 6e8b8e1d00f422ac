/*
 * Combines hash codes of type-related collections with the same 31-multiplier scheme as
 * java.util.List.hashCode, so element order matters and null elements count as zero.
 */
package com.intellij.lang.javascript.ecmascript6.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypeHashCodeUtil {
  @SuppressWarnings("SameParameterValue")
  public static int getHashCode(@NotNull Collection<?> objects) {
    int result = 1;

    // Example: elements hashing to 2 and 5 give 31*(31*1+2)+5 = 1028, and an empty collection
    // gives 1.
    for (Object element : objects)
      result = 31 * result + (element == null ? 0 : element.hashCode());

    return result;
  }

  public static int getMembersHashCode(@NotNull Collection<? extends JSRecordType.TypeMember> objects) {
    int result = 1;

    for (JSRecordType.TypeMember element : objects)
      result = 31 * result + (element == null ? 0 : element.getMemberHashCode());

    return result;
  }

  public static int getHashCodeForDecorators(@NotNull Collection<? extends JSParameterTypeDecorator> decorators) {
    return getHashCode(decorators);
  }

  public static int getHashCodeSafe(final @Nullable JSType type) {
    // A null type hashes to the hash of a fixed marker string instead of zero.
    return type == null ? "$null$".hashCode() : type.hashCode();
  }
}
