/*
 * Holds the recommender settings, persisted to recommenders.xml, with the defaults below used
 * until stored values are loaded.
 */
package com.intellij.recommenders.java.misc

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil

@State(name = "recommenders", storages = [Storage("recommenders.xml")])
data class Preferences(
        var modelsRepositoryUrl: String = DEFAULT_URL,
        var minProposalProbability: Double = 0.001,
        var maxNumberOfProposals: Int = 5,
        var enableIconDecorations: Boolean = true,
        var enableTextDecorations: Boolean = true
) : PersistentStateComponent<Preferences> {
    /**
     * Returning this makes the live instance itself the serialized state.
     */
    override fun getState() = this

    /**
     * Copies loaded values into this instance rather than replacing it, so references already held
     * see them.
     */
    override fun loadState(state: Preferences) = XmlSerializerUtil.copyBean(state, this)

    companion object {
        // Looks up the registered Preferences service instance.
        fun getPreferences(): Preferences = ServiceManager.getService(Preferences::class.java)

        private const val DEFAULT_URL = "https://models-repository.example/channels/nightly/repositories/models"
    }
}
