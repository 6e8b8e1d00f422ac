/*
 * Reports calls whose resolved method the project's ReactiveStreamsInspectionsManager marks for
 * return-value checking when a local usage dependency graph says their result is never used.
 * checkMethod runs the search over a whole method, and checkClass runs it once per class
 * initializer. Each search walks the element with a UAST visitor, builds the graph lazily on the
 * first matching call, and gathers a warning on the method identifier of every unused call.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.ultimate.PluginVerifier
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import org.jetbrains.uast.visitor.AbstractUastVisitor

internal class ReactiveStreamsUnusedPublisherInspection : ReactiveStreamsUastInspectionBase() {

  private fun visitElement(element: UElement, manager: InspectionManager, isOnTheFly: Boolean): List<ProblemDescriptor> {
    // Built only when a matching call is met, so elements without one never pay for the graph; a
    // null graph means nothing in this element is reported.
    val checker by lazy { UastLocalUsageDependencyGraph.getGraphByUElement(element)?.let { UsedGraphChecker(it) } }
    val descriptors = mutableListOf<ProblemDescriptor>()
    element.accept(object : AbstractUastVisitor() {
      override fun visitCallExpression(node: UCallExpression): Boolean {
        val method = node.resolve()
        // Calls that don't resolve, or whose method the manager doesn't flag, are skipped, though
        // their children are still visited below.
        if (method != null && ReactiveStreamsInspectionsManager.getInstance(manager.project).shouldCheckUsageOfReturnValue(method)) {
          val checkerInstance = checker
          if (checkerInstance != null && !checkerInstance.isUsed(node)) {
            // A call with no source identifier can't anchor a problem, so it is skipped without
            // ending the traversal.
            val identifier = node.methodIdentifier?.sourcePsi ?: return super.visitCallExpression(node)
            val descriptor = manager.createProblemDescriptor(identifier,
                                                             ReactiveStreamsBundle.message("inspections.unused.publisher.description"),
                                                             isOnTheFly,
                                                             null,
                                                             ProblemHighlightType.WARNING)
            descriptors.add(descriptor)
          }
        }
        // The base visitor decides whether the call's children, such as nested calls in its
        // arguments, are visited too.
        return super.visitCallExpression(node)
      }
    })
    return descriptors
  }

  override fun checkClass(aClass: UClass,
                          manager: InspectionManager,
                          isOnTheFly: Boolean): Array<ProblemDescriptor>? {
    // Each initializer is searched on its own and gets its own graph; methods are covered by
    // checkMethod.
    val descriptors = aClass.initializers.flatMap {
      visitElement(it, manager, isOnTheFly)
    }
    // An empty result returns the shared empty array rather than allocating a new one.
    return if (descriptors.isNotEmpty()) descriptors.toTypedArray() else ProblemDescriptor.EMPTY_ARRAY
  }

  override fun checkMethod(method: UMethod,
                           manager: InspectionManager,
                           isOnTheFly: Boolean): Array<ProblemDescriptor>? {
    val descriptors = visitElement(method, manager, isOnTheFly)
    return if (descriptors.isNotEmpty()) descriptors.toTypedArray() else ProblemDescriptor.EMPTY_ARRAY
  }

  init {
    PluginVerifier.verifyUltimatePlugin()
  }

}
