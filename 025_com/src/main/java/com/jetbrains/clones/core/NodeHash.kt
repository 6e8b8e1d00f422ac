package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

/**
 * A light-tree node together with the hash computed for it.
 */
interface NodeHash {
    val node: LighterASTNode
    val hash: Long
}
