package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A declaration that may declare generic parameters. */
public interface TypeScriptTypeParameterListOwner extends JSElement, TypeScriptTypeParameterProvider {
  /** Its type parameter of the name, null where it declares none of that name. */
  @Override
  default @Nullable TypeScriptGenericOrMappedTypeParameter getTypeParameter(@NotNull String name) {
    for (TypeScriptTypeParameter parameter : getTypeParameters()) {
      if (name.equals(parameter.getName())) return parameter;
    }
    return null;
  }

  @Nullable TypeScriptTypeParameterList getTypeParameterList();

  default TypeScriptTypeParameter @NotNull [] getTypeParameters() {
    TypeScriptTypeParameterList list = getTypeParameterList();
    return list == null ? new TypeScriptTypeParameter[0] : list.getTypeParameters();
  }
}
