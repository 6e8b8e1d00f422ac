/*
 * Flags explicit init or onOperatorDebug calls on the debug agent or Hooks classes while the IDE
 * itself handles debug initialization. The settings are read once, when the visitor is built. Each
 * finding offers RemoveQuickfix and DisableQuickFix.
 */
package com.intellij.reactivestreams.reactor.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.frameworks.reactor.inspections.ReactorUastInspectionBase
import com.intellij.reactivestreams.settings.ReactiveStreamsSettings
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.toUElementOfType

class ReactorAutomaticDebuggerInspection : ReactorUastInspectionBase() {
  override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    val reactorSettings = ReactiveStreamsSettings.getInstance(holder.project)
    // When stack frame customization is off or the type is NONE, nothing is reported at all.
    if (!reactorSettings.isStackFrameCustomizationEnabled ||
        reactorSettings.debugInitializationType == DebugInitializationType.NONE) {
      return PsiElementVisitor.EMPTY_VISITOR
    }
    return object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        val callExpression = element.toUElementOfType<UCallExpression>() ?: return
        val name = callExpression.methodName ?: return
        // The cheap name check comes before resolve, so most calls are dropped without resolving.
        if (name != INIT && name != ON_OPERATOR_DEBUG) return
        val javaPsi = callExpression.resolve() ?: return
        val psiClass = javaPsi.containingClass ?: return

        // The name and the class are not paired. A call passes if its name is either of the two
        // and its declaring class is either of the two.
        if (psiClass.qualifiedName != AGENT_NAME &&
            psiClass.qualifiedName != HOOKS_NAME) return

        val initializationType = reactorSettings.debugInitializationType
        // True when the called name belongs to the other mechanism than the configured one. For
        // example, type AGENT with onOperatorDebug gives true, which appends the extra sentence to
        // the message.
        val isHooksAndAgent = initializationType == DebugInitializationType.AGENT && name == ON_OPERATOR_DEBUG ||
                              initializationType == DebugInitializationType.HOOKS && name == INIT
        // The problem is anchored on the method identifier, which RemoveQuickfix relies on. If the
        // identifier has no source element, visitElement returns without registering anything.
        holder.registerProblem(
          callExpression.methodIdentifier?.sourcePsi ?: return,
          getProblemDescription(isHooksAndAgent),
          RemoveQuickfix(),
          DisableQuickFix()
        )
      }
    }
  }

  companion object {
    private const val AGENT_NAME = "reactor.tools.agent.ReactorDebugAgent"
    private const val HOOKS_NAME = "reactor.core.publisher.Hooks"
    private const val INIT = "init"
    private const val ON_OPERATOR_DEBUG = "onOperatorDebug"
  }
}
