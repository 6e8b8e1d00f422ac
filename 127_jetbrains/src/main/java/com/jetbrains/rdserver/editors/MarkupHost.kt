/*
 * Mirrors one document's IDE markup (range highlighters, gutter icons and fold regions) into a
 * frontend protocol markup model. Once the entity's markup property delivers an RdMarkupModel, a
 * listener on the document's markup model converts each highlighter into a HighlighterModel
 * stamped with the current buffer version and fires add or remove events. Two maps keyed by marker
 * id hold the source markers and the last model sent for each. Frontend gutter clicks and tooltip
 * requests come back as ids and are resolved through the marker map.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.impl.event.MarkupModelListener
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.CustomStyleHighlighterModel
import com.jetbrains.ide.model.DefaultHighlighterModel
import com.jetbrains.ide.model.DocumentVersion
import com.jetbrains.ide.model.EditableEntity
import com.jetbrains.ide.model.EditableEntityId
import com.jetbrains.ide.model.FoldingHighlighterModel
import com.jetbrains.ide.model.GutterMarkActionModel
import com.jetbrains.ide.model.GutterMarkHighlighterModel
import com.jetbrains.ide.model.HighlighterIdList
import com.jetbrains.ide.model.HighlighterList
import com.jetbrains.ide.model.HighlighterModel
import com.jetbrains.ide.model.HtmlStringTooltipModel
import com.jetbrains.ide.model.RdMarkupModel
import com.jetbrains.ide.model.StringTooltipModel
import com.jetbrains.ide.model.TooltipModel
import com.jetbrains.ide.model.TooltipProviderModel
import com.jetbrains.rdserver.HighlighterRegistrationsHost
import com.jetbrains.rdserver.dataContextForEditor
import com.jetbrains.rdserver.toAttributeId
import com.jetbrains.rdserver.toDisposable
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.util.lifetime.Lifetime
import gnu.trove.TLongObjectHashMap
import java.awt.event.InputEvent
import java.awt.event.MouseEvent

class MarkupHost(private val project: Project, private val doc: Document, editableEntityId: EditableEntityId, private val editableEntity: EditableEntity, lifetime: Lifetime) {
  /**
   * Source markers by id, covering both highlighters and fold regions; tooltip and click lookups
   * read from here.
   */
  private val highlighterMap = TLongObjectHashMap<RangeMarker>()
  /**
   * Last model sent to the frontend for each id, so changes can be compared against what the
   * frontend already has.
   */
  private val highlighterModelMap = TLongObjectHashMap<HighlighterModel>()
  /**
   * Stays null until an RdMarkupModel arrives; until then, the add, update and remove helpers
   * return without doing anything.
   */
  private var frontendMarkupModel = null as RdMarkupModel?
  private lateinit var listener: MarkupModelListener
  init {
    // Runs for every markup value; a value that is not an RdMarkupModel is logged and skipped, and
    // any model set earlier is kept.
    editableEntity.markup.advise(lifetime) { it -> run {
      val model = it
      if (model !is RdMarkupModel) {
        LOG.info("No frontend markup model for ${editableEntityId.filePath}")
        return@advise
      }
      frontendMarkupModel = model
      // The third argument asks for the markup model to be created if it does not exist yet, so
      // null here is unexpected and only logged.
      val markupModel = DocumentMarkupModel.forDocument(doc, project, true) as MarkupModelEx?
      if (markupModel == null) {
        LOG.info("No document markup model for ${editableEntityId.filePath}")
        return@advise
      }
      listener = object : MarkupModelListener {
          override fun attributesChanged(highlighter: RangeHighlighterEx, renderersChanged: Boolean, fontStyleOrColorChanged: Boolean) {
            LOG.info("Updated document highlighter: $highlighter")
            val converted = convertHighlighter(highlighter, currentDocumentVersion())
            addOrUpdateHighlighter(highlighter.id, converted)
          }

          override fun beforeRemoved(highlighter: RangeHighlighterEx) {
            removeHighlighter(highlighter.id)
          }

          // Conversions that return null (unregistered attributes, icons with no protocol form)
          // are neither tracked nor sent.
          override fun afterAdded(highlighter: RangeHighlighterEx) {
            LOG.info("Added document highlighter: $highlighter")
            val converted = convertHighlighter(highlighter, currentDocumentVersion())
            if (converted != null) {
              highlighterMap.put(highlighter.id, highlighter)
              highlighterModelMap.put(highlighter.id, converted)
              model.highlightersAdded.fire(HighlighterList(listOf(converted)))
            }
          }
        }
      // Tying the listener to the lifetime's disposable removes it when the lifetime ends.
      markupModel.addMarkupModelListener(lifetime.toDisposable(), listener)
      // Extensions are matched by their key string; any other key is ignored.
      for (extension in model.extensions) {
        when (extension.key) {
          "GUTTER_MARK_ACTION_MODEL_KEY" -> {
            val gutterMarkActionModel = extension as GutterMarkActionModel
            // This subscription uses the markup lifetime, so it ends when that lifetime ends.
            gutterMarkActionModel.leftClick.advise(lifetime) {
              handleHighlighterLeftClick(it.gutterId)
            }
          }
          "TOOLTIP_PROVIDER_MODEL_KEY" -> {
            val tooltipProviderModel = extension as TooltipProviderModel
            // The frontend asks for tooltips by highlighter id; the answer is built on demand from
            // highlighterMap.
            tooltipProviderModel.getTooltip.set({
                                                  getTooltipForHighlighter(it)
                                                })
          }
        }
      }
    }
    }

  }

  /**
   * Call only after markup has arrived, because listener is lateinit and reading it earlier
   * throws; editor-level highlighters then share the same conversion and maps.
   */
  fun watchEditor(editor: Editor, lifetime: Lifetime) {
    val markupModelEx = editor.markupModel as? MarkupModelEx ?: return
    markupModelEx.addMarkupModelListener(lifetime.toDisposable(), listener)
  }

  /**
   * Sends only the difference: if the stored model is A and the new one equals A, nothing is sent;
   * if it is B, A is removed and B is added; if it is null, only A is removed.
   */
  private fun addOrUpdateHighlighter(id: Long, converted: HighlighterModel?) {
    val model = frontendMarkupModel ?: return
    val existing = highlighterModelMap[id] ?: null
    if (existing != converted) {
      if (existing != null) {
        model.highlightersRemoved.fire(HighlighterIdList(listOf(id)))
        highlighterModelMap.remove(id)
      }
      if (converted != null) {
        highlighterModelMap.put(id, converted)
        model.highlightersAdded.fire(HighlighterList(listOf(converted)))
      }
    }
  }

  /**
   * Fires the removal even when the id was never sent to the frontend.
   */
  private fun removeHighlighter(id: Long) {
    val model = frontendMarkupModel ?: return
    model.highlightersRemoved.fire(HighlighterIdList(listOf(id)))
    highlighterMap.remove(id)
    highlighterModelMap.remove(id)
  }

  /**
   * Copies the buffer's master and slave counters so the frontend can tie the offsets to one text
   * state.
   */
  private fun currentDocumentVersion(): DocumentVersion {
    val version = editableEntity.text.bufferVersion
    return DocumentVersion(version.master, version.slave)
  }

  /**
   * Fold regions share the highlighter maps, keyed by their RangeMarkerEx id, and always convert
   * to a non-null model.
   */
  fun reportFoldRegion(region: FoldRegion) {
    val id = (region as RangeMarkerEx).id
    val converted = convertFoldingModel(region, currentDocumentVersion())
    highlighterMap.put(id, region)
    addOrUpdateHighlighter(id, converted)
  }

  fun removeFoldRegion(region: FoldRegion) {
    val id = (region as RangeMarkerEx).id
    removeHighlighter(id)
  }

  /**
   * Checked in order: a gutter icon wins, then a HighlightInfo, then raw text attributes; a
   * highlighter with none of these is dropped.
   */
  private fun convertHighlighter(highlighter: RangeHighlighterEx, documentVersion: DocumentVersion): HighlighterModel? {
    val gutterIconRenderer = highlighter.gutterIconRenderer
    if (gutterIconRenderer != null) {
      return convertLineMarker(highlighter, gutterIconRenderer, documentVersion)
    }

    val highlightInfo = HighlightInfo.fromRangeHighlighter(highlighter)
    if (highlightInfo == null) {
      val textAttributes = highlighter.textAttributes
      if (textAttributes != null) {
        val attrs = HighlighterRegistrationsHost.convertAttributes(textAttributes)
        // The same converted attributes fill both attribute slots, and the exact-range flag is
        // derived from the target area.
        return CustomStyleHighlighterModel(attrs, attrs, highlighter.layer, highlighter.targetArea == HighlighterTargetArea.EXACT_RANGE, documentVersion, null, highlighter.id, HighlighterRegistrationsHost.CUSTOM_HIGHLIGHTING_ID, highlighter.startOffset, highlighter.endOffset)
      }
      return null
    }
    else {
      val key = highlightInfo.forcedTextAttributesKey ?: highlightInfo.type.attributesKey
      val attrId = key.toAttributeId()
      // Only attribute ids registered with HighlighterRegistrationsHost can be rendered by the
      // frontend, so others return null.
      if (!HighlighterRegistrationsHost.allRegisteredAttributeIds.contains(attrId)) {
        EditorsHost.LOG.info("Ignoring highlighter which has not been registered: $attrId")
        return null
      }
      return DefaultHighlighterModel(highlighter.layer, highlighter.targetArea == HighlighterTargetArea.EXACT_RANGE, documentVersion, null, highlighter.id, attrId, highlighter.startOffset, highlighter.endOffset)
    }
  }

  private fun convertLineMarker(highlighter: RangeHighlighterEx, gutterIconRenderer: GutterIconRenderer, documentVersion: DocumentVersion): HighlighterModel? {
    val bgIcon = gutterIconRenderer.icon
    // An icon with no protocol form drops the whole gutter mark.
    val icon = bgIcon.toProtocolModel() ?: return null
    val tooltip = gutterIconRenderer.tooltipText ?: ""
    // A missing tooltip becomes an empty string, and the click flag tells the frontend whether
    // clicks will be routed back.
    return GutterMarkHighlighterModel(icon, emptyList(), tooltip, gutterIconRenderer.clickAction != null, highlighter.layer, highlighter.targetArea == HighlighterTargetArea.EXACT_RANGE, documentVersion, null, highlighter.id, HighlighterRegistrationsHost.LINE_MARKER_ID, highlighter.startOffset, highlighter.endOffset)
  }

  private fun convertFoldingModel(foldingModel: FoldRegion, documentVersion: DocumentVersion): HighlighterModel {
    val placeHolderText = foldingModel.placeholderText
    // Collapsed is the inverse of isExpanded; layer 0 and an exact range are fixed for every fold.
    return FoldingHighlighterModel(placeHolderText, !foldingModel.isExpanded, 0, true, documentVersion, null, (foldingModel as RangeMarkerEx).id, HighlighterRegistrationsHost.FOLD_REGION_ID, foldingModel.startOffset, foldingModel.endOffset)
  }

  private fun getTooltipForHighlighter(id: Long): TooltipModel {
    // Fold regions stored in the same map fail this cast and get an empty tooltip.
    val rangeHighlighter = highlighterMap[id] as? RangeHighlighterEx
    if (rangeHighlighter != null) {
      val highlightInfo = HighlightInfo.fromRangeHighlighter(rangeHighlighter)
      if (highlightInfo != null) {
        // The tooltip is sent as HTML together with the plain description.
        return HtmlStringTooltipModel(highlightInfo.toolTip, highlightInfo.description)
      }
      return StringTooltipModel(null)
    }
    return StringTooltipModel(null)
  }

  /**
   * Each lookup that fails returns silently: unknown id, no gutter renderer, no click action or no
   * open editor.
   */
  private fun handleHighlighterLeftClick(highlighterId: Long) {
    val rangeHighlighter = highlighterMap[highlighterId] as? RangeHighlighterEx ?: return
    val gutterIconRenderer = rangeHighlighter.gutterIconRenderer ?: return
    val clickAction = gutterIconRenderer.clickAction ?: return
    // Uses the first editor open on the document; the action runs in that editor's data context.
    val editor: Editor = EditorFactory.getInstance().getEditors(doc).firstOrNull() ?: return
    // Builds a left-button, single-click mouse event at point (0,0) on the editor component so the
    // action receives an input event.
    val event = MouseEvent(editor.component, 500, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 0, 0, 1, false, MouseEvent.BUTTON1)
    val actionEvent = AnActionEvent.createFromInputEvent(event, "unknown", Presentation(), dataContextForEditor(project, editor))
    clickAction.actionPerformed(actionEvent)
  }

  companion object {
    val LOG = Logger.getInstance(MarkupHost::class.java)
  }
}
