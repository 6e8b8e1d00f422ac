/*
 * Runs the registered extract-function handler on a function tree built by hand, through an Editor
 * that offers only a document and a selection. The tree's text and the document start out equal,
 * so the selection offsets taken from the selected statement's text range also point into the
 * document. The handler reads parameter and variable types and read accesses from the classes
 * below, and the test compares the document's final text.
 */
package com.selradex.refactor.introduce;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.RefactoringActionHandler;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.selradex.GoTypes.BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoExtractFunctionOrMethodHandlerTest {
  /**
   * Function.getParent returns this field, so it must be set, as it is before invoke, or the
   * function has no file.
   */
  static GoFile file;

  static class Type extends StandInTree.Element implements GoType {
  }

  /**
   * Every variable or parameter reports the type int, which is the type the extracted function's
   * parameter and result take.
   */
  static class Variable extends StandInTree.Element implements GoVarDefinition, GoParamDefinition {
    final GoType type = new Type().with("int");

    @Override
    public String getName() {
      return getText();
    }

    @Override
    public GoType getGoType(com.intellij.psi.ResolveState context) {
      return type;
    }
  }

  static class Declaration extends StandInTree.Element implements GoParameterDeclaration {
    @Override
    public List<GoParamDefinition> getParamDefinitionList() {
      // The parameter definition is the declaration's first child, so a must come before its type
      // text.
      return List.of((GoParamDefinition)getFirstChild());
    }
  }

  static class Parameters extends StandInTree.Element implements GoParameters {
    @Override
    public List<GoParameterDeclaration> getParameterDeclarationList() {
      // Children are "(", then the declaration, then ")", so the declaration is at index 1.
      return List.of((GoParameterDeclaration)getChildren()[1]);
    }
  }

  static class Signature extends StandInTree.Element implements GoSignature {
    @Override
    public GoParameters getParameters() {
      return (GoParameters)getFirstChild();
    }
  }

  static class Body extends StandInTree.Element implements GoBlock {
  }

  static class Statement extends StandInTree.Element implements GoStatement {
  }

  static class Product extends StandInTree.Element implements GoMulExpr {
  }

  static class Function extends StandInTree.Element implements GoFunctionDeclaration {
    @Override
    public GoSignature getSignature() {
      // Children are "func", " ", "f" and then the signature, which must therefore stay fourth
      // when the tree is built.
      return (GoSignature)getChildren()[3];
    }

    @Override
    public PsiElement getParent() {
      return file;
    }
  }

  static class Reference extends StandInTree.Element implements GoReferenceExpression {
    final PsiElement target;

    Reference(PsiElement target) {
      this.target = target;
      with(target.getText());
    }

    @Override
    public PsiElement resolve() {
      return target;
    }

    @Override
    public ReadWriteAccessDetector.Access getReadWriteAccess() {
      // Every reference counts as a read, so a is read by the selected statement and b by the
      // return after it.
      return ReadWriteAccessDetector.Access.Read;
    }
  }

  /**
   * The job: the registered handler extracts the selected statement "b := a * 2" of a function into a new function
   * after it, whose parameter is the variable the statement reads (a) and whose result is the variable it declares
   * that the code after it uses (b); the statement becomes the call that assigns b.
   */
  @Test
  void extractsStatementsIntoFunction(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    RefactoringActionHandler handler = Registry.<Object>extensions("com.intellij.refactoring.RefactoringActionHandler").stream()
      .filter(GoExtractFunctionOrMethodHandler.class::isInstance).map(RefactoringActionHandler.class::cast).findFirst().orElseThrow();

    Variable a = new Variable().with("a");
    Variable b = new Variable().with("b");
    Statement selected = new Statement().with(b, " := ", new Product().with(new Reference(a), " * ", "2"));
    // The body is marked as BLOCK, and the return after the selection uses b; that use is what
    // turns b into the new function's result.
    Function f = new Function().with("func", " ", "f", new Signature().with(new Parameters().with("(", new Declaration().with(a, " ", "int"), ")"), " ", "int"), " ",
                                     new Body().as(BLOCK).with("{", "\n\t", selected, "\n\t", new Statement().with("return ", new Reference(b), " + 1"), "\n", "}"));
    StandInTree.Element top = new StandInTree.Element().with(f);
    PsiFile plain = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("f.go"), "package f\n")));
    file = new GoFile(plain.getViewProvider()) {
      @Override
      public PsiElement[] getChildren() {
        return top.getChildren();
      }

      @Override
      public PsiElement getFirstChild() {
        return top.getFirstChild();
      }
    };
    // f's text is "func f(a int) int {\n\tb := a * 2\n\treturn b + 1\n}", so the selected
    // statement runs from 21 to 31.
    Document document = new DocumentImpl(f.getText());
    Editor editor = new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public SelectionModel getSelectionModel() {
        return new SelectionModel() {
          @Override
          public boolean hasSelection() {
            return true;
          }

          @Override
          public int getSelectionStart() {
            return selected.getTextRange().getStartOffset();
          }

          @Override
          public int getSelectionEnd() {
            return selected.getTextRange().getEndOffset();
          }
        };
      }
    };

    handler.invoke(Registry.project(), editor, file, null);
    // The statement becomes the call "b := funcName(a)". The new function follows after a blank
    // line, taking a as its parameter, with the statement and "return b" as its body.
    assertEquals("func f(a int) int {\n\tb := funcName(a)\n\treturn b + 1\n}\n\nfunc funcName(a int) int {\nb := a * 2\nreturn b\n}",
                 document.getText());
  }
}
