/*
 * Adapts duplicate detection to Kotlin syntax trees by comparing node type names as strings.
 * Indexing starts from function and property declarations, narrowed to their expression body or
 * their blocks. Noise filtering, anonymization and weighting then decide which tokens count and
 * how they hash. Files are accepted only if they are in project source content, and runs of
 * children are analyzed only inside blocks.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.core.findFirstChildren
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope
import org.jetbrains.annotations.NonNls

class KotlinDuplicateScope : CommonDuplicateScope() {

    override val languageName: String
        @NlsSafe get() = "Kotlin"

    /**
     * isNoise drops these node types, so comments, whitespace, semicolons and braces do not affect
     * matching.
     */
    @NonNls
    private val commonNoiseElements = setOf("EOL_COMMENT", "BLOCK_COMMENT", "SEMICOLON", "WHITE_SPACE", "LBRACE", "RBRACE")

    /**
     * isIgnoredAsDuplicate reports these wrapper nodes, so they are not indexed as duplicates
     * themselves.
     */
    @NonNls
    private val ignoredNodes = setOf(
        "BLOCK",
        "WHEN_ENTRY",
        "VALUE_ARGUMENT_LIST",
        "FUNCTION_LITERAL",
        "LAMBDA_EXPRESSION",
        "LAMBDA_ARGUMENT",
        "FUN",
        "BODY",
        "THEN"
    )

    /**
     * These punctuation and operator tokens weigh 0 in weightOf, so they add no weight to a clone.
     */
    private val ignoredTokens = setOf("(", ")", ".", ",", "[", "]", "+", "=", "?:", "?.", "!!.", "{", "}", "$", "\${")

    override fun acceptsFile(project: Project, file: VirtualFile): Boolean =
        ProjectFileIndex.getInstance(project).isInSourceContent(file)

    /**
     * Each FUN or PROPERTY found by findFirstChildren contributes either its expression body or
     * its BLOCK nodes.
     */
    override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> {
        return findFirstChildren(ast, ast.root) { it.tokenType.toString() in setOf("FUN", "PROPERTY") }
                .flatMap { findIndexedChildren(ast, it) }
    }

    // Expression bodies ("= ...") index the expression itself, otherwise the nearest blocks.
    private fun findIndexedChildren(ast: LighterAST, node: LighterASTNode): List<LighterASTNode> {
        val children = ast.getChildren(node)
        // An "=" token among the direct children marks an expression body.
        val hasEquals = children.any { it is LighterASTTokenNode && it.text == "=" }

        return if (hasEquals) {
            // The last child is taken as the expression after "="; hasEquals guarantees the list
            // is non-empty.
            listOf(children.last())
        } else {
            findFirstChildren(ast, node) { it.tokenType.toString() == "BLOCK" }
        }
    }

    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        val parent = ast.getParent(node)
        // KDoc content is treated as noise
        if (parent?.tokenType?.toString() == "KDoc")
            return true
        return node.tokenType.toString() in commonNoiseElements
    }

    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        // Order matters: call identifiers are checked before lowercase ones. In listOf(x), listOf
        // has CALL_EXPRESSION as its grandparent and follows anonymizeFunctions, while x follows
        // anonymizeIdentifiers. A token that is neither an IDENTIFIER nor a listed literal reaches
        // the negated uppercase branch and is anonymized.
        return when {
            isCallExpressionIdentifier(ast, node) -> indexConfiguration.anonymizeFunctions
            isLowerCaseIdentifier(node) -> indexConfiguration.anonymizeIdentifiers
            isLiteral(node) -> indexConfiguration.anonymizeLiterals
            isUserTypeIdentifier(ast, node) -> false
            !isUpperCaseIdentifier(node) -> true
            else -> false
        }
    }

    private fun isLowerCaseIdentifier(node: LighterASTTokenNode): Boolean {
        if (node.tokenType.toString() == "IDENTIFIER") {
            val text = node.getText()
            // Only the first character decides.
            if (text.first().isLowerCase()) {
                return true
            }
        }
        return false
    }

    private fun getGrandParent(ast: LighterAST, node: LighterASTNode): LighterASTNode? {
        return ast.getParent(node)?.let { ast.getParent(it) }
    }

    @NonNls
    private fun isCallExpressionIdentifier(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        if (node.tokenType.toString() == "IDENTIFIER") {
            val grandParent = getGrandParent(ast, node)
            // A null grandparent gives the string "null" here, so the check is false.
            if (grandParent?.tokenType.toString() == "CALL_EXPRESSION") {
                return true
            }
        }
        return false
    }

    @NonNls
    private fun isLiteral(node: LighterASTTokenNode): Boolean {
        val literals = setOf(
            "INTEGER_LITERAL",
            "FLOAT_CONSTANT",
            "REGULAR_STRING_PART",
        )
        return node.tokenType.toString() in literals
    }

    private fun isUpperCaseIdentifier(node: LighterASTTokenNode): Boolean {
        if (node.tokenType.toString() == "IDENTIFIER") {
            val text = node.getText()
            if (text.first().isUpperCase()) {
                return true
            }
        }
        return false
    }

    @NonNls
    private fun isUserTypeIdentifier(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        if (node.tokenType.toString() == "IDENTIFIER") {
            val type = getGrandParent(ast, node)?.tokenType?.toString()
            // A capitalized type name under USER_TYPE keeps its text and is not anonymized.
            if (type == "USER_TYPE") {
                return true
            }
        }
        return false
    }

    /**
     * This replaces the interface default, which derives the answer from isInseparableAsDuplicate.
     */
    override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean {
        return parent.tokenType.toString() == "BLOCK"
    }

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        return node.tokenType.toString() in ignoredNodes
    }

    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
        val parentType = ast.getParent(node)?.tokenType?.toString()
        // Any node directly inside a BLOCK weighs 3, whatever its kind. Deeper tokens weigh 1, or
        // 0 if they are in ignoredTokens, and deeper composite nodes weigh 0. For example, in a
        // statement a = b directly in a block, the statement weighs 3, a and b weigh 1 each, and =
        // weighs 0.
        return when {
            parentType == "BLOCK" -> 3
            node is LighterASTTokenNode -> if (node.text in ignoredTokens) 0 else 1
            else -> 0
        }
    }
}
