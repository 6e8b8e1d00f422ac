/*
 * Tests the inspection for selectors reached through more than one pointer level, and its fix.
 * Variables are references with a fixed type built from nested pointers. Selectors are references
 * whose first child is such a variable. After the run, the first problem's fix is applied and the
 * whole parent text is read back.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.inspections.selector.GoExplicitDereferenceRequiredInspection;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoExplicitDereferenceRequiredInspectionTest {
  /**
   * Its own underlying type, so the inspection sees a pointer without any resolving step.
   */
  static class Pointer extends StandInTree.Element implements GoPointerType {
    @Override
    public GoType getType() {
      return (GoType)getLastChild();
    }

    @Override
    public GoType getUnderlyingType(ResolveState context) {
      return this;
    }
  }

  static class Type extends StandInTree.Element implements GoType {
  }

  /** A variable reference of a type, or a selector on a qualifier that resolves. */
  static class Ref extends StandInTree.Element implements GoReferenceExpression {
    /**
     * Set by variable after construction; it stays null for selector references.
     */
    GoType type;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }

    @Override
    public GoQualifier getQualifier() {
      // In a selector the first child is the variable reference, which acts as the qualifier. In a
      // variable the first child is the name text, which gives null.
      return getFirstChild() instanceof GoQualifier ? (GoQualifier)getFirstChild() : null;
    }

    @Override
    public PsiElement getIdentifier() {
      return getLastChild();
    }

    @Override
    public PsiElement resolve() {
      // Every reference resolves to itself.
      return this;
    }
  }

  private static Ref variable(String name, GoType type) {
    Ref ref = new Ref().with(name);
    ref.type = type;
    return ref;
  }

  private static GoType pointers(int count) {
    GoType type = new Type().with("T");
    // Each loop step wraps the type in one more pointer, so pointers(2) gives **T, with the star
    // first and T last.
    for (int i = 0; i < count; i++) type = new Pointer().with("*", type);
    return type;
  }

  /** The job: a field reached through a pointer to a pointer is reported, and the fix dereferences the qualifier. */
  @Test
  void reportsSelectorsOnDoublePointersAndFixesThem(@TempDir Path dir) throws Exception {
    StandInTree.Element file = new StandInTree.Element();
    Ref onDouble = new Ref().with(variable("pp", pointers(2)), ".", "x");
    Ref onSingle = new Ref().with(variable("p", pointers(1)), ".", "x");
    Ref onTriple = new Ref().with(variable("ppp", pointers(3)), ".", "x");
    // The three selectors share one parent, so the fix's edit can be read back from its whole
    // text.
    file.with(onDouble, "\n", onSingle, "\n", onTriple);
    // Single and triple pointers are visited too, and only the double pointer is reported.
    InspectionRun run = new InspectionRun(GoExplicitDereferenceRequiredInspection.class, dir).visit(onDouble, onSingle, onTriple);
    assertEquals(List.of("pp.x: GENERIC_ERROR_OR_WARNING: Cannot access <code>x</code> through <code>pp</code> of type <code>**T</code>: "
                         + "dereference the pointer first"), run.problems());

    ProblemDescriptor problem = run.descriptors().get(0);
    assertEquals("Add explicit dereference", problem.getFixes()[0].getFamilyName());
    problem.getFixes()[0].applyFix(Registry.project(), problem);
    // The fix wraps only the reported qualifier in a dereference, and the other two lines keep
    // their text.
    assertEquals("(*pp).x\np.x\nppp.x", file.getText());
  }
}
