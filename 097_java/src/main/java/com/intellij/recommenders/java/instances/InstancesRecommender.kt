/*
 * Ranks member proposals for a receiver type from its instance model, using user preferences for
 * minimum probability and proposal count. The model is acquired, queried once and released
 * straight away, so no model stays held after a call.
 */
package com.intellij.recommenders.java.instances

import com.intellij.openapi.components.ServiceManager
import com.intellij.psi.PsiType
import com.intellij.recommenders.java.misc.Preferences
import com.intellij.recommenders.java.models.ModelsIndex
import com.intellij.recommenders.java.models.ModelsRepository
import com.intellij.recommenders.java.statics.computeExpectedTypeFilter
import com.intellij.serviceContainer.NonInjectable
import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.statics.model.IStaticsModel

class InstancesRecommender @NonInjectable constructor(
  private val modelProvider: InstanceModelProvider,
  private val preferences: Preferences
) {
  @Suppress("unused")
  constructor() : this(
          InstanceModelProvider(ModelsRepository.getInstance(), ModelsIndex.getInstance()),
          Preferences.getPreferences(),
  )

  /**
   * For example, with a minimum of 0.1, a maximum of 2, and probabilities 0.9, 0.05 and 0.6 that
   * all pass the type filter, the result is 0.9 then 0.6.
   */
  fun recommendations(type: PsiType, expectedTypes: List<PsiType>): List<Recommendation<IMemberName>> {
    return queryAndReleaseModel(modelProvider.acquireModel(type))
            .asSequence()
            .filter { it.probability.value >= preferences.minProposalProbability }
            .filter(computeExpectedTypeFilter(expectedTypes))
            .sortedByDescending { it.probability }
            .take(preferences.maxNumberOfProposals)
            .toList()
  }

  private fun queryAndReleaseModel(model: IStaticsModel?): List<Recommendation<IMemberName>> {
    // A null model gives an empty list, and releaseModel still receives it.
    val records = model?.recommend().orEmpty()
    modelProvider.releaseModel(model)

    return records
  }

  companion object {
    @Suppress("Unused")
    fun getInstance(): InstancesRecommender =
            ServiceManager.getService(InstancesRecommender::class.java)
  }
}
