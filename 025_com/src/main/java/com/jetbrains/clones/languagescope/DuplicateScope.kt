package com.jetbrains.clones.languagescope

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.LighterAstNodeHashCache
import com.jetbrains.clones.core.NodeHash
import com.jetbrains.clones.core.hashOf
import com.jetbrains.clones.core.nodeListHash
import com.jetbrains.clones.languagescope.common.HideDuplicatesFix
import com.jetbrains.clones.languagescope.common.ShowDuplicatesLikeThisFix
import com.jetbrains.clones.structures.TextClone
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * All places where particular language operates with duplicates are described here.
 * When adding new handled language it would be enough to add file with this extension implementation.
 */
interface DuplicateScope {

    /**
     * Provides name of language that is used instead of file-type name.
     */
    @get:NlsSafe
    val languageName: String

    /**
     * Kept only so older callers still compile; it always returns languageName.
     */
    @Deprecated("Duplicated by DuplicateScope.languageName", ReplaceWith("languageName"))
    @get:ApiStatus.ScheduledForRemoval
    val presentableName: String get() = languageName

    /**
     * Provides important configuration parameters of inspection.
     */
    val indexConfiguration: DuplicateIndexConfiguration

    /**
     * Checks file type.
     */
    fun acceptsFile(project: Project, file: VirtualFile): Boolean = true

    /**
     * List of elements for indexing.
     */
    fun findIndexedElements(ast: LighterAST): List<LighterASTNode> = listOf(ast.root)

    /**
     * Noise nodes are left out of the structure being compared, so two fragments that differ only
     * in these nodes hash alike.
     */
    fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean

    /**
     * When true, the token's own text does not feed its hash, so fragments that differ only in
     * this token can still match.
     */
    fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean

    @Deprecated("Use DuplicateScope.shouldAnalyzeChildSubsequences() instead")
    @ApiStatus.ScheduledForRemoval
    fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean = true

    /**
     * By default this is the inverse of the deprecated isInseparableAsDuplicate, so scopes that
     * only override the old method keep their behaviour; the default answer is false.
     */
    fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean =
        !isInseparableAsDuplicate(ast, parent)

    /**
     * Provides information regarding uninteresting nodes which have no need in indexing.
     */
    fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

    /**
     * The weight a node adds to a candidate duplicate's size; a weight of 0 adds nothing.
     */
    fun weightOf(ast: LighterAST, node: LighterASTNode): Int

    /**
     * Kept for older callers only; it hashes the child list and never uses hasher's per-node logic
     * or ast.
     */
    @Deprecated("Use DuplicateScope.hashOf instead")
    @ApiStatus.ScheduledForRemoval
    fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>): Long =
        hasher.nodeListHash(nodeChildren)

    /**
     * Provides component with configuration parameters of inspection.
     *
     * @return config panel
     */
    fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel

    /**
     * The default is an empty page that never reports changes, so languages without index settings
     * still show a named entry.
     */
    fun createIndexConfigurable(): Configurable {
        return object : Configurable {
            override fun createComponent(): JComponent? = JPanel()
            override fun isModified(): Boolean = false
            override fun apply() {}
            override fun getDisplayName(): String = languageName
        }
    }

    /**
     * Provides default configuration of inspection which is used by default.
     *
     * @return default configuration.
     */
    fun createDefaultConfiguration(): DuplicateInspectionConfiguration

    /**
     * Quick fixes offered for a found duplicate: show similar duplicates or hide this one.
     */
    fun createQuickFixes(project: Project, textClone: TextClone): List<LocalQuickFix> =
        listOf(
            ShowDuplicatesLikeThisFix(textClone),
            HideDuplicatesFix(this, textClone)
        )

    /**
     * Returning null rejects the clone; otherwise the returned clone is used instead of the one
     * passed in.
     */
    fun processDuplicate(project: Project, textClone: TextClone): TextClone?

    val indexVersion: Int get() = 1

    /**
     * Declares hashcode for ast node
     *
     * @param cache hashcode contains in this container
     * @param ast the tree which contains node
     * @param children list of this node hashes of the children
     * @return hashcode of the received node
     */
    fun hashOf(cache: LighterAstNodeHashCache, ast: LighterAST, node: LighterASTNode, children: List<NodeHash>): Long {
        // Leaf tokens hash from their own text unless they are anonymized; inner nodes hash only
        // from their children's hashes, so their own type has no effect here.
        return if (node is LighterASTTokenNode) node.hashOf(isAnonymized(ast, node)) else children.nodeListHash()
    }

}
