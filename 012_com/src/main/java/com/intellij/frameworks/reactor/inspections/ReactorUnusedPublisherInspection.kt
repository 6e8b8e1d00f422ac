/*
 * Warns about calls on Reactor publishers whose returned publisher is never used. Method bodies
 * and each class initializer are walked separately. Every call whose resolved method lies in a
 * publisher class and whose return type is a publisher is checked against a local usage dependency
 * graph of the walked element. Calls the graph reports as unused get a warning on the method name.
 */
package com.intellij.frameworks.reactor.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.frameworks.reactor.ReactorCoreBundle
import org.jetbrains.uast.analysis.UastLocalUsageDependencyGraph
import com.intellij.frameworks.reactor.util.isReactorPublisher
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.visitor.AbstractUastVisitor

public class ReactorUnusedPublisherInspection : ReactorUastInspectionBase() {

    private fun visitElement(element: UElement,
                             manager: InspectionManager,
                             isOnTheFly: Boolean) : List<ProblemDescriptor> {
        // Lazy, so the graph is built at most once per walk and only after a candidate call
        // appears. When no graph can be built, checker stays null and nothing is reported.
        val checker by lazy {  UastLocalUsageDependencyGraph.getGraphByUElement(element)?.let { UsedGraphChecker(it) } }

        val descriptors = ArrayList<ProblemDescriptor>()
        element.accept(object : AbstractUastVisitor() {
            override fun visitCallExpression(node: UCallExpression): Boolean {
                val method = node.resolve()
                //check that the called method belongs to a reactor publisher and the call returns a publisher
                if (method?.containingClass.isReactorPublisher() && node.returnType.isReactorPublisher()) {
                    // Comparing to false means a null checker never produces a warning.
                    if (checker?.isUsed(node) == false) {
                        node.methodIdentifier?.sourcePsi?.let {
                            val description = manager.createProblemDescriptor(
                                    it,
                                    ReactorCoreBundle.message("inspections.unused.publisher.description"),
                                    isOnTheFly, null, ProblemHighlightType.WARNING
                            )
                            descriptors.add(description)
                        }
                    }
                }
                // Passing to the base keeps its choice of whether the call's children, such as the
                // receivers and arguments of a chain, are still visited.
                return super.visitCallExpression(node)
            }

        })

        return descriptors
    }

    override fun checkClass(aClass: UClass,
                            manager: InspectionManager,
                            isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        val descriptors = ArrayList<ProblemDescriptor>()
        // Only initializers are walked here, each with its own graph; methods are handled through
        // checkMethod.
        aClass.initializers.forEach {
            descriptors.addAll(visitElement(it, manager, isOnTheFly))
        }
        return if (descriptors.isNotEmpty()) descriptors.toTypedArray() else ProblemDescriptor.EMPTY_ARRAY
    }

    override fun checkMethod(method: UMethod,
                             manager: InspectionManager,
                             isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        val descriptors = visitElement(method, manager, isOnTheFly)
        return if (descriptors.isNotEmpty()) descriptors.toTypedArray() else ProblemDescriptor.EMPTY_ARRAY
    }
}
