/*
 * Gives a flow-id value one reference, which resolves the name to a flow definition in the context
 * module and offers every known flow as a completion variant. Both resolving and completion need
 * the module from the convert context and give nothing without it. Flows are told apart by the
 * kind of element that defines them: an XML element, a directory, or anything else, which is
 * treated as an annotated flow.
 */
package com.intellij.jsf.model.xml.flows.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jsf.flows.FlowsCommonUtils;
import com.intellij.jsf.flows.FlowsPresentationUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public class FlowIdConverter implements CustomReferenceConverter<Pair<PsiElement, String>> {
  @NotNull
  public PsiReference[] createReferences(GenericDomValue<Pair<PsiElement, String>> value,
                                         final PsiElement element,
                                         final ConvertContext context) {
    // The reference covers the element's value text, and getValue() returns the flow id that it
    // resolves.
    final PsiReference[] references = {new PsiReferenceBase<PsiElement>(element) {

      @Nullable
      public PsiElement resolve() {
        final String flowId = getValue();
        final Module module = context.getModule();

        if (module == null) {
          return null;
        }

        // The lookup yields a pair of the defining element and the flow name. Pair.getFirst
        // returns null when no flow matches, so the reference stays unresolved.
        final Pair<PsiElement, String> flow = FlowsCommonUtils.findFlowDefinitionByName(module, flowId);

        return Pair.getFirst(flow);
      }

      public Object @NotNull [] getVariants() {
        final Module module = context.getModule();

        if (module == null) return EMPTY_ARRAY;

        // A set is used so that equal lookup elements reported more than once are offered only
        // once.
        final Set<LookupElement> elements = new HashSet<LookupElement>();

        FlowsCommonUtils.processAllFlows(flow -> {
          final Pair p = flow;
          PsiElement resolved = (PsiElement)p.getFirst();
          // An XML-defined flow is shown by its declared name, taken from the pair's second
          // element.
          if (resolved instanceof XmlElement) {
            elements.add(FlowsPresentationUtils.createExplicitFlowLookupElement((String)p.second));

          }
          else if (resolved instanceof PsiDirectory) {
            elements.add(FlowsPresentationUtils.createImplicitFlowLookupElement((PsiDirectory)resolved));

          }
          else {
            elements.add(FlowsPresentationUtils.createAnnotatedFlowLookupElement((String)p.second));
          }
          // Returning true keeps processAllFlows going, so every flow is collected.
          return true;
        }, module);

        return ArrayUtil.toObjectArray(elements);
      }


    }};

    return references;
  }

}
