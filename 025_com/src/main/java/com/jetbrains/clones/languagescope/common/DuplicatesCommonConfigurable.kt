/*
 * Shows three checkboxes that switch anonymizing of identifiers, functions and literals, and keeps
 * them in step with a DuplicateLanguageState through the Configurable contract. Each checkbox
 * takes its starting value from the state when the object is built. createComponent only lays them
 * out; isModified compares them with the state, apply copies them into it, and reset copies the
 * state back into them.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.clones.configuration.DuplicateLanguageState
import com.jetbrains.clones.configuration.DuplicatesBundle
import javax.swing.JComponent

class DuplicatesCommonConfigurable(@NlsContexts.ConfigurableName private val name: String, private val configuration: DuplicateLanguageState) : Configurable {
    /**
     * Accepts an older CommonDuplicateIndexConfiguration and hands its DuplicateLanguageState
     * conversion to the primary constructor, so apply and reset then work on that converted state.
     */
    constructor(@NlsContexts.ConfigurableName name: String, configuration: CommonDuplicateIndexConfiguration)
        : this(name, DuplicateLanguageState.convertFromOldSettings(configuration))

    private val anonymizeIdentifiers: JBCheckBox =
            JBCheckBox(DuplicatesBundle.getMessage("duplicate.settings.index.identifiers"),
                    configuration.anonymizeIdentifiers)

    private val anonymizeLiterals =
            JBCheckBox(DuplicatesBundle.getMessage("duplicate.settings.index.literals"),
                    configuration.anonymizeLiterals)
    private val anonymizeFunctions =
            JBCheckBox(DuplicatesBundle.getMessage("duplicate.settings.index.functions"),
                    configuration.anonymizeFunctions)

    override fun getDisplayName(): String = name

    /**
     * Rows come in the order identifiers, functions, literals, unlike the field order, and each
     * call places the same three checkbox instances.
     */
    override fun createComponent(): JComponent = anonymizationSettingsPanel {
        row {
            anonymizeIdentifiers()
        }

        row {
            anonymizeFunctions()
        }

        row {
            anonymizeLiterals()
        }
    }

    /**
     * True as soon as any one checkbox differs from its stored flag; the order of the three checks
     * does not change the result.
     */
    override fun isModified(): Boolean =
            configuration.anonymizeFunctions != anonymizeFunctions.isSelected ||
            configuration.anonymizeLiterals != anonymizeLiterals.isSelected ||
            configuration.anonymizeIdentifiers != anonymizeIdentifiers.isSelected

    override fun apply() {
        configuration.anonymizeFunctions = anonymizeFunctions.isSelected
        configuration.anonymizeLiterals = anonymizeLiterals.isSelected
        configuration.anonymizeIdentifiers = anonymizeIdentifiers.isSelected
    }

    override fun reset() {
        anonymizeIdentifiers.isSelected = configuration.anonymizeIdentifiers
        anonymizeLiterals.isSelected = configuration.anonymizeLiterals
        anonymizeFunctions.isSelected = configuration.anonymizeFunctions
    }
}
