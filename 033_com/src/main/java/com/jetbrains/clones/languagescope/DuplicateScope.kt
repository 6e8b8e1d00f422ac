/*
 * Declares the per-language hooks that duplicate detection relies on: which elements to index,
 * which nodes count as noise, as anonymized, as inseparable, as ignored or as edge noise, how much
 * a node weighs, and how its normalized hash is built from its children.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.core.LightAstNodeHasher

interface DuplicateScope {

  fun findIndexedElements(ast: LighterAST): List<LighterASTNode>

  fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean

  fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean

  fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

  fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

  fun isEdgeNoise(ast: LighterAST, node: LighterASTNode): Boolean

  fun weightOf(ast: LighterAST, node: LighterASTNode): Int

  fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>): Long
}
