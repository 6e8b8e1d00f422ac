/*
 * Checks the receiver-type inspection on hand-built receivers. Each Type tells whether it is named
 * through a non-null type reference and gives an underlying type, while Pointer and Receiver take
 * their inner type from their last child. The test runs four receivers and expects reports for an
 * unnamed slice type, a pointer to a named interface and a named type whose underlying type is a
 * pointer, with none for a pointer to a named struct.
 */
package com.selradex.inspections;

import com.selradex.StandInTree;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoInvalidReceiverTypeInspectionTest {
  static class Type extends StandInTree.Element implements GoType {
    GoType underlying;
    boolean named;

    @Override
    public GoTypeReferenceExpression getTypeReferenceExpression() {
      // A named type returns an empty reference object and an unnamed one returns null, and that
      // is what tells them apart here.
      return named ? new GoTypeReferenceExpression() {
      } : null;
    }

    @Override
    public GoType getContextlessUnderlyingType() {
      return underlying;
    }
  }

  static class Pointer extends StandInTree.Element implements GoPointerType {
    @Override
    public GoType getType() {
      // The pointed-to type must be the last child, coming after the "*" text.
      return (GoType)getLastChild();
    }
  }

  static class Receiver extends StandInTree.Element implements GoReceiver {
    @Override
    public GoType getType() {
      // The receiver's type must likewise come last, after the receiver name text.
      return (GoType)getLastChild();
    }
  }

  private static Type named(String name, GoType underlying) {
    Type type = new Type().with(name);
    type.named = true;
    type.underlying = underlying;
    return type;
  }

  /** The job: a method's receiver must be a named type (or a pointer to one) that is no interface or pointer. */
  @Test
  void reportsReceiversOfUnnamedInterfaceAndPointerTypes(@TempDir Path dir) throws Exception {
    // The second receiver's problem sits on "*Reader" yet names Reader, the type behind the
    // pointer.
    List<String> problems = new InspectionRun(GoInvalidReceiverTypeInspection.class, dir).visit(
      new Receiver().with("s ", new Type().with("[]int")),
      new Receiver().with("r ", new Pointer().with("*", named("Reader", new GoInterfaceType() {
      }))),
      new Receiver().with("p ", named("PT", new Pointer().with("*", new Type().with("int")))),
      new Receiver().with("t ", new Pointer().with("*", named("T", new GoStructType() {
      })))).problems();
    assertEquals(List.of("[]int: GENERIC_ERROR_OR_WARNING: Invalid receiver type <code>[]int</code> (<code>[]int</code> is unnamed type)",
                         "*Reader: GENERIC_ERROR_OR_WARNING: Invalid receiver type <code>Reader</code> (<code>Reader</code> is interface type)",
                         "PT: GENERIC_ERROR_OR_WARNING: Invalid receiver type <code>PT</code> (<code>PT</code> is pointer type)"), problems);
  }
}
