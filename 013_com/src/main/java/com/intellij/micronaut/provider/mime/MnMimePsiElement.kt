/*
 * Acts as the target PSI element for a MIME type written inside a string literal, named by the
 * literal's value text without quotes. It is its own declaration and metadata, and passes
 * navigation and parent queries back to the literal.
 */
package com.intellij.micronaut.provider.mime

import com.intellij.micronaut.MicronautBundle
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.impl.FakePsiElement
import com.intellij.psi.meta.PsiMetaData
import com.intellij.psi.meta.PsiMetaOwner
import com.intellij.psi.meta.PsiPresentableMetaData
import javax.swing.Icon

class MnMimePsiElement(private val myParent: PsiLanguageInjectionHost) : FakePsiElement(), PsiMetaOwner, PsiPresentableMetaData {
  override fun getName(): String {
    return ElementManipulators.getValueText(myParent)
  }

  /**
   * The context is ignored, so this gives the same name as getName().
   */
  override fun getName(context: PsiElement): String? {
    return name
  }

  override fun getDeclaration(): PsiElement {
    return this
  }

  /**
   * There is nothing to set up, since every value is read from the host literal when asked for.
   */
  override fun init(element: PsiElement) {}

  override fun getIcon(): Icon? {
    return null
  }

  override fun getMetaData(): PsiMetaData? {
    return this
  }

  override fun getTypeName(): String {
    return MicronautBundle.message("micronaut.mime.type.element")
  }

  override fun getNavigationElement(): PsiElement {
    return myParent
  }

  override fun getParent(): PsiElement {
    return myParent
  }
}
