/*
 * Shows an EmbeddableOptions panel in a dialog titled with the options' name; OK saves the options
 * and asks HashFragmentIndex to rebuild before the dialog closes.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.index.HashFragmentIndex
import javax.swing.JComponent

class DuplicatesIndexSettingsDialog(private val indexConfiguration: EmbeddableOptions)
    : DialogWrapper(null as Project?, false) {
    init {
        title = DuplicatesBundle.getMessage("duplicate.settings.index.title", indexConfiguration.name)

        // DialogWrapper builds its content only in init(), so the title is set first and
        // createCenterPanel is reached from here.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return indexConfiguration.createPanel()
    }

    override fun doOKAction() {
        indexConfiguration.save()

        HashFragmentIndex.requestRebuild()
        super.doOKAction()
    }
}
