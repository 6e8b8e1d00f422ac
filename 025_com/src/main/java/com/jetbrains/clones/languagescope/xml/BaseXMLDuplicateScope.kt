/*
 * Defines how XML-like files take part in duplicate detection. Its rules decide which nodes are
 * noise, which tokens are anonymized according to the index configuration, and how nodes are
 * weighted and hashed. Only tag nodes carry weight, and only tag children are scanned as
 * subsequences. Attribute order does not affect a tag's hash, and text is hashed trimmed or, when
 * anonymized, by token type alone. After detection, processDuplicate narrows each fragment of a
 * clone to the non-noise content of its enclosing tag.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.lang.TreeBackedLighterAST
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiManager
import com.intellij.psi.TokenType
import com.intellij.psi.impl.source.tree.LightTreeUtil
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.IXmlTagElementType
import com.intellij.psi.xml.XmlElementType
import com.intellij.psi.xml.XmlTag
import com.intellij.psi.xml.XmlTokenType
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LighterAstNodeHashCache
import com.jetbrains.clones.core.NodeHash
import com.jetbrains.clones.core.hash
import com.jetbrains.clones.core.nodeListHash
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.languagescope.common.createLanguageOptionsPanel
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import javax.swing.JPanel

open class BaseXMLDuplicateScope(@NlsSafe final override val languageName: String) : DuplicateScope {
  
  override val indexConfiguration = XmlIndexConfiguration(languageName)

  /**
   * Empty, so in isNoise only the whitespace-only text case can report noise.
   */
  private val noiseElements: TokenSet by lazy {
    TokenSet.EMPTY
  }

  override fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel {
    // Throws ClassCastException for any other configuration type; createDefaultConfiguration
    // supplies the expected one.
    state as CommonDuplicateInspectionConfiguration
    return createLanguageOptionsPanel(
      XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.inspection.measure"),
      indexConfiguration,
      state)
  }

  override fun createIndexConfigurable(): Configurable {
    return XMLDuplicateConfigurable(languageName, indexConfiguration)
  }

  override fun createDefaultConfiguration(): DuplicateInspectionConfiguration {
    return CommonDuplicateInspectionConfiguration(
      10, true)
  }

  override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
    return if (noiseElements.contains(node.tokenType)) {
      true
    } else if (node.tokenType == XmlElementType.XML_TEXT) {
      // singleOrNull yields null for zero or several children, so only a text node whose sole
      // child is whitespace counts as noise.
      ast.getChildren(node).singleOrNull()?.tokenType == TokenType.WHITE_SPACE
    } else false
  }

  override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    return when (node.tokenType) {
      XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN -> indexConfiguration.anonymizeAttributes
      XmlElementType.XML_TEXT -> indexConfiguration.anonymizeText
      XmlTokenType.XML_NAME -> indexConfiguration.anonymizeNames
      else -> false
    }
  }

  override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean {
    return parent.tokenType is IXmlTagElementType
  }

  override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
    return false
  }

  /**
   * The main fragment and each duplicate are trimmed independently, and this override never
   * returns null.
   */
  override fun processDuplicate(project: Project, textClone: TextClone): TextClone? {
    val mainFragment = textClone.main

    val newMainFragment = trimNoise(project, mainFragment)

    return TextClone(newMainFragment,
                     textClone.duplicates.map { trimNoise(project, it) })
  }

  override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
    return if (node.tokenType is IXmlTagElementType) 1 else 0
  }

  override fun hashOf(cache: LighterAstNodeHashCache,
                      ast: LighterAST,
                      node: LighterASTNode,
                      children: List<NodeHash>): Long {
    return when (node.tokenType) {
      // Text and tag nodes get the custom hashes below; all other nodes use the default
      // DuplicateScope hash.
      XmlElementType.XML_TEXT -> getHashOfTextTag(ast, node)
      is IXmlTagElementType -> getNormalizedHashOfTag(children)
      else -> super.hashOf(cache, ast, node, children)
    }
  }

  /**
   * Attribute hashes are sorted before combining, so <a x="1" y="2"> and <a y="2" x="1"> hash
   * alike. The tag name and content go to inner and keep their order. The result is
   * sortedAttributesHash * 37 + innerHash.
   */
  internal fun getNormalizedHashOfTag(children: List<NodeHash>): Long {
    val nameAndAttributes = mutableListOf<NodeHash>()
    val inner = mutableListOf<NodeHash>()

    for (child in children) {
      if (child.node.tokenType == XmlElementType.XML_ATTRIBUTE) {
        nameAndAttributes.add(child)
      }
      else {
        inner.add(child)
      }
    }
    return (nameAndAttributes.sortedBy { it.hash }.nodeListHash() * 37) + inner.nodeListHash()
  }

  internal fun getHashOfTextTag(ast: LighterAST, node: LighterASTNode): Long {
    return if (indexConfiguration.anonymizeText) {
      node.tokenType.hash()
    }
    else {
      // Trimming makes text that differs only in leading or trailing whitespace hash equally; the
      // Int string hash is widened to Long.
      LightTreeUtil.toFilteredString(ast, node, null).trim().hashCode().toLong()
    }
  }

  /**
   * Returns the fragment unchanged whenever a lookup fails, the enclosing element is not an
   * XmlTag, or the fragment already covers that element.
   */
  private fun trimNoise(project: Project,
                        textFragment: TextFragment): TextFragment {
    val textFragmentRange = textFragment.range

    val file = PsiManager.getInstance(project).findFile(textFragment.file) ?: return textFragment

    val startElement = file.findElementAt(textFragment.range.startOffset) ?: return textFragment
    // The range end is exclusive, so the last covered character sits at endOffset - 1.
    val endElement = file.findElementAt(textFragment.range.endOffset - 1) ?: return textFragment

    val commonAncestor = PsiTreeUtil.findCommonParent(startElement, endElement) ?: return textFragment

    val commonAncestorRange = commonAncestor.textRange ?: return textFragment

    // should not expand
    if (textFragmentRange.contains(commonAncestorRange))
      return textFragment

    if (commonAncestor !is XmlTag)
      return textFragment

    // Wraps the file tree so isNoise can be called with the same LighterAST interface used while
    // indexing.
    val commonAncestorTree = TreeBackedLighterAST(file.node)

    // Takes only the tag's value children, the content between the opening and closing tags, so
    // the name and attributes are never chosen as bounds.
    val tagChildrenWrappers = commonAncestor.value.children.mapNotNull { it.node }.map { TreeBackedLighterAST.wrap(it) }

    val firstNodeToKeep = tagChildrenWrappers.find { !isNoise(commonAncestorTree, it) } ?: return textFragment

    val lastNodeToKeep = tagChildrenWrappers.findLast { !isNoise(commonAncestorTree, it) } ?: return textFragment

    // Intersecting keeps the result inside the original fragment. For example, a fragment 10..50
    // whose enclosing tag keeps content 5..48 becomes 10..48. When there is no overlap, the
    // fragment is returned unchanged.
    val selectionRangeToKeep = TextRange(firstNodeToKeep.startOffset, lastNodeToKeep.endOffset).intersection(textFragmentRange) ?: return textFragment
    return TextFragment(textFragment.file, selectionRangeToKeep)

  }
}
