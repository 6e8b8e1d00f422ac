/*
 * Finds code clones for one PSI file. It asks HashFragmentIndex for lists of fragments that share
 * a hash, and pairs each fragment of this file with matching fragments elsewhere. It then merges
 * neighbouring fragments that share a parent node and filters the results by scope, by weight and
 * by nesting. getFragmentWeight measures a clone as the summed scope weight of the non-noise AST
 * nodes inside its range.
 */
package com.jetbrains.clones.core

import com.intellij.lang.TreeBackedLighterAST
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import com.intellij.util.SmartList
import com.jetbrains.clones.core.postprocessing.uniteTextRanges
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.CodeFragmentClone
import com.jetbrains.clones.structures.FileCodeFragment
import com.jetbrains.clones.structures.TextClone

class DuplicateAnalyzer(private val scope: DuplicateScope) {

    // Отбрасываем фрагменты, полностью лежащие внутри другого фрагмента.
    private fun isNestedIn(nested: TextClone, other: TextClone): Boolean =
        other.main.range.contains(nested.main.range) && nested.main.range != other.main.range

    // Основная часть алгоритма поиска клонов:
    // 1) Cтроим базовые фрагменты, содержащие все возможные дубликаты
    // 2) Группируем фрагменты по родительской ноде и объединяем соседние фрагменты внутри каждой группы
    // 3) Преобразуем полученные фрагменты в TextClone (то есть несем инфу о файле и ренжах, а не об индексах)
    // 4) Отбрасываем клоны из файла, только с себя же самого
    // 5) Отбрасываем кандидиатов на клоны меньше заданного размера
    // 6) Удаляем вложенные фрагменты
    fun searchDuplicates(file: PsiFile, minCloneSize: Int): List<TextClone> {
        // Each list holds fragments with the same hash, possibly from several files; only lists
        // that give at least one duplicate survive the filter below.
        val fileFragments = HashFragmentIndex.findTextRangesInFile(file)
        val additionalFragments = fileFragments
            .flatMap { buildFragmentClones(file.virtualFile, it) }
            .filter { it.duplicates.isNotEmpty() }

        // Fragments with parentNodeId 0 form no group and skip the uniting step.
        val (unknownGroupsFragments, groupedFragments) = splitByParentNode(additionalFragments)

        // After uniting, fragments whose main node range starts and ends at the same child index
        // are dropped; ungrouped fragments are appended afterwards and bypass this check.
        val distinctClones = (groupedFragments.flatMap { it.uniteTextRanges() }
            .filter { it.main.codeFragment.nodeRange.first != it.main.codeFragment.nodeRange.last } + unknownGroupsFragments)
            .map { it.asTextClone() }
            .filterNot { it.isOnlyInOtherFiles() }
            .mapNotNull { scope.processDuplicate(file.project, it) }
            .filter { getFragmentWeight(file, it.main.range) >= minCloneSize }
            .distinctBy { it.main.range }
        // Quadratic pass: a clone is kept only if no other remaining clone strictly contains its
        // main range, so of ranges 10..50 and 20..30 only 10..50 remains.
        return distinctClones.filter { fragment -> distinctClones.none { isNestedIn(fragment, it) } }
    }

    /**
     * Every fragment of the given file becomes a main fragment whose duplicates are the other
     * fragments in the same list. Fragments in the same file whose text range intersects the main
     * one are excluded, and that includes the main fragment itself. With A(0..20) and B(15..40) in
     * this file and C in another, A gets only C.
     */
    private fun buildFragmentClones(file: VirtualFile, fragments: List<FileCodeFragment>): List<CodeFragmentClone> =
        fragments
            .filter { it.file == file }
            .map { fileFragment ->
                val duplicates = fragments.filterNot {
                    fileFragment.file == it.file && fileFragment.codeFragment.textRange.intersects(it.codeFragment.textRange)
                }
                CodeFragmentClone(fileFragment, duplicates)
            }

    /**
     * True when every duplicate has the main file's canonical path but a different raw path, which
     * is the same file reached by another path. It is also true for an empty duplicate list.
     * searchDuplicates drops such clones.
     */
    private fun TextClone.isOnlyInOtherFiles(): Boolean {
        val canonical = main.file.canonicalPath
        val fullPath = main.file.path

        return duplicates.all { it.file.canonicalPath == canonical && it.file.path != fullPath }
    }

    private fun splitByParentNode(
        additionalFragments: List<CodeFragmentClone>,
    ): Pair<List<CodeFragmentClone>, List<List<CodeFragmentClone>>> {
        // Every nonzero parentNodeId collects its fragments into one group in encounter order.
        val grouped = HashMap<Int, SmartList<CodeFragmentClone>>()
        val unknown = SmartList<CodeFragmentClone>()

        for (fragment in additionalFragments) {
            if (fragment.main.codeFragment.parentNodeId != 0) {
                grouped.getOrPut(fragment.main.codeFragment.parentNodeId) { SmartList() }.add(fragment)
            } else {
                unknown.add(fragment)
            }
        }

        return unknown to grouped.values.toList()
    }

    private fun isWithinRange(range: TextRange, other: TextRange?) = other != null && other.contains(range)

    internal fun getFragmentWeight(file: PsiFile, range: TextRange): Int {
        // Returns 0 when no element lies at the range start or the climb runs out of parents.
        var filteredNode = file.findElementAt(range.startOffset) ?: return 0
        // поднимаемся до элемента, покрывающего весь диапазон
        while (filteredNode != file && !isWithinRange(range, filteredNode.textRange)) {
            filteredNode = filteredNode.parent ?: return 0
        }
        val lighterAst = TreeBackedLighterAST(file.node)
        return SyntaxTraverser.astTraverser()
            .expandAndFilter {
                !scope.isNoise(
                    lighterAst, TreeBackedLighterAST.wrap(it),
                )
            }
            .withRoot(filteredNode.node)
            .filter { range.contains(it.textRange) }
            .sumOf { scope.weightOf(lighterAst, TreeBackedLighterAST.wrap(it)) }
    }
}
