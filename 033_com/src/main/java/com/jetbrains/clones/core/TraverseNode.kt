/*
 * Stack entry for post-order traversal; null children mean not yet expanded.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

internal data class TraverseNode(val node: LighterASTNode, val children: List<LighterASTNode>?)
