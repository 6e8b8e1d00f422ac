/*
 * Tests the registered inline handler for Go constants and variables on two kinds of tree. The
 * first test builds the declarations and uses by hand, hangs them under a GoFile that reads its
 * children from the static top element, and compares top's text after the handler runs. The second
 * test lets the handler work on a parsed file on disk. In both tests a constant is inlined, while
 * a variable that is written later stays as it is.
 */
package com.selradex.refactor;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoInlineVarOrConstHandlerTest {
  /**
   * One class serves as both a constant and a variable definition, so the same element type works
   * with a const spec and a var spec; its name is its text.
   */
  static class Definition extends StandInTree.Element implements GoConstDefinition, GoVarDefinition {
    @Override
    public String getName() {
      return getText();
    }
  }

  static class Spec extends StandInTree.Element implements GoConstSpec {
    @Override
    public List<GoConstDefinition> getDefinitionList() {
      // The definition is taken from the third child, so each spec must be built as keyword,
      // space, definition, and so on.
      return List.of((GoConstDefinition)getChildren()[2]);
    }

    @Override
    public List<GoExpression> getExpressionList() {
      // The value is the last child, which is the expression the handler copies into each use.
      return List.of((GoExpression)getLastChild());
    }
  }

  static class Sum extends StandInTree.Element implements GoAddExpr {
  }

  static class Literal extends StandInTree.Element implements GoExpression {
  }

  static class Product extends StandInTree.Element implements GoMulExpr {
  }

  static class Statement extends StandInTree.Element implements GoStatement {
  }

  /**
   * Resolves to a fixed target with a fixed access kind and shows the target's text, so the
   * handler sees a read or a write of the definition without any resolving being done.
   */
  static class Reference extends StandInTree.Element implements GoReferenceExpression {
    final PsiElement target;
    final ReadWriteAccessDetector.Access access;

    Reference(PsiElement target, ReadWriteAccessDetector.Access access) {
      this.target = target;
      this.access = access;
      with(target.getText());
    }

    @Override
    public PsiElement resolve() {
      return target;
    }

    @Override
    public ReadWriteAccessDetector.Access getReadWriteAccess() {
      return access;
    }

    @Override
    public PsiReference getReference() {
      return new PsiReference() {
        @Override
        public PsiElement resolve() {
          return target;
        }

        @Override
        public PsiElement getElement() {
          return Reference.this;
        }
      };
    }
  }

  /**
   * Shared between file() and the GoFile it returns: each call replaces it, so the file always
   * shows the latest tree, and a test must read top, not an older element, after inlining.
   */
  private static StandInTree.Element top;

  private static GoFile file(Path dir, Object... topLevel) throws Exception {
    PsiFile plain = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("sizes.go"), "package sizes\n")));
    // The file is created before top is set; its getChildren and getFirstChild read top only when
    // called, so this order works and top's parent can point back at the file.
    GoFile file = new GoFile(plain.getViewProvider()) {
      @Override
      public PsiElement[] getChildren() {
        return top.getChildren();
      }

      @Override
      public PsiElement getFirstChild() {
        return top.getFirstChild();
      }
    };
    top = new StandInTree.Element() {
      @Override
      public PsiElement getParent() {
        return file;
      }
    }.with(topLevel);
    return file;
  }

  /**
   * The job: the registered inline handler puts a constant's value, in parentheses where it is a binary expression, in
   * place of each use and deletes the constant's spec; a variable that is written after its definition is refused and
   * the code stays as it was.
   */
  @Test
  void inlinesConstantsAndRefusesWrittenVariables(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    InlineActionHandler handler = Registry.<Object>extensions("com.intellij.inlineActionHandler").stream()
      .filter(GoInlineVarOrConstHandler.class::isInstance).map(InlineActionHandler.class::cast).findFirst().orElseThrow();

    Definition size = new Definition().with("size");
    // Sum is an additive expression, which is why the handler wraps the value in parentheses at a
    // use inside the product.
    Spec spec = new Spec().with("const", " ", size, " = ", new Sum().with("1", " + ", "1"));
    Statement use = new Statement().with("x", " := ", new Product().with(new Reference(size, ReadWriteAccessDetector.Access.Read), " * ", "3"));
    file(dir, spec, "\n", use);
    assertTrue(handler.isEnabledOnElement(size) && handler.canInlineElement(size));
    handler.inlineElement(Registry.project(), null, size);
    // The spec is gone and only the newline between it and the statement is left; size * 3 has
    // become (1 + 1) * 3.
    assertEquals("\nx := (1 + 1) * 3", top.getText());

    Definition count = new Definition().with("count");
    Spec var = new Spec().with("var", " ", count, " = ", new Literal().with("1"));
    // A write access to count after its definition is the case the handler refuses.
    Statement write = new Statement().with(new Reference(count, ReadWriteAccessDetector.Access.Write), " = ", "2");
    file(dir, var, "\n", write);
    handler.inlineElement(Registry.project(), null, count);
    // The refused inline leaves the text exactly as it was built.
    assertEquals("var count = 1\ncount = 2", top.getText());
  }

  /**
   * The job from the start on a parsed file: the constant's value replaces its use and its declaration goes, and the
   * edits reach the file's text and the file on disk; the variable that "n++" writes is refused and stays.
   */
  @Test
  void inlinesAConstantOfAFileOnDisk(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    InlineActionHandler handler = Registry.<Object>extensions("com.intellij.inlineActionHandler").stream()
      .filter(GoInlineVarOrConstHandler.class::isInstance).map(InlineActionHandler.class::cast).findFirst().orElseThrow();
    Path path = Files.writeString(dir.resolve("area.go"), "package sizes\n\nconst size = 1 + 1\n\nfunc area() int {\n\tn := size * 3\n\tn++\n\treturn n\n}\n");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    handler.inlineElement(Registry.project(), null, com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, GoConstDefinition.class));
    // n is defined by "n := size * 3" and then written by n++, so this call changes nothing.
    handler.inlineElement(Registry.project(), null, com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, GoVarDefinition.class));
    // Removing the line "const size = 1 + 1" keeps the newlines around it, which leaves four
    // newlines after the package clause.
    String inlined = "package sizes\n\n\n\nfunc area() int {\n\tn := (1 + 1) * 3\n\tn++\n\treturn n\n}\n";
    assertEquals(List.of(inlined, inlined), List.of(file.getText(), Files.readString(path)));
  }
}
