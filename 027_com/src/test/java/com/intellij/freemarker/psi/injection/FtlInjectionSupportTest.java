/*
 * Tests the FreeMarker injection support end to end. It parses a template with two calls of one
 * macro and one call of another, and takes the support from the registered language-support
 * extensions. It injects XML into both calls of the first macro. It then reads the project's
 * editable injection configuration and checks for a single injection, named after that macro, that
 * accepts its calls but not the other macro's.
 */
package com.intellij.freemarker.psi.injection;

import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.util.PsiTreeUtil;

import host.Registry;

import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FtlInjectionSupportTest {
  /** Injecting a language into a macro call keeps an injection for every call of that macro, and for no other. */
  @Test
  void injectionInAMacroCallAppliesToThatMacrosCalls() throws Exception {
    // calls[0] and calls[2] are the two @sql calls and calls[1] is the @other call, in source
    // order.
    FtlFile file = parse("<@sql>select 1</@sql><@other>x</@other><@sql>select 2</@sql>");
    FtlMacro[] calls = PsiTreeUtil.getChildrenOfType(file.getRootTag(), FtlMacro.class);
    // Takes the first registered extension that is an FtlInjectionSupport; orElseThrow fails the
    // test when none is registered.
    FtlInjectionSupport support = Registry.<Object>extensions("org.intellij.intelliLang.languageSupport").stream()
      .filter(FtlInjectionSupport.class::isInstance).map(FtlInjectionSupport.class::cast).findFirst().orElseThrow();

    assertTrue(support.addInjectionInPlace(XMLLanguage.INSTANCE, calls[0]));
    // Injecting into the second call of the same macro must not add a second entry: the size check
    // below still expects one.
    support.addInjectionInPlace(XMLLanguage.INSTANCE, calls[2]);
    List<BaseInjection> injections = InjectorUtils.getEditableInstance(Registry.project()).getInjections(FtlInjectionSupport.ID);
    assertEquals(1, injections.size());
    assertEquals("macro @sql", injections.get(0).getDisplayName());
    // The injection was created from calls[0] but must also accept calls[2], because it is keyed
    // on the macro name.
    assertTrue(injections.get(0).acceptsPsiElement(calls[2]));
    assertFalse(injections.get(0).acceptsPsiElement(calls[1]));
  }
}
