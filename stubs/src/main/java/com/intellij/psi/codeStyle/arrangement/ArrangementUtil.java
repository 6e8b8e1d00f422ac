// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementAtomMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementCompositeMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementMatchCondition;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokenType;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArrangementUtil {
  /** The entry type the condition names, or null. */
  public static ArrangementSettingsToken parseType(ArrangementMatchCondition condition) {
    for (ArrangementSettingsToken token : extractTokens(condition).keySet()) {
      if (token instanceof StdArrangementSettingsToken std && std.getTokenType() == StdArrangementTokenType.ENTRY_TYPE) return token;
    }
    return null;
  }

  /** The condition's atoms: each token with its value. */
  public static Map<ArrangementSettingsToken, Object> extractTokens(ArrangementMatchCondition condition) {
    Map<ArrangementSettingsToken, Object> result = new LinkedHashMap<>();
    collect(condition, result);
    return result;
  }

  private static void collect(ArrangementMatchCondition condition, Map<ArrangementSettingsToken, Object> result) {
    if (condition instanceof ArrangementAtomMatchCondition atom) result.put(atom.getType(), atom.getValue());
    else if (condition instanceof ArrangementCompositeMatchCondition composite) {
      for (ArrangementMatchCondition operand : composite.getOperands()) collect(operand, result);
    }
  }

  /** The range widened to whole lines where only blanks stand between it and its lines' ends. */
  public static TextRange expandToLineIfPossible(TextRange range, Document document) {
    CharSequence text = document.getCharsSequence();
    int start = range.getStartOffset();
    while (start > 0 && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) start--;
    if (start > 0 && text.charAt(start - 1) != '\n') start = range.getStartOffset();
    int end = range.getEndOffset();
    while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    if (end < text.length() && text.charAt(end) != '\n') end = range.getEndOffset();
    return new TextRange(start, end);
  }
}
