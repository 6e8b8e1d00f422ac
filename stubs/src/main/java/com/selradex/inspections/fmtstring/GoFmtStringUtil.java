// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections.fmtstring;

import com.selradex.psi.GoStringLiteral;
import java.util.List;

public class GoFmtStringUtil {
  public static List<Placeholder> parse(GoStringLiteral literal) {
    return List.of();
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
