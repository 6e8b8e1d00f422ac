/*
 * Builds the "Recommenders" settings panel, binding each field and checkbox to a property of the
 * object returned by getPreferences(), so the panel's apply and reset read and write those
 * properties. The probability field is plain text converted to and from a Double and checked by
 * validatePercentageValue both while typing and on apply.
 */
package com.intellij.recommenders.java.misc

import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.ui.layout.panel
import javax.swing.JTextField

class RecConfigurable : BoundConfigurable("Recommenders") {

    override fun createPanel(): DialogPanel {
        val preferences = getPreferences()
        return panel {
            row {
                cell { label("Repository URL:") }
                cell {
                    textField(preferences::modelsRepositoryUrl).apply {
                        component.apply {
                            // A single column keeps the field's preferred width minimal so a long
                            // URL does not widen the dialog.
                            columns = 1
                            addPropertyChangeListener {
                                // Keep the beginning of the URL in view
                                caretPosition = 0
                            }
                        }
                    }
                }
            }
            row("Max. suggestions threshold:") {
                // Only whole numbers from 0 to 100 inclusive are accepted for the proposal limit.
                intTextField(preferences::maxNumberOfProposals, columns = 1, range = 0..100)
            }
            row("Min. probability threshold:") {
                textField(
                    getter = { preferences.minProposalProbability.toString() },
                    setter = { preferences.minProposalProbability = it.toDouble() },
                    columns = 1
                ).withValidationOnInput { validatePercentageValue(this, it) }
                    .withValidationOnApply { validatePercentageValue(this, it) }
            }
            row {
                checkBox("Decorate suggestion icons", preferences::enableIconDecorations)
                    .comment("Adds a star icon to recommended suggestions")
            }
            row {
                checkBox("Decorate suggestion texts", preferences::enableTextDecorations)
                    .comment("Adds the likelihood to recommended suggestions")
            }
        }
    }

    private fun validatePercentageValue(builder: ValidationInfoBuilder, it: JTextField): ValidationInfo? {
        val d = it.text.toDoubleOrNull()
        return when {
            d == null -> builder.error("Please enter a number from 0.0 to 1.0")
            d !in 0.0..1.0 -> builder.error("Please enter a number from 0.0 to 1.0")
            else -> null
        }
    }
}
