package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.openapi.util.Trinity;
import org.jetbrains.annotations.NotNull;

/** Helpers of the checks of calls against the called function's signature. */
public final class ValidateTypesUtil {
  private ValidateTypesUtil() {
  }

  /**
   * How many arguments a call of a function with these parameters takes: at least up to its last required parameter,
   * at most one for each parameter ({@link Integer#MAX_VALUE} after a rest parameter), and whether it has a rest one.
   */
  @NotNull
  public static Trinity<Integer, Integer, Boolean> getMinMaxParameters(JSParameterItem @NotNull [] parameters) {
    int min = 0;
    boolean rest = false;
    for (int i = 0; i < parameters.length; i++) {
      if (parameters[i].isRest()) rest = true;
      else if (!parameters[i].isOptional()) min = i + 1;
    }
    return Trinity.create(min, rest ? Integer.MAX_VALUE : parameters.length, rest);
  }
}
