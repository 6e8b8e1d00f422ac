/*
 * Suggests shared JDK index downloads for a project. Inside a read action, it takes each module's
 * order entries, keeps the JDK entries, maps them to their configured SDKs, removes duplicates and
 * keeps only Java SDKs. It then appends extra JDKs from AlternativeSdkRootsProvider. Each
 * resulting SDK that has a shared-index id becomes one suggestion, named after the SDK. Nothing is
 * suggested when isEnabled() returns false.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.SharedIndexSuggester
import com.intellij.indexing.shared.download.SharedIndexSuggestion
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.JdkOrderEntry
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.OrderEntry
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.util.Computable
import com.intellij.execution.AlternativeSdkRootsProvider

class JdkSharedIndexSuggester : SharedIndexSuggester {

  private fun listJdks(project: Project): List<Sdk> {
    // The JDKs from AlternativeSdkRootsProvider are appended after distinct() and the
    // JdkSupport.isJdk filter. They can therefore repeat a module's JDK, and they are not checked
    // as Java SDKs.
    return ApplicationManager.getApplication().runReadAction(Computable {
      return@Computable ModuleManager.getInstance(project).modules.asSequence()
        .flatMap {
          ModuleRootManager.getInstance(it).orderEntries.toList()
        }
        .filter(JdkSharedIndexSuggesterSpecialInlinedFilterIsInstanceClosure)
        .mapNotNull(JdkSharedIndexSuggesterListJdksClosure1x2)
        .distinct().filter(JdkSharedIndexSuggesterListJdksClosure1x3)
        .toList() +
      AlternativeSdkRootsProvider.getAdditionalProjectJdksToIndex(project)
    })
  }

  override fun suggestRequests(project: Project) : List<SharedIndexSuggestion> {
    if (!isEnabled()) return emptyList()
    return buildList {
      for (it in listJdks(project)) {
        // SDKs without a shared-index id are skipped, not reported.
        val id = it.toSharedIndexId() ?: continue
        val jdkName = it.name
        add(newSuggestion(jdkName, id))
      }
    }
  }
}

/**
 * Keeps the order entries that name a JDK.
 */
private object JdkSharedIndexSuggesterSpecialInlinedFilterIsInstanceClosure : (OrderEntry) -> Boolean {
  override fun invoke(entry: OrderEntry): Boolean = entry is JdkOrderEntry
}

/**
 * The SDK of a JDK order entry; null when the entry's SDK is not set up.
 */
private object JdkSharedIndexSuggesterListJdksClosure1x2 : (OrderEntry) -> Sdk? {
  override fun invoke(entry: OrderEntry): Sdk? = (entry as JdkOrderEntry).jdk
}

/**
 * Keeps the SDKs that are Java SDKs.
 */
private object JdkSharedIndexSuggesterListJdksClosure1x3 : (Sdk) -> Boolean {
  override fun invoke(sdk: Sdk): Boolean = JdkSupport.isJdk(sdk)
}
