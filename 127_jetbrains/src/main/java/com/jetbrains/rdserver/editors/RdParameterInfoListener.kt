/*
 * Mirrors the IDE's parameter-info hint into the text control of the project's last focused
 * session. On update, the signatures and the hint's range are packed into a context, which is
 * published through the control's parameterInfo value. On hide, that value is cleared. Both paths
 * find the control by the project's base path and do nothing when none is found.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.hint.ParameterInfoController
import com.intellij.codeInsight.hint.ParameterInfoListener
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.ParameterInfoContext
import com.jetbrains.ide.model.ParameterInfoModel
import com.jetbrains.ide.model.Range
import com.jetbrains.ide.model.SignatureItem
import com.jetbrains.ide.model.TextControlTuple
import com.jetbrains.rdserver.startup.RdAppStarter

class RdParameterInfoListener: ParameterInfoListener {
    override fun hintHidden(project: Project) {
        textControlTuple(project)
            ?.textControl
            ?.parameterInfo
            ?.value = null
    }

    override fun hintUpdated(model: ParameterInfoController.Model) {
        val project = model.project
        val textControl = textControlTuple(project)?.textControl
        if (textControl != null) {
            val disabled = mutableListOf<Int>()
            val signatures = model.signatures.mapIndexed { index, it ->
                if (it.disabled) {
                    // Indices of disabled signatures are collected here; each signature also
                    // carries its own disabled flag.
                    disabled.add(index)
                }
                // Every item receives the same model.current index, whichever signature it
                // describes.
                SignatureItem(it.text, it.deprecated, it.disabled, model.current, it.startOffsets, it.endOffsets)
            }
            // Only the start and end offsets of the hint range are copied into the protocol Range.
            val context = ParameterInfoContext(
                signatures,
                null,
                Range(model.range.startOffset, model.range.endOffset)
            )
            val parameterInfoModel = ParameterInfoModel(context)
            textControl.parameterInfo.value = parameterInfoModel
            parameterInfoModel.context.set(context)
        }
    }

    private fun textControlTuple(project: Project): TextControlTuple? {
        // Any missing link in this chain yields null: no solution for the base path, no editors,
        // or no focused session.
        return RdAppStarter.instance.solutions[project.basePath]?.editors?.lastFocusedTextControlSession?.value
    }
}
