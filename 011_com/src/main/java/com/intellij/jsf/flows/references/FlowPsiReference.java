/*
 * A soft reference from a string to a JSF flow, looked up by name within the element's module.
 * resolve returns the PSI element of the matching flow definition. getVariants walks every flow in
 * the module and labels each entry by the element behind it: an XML element counts as explicit, a
 * directory as implicit, and anything else as annotated.
 */
package com.intellij.jsf.flows.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jsf.flows.FlowsCommonUtils;
import com.intellij.jsf.flows.FlowsPresentationUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowPsiReference extends PsiReferenceBase<PsiElement> {
  public FlowPsiReference(PsiElement element) {
    // Soft, so a flow name that does not resolve is not reported as an error.
    super(element, true);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) {
      return null;
    }
    Pair<PsiElement, String> flow = FlowsCommonUtils.findFlowDefinitionByName(module, getValue());
    // Pair.getFirst yields null when no definition was found, so an unknown name resolves to null.
    return Pair.getFirst(flow);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) {
      return EMPTY_ARRAY;
    }
    // The entries are collected into a hash set, so their order in the returned array is
    // unspecified.
    Set<LookupElement> elements = new HashSet<>();
    FlowsCommonUtils.processAllFlows(p -> {
      PsiElement element = p.first;
      if (element instanceof XmlElement) {
        elements.add(FlowsPresentationUtils.createExplicitFlowLookupElement(p.second));
      } else if (element instanceof PsiDirectory) {
        elements.add(FlowsPresentationUtils.createImplicitFlowLookupElement((PsiDirectory)element));
      } else {
        // Any other element, such as one from a flow-defining Java method, is shown by the name
        // carried in the pair.
        elements.add(FlowsPresentationUtils.createAnnotatedFlowLookupElement(p.second));
      }
      // Returning true keeps the walk going so every flow in the module is offered.
      return true;
    }, module);
    return elements.toArray(LookupElement.EMPTY_ARRAY);
  }
}
