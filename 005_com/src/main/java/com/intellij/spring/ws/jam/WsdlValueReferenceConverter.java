/*
 * Subclasses implement one hook, collect(Module), which maps each WSDL value to its attribute;
 * this class turns that map into resolution and completion. The private collect(context) goes from
 * the annotation's literal to its module and then to the subclass map. Both resolve and
 * getLookupVariants call it, so they see the same values: a value resolves to the element stored
 * under it, and completion offers every key. The map is collected again on each call.
 */
package com.intellij.spring.ws.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamSimpleReference;
import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;

import java.util.Collections;
import java.util.Map;

/** The converters of WS-Addressing values (actions, addresses): they resolve to the attribute of that value in the module's WSDL files. */
abstract class WsdlValueReferenceConverter extends JamSimpleReferenceConverter<String> {
  /** The module's WSDL values of the kind, each with its attribute. */
  protected abstract Map<String, PsiElement> collect(Module module);

  private Map<String, PsiElement> collect(JamStringAttributeElement<String> context) {
    PsiLiteral literal = context.getPsiLiteral();
    Module module = literal == null ? null : ModuleUtilCore.findModuleForPsiElement(literal);
    // No literal, or a literal in no module, gives an empty map, so nothing resolves and
    // completion offers nothing.
    return module == null ? Collections.emptyMap() : collect(module);
  }

  @Override
  public String fromString(String s, JamStringAttributeElement<String> context) {
    return s;
  }

  @Override
  public JamSimpleReference<String> createReference(JamStringAttributeElement<String> context) {
    return new JamSimpleReference<>(context) {
      @Override
      public PsiElement resolve() {
        String value = getValue();
        // The lookup is an exact key match: a value resolves only if the map holds that very
        // string, and a null value or absent key gives null.
        return value == null ? null : collect(context).get(value);
      }
    };
  }

  @Override
  public LookupElement[] getLookupVariants(JamStringAttributeElement<String> context) {
    // One plain lookup element is built per key.
    return collect(context).keySet().stream().map(LookupElementBuilder::create).toArray(LookupElement[]::new);
  }
}
