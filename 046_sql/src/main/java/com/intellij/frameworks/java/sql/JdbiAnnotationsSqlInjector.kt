/*
 * Injects SQL into string literals that make up the value of a Jdbi query annotation such as
 * SqlQuery, so the editor treats that text as SQL. getLanguagesToInject collects the literal hosts
 * of a string expression and stops unless the project resolves the Define annotation class. It
 * then tests only the first host. That host must sit in the annotation's value attribute, the
 * annotation must be in QUERY_ANNOTATIONS, and isPlainSqlHolder must accept the text and the
 * locator annotations on the method and class. When all of this holds, every host is added to a
 * single SQL injection.
 */
package com.intellij.frameworks.java.sql

import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.ElementManipulators
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.sql.psi.SqlLanguage
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UAnnotationUtils
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.expressions.UStringConcatenationsFacade
import org.jetbrains.uast.toUElement

internal class JdbiAnnotationsSqlInjector : MultiHostInjector {
  /**
   * Registers for every element kind; the concatenation facade in getLanguagesToInject filters out
   * contexts that are not string expressions.
   */
  override fun elementsToInjectIn(): List<Class<out PsiElement>> {
    return listOf(PsiElement::class.java)
  }

  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    val concatenationsFacade = UStringConcatenationsFacade.create(context)
    // Returns early when the context is not a string expression or has no operands.
    if (concatenationsFacade == null ||
        concatenationsFacade.uastOperands.firstOrNull() == null) return
    val project = context.project
    if (!hasJdbi(project)) {
      return
    }
    val myLiteralExpressions = concatenationsFacade.psiLanguageInjectionHosts
    // Whether to inject is decided by the first host only
    val theFirstHost = myLiteralExpressions.firstOrNull() ?: return
    if (!isQueryAnnotationHost(theFirstHost))
      return
    registrar.startInjecting(SqlLanguage.INSTANCE)
    for (literalExpression in myLiteralExpressions) {
      // Each host contributes only its value range, which excludes the quotes. "SELECT * " + "FROM
      // t" is therefore parsed as one SQL text.
      registrar.addPlace(null, null, literalExpression, ElementManipulators.getValueTextRange(literalExpression))
    }
    registrar.doneInjecting()
  }

  private fun hasJdbi(project: Project): Boolean {
    return CachedValuesManager.getManager(project).getCachedValue(project, object : CachedValueProvider<Boolean> {
      override fun compute(): CachedValueProvider.Result<Boolean> {

        val dumbService = DumbService.getInstance(project)
        if (dumbService.isDumb) {
          // The index cannot be searched in dumb mode. This false result stays cached only until
          // the dumb-mode tracker changes.
          return CachedValueProvider.Result.create(false, dumbService.modificationTracker)
        }
        val aClass = JavaPsiFacade.getInstance(project).findClass(
          DEFINE_ANNOTATION,
          GlobalSearchScope.allScope(project))

        // The result is cached until project roots change, so adding or removing the Jdbi library
        // updates it.
        return CachedValueProvider.Result.createSingleDependency(aClass != null, ProjectRootManager.getInstance(project))
      }
    })
  }

  private fun isQueryAnnotationHost(host: PsiElement): Boolean {
    if (host is PsiLanguageInjectionHost) {
      val valueExpression = host.toUElement()
      val (uAnnotation, attributeName) = UAnnotationUtils.getContainingUAnnotationEntry(valueExpression) ?: return false

      // A null attribute name is accepted as the implicit value, as in SqlQuery("select 1").
      if (attributeName != null && "value" != attributeName)
        return false
      val javaPsi = uAnnotation.javaPsi ?: return false
      val project = javaPsi.project
      if (project.isDefault) return false
      return isQueryAnnotation(javaPsi) && isPlainSqlHolder(uAnnotation)
    }
    return false
  }

  private fun isPlainSqlHolder(uAnnotation: UAnnotation): Boolean {
    // The whole value is evaluated to a string. If it cannot be evaluated, the method falls
    // through and returns false.
    uAnnotation.findAttributeValue("value")?.let { expr ->
      UastUtils.evaluateString(expr)?.let { value ->
        // Text with defined attributes like <name> is not plain SQL
        if (DEFINED_ATTRIBUTE_PATTERN.matcher(value).find()) {
          return false
        }
        uAnnotation.uastAnchor?.let { sourcePsi ->
          (UastUtils.getParentOfType(sourcePsi, UMethod::class.java, true) as UMethod?)?.let { method ->
            if (method.findAnnotation(USE_STRING_TEMPLATE_ENGINE_ANNOTATION) != null) {
              return false
            }
            if (method.findAnnotation(USE_CLASSPATH_SQL_LOCATOR_ANNOTATION) != null ||
                method.findAnnotation(USE_STRING_TEMPLATE_LOCATOR_ANNOTATION) != null) {
              return false
            }
            if (method.findAnnotation(USE_ANNOTATION_SQL_LOCATOR_ANNOTATION) != null) {
              return true
            }
            // Class-level locators apply only when the method declares none.
            val klass = UastUtils.getParentOfType(method, UClass::class.java, true) as UClass?
            if (klass?.findAnnotation(USE_CLASSPATH_SQL_LOCATOR_ANNOTATION) != null ||
                klass?.findAnnotation(USE_STRING_TEMPLATE_LOCATOR_ANNOTATION) != null) {
              return false
            }
            // With no locator annotation on the method or the class, the annotation text is taken
            // as plain SQL.
            return true
          }
        }
      }
    }
    // Also reached when the annotation has no anchor or does not sit inside a method.
    return false
  }

  private fun isQueryAnnotation(psiAnnotation: PsiAnnotation): Boolean {
    return QUERY_ANNOTATIONS.contains(psiAnnotation.qualifiedName)
  }
}
