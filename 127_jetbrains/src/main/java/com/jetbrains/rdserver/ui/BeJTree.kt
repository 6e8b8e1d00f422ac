package com.jetbrains.rdserver.ui

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rdserver.noReenter
import com.jetbrains.rider.model.uiautomation.BeColumnDefinition
import com.jetbrains.rider.model.uiautomation.BeTreeConfiguration
import com.jetbrains.rider.model.uiautomation.BeTreeGrid
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.model.uiautomation.BeTreeSelection
import com.jetbrains.rider.model.uiautomation.ChildOffsetSize
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.model.uiautomation.RdUnitSize
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseNotNull
import java.awt.Component
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.TreePath

/**
 * Creates a [BeTreeGrid] from a [JTree] and keeps the two in sync.
 * [beControl] holds the whole tree structure, converted on creation.
 * Selecting/deselecting or expanding/collapsing in the frontend also affects the [JTree], and vice versa.
 */
class BeJTree(tree: JTree, val lifetime: Lifetime) {
    /**
     * Map from [TreePath] to [BeTreeGridLine] to keep track of all grid lines in the model.
     * Declared before [beControl] because building it fills this map.
     */
    private val treeMap = mutableMapOf<TreePath, BeTreeGridLine>()

    /**
     * The single column has an empty header; BeTreeSelection.Single matches a one-row selection,
     * though the selection listener handles several paths per event.
     */
    val beControl = BeTreeGrid(
        tree.convertTreeModelLevel(tree.model.root, TreePath(tree.model.root)),
        BeTreeConfiguration(
            listOf(
                BeColumnDefinition(
                    "",
                    RdUnitSize(
                        true,
                        false,
                        MarginType.None,
                        1
                    ),
                )
            ),
            BeTreeSelection.Single,
            false,
            ChildOffsetSize.DEFAULT,
            false
        )
    )

    /**
     * Guard flags for noReenter: while one side is pushing a change to the other, the echo coming
     * back is ignored, so selection and expansion never bounce between the tree and the grid.
     */
    var processingSelectionChange = false
    var processingExpandChange = false

    init {
        // When the tree selection changes, update the grid lines' isSelected property
        val selectionListener = object : TreeSelectionListener {
            override fun valueChanged(treeSelectionEvent: TreeSelectionEvent) {
                // Set the isSelected status of each changed grid line to match the tree
                noReenter(::processingSelectionChange) {
                    for ((index, path) in treeSelectionEvent.paths.withIndex()) {
                        val gridLine = treeMap[path]

                        if (gridLine == null) {
                            LOG.info("Could not find BeTreeGridLine for path $path")
                            // Skips only this path, so any later paths in this event are still synced.
                            continue
                        }

                        // isAddedPath(index) is true for a path that joined the selection and
                        // false for one that left it, so one loop covers both directions.
                        gridLine.isSelected.set(treeSelectionEvent.isAddedPath(index))
                    }
                }
            }
        }
        tree.addTreeSelectionListener(selectionListener)
        lifetime.add { tree.removeTreeSelectionListener(selectionListener) }

        val expansionListener = object : TreeExpansionListener {
            override fun treeExpanded(event: TreeExpansionEvent) {
                setGridLineExpanded(event.path, true)
            }

            override fun treeCollapsed(event: TreeExpansionEvent) {
                setGridLineExpanded(event.path, false)
            }
        }
        tree.addTreeExpansionListener(expansionListener)
        lifetime.add { tree.removeTreeExpansionListener(expansionListener) }
    }

    /**
     * Maps a node of this [JTree] to a [BeTreeGridLine]. The tree's cell renderer component
     * is converted to the line's content.
     * All child nodes are mapped recursively.
     * This method also advises frontend properties from [adviseFrontendProperties], such as isSelected and isExpanded.
     * @return [BeTreeGridLine] that represents the node's rendered component, including all children.
     */
    private fun JTree.convertTreeModelLevel(node: Any, treePath: TreePath): BeTreeGridLine {
        val isLeaf = model.isLeaf(node)
        // Rendered as unselected, expanded, row 0 and without focus, so the line content does not
        // reflect the node's current selection or expansion; those are carried by isSelected and
        // isExpanded instead.
        val treeRendererComponent: Component = cellRenderer
            .getTreeCellRendererComponent(
                this,
                node,
                false,
                true,
                isLeaf,
                0,
                false
            )
        val beModelFromComponent = treeRendererComponent.toBeModel(lifetime)
        val result = BeTreeGridLine(
            listOf(beModelFromComponent)
        )

        // Registered before the children are converted so every path, parent or child, is findable
        // by the listeners once construction ends.
        treeMap[treePath] = result

        if (!isLeaf) {
            val childCount = model.getChildCount(node)
            for (i in 0 until childCount) {
                val child = model.getChild(node, i)
                // Children are converted for every non-leaf, collapsed or not, so the whole tree
                // goes into the model at creation and nodes added later get no grid line.
                result.children.add(convertTreeModelLevel(child, treePath.pathByAddingChild(child)))
            }
        }

        // Set before the frontend advisers are attached, so the initial value is not pushed back
        // into the selection model.
        result.isSelected.set(this.selectionModel.isPathSelected(treePath))

        // The frontend doesn't start with the expanded state, so it is set explicitly
        result.isExpanded.set(this.isExpanded(treePath))

        // Advised last so a child's handlers exist before its parent's, and every line is complete
        // when its properties first fire.
        this.adviseFrontendProperties(result, treePath)

        return result
    }

    /**
     * Handles frontend actions such as selection and tree expansion.
     * If frontend selects/deselects/expands/collapses a [BeTreeGridLine], the corresponding path in the
     * [JTree] is selected/deselected/expanded/collapsed as well.
     * [childPath] is the [TreePath] of the node that belongs to the grid line.
     */
    private fun JTree.adviseFrontendProperties(childGridLine: BeTreeGridLine, childPath: TreePath) {
        // Selection
        childGridLine.isSelected.adviseNotNull(lifetime) { isSelected ->
            noReenter(::processingSelectionChange) {
                if (isSelected) {
                    selectionModel.addSelectionPath(childPath)
                } else {
                    selectionModel.removeSelectionPath(childPath)
                }
            }
        }

        // Tree expansion (for showing/collapsing children)
        childGridLine.isExpanded.adviseNotNull(lifetime) {
            // Expanding or collapsing here fires the tree's expansion listener, which is
            // suppressed by the same flag.
            noReenter(::processingExpandChange) {
                if (it) {
                    expandPath(childPath)
                } else {
                    collapsePath(childPath)
                }
            }
        }
    }

    private fun setGridLineExpanded(path: TreePath, expanded: Boolean) {
        noReenter(::processingExpandChange) {
            // Expansion events for paths that were never converted are only logged, leaving the
            // grid unchanged.
            treeMap[path]?.isExpanded?.set(expanded) ?: LOG.info("Could not find BeTreeGridLine for path $path")
        }
    }

    companion object {
        private val LOG = Logger.getInstance(BeJTree::class.java)
    }
}
