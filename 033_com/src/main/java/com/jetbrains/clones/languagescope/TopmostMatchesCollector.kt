/*
 * Walks the light AST depth-first and appends matches to the caller's list in child order. Because
 * a match ends the descent, a method nested inside a matched method is never added.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode

/** Collects the topmost nodes matching [condition], without descending into matched nodes. */
internal class TopmostMatchesCollector(private val condition: (LighterASTNode) -> Boolean, private val ast: LighterAST) :
  (LighterASTNode, MutableList<LighterASTNode>) -> Unit {

  override operator fun invoke(node: LighterASTNode, collector: MutableList<LighterASTNode>) {
    if (condition(node)) {
      collector.add(node)
    }
    else {
      ast.getChildren(node).forEach { this(it, collector) }
    }
  }
}
