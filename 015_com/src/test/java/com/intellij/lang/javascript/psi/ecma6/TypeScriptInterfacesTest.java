package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.types.JSTaggedLiteralKeyTypeImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptInterfacesTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: an interface and an object type parse into their members (property, method, call and index signatures),
   * and a member named through a value of an interface, object, alias or class type, through {@code this} or a {@code new} instance, or a static one through the class's name, resolves to
   * its declaration, also where a class or interface it extends declares it.
   */
  @Test
  void membersOfInterfacesObjectTypesAndClassesResolve() throws Exception {
    Path path = Files.createTempDirectory("ts").resolve("a.ts");
    Files.writeString(path, """
      interface Shape {
        name: string;
        area(scale?: number): number;
        (x: number): string;
        [key: string]: any;
      }
      let s: Shape;
      s.area(2); s.name;
      let o: {a: number; f(): void};
      o.f();
      type R = {r: number};
      let r: R;
      r.r;
      class C { x = 1; m() {} static z = 2; }
      let c: C;
      c.x; c.m(); C.z;
      function g(p: Shape) { return p.name; }
      class D extends C { n() { this.m(); return this.x; } }
      interface Named extends Shape { id: number }
      let nd: Named;
      nd.name;
      let k = new C();
      k.m();
      """);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    TypeScriptInterface shape = PsiTreeUtil.findChildOfType(file, TypeScriptInterface.class);
    assertEquals("Shape", shape.getName());
    TypeScriptTypeMember[] members = shape.getBody().getTypeMembers();
    assertEquals(List.of(TypeScriptPropertySignature.class, TypeScriptFunctionSignature.class, TypeScriptCallSignature.class,
                         TypeScriptIndexSignature.class),
                 Arrays.stream(members).map(m -> Arrays.stream(m.getClass().getInterfaces()).findFirst().orElseThrow()).toList());
    assertEquals("string", ((TypeScriptIndexSignature)members[3]).getMemberParameterType().getTypeText());
    assertSame(members[1], shape.findFunctionByName("area"));

    Map<String, PsiElement> resolved = new HashMap<>();
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class)) {
      if (reference.getQualifier() != null) resolved.put(reference.getText(), reference.resolve());
    }
    assertSame(members[1], resolved.get("s.area"));
    assertSame(members[0], resolved.get("s.name"));
    assertSame(members[0], resolved.get("p.name"));
    assertEquals("f(): void", resolved.get("o.f").getText());
    assertEquals("r: number", resolved.get("r.r").getText());
    assertEquals("x = 1", resolved.get("c.x").getText());
    assertEquals("m() {}", resolved.get("c.m").getText());
    // through `this` and the classes and interfaces a declaration extends
    assertSame(resolved.get("c.m"), resolved.get("this.m"));
    assertSame(resolved.get("c.x"), resolved.get("this.x"));
    assertSame(members[0], resolved.get("nd.name"));
    assertSame(resolved.get("c.m"), resolved.get("k.m"));
    assertEquals("z = 2", resolved.get("C.z").getText());
  }

  /** The job: a string literal property type in an alias's object type is the alias's tagged key, {@code T.kind}. */
  @Test
  void literalPropertyTypeOfAnAliasedObjectTypeIsTaggedKey() throws Exception {
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
                                                                                        "type T = {kind: 'x'};\n");
    TypeScriptStringLiteralType literal = PsiTreeUtil.findChildOfType(file, TypeScriptStringLiteralType.class);
    assertInstanceOf(JSTaggedLiteralKeyTypeImpl.class, literal.getJSType());
  }
}
