/*
 * Serves usage-view requests for a remote frontend. Each request becomes an RdFindUsagesSession,
 * stored in the protocol model's session map under a fresh integer key and wrapped in an
 * RdUsageView. A search request first creates an empty view. It then runs the searcher on a pooled
 * thread, which appends each found usage except self usages and finally marks the session complete
 * and re-runnable. A reRun signal from the session clears the view and repeats the search with a
 * new searcher from the same factory.
 */
package com.jetbrains.rdserver.findUsages

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Factory
import com.intellij.psi.PsiDocumentManager
import com.intellij.usages.FindUsagesProcessPresentation
import com.intellij.usages.Usage
import com.intellij.usages.UsageSearcher
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewManager
import com.intellij.usages.UsageViewPresentation
import com.jetbrains.ide.model.FindUsagesModel
import com.jetbrains.ide.model.RdFindUsagesSession
import com.jetbrains.ide.model.RdUsageList
import com.jetbrains.ide.model.RdUsageTarget
import com.jetbrains.ide.model.RdUsageTargetList
import com.jetbrains.ide.model.findUsagesHost
import com.jetbrains.rdserver.startup.solution
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.atomic.AtomicInteger

class RdUsageViewManager(private val project: Project) : UsageViewManager() {
    /**
     * Source of session keys: incrementAndGet makes the first key 1, then 2, and so on, with no
     * repeats across threads.
     */
    private val sessionId = AtomicInteger()
    private val findUsagesModel: FindUsagesModel = project.solution.findUsagesHost

    override fun createUsageView(
        targets: Array<out UsageTarget>,
        usages: Array<out com.intellij.usages.Usage>,
        presentation: UsageViewPresentation,
        usageSearcherFactory: Factory<UsageSearcher>?
    ): RdUsageView {
        val targetsNodeText = presentation.targetsNodeText
        // Each target's position in the array becomes its protocol id, so the first target gets 0.
        val rdTargets = RdUsageTargetList(targetsNodeText, targets.mapIndexed { i, t -> convertUsageTarget(i, t) })
        val rdUsages = RdUsageList(Unit)
        // A non-null tabName names the session; otherwise tabText is used.
        val name = presentation.tabName ?: presentation.tabText
        val rdSession = RdFindUsagesSession(name, rdUsages, rdTargets, true, null)
        // The session is registered in the model before any usages are appended to its view.
        findUsagesModel.sessions[sessionId.incrementAndGet()] = rdSession
        val usageView = RdUsageView(rdSession)
        // Only direct callers pass usages here; the search path passes an empty array and fills
        // the view later.
        if (usages.isNotEmpty())
            usageView.appendUsagesInBulk(usages.toList())
        return usageView
    }

    private fun convertUsageTarget(i: Int, usageTarget: UsageTarget): RdUsageTarget {
        return RdUsageTarget(
            i,
            usageTarget.name ?: "<unnamed>",
            usageTarget.presentation?.getIcon(true)?.toProtocolModel()
        )
    }


    override fun getSelectedUsageView(): UsageView? {
        return null
    }

    override fun showUsages(
        searchedFor: Array<out UsageTarget>,
        foundUsages: Array<out com.intellij.usages.Usage>,
        presentation: UsageViewPresentation
    ): UsageView {
        TODO("not implemented")
    }

    override fun showUsages(
        searchedFor: Array<out UsageTarget>,
        foundUsages: Array<out com.intellij.usages.Usage>,
        presentation: UsageViewPresentation,
        factory: Factory<UsageSearcher>?
    ): UsageView {
        return createUsageView(searchedFor, foundUsages, presentation, factory)
    }

    override fun searchAndShowUsages(
        searchFor: Array<out UsageTarget>,
        searcherFactory: Factory<UsageSearcher>,
        showPanelIfOnlyOneUsage: Boolean,
        showNotFoundMessage: Boolean,
        presentation: UsageViewPresentation,
        listener: UsageViewStateListener?
    ): UsageView? {
        val usageView = createUsageView(searchFor, arrayOf(), presentation, searcherFactory)
        // Subscribed for Lifetime.Eternal, so every reRun fire repeats these steps. Documents are
        // committed first so the search sees current text. Re-running is disabled while the search
        // runs, and old results and the completion flag are reset.
        usageView.session.reRun.advise(Lifetime.Eternal) {
            PsiDocumentManager.getInstance(project).commitAllDocuments()
            usageView.session.canReRun.set(false)
            usageView.clear()
            usageView.session.isSearchComplete.set(false)
            searchAndUpdateView(searcherFactory, searchFor, usageView)
        }

        searchAndUpdateView(searcherFactory, searchFor, usageView)

        return usageView
    }

    private fun searchAndUpdateView(
        searcherFactory: Factory<UsageSearcher>,
        searchFor: Array<out UsageTarget>,
        usageView: RdUsageView
    ) {
        // A new searcher is built for every run, including each re-run, on the calling thread;
        // only generation runs on the pool.
        val usageSearcher = searcherFactory.create()
        ApplicationManager.getApplication().executeOnPooledThread {
            usageSearcher.generate {
                if (!UsageViewManager.isSelfUsage(it, searchFor))
                    usageView.appendUsage(it)

                // Returning true tells the searcher to keep going, so every usage is offered.
                true
            }

            // Set only after generate returns, so completion and re-run availability come after
            // the last appended usage.
            usageView.session.isSearchComplete.set(true)
            usageView.session.canReRun.set(true)
        }
    }

    override fun searchAndShowUsages(
        searchFor: Array<out UsageTarget>,
        searcherFactory: Factory<UsageSearcher>,
        processPresentation: FindUsagesProcessPresentation,
        presentation: UsageViewPresentation,
        listener: UsageViewStateListener?
    ) {
        TODO("not implemented")
    }
}
