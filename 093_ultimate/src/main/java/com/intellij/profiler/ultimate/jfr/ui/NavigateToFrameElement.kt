package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.psi.NavigatablePsiElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Navigates to the selected frame's element, doing the work off the calling dispatcher.
internal class NavigateToFrameElement(
  private val frame: JFRMethodCall,
  private val stackFramesList: JfrStackFramesList
) : suspend (NavigatablePsiElement) -> Unit {
  override suspend fun invoke(element: NavigatablePsiElement) {
    // The closure object is passed as the coroutine body, so the navigation for this frame and
    // element runs on the Default dispatcher and this call suspends until it finishes.
    withContext(Dispatchers.Default, OpenFrameSource(frame, element, stackFramesList))
  }
}
