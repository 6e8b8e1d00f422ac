/*
 * Runs one shared collector over every element the scope selects for indexing in the AST and
 * returns all their fragments as one list.
 */
@file:JvmName("HashFragmentCollectorKt")

package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.HashFragment

internal fun collectHashFragments(ast: LighterAST, scope: DuplicateScope): List<HashFragment> {
    val collector = HashFragmentCollector(ast, scope)
    scope.findIndexedElements(ast).forEach{ collector.traverse(it) }
    return collector.collectedFragments
}
