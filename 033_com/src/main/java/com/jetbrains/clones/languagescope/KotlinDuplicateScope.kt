/*
 * Decides how Kotlin syntax trees are read when looking for duplicate code: which subtrees are
 * indexed, which nodes count as noise, which tokens are anonymized, and how a node's hash is
 * built. findIndexedElements uses findFirstChildren to find FUN and PROPERTY nodes and then their
 * bodies. isAnonymized runs a fixed chain of predicates where the first match wins, and some
 * answers come from the shared settings. Token nodes weigh 1 and composite nodes weigh 0.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.configuration.DuplicatePersistentSettings
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash

class KotlinDuplicateScope : DuplicateScope {

    //Duplicates configuration
    private val settings = DuplicatePersistentSettings

    private val commonNoiseElements = setOf(
        "EOL_COMMENT", "BLOCK_COMMENT",
        "SEMICOLON", "WHITE_SPACE",
        "LBRACE", "RBRACE"
    )

    /**
     * The search stops descending at a match, so a FUN nested inside another FUN or PROPERTY is
     * not listed on its own.
     */
    override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> {
        val root = ast.root
        return findFirstChildren(ast, root) { it.tokenType.toString() in setOf("FUN", "PROPERTY") }
            .flatMap { element ->
                val children = ast.getChildren(element)
                // Expression bodies ("= ...") are indexed by their last child, block bodies by their blocks
                if (children.any { (it as? LighterASTTokenNode)?.text == "=" }) {
                    // The last child is the expression after "=".
                    listOf(children.last())
                } else {
                    // Only the outermost BLOCK nodes under the element are returned. Inner blocks
                    // stay inside them.
                    findFirstChildren(ast, element) { it.tokenType.toString() == "BLOCK" }
                }
            }
    }

    /**
     * A zero-length node is noise whatever its type. Any other node is noise if its parent is KDoc
     * or its type is in commonNoiseElements.
     */
    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        return if (node.endOffset - node.startOffset == 0) true
        else {
            val parent = ast.getParent(node)
            parent?.tokenType.toString() == "KDoc" ||
                commonNoiseElements.contains(node.tokenType.toString())
        }
    }

    /**
     * Order decides the result. An IDENTIFIER under a CALL_EXPRESSION grandparent follows
     * anonymizedMethods, even when it is lowercase. A lowercase type name follows
     * anonymizedIdentifiers before isType is reached. An uppercase IDENTIFIER is never anonymized.
     * Any other token, such as a keyword, is anonymized.
     */
    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return when {
            isFunctionName(ast, node) -> settings.anonymizedMethods
            isIdentifier(ast, node) -> settings.anonymizedIdentifiers
            isLiteral(ast, node) -> settings.anonymizedLiterals
            isType(ast, node) -> false
            else -> !isClassName(ast, node)
        }
    }

    //Identifiers starting with a lowercase letter
    private fun isIdentifier(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        //Simply check if identifier has a lowercase first letter
        return node.tokenType.toString() == "IDENTIFIER" && node.text.first().isLowerCase()
    }

    /**
     * Returns null when either the parent or the grandparent is missing.
     */
    private fun LighterAST.getGrandparent(node: LighterASTNode): LighterASTNode? = getParent(node)?.let { getParent(it) }

    private fun isFunctionName(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return node.tokenType.toString() == "IDENTIFIER" && ast.getGrandparent(node)?.tokenType.toString() == "CALL_EXPRESSION"
    }

    private fun isLiteral(ast: LighterAST, node: LighterASTTokenNode): Boolean =
        node.tokenType.toString() in setOf(
            "INTEGER_LITERAL", "FLOAT_CONSTANT", "REGULAR_STRING_PART")

    private fun isClassName(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        // Class names start with an uppercase letter
        return node.tokenType.toString() == "IDENTIFIER" && node.text.first().isUpperCase()
    }

    private fun isType(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return node.tokenType.toString() == "IDENTIFIER" && ast.getGrandparent(node)?.tokenType.toString() == "USER_TYPE"
    }

    /**
     * Returns false only for BLOCK nodes.
     */
    override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean =
        node.tokenType.toString() != "BLOCK"

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean =
        node.tokenType.toString() == "WHEN_ENTRY"

    override fun isEdgeNoise(ast: LighterAST, node: LighterASTNode): Boolean =
        ast.getParent(node)?.tokenType.toString() == "KDoc"

    /**
     * Only leaf tokens carry weight.
     */
    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int = if (node is LighterASTTokenNode) 1 else 0

    override fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>): Long {
        // The hash uses only the children's hashes in order, not this node's own type.
        return nodeChildren.map { hasher.getHashInfo(it).hash }.longHash()
    }
}

/**
 * Finds first occurrence(s) in the tree
 */
internal fun findFirstChildren(
    ast: LighterAST,
    node: LighterASTNode,
    condition: (LighterASTNode) -> Boolean
): List<LighterASTNode> {
    // Depth-first and pre-order, so results come in source order. If the starting node matches,
    // the result is just that node.
    val results = mutableListOf<LighterASTNode>()
    fun search(currentNode: LighterASTNode) {
        if (condition(currentNode)) {
            results.add(currentNode)
            return
        }
        for (child in ast.getChildren(currentNode)) {
            search(child)
        }
    }
    search(node)
    return results
}
