/*
 * Checks the index-and-slice inspection on hand-built expression trees rather than parsed Go.
 * Small element classes give only the answers the inspection asks for: a type's underlying type,
 * an array's length, an operand's type and constant value, and an index expression's operand and
 * bounds. The helpers add each expression's children in the order those answers read them. The one
 * test runs the inspection over six expressions and expects four problems, each written as element
 * text, highlight type and message.
 */
package com.selradex.inspections;

import com.intellij.openapi.util.Trinity;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.util.Value;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoInvalidIndexOrSliceExpressionInspectionTest {
  /**
   * Returns itself as its underlying type, so a type such as int is taken as it stands and not
   * unwrapped further.
   */
  static class Type extends StandInTree.Element implements GoType {
    @Override
    public GoType getUnderlyingType(ResolveState context) {
      return this;
    }
  }

  static class Array extends Type implements GoArrayOrSliceType {
    /**
     * Read by getLength and set apart from the element's text, so the caller must keep "[3]int"
     * and a length of 3 in agreement.
     */
    int length;

    @Override
    public boolean isArray() {
      return true;
    }

    @Override
    public int getLength() {
      return length;
    }
  }

  /** A variable (addressable), or a constant when it has a value. */
  static class Expr extends StandInTree.Element implements GoReferenceExpression {
    GoType type;
    Value<?> value;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }

    @Override
    public Value<?> getValue() {
      return value;
    }

    @Override
    public boolean isConstant() {
      // variable() leaves the value null, so "a", "s" and "n" count as variables, while constant()
      // sets it.
      return value != null;
    }
  }

  /** "a[i]" or "a[lo:hi]": the operand, then the indices among brackets and colons. */
  static class IndexOrSlice extends StandInTree.Element implements GoIndexOrSliceExpr {
    GoExpression low, high;
    boolean index;

    @Override
    public GoExpression getExpression() {
      // The operand must be the first child, which index() and slice() ensure by passing it first.
      return (GoExpression)getFirstChild();
    }

    @Override
    public boolean isIndexExpression() {
      return index;
    }

    @Override
    public Trinity<GoExpression, GoExpression, GoExpression> getIndices() {
      // An index expression sets only low and leaves high null, and the third slot is null for
      // every expression built here.
      return Trinity.create(low, high, null);
    }
  }

  private static final Type INT = new Type().with("int");

  private static Expr variable(String name, GoType type) {
    Expr expr = new Expr().with(name);
    expr.type = type;
    return expr;
  }

  private static Expr constant(long value, GoType type) {
    // Naming the element by the decimal value makes its text the number, so the out-of-range
    // report reads "3: ...".
    Expr expr = variable(String.valueOf(value), type);
    expr.value = new Value<>(value);
    return expr;
  }

  private static IndexOrSlice index(GoExpression operand, Expr index) {
    IndexOrSlice expr = new IndexOrSlice().with(operand, "[", index, "]");
    expr.index = true;
    expr.low = index;
    return expr;
  }

  private static IndexOrSlice slice(GoExpression operand, Expr low, Expr high) {
    IndexOrSlice expr = new IndexOrSlice().with(operand, "[", low, ":", high, "]");
    expr.low = low;
    expr.high = high;
    return expr;
  }

  /** The job: constant indices past an array's end, non-integer indices, reversed slice bounds and indexing an int are reported. */
  @Test
  void reportsIndicesOutOfRangeOfWrongTypeOrOrder(@TempDir Path dir) throws Exception {
    // With a length of 3, index 2 passes and index 3 is reported. Slice 1:3 passes because a
    // slice's high bound may equal the length, so only the reversed 2:1 slice is reported.
    Array array = new Array().with("[3]int");
    array.length = 3;
    List<String> problems = new InspectionRun(GoInvalidIndexOrSliceExpressionInspection.class, dir).visit(
      index(variable("a", array), constant(2, INT)),
      index(variable("a", array), constant(3, INT)),
      slice(variable("a", array), constant(1, INT), constant(3, INT)),
      index(variable("a", array), variable("s", new Type().with("string"))),
      slice(variable("a", array), constant(2, INT), constant(1, INT)),
      index(variable("n", INT), constant(0, INT))).problems();
    assertEquals(List.of("3: GENERIC_ERROR_OR_WARNING: Invalid array index 3 (out of bounds for 3-element array)",
                         "s: GENERIC_ERROR_OR_WARNING: Non-integer array index <code>s</code>",
                         "a[2:1]: GENERIC_ERROR_OR_WARNING: Invalid slice indices: low index is greater than high index",
                         "n: GENERIC_ERROR_OR_WARNING: Invalid operation: <code>n[0]</code> (type <code>int</code> does not support indexing)"),
                 problems);
  }
}
