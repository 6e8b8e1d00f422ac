/*
 * Parses TypeScript conditional and awaited types in memory and checks how infer types are scoped
 * and typed. An infer type's parameter is declared by its conditional type and is seen in the true
 * branch but not in the false one. An awaited type gives the type of awaiting its operand. The
 * tests pick nodes by their position among single types in source order, so the indices depend on
 * the exact source text.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.types.TypeScriptAwaitedJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeGenericParameterImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptConditionalTypesTest {
  /** The job: a conditional type declares its infer types' parameters for its branches and gives its type from its four parts. */
  @Test
  void conditionalTypesDeclareTheirInferTypes() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "type E<T> = T extends Array<infer U> ? U : never;\n");
    TypeScriptConditionalType conditional = PsiTreeUtil.findChildOfType(file, TypeScriptConditionalType.class);
    // The source has one infer type, so the first item from the iterator is the infer U.
    TypeScriptInferType infer = conditional.getInferTypes().iterator().next();
    assertEquals("U", infer.getVariableName());
    // The conditional type declares U through its infer type, but T belongs to the alias, so
    // looking T up on the conditional gives null.
    assertSame(infer, conditional.getTypeParameter("U"));
    // The infer type's owner is the conditional type itself.
    assertSame(conditional, infer.getOwner());
    assertNull(conditional.getTypeParameter("T"));
    // The type text is rebuilt from the check type, the extends type, and the true and false
    // branches.
    assertEquals("T extends Array<infer U> ? U : never", conditional.getJSType().getTypeText());
    // the true branch's U stands for the infer type's parameter
    List<TypeScriptSingleType> singles = List.copyOf(PsiTreeUtil.findChildrenOfType(conditional, TypeScriptSingleType.class));
    // The text check confirms that index 2 is the true branch's U before its type is tested.
    assertEquals("U", singles.get(2).getText());
    assertInstanceOf(TypeScriptConditionalTypeGenericParameterImpl.class, singles.get(2).getJSType());

  }

  /** The false branch does not see the infer type: its U is the alias's own type parameter. */
  @Test
  void falseBranchDoesNotSeeInferTypes() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("c.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "type F<T, U> = T extends Array<infer U> ? U : U;\n");
    // Here the search covers the whole file; index 2 is the true branch's U and index 3, as the
    // text check shows, is the false branch's U.
    List<TypeScriptSingleType> singles = List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptSingleType.class));
    assertEquals("U", singles.get(3).getText());
    assertInstanceOf(TypeScriptConditionalTypeGenericParameterImpl.class, singles.get(2).getJSType());
    assertFalse(singles.get(3).getJSType() instanceof TypeScriptConditionalTypeGenericParameterImpl);
    // The false branch's U resolves to a TypeScriptTypeParameter, here the alias's own U, not the
    // infer parameter.
    assertInstanceOf(TypeScriptTypeParameter.class, singles.get(3).getReferenceExpression().resolve());
  }

  /** The job: an awaited type gives what awaiting its operand gives. */
  @Test
  void awaitedTypesWrapTheirOperand() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("b.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "let v: awaited Promise<number>;\n");
    TypeScriptAwaitedType awaited = PsiTreeUtil.findChildOfType(file, TypeScriptAwaitedType.class);
    // The operator type is the operand alone, without the awaited keyword.
    assertEquals("Promise<number>", awaited.getOperatorType().getText());
    assertInstanceOf(TypeScriptAwaitedJSTypeImpl.class, awaited.getJSType());
    // The type text keeps the awaited keyword in front of the operand.
    assertEquals("awaited Promise<number>", awaited.getJSType().getTypeText());
  }
}
