// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

import com.intellij.psi.PsiLocalVariable
import com.intellij.psi.PsiParameter
import org.jetbrains.uast.*
import org.jetbrains.uast.visitor.UastVisitor

/** The local usage graph of a method: for each element, what it depends on and what depends on it. */
class UastLocalUsageDependencyGraph(val dependents: Map<UElement, Set<Dependent>>, val dependencies: Map<UElement, Set<Dependency>>) {
  companion object {
    /**
     * The graph of the element's method (of the element itself where no method holds it): an expression's value is used by
     * the call it is the receiver of, the call it is an argument of, the return or the local variable it is the value of
     * (a call on a qualifier standing there as its qualified expression); a local variable's or parameter's value by each
     * reference to it.
     */
    @JvmStatic
    fun getGraphByUElement(element: UElement): UastLocalUsageDependencyGraph? {
      var root: UElement = element
      var parent: UElement? = element
      while (parent != null) {
        if (parent is UMethod) root = parent
        parent = if (parent is UMethod) null else parent.uastParent
      }
      val nodes = ArrayList<UElement>()
      root.accept(object : UastVisitor {
        override fun visitElement(node: UElement): Boolean = !nodes.add(node)
        override fun visitCallExpression(node: UCallExpression): Boolean = visitElement(node)
        override fun visitThrowExpression(node: UThrowExpression): Boolean = visitElement(node)
        override fun visitReturnExpression(node: UReturnExpression): Boolean = visitElement(node)
        override fun visitSimpleNameReferenceExpression(node: USimpleNameReferenceExpression): Boolean = visitElement(node)
        override fun visitBinaryExpression(node: UBinaryExpression): Boolean = visitElement(node)
      })
      val dependents = LinkedHashMap<UElement, MutableSet<Dependent>>()
      val dependencies = LinkedHashMap<UElement, MutableSet<Dependency>>()
      fun link(from: UElement, dependent: Dependent, dependency: Dependency) {
        dependents.getOrPut(from) { LinkedHashSet() }.add(dependent)
        dependencies.getOrPut(dependent.element) { LinkedHashSet() }.add(dependency)
      }
      for (node in nodes) {
        val place = (node.uastParent as? UQualifiedReferenceExpression)?.takeIf { it.selector == node } ?: node
        val user = place.uastParent
        when {
          user is UQualifiedReferenceExpression && user.receiver == place ->
            link(node, Dependent.CommonDependent(user.selector), Dependency.CommonDependency(node))
          user is UCallExpression && user.valueArguments.contains(place) -> {
            val index = user.valueArguments.indexOf(place)
            val type = user.resolve()?.parameterList?.parameters?.getOrNull(index)?.type
            link(node, Dependent.CallExpression(index, user, type), Dependency.ArgumentDependency(node, user))
          }
          user is UReturnExpression || user is ULocalVariable && user.uastInitializer == place ->
            link(node, Dependent.CommonDependent(user!!), Dependency.CommonDependency(node))
        }
        val resolved = (node as? USimpleNameReferenceExpression)?.resolve()
        if (resolved is PsiLocalVariable || resolved is PsiParameter) {
          val variable = resolved.toUElement()
          if (variable != null) link(variable, Dependent.CommonDependent(node), Dependency.CommonDependency(variable))
        }
      }
      return UastLocalUsageDependencyGraph(dependents, dependencies)
    }
  }
}
