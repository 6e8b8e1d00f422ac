/*
 * Answers goto-symbol and goto-type search popups that arrive through the solution's goto model.
 * For each popup it picks an IDE name model by the popup's kind. Each input runs through the
 * default item provider, and the matches are turned into SearchItemData with fresh numeric ids and
 * fired back as one result list. When the client executes an item, its id is looked up in a map
 * kept for that popup, and the host navigates to the matching item.
 */
package com.jetbrains.rdserver

import com.intellij.ide.util.gotoByName.ChooseByNameModel
import com.intellij.ide.util.gotoByName.ChooseByNameViewModel
import com.intellij.ide.util.gotoByName.DefaultChooseByNameItemProvider
import com.intellij.ide.util.gotoByName.FilteringGotoByModel
import com.intellij.ide.util.gotoByName.GotoClassModel2
import com.intellij.ide.util.gotoByName.GotoSymbolModel2
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.ui.JBColor
import com.intellij.util.Processor
import com.jetbrains.ide.model.EditableEntityPathId
import com.jetbrains.ide.model.GotoKind
import com.jetbrains.ide.model.GotoResultList
import com.jetbrains.ide.model.SearchItemData
import com.jetbrains.ide.model.SearchPopup
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.gotoModel
import com.jetbrains.rider.util.lifetime.Lifetime
import gnu.trove.TIntObjectHashMap
import java.util.concurrent.atomic.AtomicInteger

class GotoHost(private val project: Project, solution: Solution) {
    /**
     * Shared by all popups of this host and never reset, so ids start at 1 and are unique across
     * popups for the host's life.
     */
    private val idCounter = AtomicInteger()

    init {
        val gotoModel = solution.gotoModel

        // The handler runs once per popup, and its popupLifetime bounds every subscription made in
        // subscribeForThisPopup.
        gotoModel.searchPopups.view(project.toLifetime()) {
            popupLifetime, id, popupInstance ->
            run {
                subscribeForThisPopup(popupLifetime, popupInstance)
            }
        }
    }

    private fun subscribeForThisPopup(lifetime: Lifetime, popupInstance: SearchPopup) {
        val model: FilteringGotoByModel
        // Only GotoSymbol and GotoType are handled; any other kind logs and returns before
        // subscribing, so that popup never receives results.
        when (popupInstance.currentPopupKind) {
            GotoKind.GotoSymbol -> model = GotoSymbolModel2(project)
            GotoKind.GotoType -> model = GotoClassModel2(project)
            else -> {
                LOG.info("Unsupported popup kind ${popupInstance.currentPopupKind}")
                return
            }
        }

        // Maps the ids sent to the client back to their items. It is cleared on every new input,
        // so an id from an earlier result list no longer resolves.
        val itemsMap = TIntObjectHashMap<NavigationItem>()
        val view = RiderChooseByNameViewModel(project, model)

        popupInstance.input.advise(lifetime) { input ->
            LOG.info("Received goto input: $input")
            itemsMap.clear()
            val result = arrayListOf<SearchItemData>()

            DefaultChooseByNameItemProvider.filterElements(
                view,
                input.text,
                input.scope,
                EmptyProgressIndicator(),
                null,
                Processor { obj ->
                    when (obj) {
                        is NavigationItem -> {
                            // Items that convertItem rejects get no map entry and are left out of
                            // the result.
                            convertItem(obj)?.let {
                                itemsMap.put(it.id, obj)
                                result.add(it)
                            }
                        }
                        else -> LOG.info("Received unknown element from goto model: $obj")
                    }

                    // Returning true lets the provider keep feeding further matches instead of
                    // stopping early.
                    true
                }
            )

            // The list carries the same text and scope it was computed for, next to the converted
            // items.
            popupInstance.getItemsTask.fire(GotoResultList(input.text, input.scope, result))
        }
        popupInstance.itemExecutedSignal.advise(lifetime) {
            val item = itemsMap[it.id]
            // Ids that are not in the map, stale or unknown, are silently ignored.
            if (item != null) {
                item.navigate(true)
            }
        }
    }

    /**
     * Returns null when the item has no convertible icon or no name. The display text falls back
     * to the name, and any location string is appended in gray. Module name and file path are
     * filled only for PsiElement items and stay null otherwise.
     */
    private fun convertItem(item: NavigationItem) : SearchItemData? {
        val icon = item.presentation?.getIcon(false)?.toProtocolModel()
        if (icon == null) {
            LOG.info("Failed to convert icon to IDEA for item $item")
            return null
        }

        val name = item.name
        if (name == null) {
            LOG.info("Failed to convert item with null name: $item")
            return null
        }

        val presentableRichText = richText {
            append(item.presentation?.presentableText ?: name)
            item.presentation?.locationString?.let {
                append(it, JBColor.GRAY)
            }
        }

        val moduleName = (item as? PsiElement)?.let { ModuleUtilCore.findModuleForPsiElement(it)?.name }

        val containingFilePath = (item as? PsiElement)?.containingFile?.virtualFile?.path

        return SearchItemData(
            icon, idCounter.incrementAndGet(), name,
            containingFilePath?.let { EditableEntityPathId(it) },
            presentableRichText,
            moduleName,
            null
        )
    }

    /**
     * Fixed search settings: empty patterns show no list, matching is not done anywhere in the
     * name, patterns pass through unchanged, and the list size is effectively unlimited.
     */
    private class RiderChooseByNameViewModel(
        private val project: Project,
        private val model: ChooseByNameModel
    ) : ChooseByNameViewModel {
        override fun canShowListForEmptyPattern(): Boolean = false

        override fun isSearchInAnyPlace(): Boolean = false

        override fun transformPattern(pattern: String): String = pattern

        override fun getProject(): Project = project

        override fun getModel(): ChooseByNameModel = model

        override fun getMaximumListSizeLimit(): Int = Int.MAX_VALUE
    }

    companion object {
        val LOG: Logger = Logger.getInstance(GotoHost::class.java)
    }
}
