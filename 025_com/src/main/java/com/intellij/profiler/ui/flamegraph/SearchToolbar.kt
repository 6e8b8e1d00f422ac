package com.intellij.profiler.ui.flamegraph

import com.intellij.profiler.profilerMessage
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JLabel
import javax.swing.JScrollPane
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * The search bar of a scrolled view: shown above the view, it finds the elements whose text contains
 * what is typed (ignoring case) and selects the first; Enter moves to the next match.
 */
internal class SearchToolbar<E>(
  private val scrollPane: JScrollPane,
  private val elements: () -> List<E>,
  private val text: (E) -> String?,
  private val onSelect: (E) -> Unit,
) : BorderLayoutPanel() {

  /** What was searched for. */
  class SearchResult(val text: String)

  private val textField = JTextField()
  private val status = JLabel()
  private var matches: List<E> = emptyList()

  var searchResult: SearchResult? = null
    private set

  var selectedElement: E? = null
    private set

  /** A search is active while something is typed. */
  val isActive: Boolean
    get() = textField.text.isNotEmpty()

  init {
    addToCenter(textField)
    addToRight(status)
    textField.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = requestUpdate()
      override fun removeUpdate(e: DocumentEvent) = requestUpdate()
      override fun changedUpdate(e: DocumentEvent) = requestUpdate()
    })
    textField.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        when (e.keyCode) {
          KeyEvent.VK_ENTER -> selectNext()
          KeyEvent.VK_ESCAPE -> hideToolbar()
        }
      }
    })
  }

  fun isMatchingElement(element: E, searchText: String): Boolean =
    searchText.isNotEmpty() && text(element)?.contains(searchText, ignoreCase = true) == true

  /** Finds the matches again, for changed text or a changed scope. */
  fun requestUpdate() {
    val searchText = textField.text
    searchResult = searchText.takeIf { it.isNotEmpty() }?.let { SearchResult(it) }
    matches = if (searchText.isEmpty()) emptyList() else elements().filter { isMatchingElement(it, searchText) }
    selectedElement = matches.firstOrNull()
    status.text = if (searchText.isEmpty()) "" else profilerMessage("ui.flamegraph.search.matches", matches.size)
    selectedElement?.let(onSelect)
  }

  private fun selectNext() {
    if (matches.isEmpty()) return
    val index = (matches.indexOf(selectedElement) + 1) % matches.size
    selectedElement = matches[index]
    selectedElement?.let(onSelect)
  }

  fun showToolbar() {
    if (parent == null) scrollPane.setColumnHeaderView(this)
    textField.requestFocusInWindow()
  }

  fun hideToolbar() {
    if (parent != null) scrollPane.setColumnHeaderView(null)
    textField.text = ""
  }
}
