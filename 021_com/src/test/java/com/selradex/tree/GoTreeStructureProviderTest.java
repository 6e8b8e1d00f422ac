/*
 * Checks the Go tree structure provider registered among the project-view extensions by building a
 * small tree of Go elements in memory, wrapping it in a GoFile over a real file's view provider,
 * and reading back how the returned nodes present themselves. The nested classes implement the Go
 * PSI interfaces by reading fixed child positions, so the order in which the test passes children
 * to with decides what each getter returns. Launcher.load must report no failures before the
 * registry is queried.
 */
package com.selradex.tree;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTreeStructureProviderTest {
  /**
   * Base of the named elements: the name is the text of the first child unless a subclass
   * overrides getName, and getGoType ignores the resolve state and returns the type field, which
   * stays null until the test sets it.
   */
  static class Named extends StandInTree.Element implements GoNamedElement {
    GoType type;

    @Override
    public String getName() {
      return getFirstChild().getText();
    }

    @Override
    public GoType getGoType(com.intellij.psi.ResolveState context) {
      return type;
    }
  }

  static class Type extends StandInTree.Element implements GoType {
  }

  static class Field extends Named implements GoFieldDefinition {
  }

  static class Var extends Named implements GoVarDefinition {
  }

  static class Struct extends Type implements GoStructType {
    @Override
    public List<GoNamedElement> getFieldDefinitions() {
      // Takes the struct's first child as its only field; a struct built with no children would
      // throw ArrayIndexOutOfBoundsException here.
      return List.of((Field)getChildren()[0]);
    }
  }

  static class Spec extends Named implements GoTypeSpec {
    @Override
    public GoSpecType getSpecType() {
      // Each call gives a new wrapper; the spec's type is its last child, so a spec is built with
      // its name first and its type last.
      return new GoSpecType() {
        @Override
        public GoType getType() {
          return (GoType)Spec.this.getLastChild();
        }
      };
    }
  }

  static class Declaration extends StandInTree.Element implements GoParameterDeclaration {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }
  }

  static class Parameters extends StandInTree.Element implements GoParameters {
    @Override
    public List<GoParameterDeclaration> getParameterDeclarationList() {
      return List.of((GoParameterDeclaration)getFirstChild());
    }
  }

  static class Result extends StandInTree.Element implements GoResult {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }
  }

  static class Signature extends StandInTree.Element implements GoSignature {
    @Override
    public GoParameters getParameters() {
      return (GoParameters)getChildren()[0];
    }

    @Override
    public GoResult getResult() {
      // The result is optional: a signature built with only its parameters, as signature(...,
      // null) builds it, reports no result.
      return getChildren().length > 1 ? (GoResult)getChildren()[1] : null;
    }
  }

  static class SignatureOwner extends Named {
    public GoSignature getSignature() {
      return (GoSignature)getLastChild();
    }
  }

  static class Function extends SignatureOwner implements GoFunctionDeclaration {
  }

  /**
   * A method's children are its receiver type, its name and its signature, in that order, which is
   * why getName reads the second child and not the first.
   */
  static class Method extends SignatureOwner implements GoMethodDeclaration {
    @Override
    public String getName() {
      return getChildren()[1].getText();
    }

    @Override
    public GoType getReceiverType() {
      return (GoType)getFirstChild();
    }
  }

  /**
   * Builds a signature with one parameter of the given type text and, only when result is not
   * null, a result of that type; for example signature("int", "int") gives parameters (int) and
   * result int.
   */
  private static Signature signature(String parameter, String result) {
    Signature signature = new Signature().with(new Parameters().with(new Declaration().with(new Type().with(parameter))));
    return result == null ? signature : signature.with(new Result().with(new Type().with(result)));
  }

  /**
   * Each node is updated before its presentation is read, because update is what fills the
   * presentation; a non-empty location string follows the text after one space.
   */
  private static List<String> shown(Collection<? extends AbstractTreeNode> nodes) {
    List<String> texts = new ArrayList<>();
    for (AbstractTreeNode<?> node : nodes) {
      node.update();
      PresentationData data = node.getPresentation();
      texts.add(data.getPresentableText() + (data.getLocationString().isEmpty() ? "" : " " + data.getLocationString()));
    }
    return texts;
  }

  /**
   * The job: with members shown, the registered provider puts a Go file's node in place of the project view's, whose
   * children are the file's types, variables, functions and methods (signatures by their types, a method with its
   * receiver as location) and whose struct type lists its fields; with members hidden the children stay as they are.
   */
  @Test
  void listsMembersOfGoFiles(@TempDir Path dir) throws Exception {
    // Each report from Launcher.load must list no failures, and its text becomes the assertion
    // message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Picks the Go provider out of every registered tree structure provider; orElseThrow fails the
    // test if it is not registered.
    TreeStructureProvider provider = Registry.<Object>extensions("com.intellij.ide.projectView.TreeStructureProvider").stream()
      .filter(GoTreeStructureProvider.class::isInstance).map(TreeStructureProvider.class::cast).findFirst().orElseThrow();

    // The top-level elements go in as method, function, variable, type spec, and the expected list
    // has them reversed, so the assertion also pins the order the provider gives them.
    Method scale = new Method().with(new Type().with("*Point"), "Scale", signature("float64", null));
    Function add = new Function().with("Add", signature("int", "int"));
    Var origin = new Var().with("origin");
    origin.type = new Type().with("Point");
    Field x = new Field().with("X");
    x.type = new Type().with("int");
    Spec point = new Spec().with("Point", new Struct().with(x));
    StandInTree.Element top = new StandInTree.Element().with(scale, add, origin, point);
    // A real one-line Go file on disk supplies the view provider that GoFile needs, while the
    // subclass below answers its children from the built tree and not from the file's text.
    PsiFile plain = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("point.go"), "package point\n")));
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

    List<AbstractTreeNode<?>> children = List.of(new PsiFileNode(Registry.project(), file, null));
    AbstractTreeNode<?> parent = children.get(0);
    // With default view settings, where members are hidden, the provider must hand back the very
    // same list object, not a copy.
    assertSame(children, provider.modify(parent, children, new ViewSettings() {
    }));

    // With members shown, the file node is replaced and its children become the file's members.
    AbstractTreeNode<?> fileNode = provider.modify(parent, children, new ViewSettings() {
      @Override
      public boolean isShowMembers() {
        return true;
      }
    }).iterator().next();
    Collection<? extends AbstractTreeNode> members = fileNode.getChildren();
    assertEquals(List.of("Point", "origin:Point", "Add(int):int", "Scale(float64) in *Point"), shown(members));
    // The first member is the Point struct, and its only child node is its field X shown with its
    // type.
    assertEquals(List.of("X:int"), shown(members.iterator().next().getChildren()));
  }
}
