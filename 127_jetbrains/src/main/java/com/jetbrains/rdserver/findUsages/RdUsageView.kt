/*
 * Connects the IDE's usage-view interface to a protocol find-usages session. Each appended usage
 * is stored in a local list and converted into a protocol item, and that item is added to the
 * session's items. The item carries the usage's position in the local list. Navigation requests
 * from the session send that index back to look up the usage. Usages with a resolvable document
 * position become mergeable items with line and column data, and the rest become plain items with
 * a rich-text display name.
 */
package com.jetbrains.rdserver.findUsages

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.usages.ReadWriteAccessUsage
import com.intellij.usages.TextChunk
import com.intellij.usages.Usage
import com.intellij.usages.UsageInfo2UsageAdapter
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewEx
import com.intellij.usages.rules.PsiElementUsage
import com.jetbrains.ide.model.EditableEntityPathId
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.ide.model.RdFindUsagesSession
import com.jetbrains.ide.model.RdMergeableUsage
import com.jetbrains.ide.model.RdUsage
import com.jetbrains.ide.model.RdUsageBase
import com.jetbrains.ide.model.RdUsagePosition
import com.jetbrains.rdserver.toModelRichString
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.CompletableFuture
import javax.swing.Action
import javax.swing.JComponent

class RdUsageView(val session: RdFindUsagesSession) : UsageViewEx {
  /**
   * Usages in the order they were appended. Position i here is the index sent with the i-th
   * converted item, so this list must grow only through convertUsage and be cleared together with
   * the session items.
   */
  private val usages = mutableListOf<Usage>()

  init {
    // An update of an item is answered with true; the item stays as it is.
    session.usages.updateItem.set { true }
    // The request's index is the one assigned in convertUsage, so it selects the same usage the
    // client was shown and navigates to it, passing the focus flag through.
    session.usages.navigateTo.advise(Lifetime.eternal) { usageNavigationData ->
      usages[usageNavigationData.index].navigate(usageNavigationData.requestFocus)
    }
  }

  override fun appendUsage(usage: Usage) {
    this.addUsages(listOf(usage))
  }

  /**
   * Conversion runs synchronously before returning, so the future is already complete when the
   * caller gets it.
   */
  override fun appendUsagesInBulk(usages: Collection<Usage>): CompletableFuture<*> {
    this.addUsages(usages)
    return CompletableFuture.completedFuture(Unit)
  }

  /**
   * Usages are converted in collection order, and each conversion appends to the local list. The
   * whole converted batch is then handed to the session's items in one add call.
   */
  private fun addUsages(usages: Collection<Usage>) {
    val items = session.usages.items
    items.add(
      usages
        .map(::convertUsage)
    )
  }

  /**
   * The usage is recorded before the item is built, so usages.size - 1 is its own index. For
   * example, with two usages already recorded, the third one gets index 2. Usages that do not
   * report read/write access count as both read and written. Offsets fall back to 0 and the file
   * id to null when there is no PSI element.
   */
  private fun convertUsage(usage: Usage): RdUsageBase {
    usages += usage
    val convertedPosition = convertPosition(usage)
    val accessedForReading = (usage as? ReadWriteAccessUsage)?.isAccessedForReading ?: true
    val accessedForWriting = (usage as? ReadWriteAccessUsage)?.isAccessedForWriting ?: true
    val element = (usage as? PsiElementUsage)?.element
    // A position can be computed only when the element, file, view provider and document all
    // exist. Otherwise the item falls back to the presentation's text chunks as its display name.
    return if (convertedPosition != null) {
      RdMergeableUsage(
        convertedPosition,
        usages.size - 1,
        text = usage.presentation.plainText,
        isAccessedForReading = accessedForReading,
        isAccessedForWriting = accessedForWriting,
        startOffset = element?.textRange?.startOffset ?: 0,
        endOffset = element?.textRange?.endOffset ?: 0,
        fileId = element?.containingFile?.virtualFile?.let { EditableEntityPathId(it.path) },
        icon = usage.presentation.icon?.toProtocolModel(),
        groups = listOf()
      )
    } else {
      RdUsage(
        displayName = usage.presentation.text.toRichText(),
        index = usages.size - 1,
        text = usage.presentation.plainText,
        isAccessedForReading = accessedForReading,
        isAccessedForWriting = accessedForWriting,
        startOffset = element?.textRange?.startOffset ?: 0,
        endOffset = element?.textRange?.endOffset ?: 0,
        fileId = element?.containingFile?.virtualFile?.let { EditableEntityPathId(it.path) },
        icon = usage.presentation.icon?.toProtocolModel(),
        groups = listOf()
      )
    }
  }

  /**
   * Any missing element, file, view provider or document yields null, which makes convertUsage
   * build a plain item. The adapter's navigation range is preferred over the element's text range.
   * Line and columns are zero-based, and both columns are measured from the start of the first
   * line. For example, if that line starts at offset 100 and the range is 104..110, the columns
   * are 4 and 10.
   */
  private fun convertPosition(usage: Usage): RdUsagePosition? {
    val element = (usage as? PsiElementUsage)?.element ?: return null
    val file = element.containingFile ?: return null
    val viewProvider = file.viewProvider ?: return null
    val document = viewProvider.document ?: return null
    val navigationRange = (usage as? UsageInfo2UsageAdapter)?.navigationRange ?: element.textRange
    val line0Indexed = document.getLineNumber(navigationRange.startOffset)
    val columnStartWithinLine0Indexed = navigationRange.startOffset - document.getLineStartOffset(line0Indexed)
    val columnStart = navigationRange.startOffset - document.getLineStartOffset(line0Indexed)
    val columnEnd = navigationRange.endOffset - document.getLineStartOffset(line0Indexed)
    return RdUsagePosition(
      line0Indexed,
      columnStartWithinLine0Indexed,
      columnStart,
      columnEnd,
      navigationRange.startOffset,
      navigationRange.endOffset,
      viewProvider.virtualFile.path
    )
  }

  /**
   * Clearing both lists together restarts indexes at 0, so later navigation indexes still match
   * the session items.
   */
  fun clear() {
    usages.clear()
    session.usages.items.clear()
  }

  override fun includeUsages(usages: Array<out Usage>) {
    TODO("not implemented")
  }

  override fun excludeUsages(usages: Array<out Usage>) {
    TODO("not implemented")
  }

  override fun addButtonToLowerPane(runnable: Runnable, text: String, mnemonic: Char) {
    TODO("not implemented")
  }

  override fun addButtonToLowerPane(runnable: Runnable, text: String) {
    TODO("not implemented")
  }

  override fun addButtonToLowerPane(action: Action) {
    TODO("not implemented")
  }

  override fun setAdditionalComponent(component: JComponent?) {
    TODO("not implemented")
  }

  override fun addPerformOperationAction(
    processRunnable: Runnable,
    commandName: String,
    cannotMakeString: String?,
    shortDescription: String,
    checkReadOnlyStatus: Boolean
  ) {
    TODO("not implemented")
  }

  override fun getPresentation(): UsageViewPresentation {
    TODO("not implemented")
  }

  override fun getExcludedUsages(): MutableSet<Usage> {
    TODO("not implemented")
  }

  override fun getSelectedUsages(): MutableSet<Usage> {
    TODO("not implemented")
  }

  override fun getUsages(): MutableSet<Usage> {
    TODO("not implemented")
  }

  override fun getComponent(): JComponent {
    TODO("not implemented")
  }

  override fun searchHasBeenCancelled(): Boolean {
    TODO("not implemented")
  }

  override fun cancelCurrentSearch() {
    TODO("not implemented")
  }

  override fun associateProgress(indicator: ProgressIndicator) {
    TODO("not implemented")
  }

  override fun getSortedUsages(): MutableList<Usage> {
    TODO("not implemented")
  }

  override fun waitForUpdateRequestsCompletion() {
    TODO("not implemented")
  }

  override fun setSearchInProgress(searchInProgress: Boolean) {
    TODO("not implemented")
  }

  override fun searchFinished() {
    TODO("not implemented")
  }

  override fun removeUsage(usage: Usage) {
    TODO("not implemented")
  }

  override fun selectUsages(usages: Array<out Usage>) {
    TODO("not implemented")
  }

  override fun close() {
    TODO("not implemented")
  }

  override fun isSearchInProgress(): Boolean {
    TODO("not implemented")
  }

  override fun addPerformOperationAction(
    processRunnable: Runnable,
    commandName: String,
    cannotMakeString: String?,
    shortDescription: String
  ) {
    TODO("not implemented")
  }

  override fun dispose() {
    TODO("not implemented")
  }

  override fun getUsagesCount(): Int {
    TODO("not implemented")
  }

  override fun removeUsagesBulk(usages: MutableCollection<Usage>) {
    TODO("not implemented")
  }

  override fun setReRunActivity(runnable: Runnable) {
    TODO("not implemented")
  }
}

/**
 * Each chunk becomes one rich string with its text and attributes, with the background ignored,
 * and chunk order is kept.
 */
internal fun Array<TextChunk>.toRichText() = ModelRichText(this.map { it.text.toModelRichString(it.simpleAttributesIgnoreBackground) })
