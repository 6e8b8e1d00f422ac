/*
 * Tells the grammar checker which Go PSI elements hold prose: string literals and comment-type
 * nodes are checked. Comments with an attached element count as documentation.
 */
package com.selradex.grazie

import com.selradex.GoParserDefinition.Lazy
import com.selradex.documentation.GoDocUtil
import com.selradex.inspections.fmtstring.GoFmtStringUtil
import com.selradex.psi.GoStringLiteral
import com.intellij.grazie.grammar.strategy.GrammarCheckingStrategy
import com.intellij.grazie.grammar.strategy.GrammarCheckingStrategy.TextDomain
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

class GoGrammarCheckingStrategy : GrammarCheckingStrategy {
    override fun isMyContextRoot(element: PsiElement): Boolean {
        return element is GoStringLiteral || Lazy.COMMENTS.contains(element.node.elementType)
    }

    // In string literals, typos whose rule range overlaps a format token are rejected
    override fun isTypoAccepted(root: PsiElement, typoRange: IntRange, ruleRange: IntRange): Boolean {
        // Comment roots always accept typos. The overlap test is inclusive at both ends, so rule
        // range 3..5 and a parsed item spanning 5..7 overlap, and the typo is rejected.
        return (root !is GoStringLiteral) ||
                !GoFmtStringUtil.parse(root).any { ruleRange.first <= it.end && it.start <= ruleRange.last }
    }

    /**
     * Comments fall back to COMMENTS when findCommentedElement returns null.
     */
    override fun getContextRootTextDomain(root: PsiElement): TextDomain = when (root) {
        is GoStringLiteral -> TextDomain.LITERALS
        is PsiComment -> if (GoDocUtil.findCommentedElement(root) != null) TextDomain.DOCS else TextDomain.COMMENTS
        else -> TextDomain.NON_TEXT
    }
}
