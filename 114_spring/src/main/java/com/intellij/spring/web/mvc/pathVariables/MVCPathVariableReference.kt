/*
 * Builds a poly-variant reference from the variable segment of a Spring MVC mapping path to the
 * path variables that PathVariablesSearcher finds for the same expression. getValue supplies the
 * variable name, and collectVariables turns that name into the search results. Completion takes
 * every variable, while resolution takes only those with an equal name. Resolved targets are
 * converted from POM targets back to source PSI. Renaming rewrites both the resolved literal and
 * this segment. PATTERN limits these references to the value or path attribute of RequestMapping,
 * or of annotations meta-annotated with it, in Spring MVC projects.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.codeInsight.MetaAnnotationUtil
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.LocalQuickFixProvider
import com.intellij.openapi.util.TextRange
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.capture
import com.intellij.patterns.uast.uExpression
import com.intellij.pom.references.PomService
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiPolyVariantReferenceBase
import com.intellij.psi.ResolveResult
import com.intellij.psi.util.PropertyUtil
import com.intellij.spring.web.mvc.SpringMvcBundle
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil.IS_SPRING_MVC_PROJECT
import com.intellij.spring.web.mvc.jam.MVCPathVariable
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.toUElementOfType

class MVCPathVariableReference : PsiPolyVariantReferenceBase<PsiLanguageInjectionHost>, EmptyResolveMessageProvider, LocalQuickFixProvider {

  constructor(ex: PsiLanguageInjectionHost, textRange: TextRange) : super(ex, textRange)

  override fun getVariants(): Array<Any> =
    collectVariables(false).map(VARIANT_MAPPER).toTypedArray<Any>()

  /**
   * In MessageFormat, a doubled single quote prints one literal quote, so the unresolved name is
   * shown in single quotes.
   */
  override fun getUnresolvedMessagePattern(): String = SpringMvcBundle.message("MVCPathVariableReference.unresolved.reference.pattern") + " ''{0}''"

  /**
   * There is at most one fix, and a null result from create becomes an empty array rather than
   * null.
   */
  override fun getQuickFixes(): Array<LocalQuickFix>? =
    PathVariableQuickFix.create(element, value)?.let { arrayOf<LocalQuickFix>(it) } ?: LocalQuickFix.EMPTY_ARRAY

  /**
   * For a concatenation, the name is evaluated from the one operand holding the whole range. Other
   * expressions, or a range that is split or shared across operands, fall back to the plain text
   * under the range.
   */
  override fun getValue(): String = (element.toUElementOfType<UExpression>() as? UPolyadicExpression)
                                      ?.singleMatchingNode(rangeInElement)
                                      ?.evaluateString()
                                    ?: super.getValue()

  /** Where the annotation writes the variable's name (it resolves to that literal), that name is written with the template. */
  override fun handleElementRename(newElementName: String): PsiElement {
    (resolve() as? PsiLanguageInjectionHost)?.let { ElementManipulators.handleContentChange(it, newElementName) }
    // Runs after the target has been updated, so this segment is rewritten to the same new name.
    return super.handleElementRename(newElementName)
  }

  /**
   * If no variable name equals getValue, the array is empty and the reference is reported with
   * getUnresolvedMessagePattern.
   */
  override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> =
    collectVariables(true).map { PsiElementResolveResult(it.resolveTarget) }.toTypedArray<ResolveResult>()

  private val MVCPathVariable.resolveTarget: PsiElement
    get() {
      // A pointer target is not PSI by itself and must be converted first.
      val psiElement: PsiElement = PomService.convertToPsi(pomTarget)
      // Prefers the source PSI of the matching UAST element. Otherwise the converted element is
      // used as is.
      return psiElement.toUElement()?.sourcePsi ?: psiElement
    }

  /**
   * Gives an empty list when the host is not a UAST expression. The value is read once before
   * filtering.
   */
  private fun collectVariables(matchingOnly: Boolean): Collection<MVCPathVariable> {
    val expectedName = value
    val uElement = element.toUElementOfType<UExpression>()
    return uElement?.let {
      val pathVariables = PathVariablesSearcher.findPathVariables(it)
      if (matchingOnly) pathVariables.filter { variable -> variable.name == expectedName }.toList() else pathVariables.toList()
    }
    ?: emptyList()
  }

  /**
   * True when a parameter of the enclosing method, or of any non-constructor method of the
   * enclosing class, has a class type with a setter for this name. For example, a parameter of
   * type User with setId matches the name "id". Primitive or unresolved types never match.
   */
  fun mayResolveToBeanField(): Boolean {
    return element.toUElementOfType<UExpression>()
      ?.getParentOfType<UDeclaration>(true)
      ?.javaPsi?.let { declaration ->
        fun matchesMethod(psiMethod: PsiMethod): Boolean = psiMethod.parameterList.parameters
          .any { (it.type as? PsiClassType)
            ?.resolve()
            ?.let { clazz -> PropertyUtil.getSetters(clazz, value).isNotEmpty() }
            ?: false }

        // Any other declaration kind, such as a field, gives false.
        when (declaration) {
          is PsiMethod -> matchesMethod(declaration)
          is PsiClass -> declaration.methods
            .asSequence()
            .filter { !it.isConstructor }
            .any {psiMethod -> matchesMethod(psiMethod) }

          else -> false
        }
      } ?: false
  }

  companion object {
    /**
     * Exposed as a static field so Java code can register it.
     */
    @JvmField
    val PATTERN: UExpressionPattern<*, *> =
      uExpression()
        .withSourcePsiCondition(IS_SPRING_MVC_PROJECT)
        .annotationParams(capture(UAnnotation::class.java)
                            .filter { annotation ->
                              "org.springframework.web.bind.annotation.RequestMapping" == annotation.qualifiedName
                              ||
                              annotation.resolve()?.let { MetaAnnotationUtil.isMetaAnnotated(it, listOf("org.springframework.web.bind.annotation.RequestMapping")) } ?: false
                            },
                          string().oneOf("value", "path"))

    /**
     * Passes null to withPathVariableIcon.
     */
    private val VARIANT_MAPPER: (MVCPathVariable) -> LookupElementBuilder = { MVCLookupElementBuilder.create(it).withPathVariableIcon(null) }
  }
}
