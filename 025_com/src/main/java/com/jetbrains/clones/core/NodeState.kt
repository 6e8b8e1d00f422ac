/*
 * Holds a node's traversal progress: finished children's NodeInfo entries and a deque of pending
 * children.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode
import java.util.Deque

internal data class NodeState(val node: LighterASTNode,
                              val processedChildren: MutableList<NodeInfo>,
                              val unprocessedChildren: Deque<LighterASTNode>)
