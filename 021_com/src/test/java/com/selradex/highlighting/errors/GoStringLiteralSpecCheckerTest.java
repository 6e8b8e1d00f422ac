package com.selradex.highlighting.errors;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.selradex.highlighting.GoStringLiteralLexer;
import com.selradex.inspections.core.GoInspectionMessage;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoStringLiteralSpecCheckerTest {
  @Test
  void reportsEachBadEscapeOfAStringLiteralAtItsRange() {
    String literal = "\"a\\q\\400\\377\\u0041\\uD800\\xZ\\'\\8\"";
    List<Pair<TextRange, GoInspectionMessage>> problems = GoStringLiteralSpecChecker.findProblems(new GoStringLiteralLexer(literal));

    assertEquals(List.of("go.error.annotator.invalid.escape.sequence", "go.error.annotator.bad.octal.escape",
                         "go.error.annotator.invalid.unicode.code.point", "go.error.annotator.invalid.hex.escape.sequence.syntax",
                         "go.error.annotator.invalid.escape.sequence", "go.error.annotator.bad.octal.escape"),
                 problems.stream().map(p -> p.getSecond().getTemplate()).toList());
    assertEquals("\\400", problems.get(1).getFirst().substring(literal));
    assertEquals("Unknown escape sequence", problems.get(0).getSecond().toString());
  }
}
