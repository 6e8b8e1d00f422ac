/*
 * Builds a top level holding variable n of int, variable err of error and a node "use" at the
 * caret, and wraps it in a GoFile over a written main.go. It then asks the registered
 * GoErrorVariableMacro for its result through an expression context whose editor has its caret at
 * offset 0. findElementAt always returns the caret node, so the macro's scope walk starts there
 * and goes up through TopLevel to the file. The expected result is the error variable's name.
 */
package com.selradex.editor.template;

import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDefinition;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered errorVariable macro, resolving through the Go reference's scope walk. */
class GoErrorVariableMacroTest {
  /**
   * Read by every Node's getContainingFile; set in the test before the macro runs.
   */
  static GoFile file;

  static class Node extends StandInTree.Element {
    @Override
    public GoFile getContainingFile() {
      return file;
    }
  }

  /**
   * Its parent is the file, which closes the parent chain from the caret up to the file.
   */
  static class TopLevel extends Node {
    @Override
    public PsiElement getParent() {
      return file;
    }
  }

  static class Type extends Node implements GoType {
  }

  static class Var extends Node implements GoVarDefinition {
    @Override
    public String getName() {
      // The name is the first leaf, e.g. "err"; the type is the last child.
      return getFirstChild().getText();
    }

    @Override
    public GoType getGoType(ResolveState context) {
      return (GoType)getLastChild();
    }
  }

  /** The job: at the caret, the macro's value is the variable of error type that the file declares, not the int one. */
  @Test
  void suggestsTheErrorVariableInScope(@TempDir Path dir) throws Exception {
    Launcher.load();
    Macro macro = Registry.<Object>extensions("com.intellij.codeInsight.template.Macro").stream()
      .filter(GoErrorVariableMacro.class::isInstance).map(Macro.class::cast).findFirst().orElseThrow();
    Node caret = new Node().with("use");
    // The order is n, then err, then the caret node, with newline leaves between them.
    TopLevel top = new TopLevel().with(new Var().with("n", " ", new Type().with("int")), "\n",
                                       new Var().with("err", " ", new Type().with("error")), "\n", caret);
    PsiFile plain = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.go"), "package main\n")));
    file = new GoFile(plain.getViewProvider()) {
      @Override
      public PsiElement[] getChildren() {
        return top.getChildren();
      }

      @Override
      public PsiElement getFirstChild() {
        return top.getFirstChild();
      }

      @Override
      public PsiElement findElementAt(int offset) {
        // Every offset gives the caret node, so the caret offset of 0 only has to be accepted.
        return caret;
      }
    };
    Document document = PsiDocumentManager.getInstance(Registry.project()).getDocument(file);
    Editor editor = new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public CaretModel getCaretModel() {
        return new CaretModel() {
          @Override
          public int getOffset() {
            return 0;
          }
        };
      }
    };
    // No arguments are passed; the macro works from the context alone.
    Result result = macro.calculateResult(new com.intellij.codeInsight.template.Expression[0], new ExpressionContext() {
      @Override
      public Project getProject() {
        return Registry.project();
      }

      @Override
      public Editor getEditor() {
        return editor;
      }
    });
    // A null result is compared as null, so the failure message shows it instead of a
    // NullPointerException.
    assertEquals("err", result == null ? null : result.toString());
  }
}
