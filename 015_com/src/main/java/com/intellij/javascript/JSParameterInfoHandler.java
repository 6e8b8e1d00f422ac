package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/** A parameter as a signature shows it: {@code ...name?: type}. */
public final class JSParameterInfoHandler {
  /** A type as its presentable text. */
  public static final Function<JSType, String> TYPE_DESCRIBER = type -> type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);

  private JSParameterInfoHandler() {
  }

  /** The parameter, its type with the substitutor's type arguments and written by the describer (none where it has no type). */
  public static @NotNull String getSignatureForParameter(@NotNull JSParameterItem parameter, @Nullable JSTypeSubstitutor substitutor,
                                                         @NotNull Function<? super JSType, String> describer) {
    StringBuilder result = new StringBuilder();
    if (parameter.isRest()) result.append("...");
    result.append(StringUtil.notNullize(parameter.getName()));
    if (parameter.isOptional() && !parameter.isRest()) result.append('?');
    JSType type = parameter.getSimpleType();
    if (type != null) {
      result.append(": ").append(describer.apply(JSTypeUtils.applyGenericArguments(type, substitutor)));
    }
    return result.toString();
  }
}
