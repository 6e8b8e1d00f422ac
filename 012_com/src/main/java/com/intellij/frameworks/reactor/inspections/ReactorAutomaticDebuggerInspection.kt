/*
 * Reports code that starts Reactor debugging itself when the plugin settings already start it
 * automatically. When stack frame customization is off or the initialization type is NONE, the
 * visitor reports nothing. Otherwise each element is converted to a UAST call and filtered by
 * method name and then by the class of the resolved method. A matching call is flagged on its
 * method identifier with a remove fix and a disable fix. getProblemDescription adds extra text
 * when the call starts the other mechanism than the one configured.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.frameworks.reactor.settings.ReactorSettings
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.toUElementOfType

/**
 * Checks if user initializes the automatic debugger in code unnecessarily
 * (but only if such initialization is configured in plugin settings to occur automatically)
 */
class ReactorAutomaticDebuggerInspection : ReactorUastInspectionBase() {
  override fun doBuildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    val project = holder.project
    val reactorSettings = ReactorSettings.getInstance(project)

    return if (!reactorSettings.isStackFrameCustomizationEnabled || reactorSettings.debugInitializationType == DebugInitializationType.NONE) {
      PsiElementVisitor.EMPTY_VISITOR
    }
    else {
      object : PsiElementVisitor() {
        override fun visitElement(element: PsiElement) {
          val callExpression = element.toUElementOfType<UCallExpression>() ?: return
          val methodName = callExpression.methodName ?: return
          if (methodName != "init" && methodName != "onOperatorDebug") return

          // The method name is checked first, so that only likely calls pay for resolution.
          val method = callExpression.resolve() ?: return
          val containingClass = method.containingClass ?: return

          if (containingClass.qualifiedName != "reactor.tools.agent.ReactorDebugAgent" && containingClass.qualifiedName != "reactor.core.publisher.Hooks") {
            return
          }

          val initializationType = reactorSettings.debugInitializationType
          // For example, the setting AGENT with a call to onOperatorDebug gives true, while the
          // setting AGENT with a call to init gives false.
          val isHooksAndAgent =
            initializationType == DebugInitializationType.AGENT && methodName == "onOperatorDebug" ||
            initializationType == DebugInitializationType.HOOKS && methodName == "init"

          val methodIdentifier = callExpression.methodIdentifier ?: return
          val identifier = methodIdentifier.sourcePsi ?: return

          holder.registerProblem(identifier, getProblemDescription(isHooksAndAgent), RemoveQuickfix(), DisableQuickFix())
        }
      }
    }
  }
}

private fun getProblemDescription(isHooksAndAgent: Boolean): String {
  val description = ReactorCoreBundle.message("inspections.debug.initialization.description")
  return if (isHooksAndAgent) {
    description + " " + ReactorCoreBundle.message("inspections.debug.initialization.description.additional")
  }
  else {
    description
  }
}
