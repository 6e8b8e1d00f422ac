/*
 * Undoable commands that change the folded flag on groups and then report the affected groups to a
 * GroupingController. Fold-all and unfold-all record at construction only the groups they will
 * change. Their undo therefore restores just those groups, and they must be built before any redo.
 */
package com.intellij.profiler.ui.grouping

internal sealed interface GroupingCommand {
  suspend fun undo()

  suspend fun redo()

  suspend fun notify(controller: GroupingController)

  class Toggle(private val group: FoldingNodesGroup<*>) : GroupingCommand {
    // Undo and redo both invert the flag, so they only cancel out when called alternately.
    override suspend fun undo() {
      group.isFolded = !group.isFolded
    }

    override suspend fun redo() {
      group.isFolded = !group.isFolded
    }

    override suspend fun notify(controller: GroupingController) {
      controller.groupFoldingStateChanged(group)
    }
  }

  class FoldAll(groups: List<FoldingNodesGroup<*>>) : GroupingCommand {
    /**
     * Groups that were already folded are left out, so undo does not unfold them.
     */
    private val onlyUnfoldedGroups = groups.filter { !it.isFolded }

    override suspend fun undo() {
      onlyUnfoldedGroups.forEach { it.isFolded = false }
    }

    override suspend fun redo() {
      onlyUnfoldedGroups.forEach { it.isFolded = true }
    }

    override suspend fun notify(controller: GroupingController) {
      controller.groupsFoldingStateChanged(onlyUnfoldedGroups)
    }
  }

  class UnfoldAll(groups: List<FoldingNodesGroup<*>>) : GroupingCommand {
    /**
     * Groups that were already unfolded are left out, so undo does not fold them.
     */
    private val onlyFoldedGroups = groups.filter { it.isFolded }

    override suspend fun undo() {
      onlyFoldedGroups.forEach { it.isFolded = true }
    }

    override suspend fun redo() {
      onlyFoldedGroups.forEach { it.isFolded = false }
    }

    override suspend fun notify(controller: GroupingController) {
      controller.groupsFoldingStateChanged(onlyFoldedGroups)
    }
  }
}
