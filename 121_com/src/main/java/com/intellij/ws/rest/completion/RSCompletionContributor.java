/*
 * Adds basic completion at every element matching the pattern of each provider in
 * RSReferenceContributor.PROVIDERS, with one provider registered per pattern. At such a spot it
 * reads the references on the original element, collects the variants of those that are
 * WSReference, and turns them into lookup elements. It then offers them and cuts off later
 * contributors when at least one was found.
 */
package com.intellij.ws.rest.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionData;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReference;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.references.RSReferenceContributor;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RSCompletionContributor extends CompletionContributor {
  public RSCompletionContributor() {
    for (WSReferenceProvider provider : RSReferenceContributor.PROVIDERS) {
      ElementPattern<? extends PsiElement> pattern = provider.getPattern();
      extend(CompletionType.BASIC, pattern,
             new CompletionProvider<CompletionParameters>() {
               protected void addCompletions(@NotNull CompletionParameters parameters,
                                             @NotNull ProcessingContext context,
                                             @NotNull CompletionResultSet result) {
                 // A set drops duplicates when several WSReferences on one element offer the same
                 // variant, so the order of the offered items follows set iteration, not variant
                 // order.
                 Set<LookupElement> lookups = new HashSet<LookupElement>();
                 PsiElement position = parameters.getOriginalPosition();
                 // When the caret sits on a Java token, such as the one inside a string literal,
                 // its references are looked up on the enclosing element one level up.
                 if (position instanceof PsiJavaToken) {
                   position = position.getParent();
                 }
                 // A null position gives no lookups, and nothing is added.
                 if (position!=null) {
                   PsiReference[] references = position.getReferences();
                   for (PsiReference reference : references) {
                     if (reference instanceof WSReference) {
                       for (Object o : reference.getVariants()) {
                         // Variants that objectToLookupItem turns into null are skipped.
                         LookupElement lookupElement = CompletionData.objectToLookupItem(o);
                         if (lookupElement != null) {
                           lookups.add(lookupElement);
                         }
                       }
                     }
                   }
                 }
                 for (LookupElement lookup : lookups) {
                   result.addElement(lookup);
                 }
                 // stopHere is only called when something was offered, so with no WS variants the
                 // remaining contributors still run as usual.
                 if (!lookups.isEmpty()) {
                   result.stopHere();
                 }
               }
             });
    }
  }
}
