package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptTupleAndThisTypesTest {
  /**
   * The job: the parser definition makes tuple types (with their named, optional, spread members and `readonly`) and
   * the `this` type; a tuple evaluates to its tuple type, `this` resolves to its class, and members resolve through
   * both (a method returning `this`, an element of a tuple).
   */
  @Test
  void tupleAndThisTypesEvaluateAndMembersResolveThroughThem() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("a.ts");
    Files.writeString(path, """
      class C { m(): this { return this; } x = 1; }
      let t: [number, b?: string, ...boolean[]];
      let u: readonly [a: number, b: C];
      new C().m().x;
      u[1].x;
      """);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));

    List<TypeScriptTupleType> tuples = List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptTupleType.class));
    assertEquals(List.of(1, -1), tuples.stream().map(TypeScriptTupleType::getOptionalStart).toList());
    assertEquals(3, tuples.get(0).getElements().length);
    Map<String, String> types = new HashMap<>();
    for (JSVariable v : PsiTreeUtil.findChildrenOfType(file, JSVariable.class)) {
      if (v.getJSType() != null) types.put(v.getName(), v.getJSType().getTypeText());
    }
    // names stay only where every member has one
    assertEquals(Map.of("t", "[number, string, ...boolean[]]", "u", "readonly [a: number, b: C]"), types);
    assertInstanceOf(JSTupleType.class, tuples.get(1).getJSType());

    TypeScriptThisType thisType = PsiTreeUtil.findChildOfType(file, TypeScriptThisType.class);
    assertEquals("C", assertInstanceOf(JSClass.class, thisType.resolve()).getName());
    Map<String, PsiElement> resolved = new HashMap<>();
    for (JSReferenceExpression ref : PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class)) resolved.put(ref.getText(), ref.resolve());
    assertEquals("x = 1", resolved.get("new C().m().x").getText());
    assertEquals("x = 1", resolved.get("u[1].x").getText());
  }
}
