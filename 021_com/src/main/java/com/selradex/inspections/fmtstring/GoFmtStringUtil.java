// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.inspections.fmtstring;

import com.selradex.psi.GoStringLiteral;
import java.util.List;

public class GoFmtStringUtil {
  /** A verb of fmt's format strings: %, flags, an argument index, width and precision (or *), and the verb's letter (or %). */
  private static final java.util.regex.Pattern VERB =
    java.util.regex.Pattern.compile("%[-+# 0]*(?:\\[\\d+])?(?:\\*|\\d+)?(?:\\.(?:\\[\\d+])?(?:\\*|\\d+)?)?(?:\\[\\d+])?[a-zA-Z%]");

  /** The format verbs in the literal's text (%d, %-8.2f, %[1]s, %%), with their offsets in it (the end after the verb). */
  public static List<Placeholder> parse(GoStringLiteral literal) {
    String text = literal.getText();
    List<Placeholder> placeholders = new java.util.ArrayList<>();
    if (text == null) return placeholders;
    for (java.util.regex.Matcher verb = VERB.matcher(text); verb.find(); ) placeholders.add(new Placeholder(verb.start(), verb.end()));
    return placeholders;
  }

  /** A format token's offsets in the literal. */
  public static class Placeholder {
    private final int start;
    private final int end;

    public Placeholder(int start, int end) {
      this.start = start;
      this.end = end;
    }

    public int getStart() {
      return start;
    }

    public int getEnd() {
      return end;
    }
  }

  /** The constant string an expression has, if any. */
  public static String getStringValue(com.selradex.psi.GoExpression expression) {
    com.selradex.util.Value<?> value = expression.getValue();
    return value != null ? value.getString() : null;
  }
}
