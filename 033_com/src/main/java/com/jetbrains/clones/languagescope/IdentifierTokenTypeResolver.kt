/*
 * Classifies a Java identifier token from its parent and grandparent in the light AST. The when
 * branches run in order, so a type, method-call or new-expression grandparent wins before either
 * dot test, and a token that matches none becomes TokenType.Identifier.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.impl.source.tree.JavaElementType

internal class IdentifierTokenTypeResolver(private val ast: LighterAST,
                                                      private val parent: LighterASTNode,
                                                      private val findDotChildOffset: DotChildOffset,
                                                      private val node: LighterASTTokenNode) : () -> TokenType {
  override operator fun invoke(): TokenType {
    val grandparent = ast.getParent(parent)
    val tokenType =
      when {
        grandparent?.tokenType == JavaElementType.TYPE -> TokenType.Type
        grandparent?.tokenType == JavaElementType.METHOD_CALL_EXPRESSION -> TokenType.Function
        grandparent?.tokenType == JavaElementType.NEW_EXPRESSION -> TokenType.Class


        // A dot in the parent that starts before this token marks the token as the selected
        // member, as b in a.b.
        findDotChildOffset(parent).let { it != null && it < node.startOffset } -> TokenType.Field

        // a capitalized qualifier before the dot is taken as a class name
        findDotChildOffset(grandparent).let {
          it != null && node.startOffset < it && node.text.first().isUpperCase()
        } -> TokenType.Class

        else -> TokenType.Identifier
      }
    return tokenType
  }
}
