/*
 * Turns attributes that controllers store on servlet scope objects into PSI variables, scanning
 * every method of every controller class in each module. Each scope is a CachingVariableProvider
 * over VariableProvider lambdas, and the public getters only delegate to it. attributesSetOn walks
 * each method's UAST tree for setAttribute calls on the scope's receiver classes. It names each
 * variable by the constant first argument and types it by the second. The session scope also adds
 * the controller model variables that SessionAttributes selects.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassObjectAccessExpression
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.PsiVariable
import com.intellij.psi.impl.light.LightVariableBuilder
import com.intellij.psi.util.PsiTypesUtil
import com.intellij.codeInsight.AnnotationUtil
import com.intellij.spring.web.mvc.SpringControllerClassInfo
import com.intellij.spring.web.mvc.services.SpringMvcUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.visitor.AbstractUastVisitor

/**
 * The session, request and application (servlet context) attributes the project's controllers set: the
 * `setAttribute(name, value)` calls on an `HttpSession`, a `ServletRequest` or the `ServletContext`, and, for the
 * session, the model variables named in a controller's `@SessionAttributes`.
 */
open class SpringMvcVariablesService {
  /**
   * The session scope joins two sources: setAttribute calls on HttpSession and model variables
   * listed by SessionAttributes.
   */
  private val sessionVariables = CachingVariableProvider(
    VariableProvider { attributesSetOn(it, SESSION_CLASSES) }, VariableProvider { sessionModelAttributes(it) })
  private val requestVariables = CachingVariableProvider(VariableProvider { attributesSetOn(it, REQUEST_CLASSES) })
  private val applicationVariables = CachingVariableProvider(VariableProvider { attributesSetOn(it, CONTEXT_CLASSES) })

  fun getSessionVariables(project: Project): Iterable<PsiVariable> = sessionVariables.getVariables(project)

  fun getRequestVariables(project: Project): Iterable<PsiVariable> = requestVariables.getVariables(project)

  fun getApplicationVariables(project: Project): Iterable<PsiVariable> = applicationVariables.getVariables(project)

  /**
   * A lazy chain from modules to controller classes to each class's own methods, as
   * PsiClass.methods gives them.
   */
  private fun controllerMethods(project: Project): Sequence<PsiMethod> =
    ModuleManager.getInstance(project).modules.asSequence()
      .flatMap { SpringMvcUtils.getControllerClasses(it).asSequence() }
      .flatMap { it.methods.asSequence() }

  private fun attributesSetOn(project: Project, holderClasses: Set<String>): List<PsiVariable> {
    val result = ArrayList<PsiVariable>()
    for (method in controllerMethods(project)) {
      // Methods with no UAST form are skipped.
      val uMethod = method.toUElement(UMethod::class.java) ?: continue
      uMethod.accept(object : AbstractUastVisitor() {
        override fun visitCallExpression(node: UCallExpression): Boolean {
          // The receiver class must match a listed name exactly. request.setAttribute("user", u)
          // on an HttpServletRequest yields a variable "user" of u's type. A receiver of any
          // unlisted class, or one with no resolvable class, is ignored.
          if (node.methodName == "setAttribute" && node.valueArgumentCount == 2 &&
              PsiTypesUtil.getPsiClass(node.receiverType)?.qualifiedName in holderClasses) {
            // The call is dropped when the name is not a compile-time string or the value has no
            // type.
            val name = UastUtils.evaluateString(node.valueArguments[0])
            val type = node.valueArguments[1].expressionType
            // The call's source element is used for navigation, falling back to the method.
            if (name != null && type != null) result.add(LightVariableBuilder(name, type, node.sourcePsi ?: method))
          }
          // Returns the base visitor's result, leaving traversal of the call's children to its
          // default.
          return super.visitCallExpression(node)
        }
      })
    }
    // No deduplication: a name set twice gives two variables.
    return result
  }

  /** The model variables of a controller whose names or types its `@SessionAttributes` lists. */
  private fun sessionModelAttributes(project: Project): List<PsiVariable> {
    val result = ArrayList<PsiVariable>()
    for (controller in ModuleManager.getInstance(project).modules.asSequence().flatMap { SpringMvcUtils.getControllerClasses(it).asSequence() }) {
      val annotation = controller.getAnnotation(SESSION_ATTRIBUTES) ?: continue
      // Names from value and names together, ignoring non-string entries: {"user", "cart"} gives
      // {user, cart}.
      val names = sequenceOf("value", "names").flatMap { AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue(it)).asSequence() }
        .mapNotNull { AnnotationUtil.getStringAttributeValue(it) }.toSet()
      // Class literals give their operand types. With types = User.class, a variable is kept when
      // its type is assignable to User, so subtypes match too.
      val types = AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue("types"))
        .mapNotNull { (it as? PsiClassObjectAccessExpression)?.operand?.type }
      // values() takes the variables under every key, so a variable may be added more than once.
      SpringControllerClassInfo.getVariables(controller).values()
        .filter { v -> v.name in names || types.any { t -> t.isAssignableFrom(v.type) } }.forEach { result.add(it) }
    }
    return result
  }

  companion object {
    private const val SESSION_ATTRIBUTES = "org.springframework.web.bind.annotation.SessionAttributes"
    /**
     * Both the javax and jakarta names are listed because matching is by exact qualified name.
     */
    private val SESSION_CLASSES = setOf("javax.servlet.http.HttpSession", "jakarta.servlet.http.HttpSession")
    private val REQUEST_CLASSES = setOf("javax.servlet.ServletRequest", "javax.servlet.http.HttpServletRequest",
                                        "jakarta.servlet.ServletRequest", "jakarta.servlet.http.HttpServletRequest")
    private val CONTEXT_CLASSES = setOf("javax.servlet.ServletContext", "jakarta.servlet.ServletContext")

    /**
     * JvmStatic lets Java callers write SpringMvcVariablesService.getInstance() directly.
     */
    @JvmStatic
    fun getInstance(): SpringMvcVariablesService =
      ApplicationManager.getApplication().getService(SpringMvcVariablesService::class.java)
  }
}
