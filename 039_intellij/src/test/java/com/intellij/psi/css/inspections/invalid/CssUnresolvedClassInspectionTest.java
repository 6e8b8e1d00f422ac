/*
 * Builds a "composes" declaration by hand whose one term has, as its first child, a name element
 * with a single class reference that carries a fixed unresolved message. It then runs the
 * registered unresolved-class inspection's visitor on that declaration and expects exactly one
 * problem, placed on the name element with that message. Only the members shown are implemented,
 * so the test also fixes the path the inspection takes: declaration, then terms, then first child,
 * then references.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.resolve.CssComposesClassReference;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CssUnresolvedClassInspectionTest {
  /** A class name in a composes value whose reference finds no class. */
  private static class Unresolved extends CssComposesClassReference {
    /**
     * Returned verbatim; the test compares it with the problem's description template.
     */
    @Override
    public String getUnresolvedMessagePattern() {
      return "Cannot find class 'missing'";
    }
  }

  @Test
  void composedClassThatResolvesToNothingIsReported() throws Exception {
    // Loading comes first so that the inspection can be found among the registered
    // CssBaseInspection extensions by its type.
    Launcher.load();
    CssBaseInspection inspection = Registry.<CssBaseInspection>extensions(CssBaseInspection.class.getName()).stream()
      .filter(CssUnresolvedClassInspection.class::isInstance).findFirst().orElseThrow();
    // Offers only references; this is the element the problem must be placed on.
    PsiElement name = new PsiElement() {
      @Override
      public PsiReference[] getReferences() {
        return new PsiReference[]{new Unresolved()};
      }
    };
    // An identifier term whose first child is the name element holding the reference.
    CssTerm term = new CssTerm() {
      @Override
      public CssTermType getTermType() {
        return CssTermTypes.IDENT;
      }

      @Override
      public PsiElement getFirstChild() {
        return name;
      }
    };
    // The property name "composes" selects the check, and the value holds that one term.
    CssDeclaration composes = new CssDeclaration() {
      @Override
      public String getPropertyName() {
        return "composes";
      }

      @Override
      public CssTermList getValue() {
        return new CssTermList() {
          @Override
          public CssTerm[] getTerms() {
            return new CssTerm[]{term};
          }
        };
      }
    };

    // The visitor gets the declaration directly, with no block or file around it.
    ProblemsHolder holder = new ProblemsHolder();
    ((CssElementVisitor)inspection.buildVisitor(holder, false)).visitCssDeclaration(composes);

    List<ProblemDescriptor> problems = holder.getResults();
    assertEquals(1, problems.size());
    assertSame(name, problems.get(0).getPsiElement());
    assertEquals("Cannot find class 'missing'", problems.get(0).getDescriptionTemplate());
  }
}
