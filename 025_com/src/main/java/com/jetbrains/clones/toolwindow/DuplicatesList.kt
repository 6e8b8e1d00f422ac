/*
 * Shows one row per duplicated fragment whose document can be loaded, with two icons per row that
 * send the fragment to the left or right side of a diff. Mouse listeners store the hovered row and
 * the pointer position inside it, then repaint. The renderer combines that state with the diff
 * controller's current ranges to choose which icons are lit. A double click or Enter navigates to
 * a fragment through one highlighter, while the first row is highlighted at start through another.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.ui.components.JBList
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextFragment
import java.awt.Component
import java.awt.Point
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import java.io.File
import javax.swing.JList
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel

/**
 * List component for [ShowAllDuplicatesPanel]
 */
internal class DuplicatesList(duplicates : List<TextFragment>,
                              private val diffController: DiffController) : JBList<DuplicateInfo>(), Disposable {

    /**
     * A single panel reused to paint every row; its button bounds from the last layout are also
     * what clicks and hovers are tested against.
     */
    private val rowPanel = RowPanel()

    /**
     * The row under the pointer and the pointer position relative to that row's top-left corner;
     * both are null once the pointer has left the list.
     */
    private var mouseRow: Int? = null
    private var mouseRowPosition: Point? = null
    private val mainFragmentHighlighter = DuplicateNavigator(diffController.project)
    private val navigatedFragmentHighlighter = DuplicateNavigator(diffController.project)

    init {
        // Paths are shown instead of short names when different files share a name: a/Foo.kt and
        // b/Foo.kt give 2 distinct paths but 1 distinct name, so the flag is true.
        val distinctPaths = duplicates.distinctBy { it.file.path }
        val buttonsVisible = if (distinctPaths.size != duplicates.distinctBy { it.file.presentableName }.size) {
            true
        }
        else {
            false
        }
        // Fragments whose file has no document are dropped, so a row index need not match the
        // index in duplicates.
        model = JBList.createDefaultListModel(duplicates.mapNotNull { createDuplicateInfo(it, buttonsVisible) })
        addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
                val row = locationToIndex(e.point)
                // A double click only navigates and does not change either diff side.
                if (e.clickCount == 2) {
                    navigatedFragmentHighlighter.highlightAndNavigate(model.getElementAt(row).range)
                    return
                }
                val cellPoint = toCellPoint(e.point, row)
                val duplicate = model.getElementAt(row)
                if (rowPanel.leftButton.bounds.contains(cellPoint))
                    diffController.setLeft(duplicate.range, duplicate.description)
                if (rowPanel.rightButton.bounds.contains(cellPoint))
                    diffController.setRight(duplicate.range, duplicate.description)
                repaint()
            }

            override fun mouseExited(e: MouseEvent?) {
                mouseRow = null
                mouseRowPosition = null
                repaint()
            }
        })
        addMouseMotionListener(object : MouseMotionAdapter() {
            override fun mouseMoved(e: MouseEvent) {
                val row = locationToIndex(e.point)
                mouseRow = row
                mouseRowPosition = toCellPoint(e.point, row)
                repaint()
            }
        })
        addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER)
                    navigatedFragmentHighlighter.highlightAndNavigate(selectedValue?.range)
            }
        })
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        // With at least two rows, the first is selected and highlighted, and the first two rows
        // seed the left and right diff sides; with fewer, neither side is set here.
        if (model.size >= 2) {
            selectedIndex = 0
            val main = model.getElementAt(0)
            mainFragmentHighlighter.highlightAndNavigate(main.range)
            diffController.setLeft(main.range, main.description)
            val secondary = model.getElementAt(1)
            diffController.setRight(secondary.range, secondary.description)
        }
    }

    /**
     * The row entries are registered under this list in createDuplicateInfo, so they are disposed
     * with it.
     */
    override fun dispose() {
        Disposer.dispose(mainFragmentHighlighter)
        Disposer.dispose(navigatedFragmentHighlighter)
    }

    private fun createDuplicateInfo(duplicate: TextFragment, showFullPath: Boolean): DuplicateInfo? {
        // Returns null when the file has no document, so the caller skips that fragment.
        val document = FileDocumentManager.getInstance().getDocument(duplicate.file) ?: return null
        val markerLeft = document.createRangeMarker(duplicate.range)
        val firstLine = document.getLineNumber(duplicate.range.startOffset)
        val lastLine = document.getLineNumber(duplicate.range.endOffset)
        val description = DuplicatesBundle.getMessage("duplicate.toolwindow.duplicate", firstLine + 1,
                lastLine + 1, (if (showFullPath) {
                    toRelativePath(diffController.project.basePath, duplicate.file.path)
                }
                else {
                    duplicate.file.presentableName
                }))
        val duplicateInfo = DuplicateInfo(markerLeft, description)
        Disposer.register(this, duplicateInfo)
        return duplicateInfo
    }

    /**
     * Falls back to the given path when either input is null or no relative path can be built.
     */
    private fun toRelativePath(basePath: String?, path: String?): String? {
        if (basePath == null || path == null)
            return path
        return FileUtil.getRelativePath(File(basePath), File(path)) ?: path
    }

    /**
     * For a pointer at (30, 75) over a row whose corner is at (0, 60), this returns (30, 15).
     */
    private fun toCellPoint(point: Point, row: Int): Point {
        val upperLeft = indexToLocation(row)
        return Point(point.x - upperLeft.x, point.y - upperLeft.y)
    }

    /**
     * Every renderer paints into the same rowPanel, resetting its label and icons for each value
     * drawn.
     */
    override fun getCellRenderer(): ListCellRenderer<DuplicateInfo> =
            object : ListCellRenderer<DuplicateInfo> {
                override fun getListCellRendererComponent(list: JList<out DuplicateInfo>?,
                                                          value: DuplicateInfo,
                                                          index: Int,
                                                          isSelected: Boolean,
                                                          cellHasFocus: Boolean): Component {
                    val component = rowPanel
                    component.label.text = value.description
                    // An icon is bright when this row is currently that diff side, and grayed
                    // otherwise.
                    component.leftButton.icon = if (diffController.leftRange == value.range)
                        AllIcons.Duplicates.SendToTheLeft
                    else
                        AllIcons.Duplicates.SendToTheLeftGrayed
                    component.rightButton.icon = if (diffController.rightRange == value.range)
                        AllIcons.Duplicates.SendToTheRight
                    else
                        AllIcons.Duplicates.SendToTheRightGrayed
                    val mousePoint = mouseRowPosition
                    val selectedRow = mouseRow
                    // Hovering over a button in the hovered row also lights it.
                    if (selectedRow != null && selectedRow == index && mousePoint != null) {
                        if (component.leftButton.bounds.contains(mousePoint))
                            component.leftButton.icon = AllIcons.Duplicates.SendToTheLeft
                        if (component.rightButton.bounds.contains(mousePoint))
                            component.rightButton.icon = AllIcons.Duplicates.SendToTheRight
                    }

                    UIUtil.changeBackGround(component, UIUtil.getListBackground(isSelected, cellHasFocus))
                    component.label.foreground = UIUtil.getListForeground(isSelected, cellHasFocus)
                    return component
                }
            }
}
