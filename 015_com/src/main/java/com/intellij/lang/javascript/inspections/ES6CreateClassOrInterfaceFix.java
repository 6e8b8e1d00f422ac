package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Creates the class or interface that a reference names. */
public final class ES6CreateClassOrInterfaceFix {
  private ES6CreateClassOrInterfaceFix() {
  }

  /**
   * The type parameters a declaration made from a use with these type arguments gets: `<T, T1, ...>`, one a type argument,
   * named apart from the enclosing class's type parameters; null where there are none.
   */
  public static @Nullable String getTypeArgumentsString(JSTypeDeclaration @Nullable [] typeArguments, Set<String> containingClassTypeParameters) {
    if (typeArguments == null || typeArguments.length == 0) return null;
    List<String> names = new ArrayList<>();
    for (int i = 0; names.size() < typeArguments.length; i++) {
      String name = i == 0 ? "T" : "T" + i;
      if (!containingClassTypeParameters.contains(name)) names.add(name);
    }
    return "<" + String.join(", ", names) + ">";
  }
}
