/*
 * Turns a flat list of instances into a parent-linked tree: entries are indexed by instance id,
 * each entry except the selected id is attached under the entry for its snapshot dominator, and
 * the model is rooted at the selected entry.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelModel
import com.intellij.profiler.ultimate.profilerMessage

/**
 * The sunburst of the objects that the selected instance retains: each object under its dominator, the selected
 * one at the center, children biggest first. Its popup opens an object in a new tab.
 */
internal class RetainedObjectsSunburstPanel<T : MuiType, I : MuiInstance>(
  private val objects: List<I>,
  private val selected: Long,
  private val owner: ObjectViewPanel<T, I>,
  project: Project
) : SunburstPanel<T, I>(project) {
  override fun doCalculate(dump: MuiSnapshot<T, I>): SunburstPanelModel {
    // Keyed by instance id; if two instances share an id, the later one replaces the earlier.
    val objectsMap = objects.map { RetainedObject(it) }.associateBy { it.instance.id }
    objectsMap.forEach { (id, obj) ->
      if (selected != id) {
        // Each object other than the selected one must have a dominator in the snapshot, or !!
        // throws.
        val dominator = dump.getDominator(id, null)!!
        // The dominator must itself be one of the given objects, otherwise building fails with its
        // id.
        val parentObject = objectsMap[dominator] ?: error("Cannot find object with id $dominator")
        obj.parent = parentObject
        parentObject.children += obj
      }
    }
    // Reversed, so sizes 10, 40, 25 are ordered 40, 25, 10.
    val elementComparator = compareBy<SunburstPanelElement> { it.size }.reversed()
    objectsMap.values.forEach { it.children.sortWith(elementComparator) }
    // If the selected id is not among the objects, the root passed in is null.
    return SunburstPanelModel(objectsMap[selected])
  }

  override fun createPopupActions(element: SunburstPanelElement): List<AnAction> =
    if (element is RetainedObject) {
      listOf(
        DumbAwareAction.create(profilerMessage("hprof.action.open.new.tab")) {
          val instance = element.instance
          // The id is written in lowercase hex, so id 31 gives a tab name ending in " 0x1f".
          val tabName = instance.type.getShortName() + " " + String.format("0x%x", instance.id)
          owner.view.addTab(ObjectViewPanel(project, owner.view, tabName, listOf(instance), owner.snapshot))
        }
      )
    }
    else {
      // Elements that are not retained objects get the base panel's popup actions.
      super.createPopupActions(element)
    }
}
