package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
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

class TypeScriptEnumsTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: an enum in a .ts file parses into its members, each member's constant value is computed (counting on from
   * the member before, from a literal, from an earlier member, from an expression over earlier members), a member
   * after a string one without an initializer has none, and {@code E.A} resolves to the member.
   */
  @Test
  void enumMembersHaveValuesAndResolve() throws Exception {
    Path path = Files.createTempDirectory("ts").resolve("e.ts");
    Files.writeString(path, """
      enum E { A, B = 2, C, D = "x", G, F = E.B, H = C + 10 }
      let v = E.A;
      E.C; E.D;
      """);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    TypeScriptEnum anEnum = PsiTreeUtil.findChildOfType(file, TypeScriptEnum.class);
    assertEquals("E", anEnum.getName());
    TypeScriptEnumField[] fields = anEnum.getFields();
    assertEquals(List.of("A", "B", "C", "D", "G", "F", "H"), Arrays.stream(fields).map(TypeScriptEnumField::getName).toList());
    assertEquals(List.of("0", "2", "3", "x", "null", "2", "13"),
                 Arrays.stream(fields).map(f -> String.valueOf(f.getConstantValue().getAsString())).toList());
    assertEquals("x", fields[3].getConstantValue().getStringValue());
    assertEquals(13.0, fields[6].getConstantValue().getNumericValue());
    assertFalse(fields[4].getConstantValue().isValid());
    assertFalse(anEnum.hasConstValues());
    assertSame(anEnum, fields[0].getOwner());

    Map<String, PsiElement> resolved = new HashMap<>();
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class)) {
      if (reference.getQualifier() != null && reference.getParent() != anEnum) resolved.put(reference.getText(), reference.resolve());
    }
    assertSame(fields[0], resolved.get("E.A"));
    assertSame(fields[2], resolved.get("E.C"));
    assertSame(fields[3], resolved.get("E.D"));
  }

  /** A hex member past the top of a signed 64-bit number keeps its positive value. */
  @Test
  void largeHexMemberIsPositive() {
    PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "h.ts", com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT, "enum H { A = 0x8000000000000000 }\n");
    TypeScriptEnumField field = PsiTreeUtil.findChildOfType(file, TypeScriptEnumField.class);
    assertEquals(Math.pow(2, 63), field.getConstantValue().getNumericValue());
  }

  /** A string joined with a whole number keeps the number as the language writes it, without a fraction. */
  @Test
  void stringJoinedWithNumberHasNoFraction() {
    PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "j.ts", com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT, "enum J { A = \"v\" + 1 }\n");
    assertEquals("v1", PsiTreeUtil.findChildOfType(file, TypeScriptEnumField.class).getConstantValue().getStringValue());
  }

  /**
   * The jobs: the registered intentions write each member's value where it has none: the number, in the base of the
   * initializer before it (not offered for an enum with a string member), or the member's name as a string.
   */
  @Test
  void valuesAreAddedByTheIntentions() {
    com.intellij.lang.typescript.intentions.TypeScriptAddExplicitEnumValuesIntention intention =
      host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
        .filter(com.intellij.lang.typescript.intentions.TypeScriptAddExplicitEnumValuesIntention.class::isInstance)
        .map(com.intellij.lang.typescript.intentions.TypeScriptAddExplicitEnumValuesIntention.class::cast).findFirst().orElseThrow();
    com.intellij.openapi.project.Project project = host.Registry.project();
    PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText(
      "a.ts", com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT, "enum E { A, B = 0x10, C }\nenum S { X, Y = 'y' }\n");
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("X"))));
    PsiElement a = file.findElementAt(file.getText().indexOf("A"));
    assertTrue(intention.isAvailable(project, null, a));
    intention.invoke(project, null, a);
    assertEquals("enum E { A=0, B = 0x10, C=0x11 }\nenum S { X, Y = 'y' }\n", file.getText());

    // the string values one: each member without a value gets its name, in the code style's quotes; not offered where a
    // member has another string or a number
    com.intellij.lang.typescript.intentions.TypeScriptAddEnumStringValuesIntention strings =
      host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
        .filter(com.intellij.lang.typescript.intentions.TypeScriptAddEnumStringValuesIntention.class::isInstance)
        .map(com.intellij.lang.typescript.intentions.TypeScriptAddEnumStringValuesIntention.class::cast).findFirst().orElseThrow();
    assertFalse(strings.isAvailable(project, null, file.findElementAt(file.getText().indexOf("X"))));
    assertFalse(strings.isAvailable(project, null, file.findElementAt(file.getText().indexOf("A"))));
    PsiFile named = com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText(
      "b.ts", com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT, "enum N { P, Q = \"Q\" }");
    PsiElement p = named.findElementAt(named.getText().indexOf("P"));
    assertTrue(strings.isAvailable(project, null, p));
    strings.invoke(project, null, p);
    assertEquals("enum N { P=\"P\", Q = \"Q\" }", named.getText());
  }
}
