package com.selradex.inspections;

import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.util.Value;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoInvalidExpressionConversionInspectionTest {
  static class Type extends StandInTree.Element implements GoType {
  }

  /** A value of a type; a constant where it has a value. */
  static class Operand extends StandInTree.Element implements GoReferenceExpression {
    GoType type;
    Object constant;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }

    @Override
    public boolean isConstant() {
      return constant != null;
    }

    @Override
    public Value<?> getValue() {
      return constant == null ? null : new Value<>(constant);
    }
  }

  /** "T(x)" */
  static class Conversion extends StandInTree.Element implements GoConversionExpr {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }

    @Override
    public GoExpression getExpression() {
      return (GoExpression)getChildren()[2];
    }
  }

  static Conversion convert(String to, String operand, String type, Object constant) {
    Operand x = new Operand().with(operand);
    x.type = new Type().with(type);
    x.constant = constant;
    return new Conversion().with(new Type().with(to), "(", x, ")");
  }

  /**
   * The job: numbers convert to numbers, integers and strings to strings, strings to byte slices; a string does not
   * convert to a number, a constant does not convert to a type too small for it, and types the rules do not know (named
   * types) are not judged.
   */
  @Test
  void reportsConversionsGoDoesNotAllow(@TempDir Path dir) throws Exception {
    List<String> problems = new InspectionRun(GoInvalidExpressionConversionInspection.class, dir).visit(
      convert("float64", "n", "int", null),
      convert("string", "r", "rune", null),
      convert("int", "s", "string", null),
      convert("int8", "300", "int", 300L),
      convert("int8", "100", "int", 100L),
      convert("MyInt", "s", "string", null)).problems();
    assertEquals(List.of("int(s): GENERIC_ERROR_OR_WARNING: Cannot convert <code>s</code> (type <code>string</code>) to type <code>int</code>",
                         "int8(300): GENERIC_ERROR_OR_WARNING: Cannot convert <code>300</code> (type <code>int</code>) to type <code>int8</code>"),
                 problems);
  }
}
