/*
 * Pairs a node with its Long hash, through NodeHash, plus an Int weight.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

internal data class NodeInfo(override val node: LighterASTNode,
                             override val hash: Long,
                             val weight: Int) : NodeHash {
}
