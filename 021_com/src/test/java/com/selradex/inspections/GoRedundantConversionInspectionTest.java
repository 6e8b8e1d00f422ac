package com.selradex.inspections;

import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoRedundantConversionInspectionTest {
  static class Type extends StandInTree.Element implements GoType {
  }

  static class Variable extends StandInTree.Element implements GoReferenceExpression {
    GoType type;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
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

  /** "var y T = value", or "var y = value" without a type. */
  static class VarSpec extends StandInTree.Element implements GoVarSpec {
    GoType type;

    @Override
    public GoType getType() {
      return type;
    }
  }

  /** The conversion of x (an int) to the given type, as the value of a var spec of the given declared type. */
  private static Conversion convertInSpec(String to, String declared) {
    Variable x = new Variable().with("x");
    x.type = new Type().with("int");
    Conversion conversion = new Conversion().with(new Type().with(to), "(", x, ")");
    VarSpec spec = new VarSpec().with("var y ", declared == null ? "" : declared + " ", "= ", conversion);
    spec.type = declared == null ? null : new Type().with(declared);
    return conversion;
  }

  /**
   * The job: a conversion to the operand's own type is redundant, and so is one whose operand the declared type of the
   * spec takes as it is (the expected type); a conversion that the declared type needs is not.
   */
  @Test
  void reportsConversionsThatChangeNothing(@TempDir Path dir) throws Exception {
    List<String> problems = new InspectionRun(GoRedundantConversionInspection.class, dir).visit(
      convertInSpec("int", null),
      convertInSpec("MyInt", "int"),
      convertInSpec("MyInt", "MyInt"),
      convertInSpec("MyInt", null)).problems();
    assertEquals(List.of("int: LIKE_UNUSED_SYMBOL: Redundant type conversion",
                         "MyInt: LIKE_UNUSED_SYMBOL: Redundant type conversion"), problems);
  }

  /** The job on a parsed file: a named type is not its underlying type, so Count(n) of an int converts; Meter(m) of a Meter does not. */
  @Test
  void takesANamedTypeApartFromItsUnderlyingType(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("count.go"), """
      package main

      type Count int

      type Meter int

      func f(n int, m Meter) (Count, Meter) {
      	a := Count(n)
      	return a, Meter(m)
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("Meter: Redundant type conversion"), GoParsedFileInspectionsTest.problems(GoRedundantConversionInspection.class, file));
  }
}
