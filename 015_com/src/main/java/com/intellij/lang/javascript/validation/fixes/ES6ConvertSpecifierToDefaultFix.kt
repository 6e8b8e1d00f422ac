/*
 * Offers a quick fix that turns a named import specifier into a default binding when the specifier
 * names the module's single default export. isAvailable requires that the declaration has no
 * imported binding and no error elements, and that exactly one default export resolves. That
 * export's name must also equal the specifier's referenceName. invoke repeats the structural
 * checks but not the name comparison, then inside one write action inserts a binding named after
 * the export and deletes the specifier with that name.
 */
package com.intellij.lang.javascript.validation.fixes

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier
import com.intellij.lang.ecmascript6.psi.JSExportAssignment
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil
import com.intellij.lang.javascript.JavaScriptBundle
import com.intellij.lang.javascript.psi.JSElement
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import org.jetbrains.annotations.Nls

class ES6ConvertSpecifierToDefaultFix(
  element: ES6ImportSpecifier,
) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
  /**
   * A null name becomes an empty string so the fix text can always be built.
   */
  private val specifierName: String = StringUtil.notNullize(element.name)

  override fun invoke(
    project: Project,
    file: PsiFile,
    editor: Editor?,
    startElement: PsiElement,
    endElement: PsiElement,
  ) {
    if (startElement !is ES6ImportSpecifier) {
      return
    }
    val declaration = startElement.declaration ?: return
    // This is the same rule as in isAvailable: a declaration that already has an imported binding
    // never gets a second one.
    if (declaration.importedBindings.isNotEmpty()) {
      return
    }
    val element = findDefaultExportElement(declaration) ?: return
    val elementName = getDefaultElementName(element) ?: return
    // An empty export name would produce an unnamed binding, so nothing is changed.
    if (StringUtil.isEmpty(elementName)) {
      return
    }
    WriteAction.run<RuntimeException> {
      // add a default binding, then drop the specifier with the same name
      val binding = ES6ImportPsiUtil.insertBinding(declaration, elementName) ?: return@run
      val newDeclaration = binding.declaration ?: return@run
      // Since isAvailable matched the invoked specifier's referenceName to elementName, this
      // normally removes that specifier; only the first match is deleted.
      newDeclaration.importSpecifiers.find { it.referenceName == elementName }?.delete()
    }
  }

  override fun getText(): String {
    return JavaScriptBundle.message("es6.change.to.default.fix", specifierName)
  }

  @Nls
  override fun getFamilyName(): String {
    return text
  }

  override fun isAvailable(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement): Boolean {
    if (startElement !is ES6ImportSpecifier) {
      return false
    }
    val declaration = startElement.declaration ?: return false
    if (declaration.importedBindings.isNotEmpty() || PsiUtilCore.hasErrorElementChild(declaration)) {
      return false
    }
    val element = findDefaultExportElement(declaration) ?: return false
    val elementName = getDefaultElementName(element) ?: return false
    // For example, `import {Foo} from 'm'` where m's sole default export is named Foo is accepted,
    // while `{Bar}` is not.
    return StringUtil.equals(startElement.referenceName, elementName)
  }

  private fun getDefaultElementName(element: JSElement): String? {
    // For an export assignment, the name is taken from its stubSafeElement and is null when that
    // is absent.
    return if (element is JSExportAssignment) {
      element.stubSafeElement?.name
    }
    else {
      element.name
    }
  }

  private fun findDefaultExportElement(declaration: ES6ImportDeclaration): JSElement? {
    // Zero or several default exports give null, so the fix is not offered.
    val defaultExportElements = ES6PsiUtil.resolveDefaultExport(declaration)
    //TODO - should handle multiple exports
    return if (defaultExportElements.size == 1) defaultExportElements.iterator().next() as? JSElement else null
  }
}
