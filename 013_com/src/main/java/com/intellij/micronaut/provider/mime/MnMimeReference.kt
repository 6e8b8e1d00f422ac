/*
 * Links a text range in a string literal to a MIME type so it can be resolved, completed and
 * flagged. A value that matches the MIME pattern resolves to a new MnMimePsiElement. Any other
 * value stays unresolved, which shows the bundle message and offers a quick fix that deletes the
 * literal.
 */
package com.intellij.micronaut.provider.mime

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.LocalQuickFixProvider
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
import com.intellij.micronaut.MicronautBundle
import com.intellij.microservices.mime.MimeTypes
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementRef
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReferenceBase

class MnMimeReference(element: PsiLanguageInjectionHost, range: TextRange) : PsiReferenceBase<PsiLanguageInjectionHost>(
  element, range), EmptyResolveMessageProvider, LocalQuickFixProvider {
  override fun resolve(): PsiElement? {
    // Each call builds a new element, so two resolves never return the same instance.
    return if (!MimeTypes.MIME_PATTERN.matcher(value).matches()) null else MnMimePsiElement(myElement!!)
  }

  override fun getUnresolvedMessagePattern(): String {
    return MicronautBundle.message("micronaut.inspections.annotation.has.wrong.mime.type.problem")
  }

  override fun getQuickFixes(): Array<LocalQuickFix>? {
    // The fix holds the literal through a PsiElementRef and deletes it later; if the ref yields
    // null, nothing is deleted.
    val ref = PsiElementRef.real(myElement)
    return arrayOf(object : LocalQuickFix {
      override fun getName(): String {
        return MicronautBundle.message("micronaut.inspections.annotation.has.wrong.mime.type.fix")
      }

      override fun getFamilyName(): String {
        return name
      }

      override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        ref.psiElement?.delete()
      }
    })
  }

  /**
   * Matches by type rather than by identity, because resolve creates a new element on every call.
   */
  override fun isReferenceTo(element: PsiElement): Boolean {
    return element is MnMimePsiElement
  }

  /**
   * Completion offers the predefined MIME list, spread into a new Array<Any>.
   */
  override fun getVariants(): Array<Any> {
    return arrayOf<Any>(*MimeTypes.PREDEFINED_MIME_VARIANTS)
  }
}
