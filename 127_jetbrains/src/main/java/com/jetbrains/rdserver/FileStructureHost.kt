/*
 * Mirrors the structure view of the file in the selected editor into the solution's code structure
 * tree and sends navigation requests from that tree back to the IDE. A selection change runs
 * updateFileStructure, which disposes the previous structure view, builds a new one and publishes
 * a flat node list for the file path. PSI changes republish from the remembered model and path.
 * Each published node id is mapped back to its TreeElement so that navigateTo can find the
 * element.
 */
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureView
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.ide.structureView.newStructureView.StructureViewComponent
import com.jetbrains.ide.model.CodeStructureTreeNode
import com.jetbrains.ide.model.CodeStructureTreeNodesList
import com.jetbrains.ide.model.EditableEntityPathId
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.codeStructureTree
import gnu.trove.TIntObjectHashMap
import java.util.concurrent.atomic.AtomicInteger

class FileStructureHost(private val project: Project, private val solution: Solution) {
    companion object {
        val LOG: Logger = Logger.getInstance(FileStructureHost::class.java)
    }

    /**
     * Ids only grow within one host and are never reset, so each published node gets a fresh id.
     */
    private val idCounter = AtomicInteger()
    /**
     * Links published node ids to their source elements for navigateTo; it is cleared only when
     * the selection changes.
     */
    private val idToElementMap = TIntObjectHashMap<TreeElement>()
    private var lastStructureViewData: LastStructureViewData? = null
    private var lastStructureView: StructureView? = null


    init {
        val editorListener = object : FileEditorManagerListener {
            override fun selectionChanged(event: FileEditorManagerEvent) {
                val file = event.newFile ?: return
                val editor = event.newEditor ?: return

                updateFileStructure(file, editor)
            }
        }

        project.messageBus.connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, editorListener)

        // An unknown id, or an element that is not Navigatable, is ignored.
        solution.codeStructureTree.navigateTo.advise(project.toLifetime()) { id ->
            val navigatable = idToElementMap[id] as? Navigatable
            navigatable?.navigate(true)
        }

        // On PSI changes, the last file's tree is rebuilt later on the event thread; nothing is
        // sent if the last file had no structure view builder.
        StructureViewComponent.registerPsiListener(project, project, Runnable {
            ApplicationManager.getApplication().invokeLater {
                lastStructureViewData?.let {
                    sendFileStructureToFrontend(it.model, it.path)
                }
            }
        })
    }

    private fun updateFileStructure(file: VirtualFile, editor: FileEditor) {
        idToElementMap.clear()
        // The old view is released through Disposer before it is replaced, so only one view is
        // alive at a time.
        lastStructureView?.let { Disposer.dispose(it) }
        lastStructureView = null

        val builder: StructureViewBuilder = StructureViewBuilder.PROVIDER.getStructureViewBuilder(file.fileType, file, project)
            ?: run {
                // File types without a builder get an empty list, and the remembered data is
                // cleared so that PSI changes don't resend an older file.
                solution.codeStructureTree.treeNodes.set(CodeStructureTreeNodesList(EditableEntityPathId(file.path), listOf()))
                lastStructureViewData = null
                return
            }

        val structureView = builder.createStructureView(editor,  project)
        lastStructureView = structureView
        val model = structureView.treeModel
        lastStructureViewData = LastStructureViewData(model, file.path)
        sendFileStructureToFrontend(model, file.path)
    }

    private fun sendFileStructureToFrontend(model: StructureViewModel, path: String) {
        val nodeList = mutableListOf<CodeStructureTreeNode?>()
        convertStructureTree(model.root as TreeElement, nodeList)
        val finalNodeList = nodeList.filterNotNull()
        // A remaining null means a reserved slot was never filled, so an empty list is published
        // rather than a partial tree.
        if (finalNodeList.size != nodeList.size) {
            LOG.error("Error in tree construction: node list size differs")
            solution.codeStructureTree.treeNodes.set(CodeStructureTreeNodesList(EditableEntityPathId(path), listOf()))
            return
        }
        solution.codeStructureTree.treeNodes.set(CodeStructureTreeNodesList(EditableEntityPathId(path), finalNodeList))
    }

    /**
     * Returns this node's index in nodeList; children are listed by index, so for root{A{A1},B}
     * the order is root 0, A 1, A1 2, B 3, root's children are [1,3] and A's are [2].
     */
    private fun convertStructureTree(node: TreeElement, nodeList: MutableList<CodeStructureTreeNode?>): Int {
        val index = nodeList.size
        // Reserve the slot so the parent precedes its children in the list
        nodeList.add(null)

        val childIndexList = mutableListOf<Int>()
        for (child in node.children) {
            childIndexList.add(convertStructureTree(child, nodeList))
        }

        val value = (node as? StructureViewTreeElement)?.value
        val psiElement = value as? PsiElement

        // Elements without a PsiElement get the false flag and the range 0 to 0; missing text
        // becomes empty.
        val codeTreeNode = CodeStructureTreeNode(idCounter.incrementAndGet(),
            childIndexList,
            psiElement != null,
            psiElement?.textRange?.startOffset ?: 0,
            psiElement?.textRange?.endOffset ?: 0,
            node.presentation.presentableText ?: "",
            node.presentation.getIcon(false)?.toProtocolModel())

        nodeList[index] = codeTreeNode

        idToElementMap.set(codeTreeNode.id, node)

        return index
    }
}

/**
 * Keeps the model and path of the last file that had a structure view, so PSI changes can
 * republish its tree without a new selection.
 */
private class LastStructureViewData(val model: StructureViewModel, val path: String)
