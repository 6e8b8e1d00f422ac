/*
 * Drives two inspections over hand-built element trees instead of parsed source. In the
 * deprecation test, references resolve to fixed declarations. In the recursive-type test, type
 * specs hold named field types that look up their spec by text in a shared list. Each run passes
 * chosen elements to InspectionRun.visit and compares the problems, written as text, highlight
 * type and message.
 */
package com.selradex.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoDeprecationAndRecursiveTypeInspectionTest {
  /**
   * A named declaration whose name and identifier are its single text child. The deprecation flag
   * is fixed when it is built.
   */
  static class Declaration extends StandInTree.Element implements GoNamedElement {
    final boolean deprecated;

    Declaration(String name, boolean deprecated) {
      this.deprecated = deprecated;
      with(name);
    }

    @Override
    public String getName() {
      return getText();
    }

    @Override
    public boolean isDeprecated() {
      return deprecated;
    }

    @Override
    public PsiElement getIdentifier() {
      return getFirstChild();
    }
  }

  /**
   * A reference that resolves to the element given at construction. A null target stands for a
   * name that does not resolve.
   */
  static class Reference extends StandInTree.Element implements GoReferenceExpression {
    final PsiElement target;

    Reference(String name, PsiElement target) {
      this.target = target;
      with(name);
    }

    @Override
    public PsiElement resolve() {
      return target;
    }

    @Override
    public PsiElement getIdentifier() {
      return getFirstChild();
    }
  }

  /** The job: a use of a deprecated declaration is marked as deprecated; other uses and unused deprecated declarations are not. */
  @Test
  void marksUsesOfDeprecatedDeclarations(@TempDir Path dir) throws Exception {
    Declaration old = new Declaration("OldFunc", true);
    Declaration current = new Declaration("NewFunc", false);
    // The unresolved reference and the deprecated declaration itself are visited too, and neither
    // is reported. Only the use of OldFunc is.
    List<String> problems = new InspectionRun(GoDeprecationInspection.class, dir)
      .visit(new Reference("OldFunc", old), new Reference("NewFunc", current), new Reference("missing", null), old)
      .problems();
    assertEquals(List.of("OldFunc: LIKE_DEPRECATED: 'OldFunc' is deprecated"), problems);
  }

  /** "type Name <spec>": the spec type sits under the type spec. */
  static class Spec extends StandInTree.Element implements GoTypeSpec {
    /**
     * Created once per spec, so getSpecType returns the same node that holds the type in the tree.
     */
    final SpecType specType = new SpecType();

    Spec(String name, GoType type) {
      // The children are the name, a space and the spec type, so the first child is the name
      // identifier.
      with(name, " ", specType.with(type));
    }

    @Override
    public String getName() {
      return getFirstChild().getText();
    }

    @Override
    public PsiElement getNameIdentifier() {
      return getFirstChild();
    }

    @Override
    public GoSpecType getSpecType() {
      return specType;
    }
  }

  static class SpecType extends StandInTree.Element implements GoSpecType {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }
  }

  /**
   * Each added field is a declaration with no anonymous definition, so no field here is embedded.
   */
  static class Struct extends StandInTree.Element implements GoStructType {
    final List<GoFieldDeclaration> fields = new ArrayList<>();

    Struct field(GoType type) {
      fields.add(new GoFieldDeclaration() {
        @Override
        public GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
          return null;
        }

        @Override
        public GoType getType() {
          return type;
        }
      });
      // The type also goes into the tree as a child, so it appears in the struct's text as well as
      // in its declaration list.
      return with(type);
    }

    @Override
    public List<GoFieldDeclaration> getFieldDeclarationList() {
      return fields;
    }
  }

  static class Pointer extends StandInTree.Element implements GoPointerType {
    @Override
    public GoType getType() {
      // The first child is the star and the last is the pointed-to type.
      return (GoType)getLastChild();
    }
  }

  /** A field type naming a declared type, resolved through the given specs. */
  static class Named extends StandInTree.Element implements GoType {
    final List<Spec> specs;

    Named(String name, List<Spec> specs) {
      this.specs = specs;
      with(name);
    }

    @Override
    public GoTypeReferenceExpression getTypeReferenceExpression() {
      return new GoTypeReferenceExpression() {
        @Override
        public GoType resolveType(ResolveState context) {
          // The lookup runs at call time, so specs added to the list after construction are found.
          // A name with no spec yields null.
          return specs.stream().filter(s -> s.getName().equals(Named.this.getText())).map(Spec::getSpecType).findFirst().orElse(null);
        }
      };
    }
  }

  /** The job: a struct that holds itself by value, directly or through other types, is reported with the path of types; a pointer ends the chain. */
  @Test
  void reportsStructsThatHoldThemselvesByValue(@TempDir Path dir) throws Exception {
    // The shared list is filled only after all specs exist, because Node, A and B name themselves
    // or specs built later.
    List<Spec> specs = new ArrayList<>();
    Spec node = new Spec("Node", new Struct().field(new Named("Node", specs)));
    Spec a = new Spec("A", new Struct().field(new Named("B", specs)));
    Spec b = new Spec("B", new Struct().field(new Named("A", specs)));
    // List holds itself only through a pointer, which must end the chain and so draw no problem.
    Spec list = new Spec("List", new Struct().field(new Pointer().with("*", new Named("List", specs))));
    specs.addAll(List.of(node, a, b, list));
    // B is not visited, so only Node and A can be reported. The cycle through B appears only in
    // A's path.
    List<String> problems = new InspectionRun(GoRecursiveTypeInspection.class, dir).visit(node, a, list).problems();
    // A direct self-reference gets no path line. A longer cycle lists each type, joined by arrows,
    // back to where it started.
    assertEquals(List.of("Node: GENERIC_ERROR_OR_WARNING: Invalid recursive spec <code>Node</code>",
                         "A: GENERIC_ERROR_OR_WARNING: Invalid recursive spec <code>A</code>\nA \u2192 B \u2192 A"), problems);
  }
}
