package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The change-signature dialog of a JavaScript function. Only its signature text is used here (no part creates the
 * dialog): the parameter list that the refactoring writes.
 */
public final class JSChangeSignatureDialog {
  private JSChangeSignatureDialog() {
  }

  /**
   * Appends {@code (p1, p2)}: each parameter with its modifiers (TypeScript), {@code ...} for a rest one, its name or
   * pattern, {@code ?} for an optional one where the dialect marks it, its type where the dialect has types (not on an
   * ActionScript rest parameter) and its initializer.
   */
  public static void buildParameterListText(@NotNull List<JSParameterInfo> parameters, @NotNull StringBuilder builder,
                                            @Nullable DialectOptionHolder dialect) {
    boolean types = dialect != null && dialect.hasFeature(JSLanguageFeature.TYPES);
    builder.append('(');
    for (int i = 0; i < parameters.size(); i++) {
      JSParameterInfo p = parameters.get(i);
      if (i > 0) builder.append(", ");
      if (dialect != null && dialect.isTypeScript && StringUtil.isNotEmpty(p.getModifiersText())) {
        builder.append(p.getModifiersText()).append(' ');
      }
      if (p.isRest()) builder.append("...");
      builder.append(p.getDeclarationText());
      if (p.isOptional() && dialect != null && (dialect.isTypeScript || dialect.isFlow)) builder.append('?');
      if (types && StringUtil.isNotEmpty(p.getTypeText()) && !(p.isRest() && dialect.isECMA4)) {
        builder.append(": ").append(p.getTypeText());
      }
      if (StringUtil.isNotEmpty(p.getInitializer())) builder.append(" = ").append(p.getInitializer());
    }
    builder.append(')');
  }
}
