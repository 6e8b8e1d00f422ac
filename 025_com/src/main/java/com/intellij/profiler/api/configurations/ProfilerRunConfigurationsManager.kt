/*
 * Stores the list of profiler run configurations as XML in a persistent component and keeps that
 * list in step with the configuration type extensions registered at any moment. On load, saved
 * items whose type is registered now are read into state objects, the rest are kept as raw
 * elements, and types not seen before add their template state; all of it passes through the
 * migrator before becoming the current list. getState writes the known configurations, clones of
 * the raw elements, the ids of types seen so far and the migration indexes. After the first load,
 * an extension point listener moves configurations between the parsed list and the raw list as
 * types are added or removed.
 */
package com.intellij.profiler.api.configurations

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointListener
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.util.JDOMUtil
import org.jdom.Element
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlin.jvm.JvmStatic

@State(
    name = "ProfilerRunConfigurations",
    storages = [
        Storage("profilerRunConfigurations.xml", roamingType = RoamingType.DISABLED)
    ]
)
class ProfilerRunConfigurationsManager : PersistentStateComponent<Element>, Disposable {

    // Each change is told to the listeners (the profiler executor group registers its settings from it).
    var configurations by Delegates.observable(listOf<ProfilerConfigurationState>()) { _, old, new ->
        ApplicationManager.getApplication().messageBus.syncPublisher(ProfilerRunConfigurationsManagerListener.TOPIC)
            .profilerRunConfigurationsListChanged(old, new)
    }

    /**
     * Raw "item" elements whose type had no registered extension at load time or whose extension
     * was removed; getState writes them back unchanged and they are read in again once a matching
     * extension is added.
     */
    @get:TestOnly
    var unknownConfigurations = listOf<Element>()
        private set

    /**
     * Ids of types whose template has already been added; a type listed here gets no new template
     * on load or on extension add, so deleting a template configuration does not bring it back.
     */
    @get:TestOnly
    var knownConfigurationTypeIds = setOf<String>()
        private set

    @Deprecated("")
    var selectedConfigurationName: String? = null

    /**
     * Flips to false on the first loadState or noStateLoaded, so the extension listener is
     * registered once even if loadState runs again.
     */
    private val isFirstLoadState = AtomicBoolean(true)

    /**
     * Migration indexes from the latest migration run, written by getState; null until a load or
     * noStateLoaded has run.
     */
    private var newMigrationStatus: MigrationStatus? = null

    override fun getState(): Element {
        val state = Element("state")

        // A configuration that cannot be written is logged and left out of the saved state instead
        // of failing the whole save.
        val known = configurations.mapNotNull { writeConfigurationSafely(it) }
        // A JDOM element can have only one parent, so clones are added and the stored elements
        // stay detached for the next save.
        val unknownWithDetachedParent = unknownConfigurations.map { it.clone() }
        val configurations = Element(CONFIGURATIONS).addContent(known + unknownWithDetachedParent)

        selectedConfigurationName?.let {
            configurations.setAttribute("selectedConfigurationName", it)
        }
        state.addContent(configurations)

        val knownIds = Element(KNOWN_CONFIGURATION_TYPES)
            .addContent(knownConfigurationTypeIds.map { Element("id").addContent(it) })
        state.addContent(knownIds)

        // Adds a migration status child only when some group has an index above zero.
        writeMigrationStatus(state)

        return state
    }

    override fun loadState(state: Element) {
        // Shadows the field: true only for the very first call of loadState or noStateLoaded.
        val isFirstLoadState = isFirstLoadState.compareAndSet(true, false)
        val data = state.getChild(CONFIGURATIONS)

        // A state without the configurations child is handled like no state at all: templates of
        // all current types are migrated and every current id becomes known.
        if (data == null) {
            doLoadInitialState()
            if (isFirstLoadState) addExtensionPointListeners()
            return
        }

        selectedConfigurationName = data.getAttributeValue("selectedConfigurationName")

        // With no known-types child, every type registered now counts as known, so
        // newConfigurationTypes below is empty and no templates are added on this load.
        knownConfigurationTypeIds = state.getChild(KNOWN_CONFIGURATION_TYPES)?.let { readKnownConfigurationTypeIds(it) }
            ?: knownNowConfigurationTypeIds()

        val knownTypes = ProfilerConfigurationType.availableEPs()
        // Elements whose type is not registered now are kept as is, so they survive until the type comes back
        val (known, unknown) = data.children.filterIsInstance<Element>().partition { item -> knownTypes.any { it.id == item.getAttributeValue(CONFIGURATION_TYPE_ID) } }
        unknownConfigurations = unknown

        // Items of a registered type that fail to read are logged and dropped; they do not go to
        // unknownConfigurations.
        configurations = known.mapNotNull { element ->
            val typeId = element.getAttributeValue(CONFIGURATION_TYPE_ID)
            val type = knownTypes.firstOrNull { it.id == typeId }
            type?.let { readConfigurationSafely(element, it) }
        }

        // Example: saved ids {a} and registered types a and b give b as new, so b's template joins
        // the configurations to migrate and b becomes known.
        val newConfigurationTypes = knownTypes.filter { it.id !in knownConfigurationTypeIds }
        knownConfigurationTypeIds += newConfigurationTypes.map { it.id }

        val migrationStatus = state.getChild(MIGRATION_STATUS)?.let { readMigrationStatus(it) }
            ?: MigrationStatus.empty()

        // The migrator's result replaces configurations, so listeners are notified twice per load:
        // after reading and after migration.
        doMigrateConfigurations(
            allConfigurations = configurations + newConfigurationTypes.map { it.templateState },
            migrationStatus = migrationStatus
        )

        // Registered only after the list is in place, so extension events act on the loaded state.
        if (isFirstLoadState) addExtensionPointListeners()
    }

    /**
     * Called when no stored state exists; builds the same state as a load whose configurations
     * child is missing.
     */
    override fun noStateLoaded() {
        val isFirstLoadState = isFirstLoadState.compareAndSet(true, false)
        doLoadInitialState()
        if (isFirstLoadState) addExtensionPointListeners()
    }

    private fun doLoadInitialState() {
        // No status is passed, so migration starts from MigrationStatus.empty().
        doMigrateConfigurations(allConfigurations = ProfilerConfigurationType.availableEPs().map { it.templateState })
        knownConfigurationTypeIds = knownNowConfigurationTypeIds()
    }

    private fun doMigrateConfigurations(
        allConfigurations: List<ProfilerConfigurationState>,
        migrationStatus: MigrationStatus = MigrationStatus.empty()
    ) {
        val migrationReport = ProfilerConfigurationsMigrator.migrateAll(allConfigurations, migrationStatus)
        configurations = migrationReport.resultConfigurations
        newMigrationStatus = migrationReport.newMigrationStatus

        // Errors gathered during migration are logged as one aggregated exception after the
        // results are stored, so a failing step does not stop the load.
        migrationReport.createAggregatedExceptionIfAny()?.let { LOG.error(it) }
    }

    /**
     * linkedSetOf keeps extension order, which getState writes out as is.
     */
    private fun knownNowConfigurationTypeIds() = ProfilerConfigurationType.availableEPs().mapTo(linkedSetOf()) { it.id }

    private fun readKnownConfigurationTypeIds(element: Element): Set<String> =
        element.children.filterIsInstance<Element>().asSequence()
            .filter { it.name == "id" }
            .mapTo(linkedSetOf()) { it.text }

    /**
     * Entries missing the language group or holding a non-integer index are skipped; if a group
     * occurs twice, toMap keeps the last one.
     */
    private fun readMigrationStatus(state: Element): MigrationStatus {
        val map = state.children.filterIsInstance<Element>().asSequence()
            .filter { it.name == "status" }
            .mapNotNull {
                val languageGroup = it.getAttributeValue(LANGUAGE_GROUP_ATTR) ?: return@mapNotNull null
                val lastMigrationIdx = it.getAttributeValue(LAST_MIGRATION_INDEX_ATTR)?.toIntOrNull() ?: return@mapNotNull null
                languageGroup to lastMigrationIdx
            }
            .toMap()
        return MigrationStatus(map)
    }

    private fun writeMigrationStatus(state: Element) {
        val status = newMigrationStatus ?: return
        // Zero indexes are dropped and groups sorted for a stable output; {b=2, a=0, c=1} writes
        // b=2 then c=1.
        val groupsAndNonZeroIds = status.groupsAndIds.filter { it.value > 0 }.toSortedMap()
        if (groupsAndNonZeroIds.isEmpty()) return

        val migrationStatusState = Element(MIGRATION_STATUS)
        migrationStatusState.children.addAll(groupsAndNonZeroIds.map { (languageGroup, lastMigrationIdx) ->
            Element("status")
                .setAttribute(LANGUAGE_GROUP_ATTR, languageGroup)
                .setAttribute(LAST_MIGRATION_INDEX_ATTR, lastMigrationIdx.toString())
        })

        state.addContent(migrationStatusState)
    }

    private fun addExtensionPointListeners() {
        // Passing this manager as the parent disposable removes the listener when the manager is
        // disposed.
        ProfilerConfigurationType.EP_NAME.addExtensionPointListener(object : ExtensionPointListener<ProfilerConfigurationType<*>> {
            override fun extensionAdded(configurationType: ProfilerConfigurationType<*>, pluginDescriptor: PluginDescriptor) {
                // Enable configurations
                val elementsToLoad = unknownConfigurations.filter { it.getAttributeValue(CONFIGURATION_TYPE_ID) == configurationType.id }
                // Elements that fail to read are logged, yet still leave unknownConfigurations
                // below because they are in elementsToLoad.
                configurations += elementsToLoad.mapNotNull { readConfigurationSafely(it, configurationType) }

                // Add new configuration type (only once)
                if (configurationType.id !in knownConfigurationTypeIds) {
                    configurations += configurationType.templateState
                    knownConfigurationTypeIds += configurationType.id
                }

                unknownConfigurations = unknownConfigurations.filterNot { it in elementsToLoad }
            }

            override fun extensionRemoved(configurationType: ProfilerConfigurationType<*>, pluginDescriptor: PluginDescriptor) {
                // The id stays in knownConfigurationTypeIds, so adding the extension again
                // restores these configurations without a second template.
                val configurationsToRemove = configurations.filter { it.configurationTypeId == configurationType.id }
                configurations = configurations.filterNot { it in configurationsToRemove }
                @Suppress("UNCHECKED_CAST")
                val casted = configurationType as ProfilerConfigurationType<ProfilerConfigurationState>
                // Written with the type being removed rather than one looked up from the state;
                // configurations that fail to write are logged and not kept.
                unknownConfigurations += configurationsToRemove.mapNotNull { writeConfigurationSafely(it, casted) }
            }
        }, this)
    }

    /**
     * Uses the configuration's own type when none is given; a missing type or a null written state
     * is logged and gives null. The result is an "item" with the type id attribute and the state
     * as its only child, the shape readConfigurationSafely reads.
     */
    private fun writeConfigurationSafely(
        configuration: ProfilerConfigurationState,
        type: ProfilerConfigurationType<ProfilerConfigurationState>? = null
    ): Element? {
        fun message() = "Can't write ProfilerConfigurationState '${configuration.configurationName}' ${configuration.configurationTypeId}."

        return try {
            val configurationType = type ?: configuration.configurationType
            val state = configurationType?.writeState(configuration)

            if (state == null) {
                LOG.error(message())
                null
            } else {
                Element("item")
                    .setAttribute(CONFIGURATION_TYPE_ID, configuration.configurationTypeId)
                    .addContent(state)
            }

        }
        catch (e: Exception) {
            LOG.error(message(), e)
            null
        }
    }

    /**
     * Returns null after logging when the item's type id differs from the given type's id.
     */
    private fun <T : ProfilerConfigurationState> readConfigurationSafely(element: Element, type: ProfilerConfigurationType<T>): T? {
        val typeIdFromElement = element.getAttributeValue(CONFIGURATION_TYPE_ID)
        if (typeIdFromElement != type.id) {
            LOG.error("Element typeId($typeIdFromElement) != type.id(${type.id})")
            return null
        }

        try {
            // Only the first child element is read; an item without one makes first() throw, which
            // is caught below.
            return type.readState(element.children.filterIsInstance<Element>().first())
        }
        catch (e: Exception) {
            LOG.error("Can't read element '${JDOMUtil.write(element)}' (typeId: ${type.id}). Will ignore and drop it.", e)
            return null
        }
    }

    override fun dispose() {}

    companion object {

        private const val SELECTED_CONFIGURATION_NAME = "selectedConfigurationName"
        private const val CONFIGURATION_TYPE_ID = "configurationTypeId"

        private const val CONFIGURATIONS = "profilerRunConfigurations"
        private const val KNOWN_CONFIGURATION_TYPES = "knownConfigurationTypes"

        private const val MIGRATION_STATUS = "migrationStatus"
        private const val LANGUAGE_GROUP_ATTR = "languageGroup"
        private const val LAST_MIGRATION_INDEX_ATTR = "lastMigrationIndex"

        private val LOG = logger<ProfilerRunConfigurationsManager>()

        /**
         * Builds a manager without loading; when the known types are omitted they are the
         * configurations' own type ids. Setting configurations publishes on the application
         * message bus.
         */
        @TestOnly
        fun create(
            configurations: List<ProfilerConfigurationState>,
            knownConfigurationTypes: Set<String>? = null,
            selectedConfigurationName: String? = null,
            unknown: List<Element> = listOf()
        ): ProfilerRunConfigurationsManager {
            val manager = ProfilerRunConfigurationsManager()
            manager.configurations = configurations
            manager.knownConfigurationTypeIds = knownConfigurationTypes
                ?: configurations.map { it.configurationTypeId }.toSet()
            manager.selectedConfigurationName = selectedConfigurationName
            manager.unknownConfigurations = unknown
            return manager
        }

        /**
         * Resolves the component through service(), so every caller gets the same instance.
         */
        @JvmStatic
        val instance: ProfilerRunConfigurationsManager
            get() = service()
    }
}
