/*
 * Parses two TypeScript type aliases from text and checks what their mapped-type PSI reports. The
 * first alias uses plain readonly and ? modifiers; the second uses -readonly, -? and an as clause.
 * For each it checks the modifier flags, the key parameter's name, constraint and renaming type,
 * and the evaluated type text. It also checks that K inside the member type evaluates to the
 * mapped-type generic parameter.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.types.TypeScriptMappedTypeGenericParameterImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptMappedTypesTest {
  /** The job: a mapped type gives its key parameter, its modifiers and its type. */
  @Test
  void mappedTypesGiveTheirParameterModifiersAndType() throws Exception {
    // Every report from host.Launcher.load() must have an empty failed collection, and a failing
    // assertion shows that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "type R<T> = { readonly [K in keyof T]?: T[K] };\ntype M<T> = { -readonly [K in keyof T as `get${K}`]-?: T[K] };\n");
    // findChildrenOfType walks in document order, so index 0 is R's mapped type and index 1 is
    // M's.
    List<TypeScriptMappedType> mapped = List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptMappedType.class));
    TypeScriptMappedType plain = mapped.get(0), minus = mapped.get(1);
    // Plain readonly and ? set only the positive flags and leave both minus flags false; M on the
    // next line shows the reverse.
    assertEquals(List.of(true, false, true, false), List.of(plain.isReadonly(), plain.isMinusReadonly(), plain.isOptional(), plain.isMinusOptional()));
    assertEquals(List.of(false, true, false, true), List.of(minus.isReadonly(), minus.isMinusReadonly(), minus.isOptional(), minus.isMinusOptional()));
    TypeScriptMappedTypeParameter key = minus.getTypeParameter();
    assertEquals(List.of("K", "keyof T", "`get${K}`"), List.of(key.getName(), key.getTypeElement().getText(), key.getNameType().getText()));
    // Without an as clause, the key parameter has no name type at all.
    assertNull(plain.getTypeParameter().getNameType());
    // The evaluated text drops the spaces that sit just inside the braces in the source.
    assertEquals("{readonly [K in keyof T]?: T[K]}", plain.getJSType().getTypeText());
    // K in the member's type stands for the key parameter
    TypeScriptSingleType k = (TypeScriptSingleType)PsiTreeUtil.findChildOfType(plain, TypeScriptIndexedAccessType.class).getLastChild().getPrevSibling();
    assertInstanceOf(TypeScriptMappedTypeGenericParameterImpl.class, k.getJSType());
  }
}
