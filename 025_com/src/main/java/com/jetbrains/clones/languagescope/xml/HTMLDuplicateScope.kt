/*
 * Adapts the shared XML duplicate scope for HTML: the document root is also split into child
 * subsequences, and td, tr and li elements are never reported as duplicates.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.xml.XmlElementType
import com.intellij.psi.xml.XmlTokenType
import org.jetbrains.annotations.NonNls

class HTMLDuplicateScope : BaseXMLDuplicateScope("HTML") {
  @NonNls
  private val ignoredTags = setOf("td", "tr", "li")

  override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean {
    return super.shouldAnalyzeChildSubsequences(ast, parent) || parent.tokenType === XmlElementType.HTML_DOCUMENT
  }

  override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
    // The tag name is the text of the first XML_NAME token child; if there is none, the name is
    // null and the node is not ignored.
    val nameNode = ast.getChildren(node).firstOrNull { it.tokenType == XmlTokenType.XML_NAME } as? LighterASTTokenNode
    return nameNode?.text in ignoredTags
  }
}
