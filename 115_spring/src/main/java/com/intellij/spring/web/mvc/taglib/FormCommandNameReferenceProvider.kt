/*
 * Supplies references for a Spring form tag's command-name attribute value, and resolves each one
 * to the model variable with that name. Variables declared through comment annotations on the
 * enclosing tag's parent are checked first. After that, model variables reported by SpringMvcUtils
 * are checked, and ResolveCache caches the result. Completion offers model variables from the same
 * source, and the reference offers a quick fix that declares the name through a comment
 * annotation. findFormModelVariable climbs from any element to the enclosing form tag and reuses
 * that tag's reference, or uses the name "command" when neither command attribute is set.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.LocalQuickFixProvider
import com.intellij.codeInspection.jsp.ELValidationInspection.DeclareELVarViaCommentAnnotationFix
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiVariable
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider
import com.intellij.psi.impl.source.resolve.ResolveCache
import com.intellij.psi.jsp.JspImplicitVariable
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlTag
import com.intellij.spring.web.mvc.services.SpringMvcUtils
import com.intellij.util.ProcessingContext
import com.intellij.util.SmartList
import kotlin.jvm.JvmField

public class FormCommandNameReferenceProvider : PsiReferenceProvider() {

  /**
   * Each element gets exactly one reference of this type, so findFormModelVariable can pick it out
   * by type among the attribute value's references.
   */
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
    arrayOf(FormCommandPsiReference(element))

  public class FormCommandPsiReference(element: PsiElement) :
    PsiReferenceBase<PsiElement>(element), LocalQuickFixProvider {

    // The fix declares a variable named after the reference's text, for the case where no model
    // variable matches it.
    override fun getQuickFixes(): Array<LocalQuickFix>? =
      arrayOf(DeclareELVarViaCommentAnnotationFix(getCanonicalText()))

    // The cached result is tied to this reference; the two false flags turn off recursion
    // prevention and incomplete-code resolution.
    override fun resolve(): PsiElement? =
      ResolveCache.getInstance(myElement.getProject())
        .resolveWithCaching(this, RESOLVER, false, false)

    override fun getVariants(): Array<Any> =
      SmartList<Any>().also {
        // The name argument is null here, whereas resolveModelVariable passes the name being
        // looked up; the collector is handed the result list directly.
        SpringMvcUtils.processVariables(getElement(), ModelVariableLookupCollector(it), null)
      }.toTypedArray()

    companion object {

      // Ignores the incomplete-code flag and looks up the reference's text as a model variable
      // name in the scope of its element.
      private val RESOLVER: ResolveCache.AbstractResolver<FormCommandPsiReference, PsiVariable> =
        ResolveCache.AbstractResolver<FormCommandPsiReference, PsiVariable> { ref, _ ->
          resolveModelVariable(ref.element, ref.value)
        }

      public fun createLookup(variable: PsiVariable): LookupElement {
        // For a JSP implicit variable the lookup item wraps its declaration; any other variable is
        // used as it is.
        val element = (variable as? JspImplicitVariable)?.declaration ?: variable
        // Throws if the variable has no name.
        var builder: LookupElementBuilder = LookupElementBuilder.create(element, variable.name!!)
          .withTypeText(variable.type.presentableText)
        (variable as? ItemPresentation)?.let { presentation ->
          builder = builder.withIcon(presentation.getIcon(false))
          // A non-empty location becomes grayed tail text, so a location "Controller" shows as "
          // (Controller)"; an empty or null location adds nothing.
          presentation.locationString?.let {
            if (StringUtil.isNotEmpty(it)) {
              builder = builder.withTailText(" (" + it + ')', true)
            }
          }
        }
        return builder
      }
    }
  }

  companion object {

    @JvmField
    public val FORM_COMMAND_ATTRIBUTE_NAMES: Array<String> = arrayOf("commandName", "modelAttribute")

    private const val DEFAULT_COMMAND_NAME: String = "command"

    public fun findFormModelVariable(element: PsiElement): PsiVariable? {
      // An element outside any Spring form tag has no model variable.
      val tag = findEnclosingFormTag(element) ?: return null
      // a form without an explicit command attribute binds to the default model name
      val attribute = findFormCommandAttribute(tag) ?: return resolveModelVariable(element, DEFAULT_COMMAND_NAME)
      // An attribute with no value element gives null instead of falling back to the default name.
      val valueElement = attribute.valueElement ?: return null
      // Reuses the reference registered on the attribute value, so resolution goes through the
      // same cached resolver; the cast matches RESOLVER's PsiVariable result type.
      for (reference in valueElement.references) {
        if (reference is FormCommandPsiReference) {
          return reference.resolve() as PsiVariable?
        }
      }
      return null
    }

    public fun resolveModelVariable(psiElement: PsiElement, name: String): PsiVariable? {
      // A comment-annotated declaration wins over a model variable of the same name.
      resolveModelVariableFromComment(psiElement, name)?.let { return it }
      val findVarProcessor = ModelVariableByNameFinder(name)
      SpringMvcUtils.processVariables(psiElement, findVarProcessor, name)
      return findVarProcessor.getFoundValue()
    }

    private fun resolveModelVariableFromComment(psiElement: PsiElement, name: String): PsiVariable? {
      // Looks at the parent of the nearest enclosing tag; with no parent tag, nothing is found
      // from comments.
      PsiTreeUtil.getContextOfType(psiElement, XmlTag::class.java)?.parentTag?.let {
        return ELResolveUtil.createOrGetVariables(it, JspElVariablesProvider.DEFAULT_JSP_VAR_TYPE_PROVIDER)
          ?.firstOrNull { pv -> (pv as JspImplicitVariable).getName() == name } as JspImplicitVariable?
      }
      return null
    }

    /**
     * Checks commandName before modelAttribute, so when both are present commandName wins.
     */
    private fun findFormCommandAttribute(formTag: XmlTag): XmlAttribute? =
      FORM_COMMAND_ATTRIBUTE_NAMES.map { formTag.getAttribute(it) }.firstOrNull { it != null }

    /**
     * Recurses outward through enclosing tags until a tag with local name "form" in the Spring
     * form namespace matches, and returns null once no enclosing tag remains.
     */
    private fun findEnclosingFormTag(element: PsiElement): XmlTag? {
      PsiTreeUtil.getContextOfType(element, XmlTag::class.java)?.let {
        if ("form" == it.localName &&
            "http://www.springframework.org/tags/form" == it.namespace
        ) {
          return it
        }
        return findEnclosingFormTag(it)
      }
      return null
    }
  }
}
