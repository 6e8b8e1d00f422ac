/*
 * Checks the registered GoVetUnmarshalInspection on calls assembled by hand from small element
 * classes, each overriding only a few PSI queries: resolve target, Go type, underlying type,
 * receiver, containing file and argument list. Two real Go files, decode.go under
 * goroot/src/encoding/json and codec.go under a gopath package, give the hand-built declarations a
 * file to belong to, which is all that separates json's Unmarshal from a codec function of the
 * same name. The four calls are visited in order on one holder and its problems compared as
 * "element text: description".
 */
package com.selradex.inspections.vet;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoVetUnmarshalInspectionTest {
  /** A type that is its own underlying type. */
  static class Type extends StandInTree.Element implements GoType {
    @Override
    public GoType getUnderlyingType(ResolveState context) {
      // Returning itself ends any underlying-type lookup at once, so a Pointer, which inherits
      // this, is seen as a pointer type without resolving anything.
      return this;
    }
  }

  static class Pointer extends Type implements GoPointerType {
  }

  /** A declaration in the given Go file. */
  static class Function extends StandInTree.Element implements GoFunctionDeclaration {
    /**
     * Assigned by the test after construction and returned by getContainingFile; it stays null
     * until then.
     */
    GoFile file;

    @Override
    public String getName() {
      // The name is the element's whole text, e.g. "Unmarshal" or "Decode".
      return getText();
    }

    @Override
    public GoFile getContainingFile() {
      return file;
    }
  }

  static class Method extends Function implements GoMethodDeclaration {
    /**
     * Its first child is the receiver type; the test uses a Pointer with text "*Decoder".
     */
    GoReceiver receiver;

    @Override
    public GoReceiver getReceiver() {
      return receiver;
    }
  }

  static class Receiver extends StandInTree.Element implements GoReceiver {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }
  }

  static class Reference extends StandInTree.Element implements GoReferenceExpression {
    /**
     * What resolve() returns: the declaration a callee refers to, left null for argument values.
     */
    PsiElement target;
    /**
     * What getGoType returns for every context; null where the type does not matter, as for the
     * "data" argument.
     */
    GoType type;

    @Override
    public PsiElement resolve() {
      return target;
    }

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }
  }

  static class Arguments extends StandInTree.Element implements GoArgumentList {
    @Override
    public List<GoExpression> getExpressionList() {
      List<GoExpression> result = new ArrayList<>();
      // Text pieces such as "," are not expressions and are skipped, so value("data"), ",",
      // value("c") yields [data, c], making c the second argument.
      for (PsiElement child : getChildren()) if (child instanceof GoExpression) result.add((GoExpression)child);
      return result;
    }
  }

  static class Call extends StandInTree.Element implements GoCallExpr {
    @Override
    public GoExpression getExpression() {
      return (GoExpression)getFirstChild();
    }

    @Override
    public GoArgumentList getArgumentList() {
      // Relies on the shape call() builds: callee reference first, argument list second; any other
      // layout breaks these casts.
      return (GoArgumentList)getChildren()[1];
    }
  }

  /**
   * A value argument whose text is name and whose type is type; it resolves to null.
   */
  private static Reference value(String name, GoType type) {
    Reference reference = new Reference().with(name);
    reference.type = type;
    return reference;
  }

  /**
   * Builds callee(arguments); the callee reference resolves to target, which links the call to a
   * declaration and through it to a file.
   */
  private static Call call(String callee, PsiElement target, Object... arguments) {
    Reference reference = new Reference().with(callee);
    reference.target = target;
    return new Call().with(reference, new Arguments().with(arguments));
  }

  /**
   * The job: the output argument of encoding/json's Unmarshal (the second) and of a Decoder's Decode (the first) must be
   * a pointer; a function of that name in another package is no concern.
   */
  @Test
  void reportsNonPointerOutputArguments(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(GoVetUnmarshalInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    PsiManager psi = PsiManager.getInstance(Registry.project());
    // decode.go sits under goroot/src/encoding/json and codec.go under
    // gopath/src/example.com/codec, so the declarations below live in files of two different
    // packages.
    GoFile json = (GoFile)psi.findFile(LocalFileSystem.getInstance().findFileByNioFile(
      write(dir.resolve("goroot/src/encoding/json/decode.go"), "package json\n")));
    GoFile other = (GoFile)psi.findFile(LocalFileSystem.getInstance().findFileByNioFile(
      write(dir.resolve("gopath/src/example.com/codec/codec.go"), "package codec\n")));
    Function unmarshal = new Function().with("Unmarshal");
    unmarshal.file = json;
    Method decode = new Method().with("Decode");
    decode.file = json;
    decode.receiver = new Receiver().with(new Pointer().with("*Decoder"));
    Function otherUnmarshal = new Function().with("Unmarshal");
    otherUnmarshal.file = other;
    Type config = new Type().with("Config");

    // The holder reports against the json file, though the calls themselves belong to no file.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(Registry.project()), json, true);
    PsiElementVisitor visitor = inspection.buildVisitor(holder, true);
    // c has a non-pointer type as Unmarshal's second argument, so it is expected to be reported;
    // the next call passes a Pointer and must not be.
    call("json.Unmarshal", unmarshal, value("data", null), ",", value("c", config)).accept(visitor);
    call("json.Unmarshal", unmarshal, value("data", null), ",", value("p", new Pointer().with("*Config"))).accept(visitor);
    // Decode's output is its first argument; d is a non-pointer and is expected to be reported.
    call("decoder.Decode", decode, value("d", config)).accept(visitor);
    // Same shape as the first call, but the callee resolves into codec.go, so nothing is expected.
    call("codec.Unmarshal", otherUnmarshal, value("data", null), ",", value("o", config)).accept(visitor);
    List<String> problems = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) problems.add(problem.getPsiElement().getText() + ": " + problem.getDescriptionTemplate());
    // Only c and d appear, in visiting order.
    assertEquals(List.of("c: Call of Unmarshal or Decode passes a non-pointer as its output argument",
                         "d: Call of Unmarshal or Decode passes a non-pointer as its output argument"), problems);
  }

  /**
   * createDirectories is a no-op for folders that exist; writeString replaces any earlier content.
   */
  private static Path write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
