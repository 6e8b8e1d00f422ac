/*
 * Builds a sunburst diagram of what the instance selected in the owning panel retains, as a task
 * that takes a progress indicator and returns the finished panel. The snapshot's flat retained
 * walk feeds a visitor ordered by retained size, largest first, and the selected instance itself
 * is then appended to that result. The panel links each collected object to its dominator, which
 * gives a tree rooted at the selected instance. Its popup on an object offers opening that object
 * in a new tab of the owner's view.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelModel

internal class RetainedObjectsSunburstLoader(val owner: ObjectViewPanel) : (ProgressIndicator) -> SunburstPanel {
  override fun invoke(indicator: ProgressIndicator): SunburstPanel {
    // Fails at once when nothing is selected; this id is later both the tree root and the one
    // object that is given no parent.
    val selected = owner.selectedValue?.id ?: error("selected null value")
    // The visitor is given a cap of 100,000 instances and a comparator that puts larger retained
    // sizes first.
    val visitor = MuiVisitorWithComparator<MuiInstance>(
      limit = 100_000,
      comparator = compareBy<MuiInstance> { it.retainedSize }.reversed()
    )
    indicator.isIndeterminate = false
    owner.snapshot.getFlatRetained(selected, OnePercentProgressIndicator(indicator, ObjectViewPanelCreateRightComponentClosure7x1(this)), visitor)

    // The cast lets the root be appended in place to the list the visitor produced.
    val objects = visitor.result as MutableList<MuiInstance>

    objects += owner.snapshot.getInstanceById(selected)
               ?: error("Cannot get object with id $selected from the snapshot")

    return object : SunburstPanel(owner.project) {
      override fun doCalculate(dump: MuiSnapshot): SunburstPanelModel {
        // Keying by id turns each dominator lookup into a map access; the root is in the map
        // because it was appended above.
        val objectsMap = objects.map { RetainedObject(it) }.associateBy { it.instance.id }
        objectsMap.forEach { (id, obj) ->
          if (selected != id) {
            // Every non-root object must have its dominator among the collected objects, or the
            // calculation stops with an error.
            val dominator = owner.snapshot.getDominator(id, null)!!
            val parentObject = objectsMap[dominator] ?: error("Cannot find object with id $dominator")
            with(obj) {
              parent = parentObject
              parentObject.children += this
            }
          }
        }
        // Children are sorted by size, largest first, once every link has been made.
        val elementComparator = compareBy<SunburstPanelElement> { it.size }.reversed()
        objectsMap.values.forEach { it.children.sortWith(elementComparator) }
        // The root's children are the objects whose dominator is the selected id.
        return SunburstPanelModel(objectsMap[selected])
      }

      override fun createPopupActions(element: SunburstPanelElement) =
        if (element is RetainedObject) {
          listOf(
            DumbAwareAction.create(profilerMessage("hprof.action.open.new.tab")) {
              val instance = element.instance
              // For example, an instance of short type name Foo with id 255 gives the tab name
              // "Foo 0xff".
              val tabName = instance.type.shortName + " " + String.format("0x%x", instance.id)
              owner.view.addTab(ObjectViewPanel(project, owner.view, tabName, listOf(instance), owner.snapshot))
            }
          )
        }
        else {
          super.createPopupActions(element)
        }
    }.also {
      // The diagram is computed against the owner's snapshot before the panel is returned.
      it.updateDiagram(owner.snapshot)
    }
  }
}
