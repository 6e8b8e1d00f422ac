/*
 * Computes quick documentation for the PSI element at an editor caret and publishes it to the
 * solution model as a session keyed by a fresh integer id. Generation runs on a pooled thread, and
 * the result comes back on the UI thread, where the session is built, given its navigate and link
 * handlers, and stored. attach must run before any result arrives, because the session is stored
 * through the solution it sets.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.CodeInsightBundle
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.ide.model.QuickDocElementInfo
import com.jetbrains.ide.model.QuickDocSession
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.quickDocHostModel
import com.jetbrains.rider.framework.impl.RdTask
import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.atomic.AtomicInteger

class QuickDocHost {
    companion object {
        fun getInstance(project: Project): QuickDocHost {
            @Suppress("DEPRECATION")
            return ServiceManager.getService(project, QuickDocHost::class.java)!!
        }
    }

    /**
     * Supplies the session keys: incrementAndGet makes the first key 1, then 2, and so on, with no
     * repeats across threads.
     */
    private val idCounter = AtomicInteger()

    /**
     * Reading this before attach throws UninitializedPropertyAccessException, since it is
     * lateinit.
     */
    private lateinit var solution: Solution

    fun attach(solution: Solution) {
        this.solution = solution
    }

    fun fetchDocumentation(editor: Editor, psiFile: PsiFile) {
        val caretModel = editor.caretModel
        // If there is no element at the caret offset, or no target for it below, nothing is
        // generated and no session is created.
        val element = psiFile.findElementAt(caretModel.offset) ?: return

        val documentationManager = DocumentationManager.getInstance(element.project)
        val targetElement = documentationManager.findTargetElement(editor, psiFile, element) ?: return

        generateDoc(documentationManager, targetElement, element) { info ->
            val textControlId = editor.getUserData(EditorsHost.TEXT_CONTROL_ID_KEY)!!
            val session = QuickDocSession(info, textControlId)

            // A navigate request with no URL opens psiFile at the target element's text offset,
            // while one with a URL is only logged.
            session.navigate.advise(Lifetime.Eternal) { params ->
                if (params.url == null) {
                    val descriptor = OpenFileDescriptor(element.project, psiFile.virtualFile, targetElement.textOffset)
                    descriptor.navigate(true)
                } else {
                    Logger.getInstance(QuickDocHost::class.java).info("navigate to url ${params.url}")
                }
            }

            // The link lookup returns its task at once. The task is completed later by the
            // generateDoc callback, or right away with the no-documentation message when the
            // provider resolves no element for the URL.
            session.fetchInfoByLink.set { lf, url ->
                val provider = DocumentationManager.getProviderFromElement(targetElement)
                val elementForLink = provider.getDocumentationElementForLink(element.manager, url, targetElement)

                val task = RdTask<QuickDocElementInfo>()

                if (elementForLink != null) {
                    generateDoc(documentationManager, elementForLink, null) {
                        task.set(it)
                    }
                }
                else {
                    task.set(QuickDocElementInfo(CodeInsightBundle.message("no.documentation.found")))
                }

                task
            }

            solution.quickDocHostModel.quickDocSessions[idCounter.incrementAndGet()] = session
        }
    }

    private fun generateDoc(
        documentationManager: DocumentationManager,
        targetElement: PsiElement,
        element: PsiElement?,
        withDoc: (QuickDocElementInfo) -> Unit
    ) {
        // Generation runs off the UI thread, and the callback is posted back with invokeLater, so
        // withDoc and everything it touches run on the UI thread.
        ApplicationManager.getApplication().executeOnPooledThread {
            val doc = documentationManager.generateDocumentation(targetElement, element)
            val newInfo = QuickDocElementInfo(doc)
            ApplicationManager.getApplication().invokeLater {
                withDoc(newInfo)
            }
        }
    }
}
