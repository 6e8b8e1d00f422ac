/*
 * Offers a quick fix that turns a default import binding into a named import specifier with the
 * same name. isAvailable allows it only when the binding's declaration has no error elements and
 * no specifier already uses that name. The module named in the from clause must also export a
 * symbol with that name. invoke repeats those checks, then inside one write action inserts the
 * specifier and deletes the matching default binding.
 */
package com.intellij.lang.javascript.validation.fixes

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil.CreateImportExportInfo
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil
import com.intellij.lang.javascript.JavaScriptBundle
import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSPsiElementBase
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.ResolveResult
import com.intellij.psi.util.PsiUtilCore

class ES6ConvertDefaultImportToSpecifierFix(
  element: ES6ImportedBinding,
) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
  /**
   * Fixed at construction, so the text and every name comparison use the name the binding had when
   * the fix was created; a null declared name becomes an empty string.
   */
  val bindingName: String = StringUtil.notNullize(element.declaredName)

  override fun getText(): String {
    return JavaScriptBundle.message("es6.change.to.named.import.fix", bindingName)
  }

  override fun getFamilyName(): String {
    return text
  }

  override fun invoke(
    project: Project,
    file: PsiFile,
    editor: Editor?,
    startElement: PsiElement,
    endElement: PsiElement,
  ) {
    // Re-running the availability check guarantees the cast and the !! below cannot fail, since
    // isAvailable rejects non-bindings and a null declaration.
    if (!isAvailable(project, file, startElement, endElement)) {
      return
    }
    val declaration = (startElement as ES6ImportedBinding).declaration!!
    WriteAction.run<RuntimeException> {
      // add a named specifier, then drop the default binding with the same name
      val specifier = ES6ImportPsiUtil.insertImportSpecifier(declaration, CreateImportExportInfo(bindingName, ES6ImportPsiUtil.ImportExportType.SPECIFIER))
                      ?: return@run
      // The deletion searches the declaration that holds the inserted specifier rather than the
      // one captured before insertion.
      val newDeclaration = specifier.declaration ?: return@run
      // Only the first binding with the name is removed; if none matches, nothing is deleted.
      newDeclaration.importedBindings.asSequence().find { it.declaredName == bindingName }?.delete()
    }
  }

  override fun isAvailable(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement): Boolean {
    if (startElement !is ES6ImportedBinding) {
      return false
    }
    val declaration = startElement.declaration ?: return false
    if (PsiUtilCore.hasErrorElementChild(declaration)) {
      return false
    }
    // For example `import foo, {foo} from 'm'` is rejected because a specifier already imports
    // foo.
    return declaration.importSpecifiers.asSequence()
      .find { bindingName == it.referenceName } == null && memberWithBindingNameIsAvailableFromModule(declaration)
  }

  /**
   * Returns true if any element the from clause resolves to has an exported symbol named
   * bindingName.
   */
  private fun memberWithBindingNameIsAvailableFromModule(declaration: ES6ImportDeclaration): Boolean {
    val fromClause = declaration.fromClause ?: return false

    val module = ES6PsiUtil.findExternalModule(declaration)
    if (module !is JSElement) return false

    return fromClause.resolveReferencedElements().asSequence()
      .mapNotNull { it as? JSElement }
      .any { moduleElement: JSElement ->
        val symbol: ResolveResult? = ES6PsiUtil.resolveSymbolInModule(bindingName, declaration, moduleElement).firstOrNull()
        val element = symbol?.element
        element is JSPsiElementBase && element.isExported
      }
  }
}
