/*
 * Adapts the shared duplicate-search scope to Java lighter AST trees. Method bodies are picked as
 * indexed elements, skipping constructors, equals and hashCode. Each node is then judged as noise,
 * ignored, inseparable or weighted, and identifier tokens are classified so the index settings can
 * decide which to anonymize. Hashing is normalized so that some shapes collide on purpose:
 * commutative or mirrored comparisons, a toString call and its qualifier, and new
 * Integer(x).intValue() and x.
 */
package com.jetbrains.clones.languagescope

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaTokenType
import com.intellij.psi.impl.source.tree.JavaDocElementType
import com.intellij.psi.impl.source.tree.JavaElementType
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash
import com.jetbrains.clones.extractMethod.ExtractDuplicatedJavaMethodFix
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope
import com.jetbrains.clones.structures.TextClone

/**
 * Java scope built on CommonDuplicateScope; it overrides the node classification and hashing hooks
 * and keeps no state of its own besides two constant name sets.
 */
class JavaDuplicateScope : CommonDuplicateScope() {
    override val languageName: String get() = "Java"

    // A Java duplicate is also offered its extraction into a method, where the fragments match.
    override fun createQuickFixes(project: Project, textClone: TextClone): List<LocalQuickFix> =
        super.createQuickFixes(project, textClone) + listOfNotNull(ExtractDuplicatedJavaMethodFix.createFix(project, textClone))

    /**
     * Class names and type references are never anonymized, and tokens of kind Other always are.
     * Field and Function tokens both follow anonymizeFunctions.
     */
    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return when (getTokenType(ast, node)) {
            TokenType.Class -> false
            TokenType.Field -> settings.anonymizeFunctions
            TokenType.Function -> settings.anonymizeFunctions
            TokenType.Identifier -> settings.anonymizeIdentifiers
            TokenType.Literal -> settings.anonymizeLiterals
            TokenType.Type -> false
            TokenType.Other -> true
        }
    }

    /**
     * Alias for the inherited indexConfiguration, read on each access.
     */
    private val settings get() = indexConfiguration

    /**
     * Sorts a token by its parent node. A token under a literal expression is Literal, an
     * IDENTIFIER is classified by its parent, and anything else, or a token with no parent, is
     * Other.
     */
    private fun getTokenType(ast: LighterAST, node: LighterASTTokenNode): TokenType {
        val parent = ast.getParent(node) ?: return TokenType.Other
        // Start offset of the '.' separating qualifier and name, or null if unqualified
        val findDotChildOffset: (LighterASTNode) -> Int? = { reference ->
            getChildren(ast, reference).firstOrNull { it.tokenType == JavaTokenType.DOT }?.startOffset
        }
        // A lambda, so the parent's kind is worked out only when the token is an identifier.
        val getKindOfIdentifier: () -> TokenType = {
            when (parent.tokenType) {
                JavaElementType.CLASS -> TokenType.Class
                JavaElementType.METHOD -> TokenType.Function
                JavaElementType.FIELD -> TokenType.Field
                JavaElementType.JAVA_CODE_REFERENCE -> TokenType.Type

                // In a.b only the name after the dot counts as a member. For a.b() it is Function,
                // for a.b it is Field, and a or an unqualified foo is Identifier.
                JavaElementType.REFERENCE_EXPRESSION -> {
                    val dotOffset = findDotChildOffset(parent)
                    // Comparing start offsets tells whether this token sits right of the dot; an
                    // unqualified reference has no dot and stays Identifier.
                    if (dotOffset != null && node.startOffset > dotOffset) {
                        if (ast.getParent(parent)?.tokenType == JavaElementType.METHOD_CALL_EXPRESSION) {
                            TokenType.Function
                        } else {
                            TokenType.Field
                        }
                    } else {
                        TokenType.Identifier
                    }
                }

                else -> TokenType.Identifier
            }
        }

        // The literal test comes first, so tokens inside literal expressions are never treated as
        // identifiers.
        return if (parent.tokenType == JavaElementType.LITERAL_EXPRESSION) {
            TokenType.Literal
        } else {
            if (node.tokenType == JavaTokenType.IDENTIFIER) {
                getKindOfIdentifier()
            } else {
                TokenType.Other
            }
        }
    }

    /**
     * Returns the CODE_BLOCK of each method; a method without one, such as an abstract method,
     * yields nothing.
     */
    override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> {
        val root = ast.root
        // Search stops at each CLASS match, so only topmost classes are returned here.
        val classes = findFirstChildren(ast, root) { it.tokenType == JavaElementType.CLASS }
        val methods = classes.flatMap { classNode ->
            val classChildren = ast.getChildren(classNode)
            // The class's first IDENTIFIER child is its name, used below to recognize
            // constructors; "Unknown" stands in when none is found.
            val classname = (classChildren
                .find { it.tokenType == JavaTokenType.IDENTIFIER } as LighterASTTokenNode?)
                ?.text
                ?: "Unknown"

            // Searches each direct class child for topmost METHOD nodes, so methods of a nested
            // class are reached with the outer class's name. Method bodies are not searched, so
            // classes declared inside them are skipped.
            classChildren.flatMap {
                findFirstChildren(ast, it) { lighterASTNode -> lighterASTNode.tokenType == JavaElementType.METHOD }
            }.mapNotNull { methodNode ->
                val methodChildren = ast.getChildren(methodNode)
                val methodNameToken = methodChildren
                    .find { it.tokenType == JavaTokenType.IDENTIFIER } as LighterASTTokenNode?
                val methodName = methodNameToken?.text ?: return@mapNotNull null

                // Constructors, equals and hashCode are not indexed
                if (setOf(classname, "equals", "hashCode").contains(methodName)) {
                    return@mapNotNull null
                }

                return@mapNotNull methodChildren.find { it.tokenType == JavaElementType.CODE_BLOCK }
            }
        }

        return methods
    }

    /**
     * Depth-first, recursive, in child order. A match is collected without visiting its subtree,
     * and a matching start node is returned alone.
     */
    private fun findFirstChildren(
        ast: LighterAST,
        node: LighterASTNode,
        condition: (LighterASTNode) -> Boolean
    ): List<LighterASTNode> {

        // Collects the topmost nodes matching the condition without descending into matches
        fun collect(current: LighterASTNode, acc: MutableList<LighterASTNode>) {
            if (condition(current)) {
                acc.add(current)
            } else {
                ast.getChildren(current).forEach { collect(it, acc) }
            }
        }

        val acc = ArrayList<LighterASTNode>()
        collect(node, acc)

        return acc
    }

    /**
     * A node is noise if it is empty, sits directly under a doc comment, or has a type name in
     * commonNoiseElements. Type names are compared as strings.
     */
    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        return when {
            (node.endOffset - node.startOffset) == 0 -> true
            ast.getParent(node)?.tokenType == JavaDocElementType.DOC_COMMENT -> true
            commonNoiseElements.contains(node.tokenType.toString()) -> true
            else -> false
        }
    }

    /**
     * Only a code block that is the body of a switch counts as inseparable among code blocks, and
     * polyadic expressions never do; every other node does.
     */
    override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        return when (node.tokenType) {
            JavaElementType.CODE_BLOCK -> ast.getParent(node)?.tokenType == JavaElementType.SWITCH_STATEMENT
            JavaElementType.POLYADIC_EXPRESSION -> false
            else -> true
        }
    }

    /**
     * Argument lists, parameter lists, block statements, switch labels and switch bodies are never
     * reported as duplicates by themselves.
     */
    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        return when (node.tokenType) {
            JavaElementType.EXPRESSION_LIST -> true
            JavaElementType.BLOCK_STATEMENT -> true
            JavaElementType.PARAMETER_LIST -> true
            JavaElementType.SWITCH_LABEL_STATEMENT -> true
            JavaElementType.CODE_BLOCK -> ast.getParent(node)?.tokenType == JavaElementType.SWITCH_STATEMENT
            else -> false
        }
    }

    /**
     * nodeChildren is the call's child list with the method reference first. The method name is
     * the last IDENTIFIER of that reference.
     */
    private fun getNormalizedHashOfMethodCall(
        ast: LighterAST,
        nodeChildren: List<LighterASTNode>,
        hasher: LightAstNodeHasher
    ): Long {
        val ref = nodeChildren.first()
        val refChildren = ast.getChildren(ref)
        val methodName = refChildren.lastOrNull { it.tokenType == JavaTokenType.IDENTIFIER }
            ?.let { (it as? LighterASTTokenNode)?.text }

        if (methodName == "toString") {
            // For a.b.toString() the qualifier is a.b, and the call hashes as its last child b. If
            // the qualifier has no children, the default hash is used.
            val qualifierRef = refChildren.firstOrNull()
            val qualifierRefParameter = getChildren(ast, qualifierRef).lastOrNull()


            if (qualifierRefParameter != null) {
                return hasher.getHashInfo(qualifierRefParameter).hash
            }
        } else if (methodName == "intValue") {
            // Only new Integer(e).intValue() is normalized, hashed as e, the first non-token child
            // of the constructor's argument list. Any other intValue call falls through to the
            // default hash.
            val qualifier = refChildren.firstOrNull()
            val qualifierIsNew = qualifier?.tokenType == JavaElementType.NEW_EXPRESSION
            if (qualifierIsNew) {
                val newChildren = getChildren(ast, qualifier)
                val newQualifier = newChildren.find { it.tokenType == JavaElementType.JAVA_CODE_REFERENCE }

                val classNode = getChildren(ast, newQualifier)
                    .find { it.tokenType == JavaTokenType.IDENTIFIER }
                val className =
                    classNode?.let { (it as? LighterASTTokenNode)?.text }

                if (className == "Integer") {
                    val expressionList = newChildren.findLast { it.tokenType == JavaElementType.EXPRESSION_LIST }
                    val expressionListChildren = getChildren(ast, expressionList)
                    val expressionParameter = expressionListChildren.find { it !is LighterASTTokenNode }
                    val parameter = expressionParameter

                    if (parameter != null) {
                        return hasher.getHashInfo(parameter).hash
                    }
                }
            }
        }

        return getDefaultHash(hasher, nodeChildren)
    }

    /**
     * Null-tolerant wrapper around ast.getChildren, returning an empty list for null, so the
     * lookup chains above need no null checks.
     */
    internal fun getChildren(ast: LighterAST, node: LighterASTNode?): List<LighterASTNode> {
        return if (node == null) emptyList() else ast.getChildren(node)
    }

    /**
     * Combines the children's hashes through longHash, in the order the children are given.
     */
    private fun getDefaultHash(
        treeHashProvider: LightAstNodeHasher,
        nodeChildren: List<LighterASTNode>
    ): Long {
        return nodeChildren.map { treeHashProvider.getHashInfo(it) }.map { it.hash }.longHash()
    }

    override fun getNormalizedHash(
        hasher: LightAstNodeHasher,
        ast: LighterAST,
        node: LighterASTNode,
        nodeChildren: List<LighterASTNode>
    ): Long {
        return when {
            node.tokenType == JavaElementType.METHOD_CALL_EXPRESSION -> {
                getNormalizedHashOfMethodCall(ast, nodeChildren, hasher)
            }
            node.tokenType == JavaElementType.BINARY_EXPRESSION -> {
                getNormalizedHashOfBinaryExpression(hasher, nodeChildren)
            }
            else -> {
                getDefaultHash(hasher, nodeChildren)
            }
        }
    }

    /**
     * A node placed directly in a code block, that is a statement, weighs 3. Other tokens weigh 1,
     * except the listed punctuation and operators and a toString method name, which weigh 0.
     * Non-token nodes off a code block weigh 0.
     */
    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
        val parent = ast.getParent(node)
        val fromBlockScope = parent?.tokenType == JavaElementType.CODE_BLOCK
        return when {
            fromBlockScope ->
                3
            else -> when (node) {
                is LighterASTTokenNode -> when {
                    node.text in setOf("(", ")", ".", ",", "[", "]", "+", "=") -> 0
                    getTokenType(ast, node) == TokenType.Function && node.text == "toString" -> 0
                    else -> 1
                }
                else -> 0
            }
        }
    }

    private fun getNormalizedHashOfBinaryExpression(
        treeHashProvider: LightAstNodeHasher,
        nodeChildren: List<LighterASTNode>
    ): Long {
        // A binary expression missing an operand, as in code still being typed, falls back to the
        // default hash.
        if (nodeChildren.size < 3) {
            return getDefaultHash(treeHashProvider, nodeChildren)
        }

        val left = nodeChildren[0]
        val token = nodeChildren[1]
        val right = nodeChildren[2]
        // A missing or non-token operator gives "", which matches no case below and uses the
        // default hash.
        val tokenText = (token as? LighterASTTokenNode)?.text ?: ""

        val longHash: (LighterASTNode) -> Long = { treeHashProvider.getHashInfo(it).hash }
        // Commutative operators: the result does not depend on operand order
        val unorderedHash: () -> Long = { longHash(left) + longHash(right) + longHash(token) }
        // Order-sensitive. With hash(b)=2 and hash(a)=1, b > a gives (2*31+1)*31 + 62 = 2015,
        // since ">".hashCode() is 62. a < b is computed the same way, so it also gives 2015.
        val orderedHashOf: (LighterASTNode, LighterASTNode, String) -> Long = { x, y, op ->
            (longHash(x) * 31 + longHash(y)) * 31 + op.hashCode()
        }
        // "a < b" and "a <= b" are hashed as "b > a" and "b >= a"
        return when {
            setOf("==", "!=", "&&", "||", "+", "*").contains(tokenText) -> {
                unorderedHash()
            }
            tokenText == ">" -> {
                orderedHashOf(left, right, ">")
            }
            tokenText == "<" -> {
                orderedHashOf(right, left, ">")
            }
            tokenText == ">=" -> {
                orderedHashOf(left, right, ">=")
            }
            tokenText == "<=" -> {
                orderedHashOf(right, left, ">=")
            }
            else ->
                getDefaultHash(treeHashProvider, nodeChildren)
        }

    }

    /**
     * Like isNoise but with the shorter edgeNoise set, so semicolons, braces and reference
     * parameter lists are kept. The tokens ||, &&, * and + count as noise here.
     */
    fun isEdgeNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        return when {
            (node.endOffset - node.startOffset) == 0 -> true
            ast.getParent(node)?.tokenType == JavaDocElementType.DOC_COMMENT -> true
            edgeNoise.contains(node.tokenType.toString()) -> true
            (node as? LighterASTTokenNode)?.text in setOf("||", "&&", "*", "+") -> true
            else -> false
        }
    }

    /**
     * Element type names checked against tokenType.toString() in isNoise.
     */
    private val commonNoiseElements = setOf(
        "EOL_COMMENT",
        "BLOCK_COMMENT",
        "SEMICOLON",
        "WHITE_SPACE",
        "DOC_COMMENT",
        "C_STYLE_COMMENT",
        "END_OF_LINE_COMMENT",
        "LBRACE",
        "RBRACE",
        "REFERENCE_PARAMETER_LIST"
    )

    /**
     * Only whitespace and comment type names, used by isEdgeNoise.
     */
    private val edgeNoise = setOf(
        "EOL_COMMENT",
        "BLOCK_COMMENT",
        "WHITE_SPACE",
        "C_STYLE_COMMENT",
        "END_OF_LINE_COMMENT"
    )
}
