/*
 * Shows the profiler configurations in a settings panel with a tree on the left and an editor on
 * the right, optionally limited to one language settings group. The tree is built from
 * ProfilerRunConfigurationsManager when the panel is created and again on each reset. The add,
 * copy, delete and move actions change only the tree. apply writes the tree order back to the
 * manager and appends the configurations that were hidden. Each node wraps its state in
 * ProfilerConfigurableWrapper, which hands editing to the configurable created by the
 * configuration's type.
 */
package com.intellij.profiler.configurations.ui

import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.MasterDetailsComponent
import com.intellij.openapi.ui.NamedConfigurable
import com.intellij.openapi.util.NlsActions
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.api.configurations.ProfilerConfigurationType
import com.intellij.profiler.api.configurations.ProfilerConfigurationsMigrator
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager
import com.intellij.profiler.api.configurations.getConfigurationType
import com.intellij.profiler.api.configurations.configurationType
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.EditConfigurationsKind.ADD
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.EditConfigurationsKind.COPY
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.EditConfigurationsKind.REMOVE
import com.intellij.ui.LayeredIcon
import com.intellij.util.IconUtil
import com.intellij.util.PlatformIcons
import com.intellij.util.text.nullize
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.TreeUtil
import org.jetbrains.annotations.Nls
import java.util.Collections
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class EditProfilerConfigurationsComponent(
  private val languageSettingsKey: String? = null,
  private val defaultHelpTopic: String? = null
) : MasterDetailsComponent() {
  /**
   * Both the source of the tree in init and the target that apply overwrites.
   */
  private val configurationsState: ProfilerRunConfigurationsManager = ProfilerRunConfigurationsManager.instance

  /**
   * With no languageSettingsKey every configuration with a type is shown; otherwise only those whose
   * type belongs to that group.
   */
  private fun visibleConfigurations() = languageSettingsKey?.let { groupKey ->
    configurationsState.configurations.filter { it.configurationType?.languageSettingsGroup == groupKey }
  } ?: configurationsState.configurations.filter { it.configurationType != null }

  /**
   * Selects the first node so the details pane opens on a configuration; with no configurations
   * nothing is selected.
   */
  init {
    init()
    Collections.list(myRoot.children()).firstOrNull()?.let { selectNodeInTree(it) }
  }

  /**
   * Adds one node per visible configuration in manager order, so the tree starts in the stored
   * order, then sets up the tree.
   */
  private fun init() {
    visibleConfigurations()
      .filter { it.configurationType != null }
      .forEach { configuration ->
        myRoot.add(MyNode(ProfilerConfigurableWrapper(configuration)))
      }

    initTree()
  }

  override fun createActions(fromPopup: Boolean) = listOf(
    AddAction(fromPopup),
    DeleteAction(),
    CopyAction(),
    MoveAction(ExecutionBundle.message("move.up.action.name"), -1),
    MoveAction(ExecutionBundle.message("move.down.action.name"), 1)
  )

  override fun getDisplayName() = profilerMessage("configurations.action.name")

  /**
   * Uses the selected configuration's type topic, and falls back to defaultHelpTopic when nothing
   * is selected, the selection is not a ProfilerConfigurationState, or the type gives no topic.
   */
  override fun getHelpTopic() = (selectedNode?.configurable?.editableObject as? ProfilerConfigurationState)
                                  ?.configurationType
                                  ?.helpTopic
                                ?: defaultHelpTopic

  /**
   * super.isModified covers edits inside the editors; comparing display names in order also
   * catches moves, adds and deletes. For example, manager [A, B] against tree [B, A] counts as
   * modified.
   */
  override fun isModified(): Boolean {
    if (super.isModified()) return true
    val stateOrder = visibleConfigurations().map { it.displayName }
    val order = configurations.map { it.displayName }
    return stateOrder != order
  }

  /**
   * The name check runs before super.apply, so empty or duplicate names stop apply before any
   * editor values are pushed or the list is replaced.
   */
  override fun apply() {
    checkForEmptyAndDuplicatedNames(
      profilerMessage("configurations.action.text"),
      profilerMessage("configurations.action.rename.text"),
      ProfilerConfigurableWrapper::class.java
    )

    super.apply()

    // Configurations outside this language group, and those without a type, are not shown, so keep
    // them. The tree order comes first and the hidden ones are appended after it.
    val invisibleConfigurations = configurationsState.configurations - visibleConfigurations()
    // Example: manager [A(java), X(other), B(java)] with the tree edited to [B, A, C] gives [B, A,
    // C, X]. The hidden set is computed before this assignment, while the manager still holds the
    // old list.
    configurationsState.configurations = configurations.toMutableList() + invisibleConfigurations
  }

  /**
   * Keeps the selected state object, rebuilds the tree from the manager, then selects that object
   * again if a node still holds it.
   */
  override fun reset() {
    val selected = selectedNode?.configurable?.editableObject
    clearChildren()
    init()
    selectNodeInTree(selected)

    // Resets only the modified wrappers, so their editors reload from their state before the base
    // reset runs.
    Collections.list(myRoot.children())
      .filterIsInstance<MyNode>()
      .map { it.configurable }
      .filter { it.isModified }
      .forEach { it.reset() }
    super.reset()
  }

  /**
   * Current tree order of states, skipping any node whose object is not a
   * ProfilerConfigurationState.
   */
  private val configurations get() = Collections.list(myRoot.children())
    .filterIsInstance<MyNode>()
    .map { node -> node.configurable.editableObject }
    .filterIsInstance<ProfilerConfigurationState>()

  /**
   * Needs a source with a type and fails otherwise. Used both for new configurations from a type's
   * template and for duplicates of existing ones.
   */
  private fun copyConfiguration(source: ProfilerConfigurationState): MyNode {
    val configurationType = source.configurationType!!
    val configuration = configurationType.copyState(source)
    val existingNames = Collections.list(myRoot.children())
      .filterIsInstance<MyNode>()
      .map { node -> node.displayName }
    // A null name falls back to "unnamed". suggestUniqueName returns the name unchanged when it is
    // free and a varied name when a node already uses it.
    val name = RunManager.suggestUniqueName(configuration.displayName ?: "unnamed", existingNames)
    configuration.displayName = name
    return MyNode(ProfilerConfigurableWrapper(configuration))
  }

  private fun insertAfterSelectedOrAsFirst(node: MyNode) {
    val selectedNode = selectedNode
    // Example: the selected node at index 2 gives index 3; with no selection the node becomes the
    // first child. Inserting through the model notifies the tree so it repaints.
    val insertionPoint = if (selectedNode != null) myRoot.getIndex(selectedNode) + 1 else 0
    (myTree.model as DefaultTreeModel).insertNodeInto(node, myRoot, insertionPoint)
  }

    /**
     * A popup group with one entry per available type whose id is not marked obsolete by the
     * migrator, also opened with the INSERT shortcut on the tree.
     */
    private inner class AddAction(fromPopup: Boolean) :
      DefaultActionGroup(profilerMessage("configurations.action.add.text"), fromPopup), DumbAware {
      init {
        templatePresentation.icon = LayeredIcon.ADD_WITH_DROPDOWN
        registerCustomShortcutSet(CommonShortcuts.INSERT, myTree)
        addAll(ProfilerConfigurationType.availableEPs()
                 .filter { it.id !in ProfilerConfigurationsMigrator.allObsoleteConfigurationTypeIds() }
                 .map { AddConfigurationAction(it) }
        )
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Shows the group's popup menu at the tree's top-left corner.
        val menuGroup = ActionManager.getInstance().createActionPopupMenu("profiler.add.popup", this)
        menuGroup.component.show(myTree, 0, 0)
      }
    }

    private inner class AddConfigurationAction(val type: ProfilerConfigurationType<*>) :
      DumbAwareAction(type.displayName, null, type.icon) {
      /**
       * With a group key set, types from other groups are hidden and disabled; with no key every
       * entry stays as it is.
       */
      override fun update(e: AnActionEvent) {
        languageSettingsKey?.takeIf { type.languageSettingsGroup != it }?.let {
          e.presentation.setEnabledAndVisible(false)
        }
      }

      /**
       * Adds a copy of the template state, so the template itself is never put in the tree.
       */
      override fun actionPerformed(e: AnActionEvent) {
        ProfilerUsageTriggerCollector.logConfigurationsChanged(ADD, type.id)
        addNodeIgnoreComparator(copyConfiguration(type.templateState))
      }
    }

  // Inserts the node next to the selection without re-sorting the tree
  private fun addNodeIgnoreComparator(node: MyNode) {
    insertAfterSelectedOrAsFirst(node)
    // Sets up the node's configurable before selecting it, so the details pane can show its
    // editor.
    ensureInitialized((node).configurable)
    selectNodeInTree(node)
  }

  private inner class DeleteAction : MyDeleteAction() {
    override fun actionPerformed(e: AnActionEvent) {
      (selectedNode?.configurable?.editableObject as? ProfilerConfigurationState)?.let { configuration ->
        ProfilerUsageTriggerCollector.logConfigurationsChanged(REMOVE, configuration.configurationTypeId)
        super.actionPerformed(e)
      }
    }
  }

  private inner class MoveAction(@NlsActions.ActionText text: String, private val direction: Int) :
    DumbAwareAction(text, text, if (direction < 0) IconUtil.getMoveUpIcon() else IconUtil.getMoveDownIcon()) {
    init {
      registerCustomShortcutSet(if (direction < 0) CommonShortcuts.MOVE_UP else CommonShortcuts.MOVE_DOWN, myTree)
    }

    /**
     * Enabled only for a single selected row that has a sibling in the move direction. The first
     * row cannot move up and the last cannot move down.
     */
    override fun update(e: AnActionEvent) {
      var enabled = false
      val selectionPath: TreePath? = TreeUtil.getSelectedPathIfOne(myTree)
      if (selectionPath != null) {
        val treeNode = selectionPath.lastPathComponent as DefaultMutableTreeNode
        enabled = if (direction < 0) treeNode.previousSibling != null else treeNode.nextSibling != null
      }
      e.presentation.isEnabled = enabled
    }

    override fun actionPerformed(e: AnActionEvent) {
      TreeUtil.moveSelectedRow(myTree, direction)
    }
  }

  private inner class CopyAction : DumbAwareAction(profilerMessage("configurations.action.copy.text"),
                                                   profilerMessage("configurations.action.copy.text"), PlatformIcons.COPY_ICON) {
    init {
      // Reuses the shortcut of the editor's duplicate action for copying a configuration.
      registerCustomShortcutSet(ActionManager.getInstance().getAction("EditorDuplicate").shortcutSet, tree)
    }

    override fun update(e: AnActionEvent) {
      // Enabled only when exactly one row is selected.
      e.presentation.isEnabled = TreeUtil.getSelectedPathIfOne(myTree) != null
    }

    override fun actionPerformed(e: AnActionEvent) {
      val selectedNode = selectedNode
      selectedNode?.let { node ->
        (node.configurable?.editableObject as? ProfilerConfigurationState)?.let { configurationState ->
          ProfilerUsageTriggerCollector.logConfigurationsChanged(COPY, configurationState.configurationTypeId)
          addNodeIgnoreComparator(copyConfiguration(configurationState))
        }
      }
    }
  }

  /**
   * Stores the name in the state itself and passes modification, reset, apply and the panel to one
   * delegate, which the configuration's type creates per wrapper.
   */
  private inner class ProfilerConfigurableWrapper(private val state: ProfilerConfigurationState)
    : NamedConfigurable<ProfilerConfigurationState>(true, TREE_UPDATER) {
    val delegate: UnnamedConfigurable = state.configurationType!!.createConfigurable(state)

    override fun getIcon(expanded: Boolean): Icon? = state.configurationType?.icon

    /**
     * A null or empty name is shown as the unnamed message, and a null name being set is stored as
     * that message.
     */
    override fun getDisplayName(): String = state.displayName.nullize() ?: profilerMessage("ui.unnamed")
    override fun getBannerSlogan(): String = displayName
    override fun setDisplayName(@Nls name: String?) {
      state.displayName = name ?: profilerMessage("ui.unnamed")
    }

    override fun isModified() = delegate.isModified

    override fun reset() = delegate.reset()

    override fun apply() = delegate.apply()

    override fun getEditableObject(): ProfilerConfigurationState = state

    /**
     * The delegate must return a component. The padding adds side and bottom margins around the
     * editor.
     */
    override fun createOptionsPanel(): JComponent = delegate.createComponent()!!.apply {
      border = JBUI.Borders.empty(0, 10, 6, 10)
    }
  }
}
