/*
 * Extends find usages and usage highlighting from one element to its companions, the elements tied
 * to the same sem element. The returned handler runs the base search for each companion in a read
 * action, reports each companion that has a file as a usage too, and then searches the element
 * itself.
 */
package com.intellij.microservices.url.parameters

import com.intellij.find.findUsages.FindUsagesHandler
import com.intellij.find.findUsages.FindUsagesHandlerFactory
import com.intellij.find.findUsages.FindUsagesOptions
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.SearchScope
import com.intellij.usageView.UsageInfo
import com.intellij.util.Processor
import com.intellij.util.SmartList
import com.intellij.util.containers.addIfNotNull

/**
 * Find companion elements and highlight them
 */
private class RenameableSemElementFindUsagesHandlerFactory : FindUsagesHandlerFactory() {
  override fun canFindUsages(element: PsiElement): Boolean = supportedElement(element)

  override fun createFindUsagesHandler(element: PsiElement, forHighlightUsages: Boolean): FindUsagesHandler? {
    return object : FindUsagesHandler(element) {
      override fun processElementUsages(element: PsiElement,
                                        processor: Processor<in UsageInfo>,
                                        options: FindUsagesOptions): Boolean {
        // Because all short-circuits, the loop stops at the first companion whose search returns
        // false, and the && below then skips the element's own search.
        var result = ApplicationManager.getApplication().runReadAction(Computable {
          getCompanions(element).all { elem ->
            // find all references to the element and it companions
            val superResult = super.processElementUsages(elem, processor, options)
            // add the element itself to results
            superResult && (elem.containingFile?.let { processor.process(UsageInfo(elem)) } ?: true)
          }
        })
        // find references to element itself
        result = result && super.processElementUsages(element, processor, options)
        return result
      }

      override fun findReferencesToHighlight(target: PsiElement, searchScope: SearchScope): MutableCollection<PsiReference> {
        val list = SmartList<PsiReference>()
        // With addPomTargetForSem false, the pom target built from the target's own sem element is
        // left out here.
        for (element in getCompanions(target, false)) {
          // find companions
          list.addAll(super.findReferencesToHighlight(element, searchScope))
          // Adds a highlighting-only reference over the companion's name identifier, so the
          // companion's declaration is lit up as well.
          list.addIfNotNull(createFakeReferenceForHighlighting(element, target))
        }
        // default handling
        list.addAll(super.findReferencesToHighlight(target, searchScope))
        // distinct usages
        val set = hashSetOf<Pair<*, *>>()
        // References count as duplicates when they share element and range in element, and the
        // first one collected is kept.
        return list.filterTo(mutableListOf<PsiReference>()) {
          set.add(it.element to it.rangeInElement)
        }
      }
    }
  }
}
