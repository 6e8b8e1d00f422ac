package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values a switch's cases can take: the literals of its expression's type (a literal, or a union of literals), each
 * as a case's text with the file offset of the clause that has it, -1 where no clause has it.
 */
public final class JSSwitchBranchesProcessor {
  private JSSwitchBranchesProcessor() {
  }

  /** The type of the switch's expression where its values can be listed (literals), else null. */
  public static @Nullable JSType findTypeForCases(@NotNull JSSwitchStatement switchStatement) {
    JSExpression expression = switchStatement.getSwitchExpression();
    JSType type = expression == null ? null : JSResolveUtil.getExpressionJSType(expression);
    if (type == null) return null;
    type = type.substitute(); // a type alias's name stands for its type
    for (JSType variant : variants(type)) {
      if (!(variant instanceof JSPrimitiveLiteralType)) return null;
    }
    return type;
  }

  /** The case values written in the switch, by their text (quotes made double), with the offset of their clause. */
  public static @NotNull Map<String, Integer> getExistingVariants(@NotNull JSSwitchStatement switchStatement) {
    Map<String, Integer> result = new LinkedHashMap<>();
    for (JSCaseClause clause : switchStatement.getCaseClauses()) {
      JSExpression expression = clause.getCaseExpression();
      if (expression != null) result.putIfAbsent(normalize(expression.getText()), clause.getTextRange().getStartOffset());
    }
    return result;
  }

  public static @NotNull List<Pair<Integer, String>> getAllCaseVariants(@NotNull JSSwitchStatement switchStatement) {
    return getAllCaseVariants(findTypeForCases(switchStatement), getExistingVariants(switchStatement),
                              JSCodeStyleSettings.getQuote(switchStatement));
  }

  /** Each literal of the type, a string in the quote given, with the offset of the clause that has it or -1; none for no type. */
  public static @NotNull List<Pair<Integer, String>> getAllCaseVariants(@Nullable JSType type, @NotNull Map<String, Integer> existing,
                                                                        @NotNull String quote) {
    List<Pair<Integer, String>> result = new ArrayList<>();
    if (type == null) return result;
    for (JSType variant : variants(type)) {
      if (!(variant instanceof JSPrimitiveLiteralType)) continue;
      String text = variant instanceof JSStringLiteralTypeImpl
                    ? quote + ((JSStringLiteralTypeImpl)variant).getLiteral() + quote
                    : ((JSPrimitiveLiteralType<?>)variant).getValueAsString();
      Integer offset = existing.get(normalize(text));
      result.add(Pair.create(offset == null ? -1 : offset, text));
    }
    return result;
  }

  private static List<JSType> variants(@NotNull JSType type) {
    return type instanceof JSUnionType ? ((JSUnionType)type).getTypes() : List.of(type);
  }

  private static String normalize(String text) {
    return text.length() >= 2 && text.charAt(0) == '\'' && text.charAt(text.length() - 1) == '\''
           ? '"' + text.substring(1, text.length() - 1) + '"'
           : text;
  }
}
