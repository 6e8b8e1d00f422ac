package com.intellij.profiler

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.psi.NavigatablePsiElement
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the file at the offset, on the UI thread.
 */
internal class NavigateInEditorTask(
  private val project: Project,
  private val file: VirtualFile,
  private val offset: Int,
  private val useSingleClickToOpen: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    navigateInEditor(project, OpenFileDescriptor(project, file, offset))
  }
}

/**
 * Finds the sources of the stack element and goes to the one there is, or lets the user choose; while indexes are being
 * built it runs [onDumb] instead.
 */
internal class FindSourceAndNavigateTask(
  private val project: Project,
  private val onDumb: suspend () -> Unit,
  private val element: BaseCallStackElement,
  private val showWarnings: Boolean,
  private val popupPoint: RelativePoint,
  private val doNavigate: suspend (NavigatablePsiElement) -> Unit,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (DumbService.isDumb(project)) {
      onDumb()
      return
    }
    val navigatables = element.calcNavigatables(project)
    when {
      navigatables.isEmpty() -> if (showWarnings) ProfilerManager.showStickyWarning(profilerMessage("profiler.navigate.no.source", element.fullName()), project)
      navigatables.size == 1 -> doNavigate(navigatables.single())
      else -> navigateOrCreatePopup(navigatables, popupPoint, doNavigate)
    }
  }
}

/**
 * Goes to the element the user chose.
 */
internal class NavigateToChosenTask(
  private val doNavigate: suspend (NavigatablePsiElement) -> Unit,
  private val element: NavigatablePsiElement,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    doNavigate(element)
  }
}
