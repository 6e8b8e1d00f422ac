/*
 * Lets a rename started from the path attribute of a Spring form tag in a JSP rename the bean
 * property behind it. getProperty reads the editor and PSI file from the data context. It checks
 * that the caret is inside a path attribute on a tag in the Spring form namespace, then resolves
 * the reference at the caret offset.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiReference
import com.intellij.psi.impl.beanProperties.BeanProperty
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference
import com.intellij.psi.jsp.JspFile
import com.intellij.psi.util.PropertyUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlTag
import com.intellij.refactoring.rename.BeanPropertyRenameHandler

public class FormPathBeanPropertyRenameHandler : BeanPropertyRenameHandler() {

  override fun getProperty(context: DataContext?): BeanProperty? {
    if (context == null) return null
    val editor = CommonDataKeys.EDITOR.getData(context)
    val file = CommonDataKeys.PSI_FILE.getData(context)
    if (editor != null && file is JspFile) {
      val psiElement = file.findElementAt(editor.caretModel.offset) ?: return null
      val xmlAttribute = PsiTreeUtil.getParentOfType(psiElement, XmlAttribute::class.java)
      // A missing attribute also fails here, since its null name is not "path".
      if (xmlAttribute?.name != "path") return null
      val xmlTag = PsiTreeUtil.getParentOfType(xmlAttribute, XmlTag::class.java)
      if (xmlTag?.namespace != "http://www.springframework.org/tags/form") return null
      val reference = file.findReferenceAt(editor.caretModel.offset)
      if (reference is PsiMultiReference) {
        // Sub-references are resolved in order, and the first one that yields a bean property is
        // used.
        return reference.references.map { findBeanProperty(it) }.firstOrNull { it != null }
      }
      else {
        return findBeanProperty(reference)
      }
    }
    return null
  }

  private fun findBeanProperty(reference: PsiReference?): BeanProperty? {
    val resolve = reference?.resolve()
    // Only a method that PropertyUtil accepts as a simple getter or setter becomes a bean
    // property; anything else, including an unresolved reference, gives null.
    if (resolve is PsiMethod && PropertyUtil.isSimplePropertyAccessor(resolve)) {
      return BeanProperty.createBeanProperty(resolve)
    }
    return null
  }

}
