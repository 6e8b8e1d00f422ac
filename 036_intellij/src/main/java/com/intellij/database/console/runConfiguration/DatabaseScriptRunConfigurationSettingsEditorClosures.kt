/*
 * Small named function, listener and adapter objects for the script run configuration's settings
 * editor, each doing one short job where an interface or function type is expected. Tree
 * selections and recent picks become TargetItem values passed to the editor's addTargets. The
 * popup closers share an AtomicReference to the popup and do nothing while it holds null, and
 * AddOnPopupOk runs its action only on an OK close. ProblemCounter collects per-type counts with a
 * sample text, and ProblemSummaryText turns those entries into text.
 */
package com.intellij.database.console.runConfiguration

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.actions.DatabaseViewActions
import com.intellij.database.console.runConfiguration.DatabaseScriptRunConfigurationSettingsEditor.MyTree
import com.intellij.database.console.runConfiguration.DatabaseScriptRunConfigurationSettingsEditor.ProblemType
import com.intellij.database.console.runConfiguration.DatabaseScriptRunConfigurationSettingsEditor.TargetItem
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.TreePattern
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.ui.AnActionButton
import com.intellij.ui.AnActionButtonRunnable
import com.intellij.ui.EditorSettingsProvider
import com.intellij.ui.layout.Row
import com.intellij.ui.ToolbarDecorator
import com.intellij.util.BooleanFunction
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiFunction
import java.util.function.Predicate
import java.util.function.Supplier
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.tree.DefaultMutableTreeNode

/** The editor's settings factory. */
internal class ScriptRunConfigurationFactory(
  private val factory: () -> DatabaseScriptRunConfiguration) : com.intellij.util.Factory<DatabaseScriptRunConfiguration> {
  /**
   * Each create call runs the wrapped factory again, so every call can give a fresh configuration.
   */
  override fun create(): DatabaseScriptRunConfiguration = factory()
}

/** A listed file's result before it is checked. */
internal object NewFileAnalysisResult : java.util.function.Function<String, FileAnalysisResult> {
  /**
   * Every path gets its own new result, so no state is shared between listed files.
   */
  override fun apply(path: String): FileAnalysisResult = FileAnalysisResult()
}

/** Adds the data sources and namespaces selected in the tree as targets. */
internal class AddSelectedTargets(
  private val editor: DatabaseScriptRunConfigurationSettingsEditor, private val tree: MyTree) : () -> Unit {
  override fun invoke() {
    // A selected path's data source is found by walking up from the selected node itself through
    // its parents to the first LocalDataSource user object. For example, a schema node under data
    // source A gives TargetItem(A, A's id, the schema's path). Paths with no such ancestor, or
    // whose own object is neither a data source nor a model element, are dropped.
    val items = tree.tree.selectionPaths.orEmpty().mapNotNull { p ->
      val node = p.lastPathComponent as? DefaultMutableTreeNode ?: return@mapNotNull null
      val ds = generateSequence(node) { it.parent as? DefaultMutableTreeNode }.mapNotNull { it.userObject as? LocalDataSource }.firstOrNull()
                 ?: return@mapNotNull null
      when (val o = node.userObject) {
        is LocalDataSource -> TargetItem(ds, ds.uniqueId, null)
        is BasicElement -> TargetItem(ds, ds.uniqueId, BasicPaths.of(o))
        else -> null
      }
    }
    // With nothing usable selected, addTargets is not called at all.
    if (items.isNotEmpty()) editor.addTargets(items)
  }
}

/** A double click in the tree closes the popup with OK. */
internal class DoubleClickClosesPopup(private val popup: AtomicReference<JBPopup?>) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    // Only a double click closes the popup; single clicks are left to the tree.
    if (e.clickCount == 2) popup.get()?.closeOk(e)
  }
}

/** Enter closes the popup with OK. */
internal class EnterClosesPopup(private val popup: AtomicReference<JBPopup?>) : BooleanFunction<KeyEvent> {
  override fun `fun`(e: KeyEvent): Boolean {
    // Only an Enter key press is handled; other keys and key releases return false.
    if (e.keyCode != KeyEvent.VK_ENTER || e.id != KeyEvent.KEY_PRESSED) return false
    popup.get()?.closeOk(e)
    // Enter counts as handled even when the reference holds no popup to close.
    return true
  }
}

/** Closed with OK: the selection is added. */
internal class AddOnPopupOk(private val action: () -> Unit) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    // Any close other than OK adds nothing.
    if (event.isOk) action()
  }
}

internal object TargetDbms : (TargetItem) -> Dbms? {
  /**
   * A target without a data source, such as a recent entry whose id the storage no longer finds,
   * yields null.
   */
  override fun invoke(item: TargetItem): Dbms? = item.ds?.dbms
}

/** The tree filter's name. */
internal object TreeFilterName : Supplier<String> {
  override fun get(): String = DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.filter")
}

internal object ParentTreeNode : (DefaultMutableTreeNode) -> DefaultMutableTreeNode? {
  override fun invoke(node: DefaultMutableTreeNode): DefaultMutableTreeNode? = node.parent as? DefaultMutableTreeNode
}

internal object NodeDataSource : (DefaultMutableTreeNode) -> Any? {
  /**
   * Null for nodes holding anything other than a LocalDataSource, so callers can skip them while
   * walking up.
   */
  override fun invoke(node: DefaultMutableTreeNode): Any? = node.userObject as? LocalDataSource
}

/** A namespace within the data source's introspection scope. */
internal class IntrospectedNamespaceFilter(private val scope: TreePattern?) : Predicate<BasicNamespace> {
  override fun test(namespace: BasicNamespace): Boolean = DataSourceSchemaMapping.isIntrospected(scope, namespace)
}

/** The script area shows line numbers. */
internal object LineNumbersShown : EditorSettingsProvider {
  override fun customizeSettings(editor: EditorEx) {
    editor.settings.isLineNumbersShown = true
  }
}

internal class ButtonRunnable(
  private val run: (AnActionButton) -> Unit) : AnActionButtonRunnable {
  override fun run(button: AnActionButton) = run.invoke(button)
}

/** The recent targets button: a list of the last targets added (as "dsId" or "dsId/path"), the chosen one added. */
internal class RecentTargetsButton(
  text: String, icon: Icon, private val editor: DatabaseScriptRunConfigurationSettingsEditor) : AnActionButton(text, icon) {
  private fun recent(): List<TargetItem> {
    val storage = DataSourceStorage.getProjectStorage(editor.project)
    return DatabaseViewActions.getLRUNames(editor.project, editor.LRU_KEY).map {
      // An entry without a slash is a bare data source id with no namespace. Otherwise only the
      // first slash splits it: "abc/x/y" gives the id "abc" and the path text "x/y", which is
      // deserialized.
      val slash = it.indexOf('/')
      val dsId = if (slash < 0) it else it.substring(0, slash)
      // The lookup may find no data source, so a recent target can carry an id with a null ds.
      TargetItem(storage.getDataSourceById(dsId), dsId, if (slash < 0) null else ObjectPath.deserialize(it.substring(slash + 1)))
    }
  }

  override fun updateButton(e: AnActionEvent) {
    // The recent list and storage are read again on each update, so the button is disabled while
    // the list is empty.
    e.presentation.isEnabled = recent().isNotEmpty()
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The chosen item is added alone. preferredPopupPoint must be non-null here, or the call
    // throws.
    com.intellij.openapi.ui.popup.JBPopupFactory.getInstance().createPopupChooserBuilder(recent())
      .setItemChosenCallback { editor.addTargets(listOf(it)) }
      .createPopup().show(preferredPopupPoint!!)
  }
}

internal object TargetsLabelRow : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.label(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Targets"))
  }
}

/** The mode row: script text or files. */
internal class ModeRow(
  private val editor: DatabaseScriptRunConfigurationSettingsEditor, private val decorator: ToolbarDecorator) : (Row) -> Unit {
  override fun invoke(row: Row) {
    // Grouping the two radio buttons makes selecting one deselect the other; the group object
    // itself is not kept.
    ButtonGroup().apply { add(editor.textRadioButton); add(editor.filesRadioButton) }
    with(row) {
      editor.textRadioButton()
      editor.filesRadioButton()
    }
  }
}

/** The mode's content: the script text or the files (one of them visible). */
internal class ModeContentRow(
  private val editor: DatabaseScriptRunConfigurationSettingsEditor, private val decorator: ToolbarDecorator) : (Row) -> Unit {
  override fun invoke(row: Row) {
    with(row) {
      // Both panels share this row and stretch across it; only one is meant to be visible at a
      // time.
      editor.textPanel(growX)
      editor.filesPanel(growX)
    }
  }
}

/**
 * Lets a Kotlin lambda go where a Runnable is required; each run calls it once.
 */
internal class FunctionRunnable(private val run: () -> Unit) : Runnable {
  override fun run() = run.invoke()
}

internal class PerformAnalysis(
  private val editor: DatabaseScriptRunConfigurationSettingsEditor) : () -> Unit {
  override fun invoke() = editor.performAnalysis()
}

/** A result whose file is no longer listed. */
internal class UnlistedPathFilter(private val paths: List<String>) : Predicate<String> {
  /**
   * Passes only paths missing from the current list: with paths [a.sql], b.sql passes and a.sql
   * does not.
   */
  override fun test(path: String): Boolean = path !in paths
}

internal object TargetLanguage : (TargetItem) -> Language? {
  override fun invoke(item: TargetItem): Language? = DbSqlUtil.findLanguage(item.ds)
}

internal object ProblemSummaryText
  : (Map.Entry<ProblemType, Pair<String, Ref<Int>>>) -> CharSequence {
  // The entry's value is the pair ProblemCounter keeps, the first sample's text and the running
  // count, and the type formats both.
  override fun invoke(entry: Map.Entry<ProblemType, Pair<String, Ref<Int>>>): CharSequence = entry.key.format(entry.value)
}

/** Whether the path reaches a level of the search path's kind. */
internal class KindLevelReached(private val kind: ObjectKind)
  : BiFunction<Boolean?, ObjectPath, Boolean?> {
  /**
   * Folded over a path's levels, the result stays true once reached, and a null start counts as
   * not reached. For kind schema over levels database then schema, it gives false, then true.
   */
  override fun apply(reached: Boolean?, level: ObjectPath): Boolean? = reached == true || level.kind == kind
}

internal object CurrentNamespaceFilter : Predicate<BasicNamespace> {
  override fun test(namespace: BasicNamespace): Boolean = namespace.isCurrent
}

/** Counts a problem of the type, keeping the first sample's text. */
internal class ProblemCounter(private val res: MutableMap<ProblemType, Pair<String, Ref<Int>>>)
  : (ProblemType, () -> String) -> Unit {
  override fun invoke(type: ProblemType, sample: () -> String) {
    // The sample is built only the first time a type is seen, and later samples are never invoked.
    // The count starts at 0 and the next line raises it, so two problems of one type leave 2 with
    // the first sample's text.
    val count = res.getOrPut(type) { Pair(sample(), Ref(0)) }.second
    count.set(count.get() + 1)
  }
}

/**
 * The element's text is read only when invoked, as ProblemCounter does for the first problem of a
 * type.
 */
internal class SwitchStatementText(private val element: PsiElement) : () -> String {
  override fun invoke(): String = element.text
}

internal class ExternalStatementText(private val element: PsiElement) : () -> String {
  override fun invoke(): String = element.text
}

internal class SyntaxErrorText(private val element: PsiElement) : () -> String {
  override fun invoke(): String = element.text
}
