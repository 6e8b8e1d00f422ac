/*
 * Connects live template sessions in the IDE to the solution's protocol model. attach must be
 * called to wire two paths: each template started in the project is converted into
 * RdLiveTemplateInitialData and fired on executeTemplate, and requestLookupItems is answered from
 * the running template in the editor that matches the snapshot's text control. Conversion pairs
 * each template variable with the document ranges of the segments named after it.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManagerListener
import com.intellij.codeInsight.template.impl.MacroCallNode
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.codeInsight.template.impl.Variable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.TextRange
import com.jetbrains.ide.model.RdLiveTemplateInitialData
import com.jetbrains.ide.model.RdLiveTemplateLookup
import com.jetbrains.ide.model.RdLiveTemplateLookupItem
import com.jetbrains.ide.model.RdLiveTemplateMacro
import com.jetbrains.ide.model.RdLiveTemplateSnapshot
import com.jetbrains.ide.model.RdLiveTemplateVariable
import com.jetbrains.ide.model.RdLiveTemplateVariableRange
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.TextControlId
import com.jetbrains.ide.model.liveTemplateHost
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.framework.impl.RdTask

/**
 * Handles requests relating to Live Templates
 */
class RdLiveTemplateHost(val project: Project, val solution: Solution) {
    /**
     * One template segment: its name, which is a variable name or Template.END, and its current
     * range in the document.
     */
    data class TemplateSegment(val name: String, val textRange: TextRange)

    fun attach() {
        /**
         * The connection is created with the project as its parent disposable, so the subscription
         * ends when the project is disposed.
         */
        project.messageBus.connect(project).subscribe(TemplateManagerImpl.TEMPLATE_STARTED_TOPIC, object : TemplateManagerListener {
            override fun templateStarted(templateState: TemplateState) {
                val editor = templateState.editor
                // Templates started in editors without a text control id are not sent.
                val textControlId = editor.textControlId() ?: return
                solution.liveTemplateHost.executeTemplate.fire(convertTemplateData(templateState, textControlId))
            }
        })
        /**
         * Answered synchronously: the items are computed at once and wrapped in an
         * already-completed task.
         */
        solution.liveTemplateHost.requestLookupItems.set { _, rdLiveTemplateSnapshot ->
            RdTask.fromResult(RdLiveTemplateLookup(calculateLookupItems(rdLiveTemplateSnapshot)))
        }
    }

    private fun convertTemplateData(templateState: TemplateState, textControlId: TextControlId): RdLiveTemplateInitialData {
        val template = templateState.template

        // Cache the segments so we can look up ranges for each variable
        val segments = (0 until template.segmentsCount).map { index ->
            TemplateSegment(template.getSegmentName(index), templateState.getSegmentRange(index))
        }

        // Convert variables together with the ranges of their segments
        val variables = template.variables.map { variable ->
            val variableRanges = segments
                .filter { it.name == variable.name }
                .map { RdLiveTemplateVariableRange(it.textRange.startOffset, it.textRange.endOffset) }

            // Ranges come from every segment with the variable's name, e.g. NAME at 5..9 and
            // 20..24 gives two ranges, and a variable with no segment gets none; the last argument
            // lists lookup strings from the current expression context, empty when the expression
            // returns null.
            RdLiveTemplateVariable(variable.name,
                variable.defaultValueString,
                variable.isAlwaysStopAt,
                variableRanges,
                convertMacro(variable),
                variable.expression.calculateLookupItems(templateState.currentExpressionContext)?.map { it.lookupString }.orEmpty())
        }

        // The end marker is reported by its start offset, and -1 means the template has no END
        // segment.
        val endOffset = segments.find { it.name == Template.END }?.textRange?.startOffset ?: -1
        return RdLiveTemplateInitialData(textControlId, variables, endOffset)
    }

    /**
     * The macro name is the expression string if it is non-empty, else the name of a
     * MacroCallNode's macro, else an empty string; the argument list is always empty.
     */
    private fun convertMacro(variable: Variable) =
        if (variable.expressionString.isNotEmpty()) {
            RdLiveTemplateMacro(variable.expressionString, emptyList())
        } else {
            val thisNode = variable.expression
            if (thisNode is MacroCallNode) {
                RdLiveTemplateMacro(thisNode.macro.name, emptyList())
            } else {
                RdLiveTemplateMacro("", emptyList())
            }
        }

    private fun calculateLookupItems(snapshot: RdLiveTemplateSnapshot): List<RdLiveTemplateLookupItem> {
        // Every open project is searched and the first editor found for the text control wins; if
        // none matches, no items are returned.
        val editor = ProjectManager.getInstance().openProjects.asSequence().map { EditorsHost.getInstance(it).findEditor(snapshot.textControl) }.find { it != null } ?: return emptyList()
        // An editor with no running template yields an empty list.
        val state = TemplateManagerImpl.getTemplateState(editor) ?: return emptyList()
        // The current variable index is used to index the template's variable list, so it must be a
        // valid variable index; the expression context comes from the variable's first segment.
        val template = state.template
        val variable = template.variables[snapshot.currentVariable]
        // The first segment named after the variable supplies the expression context; a variable
        // with no segment falls back to the state's current context.
        val segmentIndex = (0 until template.segmentsCount).firstOrNull { template.getSegmentName(it) == variable.name }
        val context = if (segmentIndex != null) state.getExpressionContextForSegment(segmentIndex) else state.currentExpressionContext
        // A null result from the expression becomes an empty list; each element is rendered only
        // to obtain its icon.
        val items = variable.expression.calculateLookupItems(context)?.map {
            val presentation = LookupElementPresentation.renderElement(it)
            RdLiveTemplateLookupItem(it.lookupString, presentation.icon?.toProtocolModel())
        }.orEmpty()
        return items
    }
}
