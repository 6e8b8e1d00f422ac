package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.ultimate.JavaTargetProcess

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callable reference to MyProcessesTree.getJavaProcess; the receiver must be a
 * MyProcessesTree or invoke throws ClassCastException.
 */
internal class WelcomeScreenPanelMyProcessesTreeInitActionsClosure(receiver: Any) : FunctionReferenceImpl(1, receiver, WelcomeScreenPanel.MyProcessesTree::class.java, "getJavaProcess", "getJavaProcess(Lcom/intellij/openapi/actionSystem/AnActionEvent;)Lcom/intellij/profiler/ultimate/JavaTargetProcess;", 0), (AnActionEvent) -> JavaTargetProcess? {
  override fun invoke(e: AnActionEvent): JavaTargetProcess? = (receiver as WelcomeScreenPanel.MyProcessesTree).getJavaProcess(e)
}
