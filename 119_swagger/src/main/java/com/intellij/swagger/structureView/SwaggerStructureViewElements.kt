/*
 * Creates structure view nodes for a specification's URLs: a URLs category node anchored at the
 * paths element, with one child node per raw URL. Each URL node shows its URL string with the HTTP
 * methods of its operations as a bracketed hint, and an endpoint icon.
 */
package com.intellij.swagger.structureView

import com.intellij.icons.AllIcons
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.swagger.model.api.SwHttpOperation
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.ui.createItemPresentation
import icons.SwaggerIcons

internal fun createUrlsCategoryElement(modelElement: SwSpecificationFile): SwBaseSpecificationElement? {
  // If the file has no paths element, no category node is made at all.
  val psiAnchor = modelElement.find(SwPathsProvider::PATHS) ?: return null

  return object : SwBaseSpecificationElement(modelElement) {
    override fun getValue(): Any? {
      return psiAnchor
    }

    override fun getPresentation(): ItemPresentation {
      return createItemPresentation("", AllIcons.General.Web, "URLs")
    }

    /**
     * Children are rebuilt from rawUrls on each call and keep that list's order.
     */
    override fun getChildren(): Array<TreeElement> {
      return modelElement.rawUrls
        .map { createUrlElement(modelElement = it) }
        .toTypedArray()
    }
  }
}

internal fun createUrlElement(modelElement: SwUrl): SwBaseSpecificationElement {
  return object : SwBaseSpecificationElement(modelElement) {
    override fun getPresentation(): ItemPresentation {
      val supportedHttpMethods: String = createHttpMethodsHint()
      val urlString: String = modelElement.urlString

      return createItemPresentation(supportedHttpMethods, SwaggerIcons.Endpoint, urlString)
    }

    private fun createHttpMethodsHint(): String {
      // For example, operations with methods GET and POST give "[GET, POST]", and a URL with no
      // operations gives "[]".
      return modelElement.supportedOperations.joinToString(separator = ", ") { operation: SwHttpOperation ->
        operation.httpMethod
      }.wrapInto("[", "]")
    }

    private fun String.wrapInto(left: String, right: String): String {
      return left + this + right
    }
  }
}
