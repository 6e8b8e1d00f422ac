/*
 * Provides an editable combo box for entering a file path, with completion of local file names.
 * The combo's document comes from createDocument, whose completion provider lists the files the
 * chooser descriptor shows. On creation the initial text is added as an item and selected. When
 * the editor is built, the last path component is preselected. Picking a completion item writes it
 * back through EditorBasedDocumentOwner, which lets the file-text-field helpers edit the editor's
 * document and caret, and choosing a directory reopens the lookup.
 */
package com.intellij.lang.ecmascript6.refactoring

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.CharFilter
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.ex.FileLookup
import com.intellij.openapi.fileChooser.ex.FileTextFieldImpl
import com.intellij.openapi.fileChooser.ex.FileTextFieldUtil
import com.intellij.openapi.fileChooser.ex.LocalFsFinder
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ComboboxEditorTextField
import com.intellij.ui.EditorComboBox
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.textCompletion.TextCompletionProvider
import com.intellij.util.textCompletion.TextCompletionUtil

/**
 * File path combo box with completion:
 * * [ComboboxEditorTextField] is being used directly
 * * pre-selects last file path component
 */
class FilePathWithCompletionField(project: Project,
                                  fileChooserDescriptor: FileChooserDescriptor,
                                  @NlsSafe text: String)
  : EditorComboBox(
  createDocument(fileChooserDescriptor).createDocument(text, PlainTextLanguage.INSTANCE, project),
  project,
  PlainTextFileType.INSTANCE) {

  /**
   * Selects from just after the last '/' of the canonical path to its end. For example,
   * "/src/app/main.js" has its last slash at 8 and length 16, so 9..16 is selected, the "main.js".
   * Nothing is selected for an empty path, for a path whose last '/' is its final character, or
   * for one whose only slash is at index 0, such as "/main.js".
   */
  private fun preselectLastPathComponent(editor: EditorEx) {
    val absoluteFilePath = FileUtil.toCanonicalPath(text)
    if (StringUtil.isEmpty(absoluteFilePath)) return

    val indexOfLastSlash = absoluteFilePath.lastIndexOf('/')
    val endOffset = absoluteFilePath.length

    if (indexOfLastSlash > 0 && indexOfLastSlash + 1 < endOffset) {
      editor.selectionModel.setSelection(indexOfLastSlash + 1, endOffset)
    }
  }

  init {
    addItem(text)
    selectedItem = text
  }

  override fun createEditorTextField(document: Document,
                                     project: Project,
                                     fileType: FileType,
                                     isViewer: Boolean): ComboboxEditorTextField {
    return object : ComboboxEditorTextField(document, project, fileType, isViewer) {
      /**
       * The selection is set on each editor as it is created, before it is returned to the combo.
       */
      override fun createEditor(): EditorEx {
        val result = super.createEditor()

        preselectLastPathComponent(result)

        return result
      }
    }
  }

  class FilePathCompletionListProvider(
    private val myLookupFilter: FileLookup.LookupFilter) : TextCompletionProvider {
    private val myFinder = LocalFsFinder()

    override fun getAdvertisement(): String? {
      return null
    }

    /**
     * Every typed character, path separators included, extends the prefix, so the lookup keeps
     * filtering rather than closing or selecting.
     */
    override fun acceptChar(c: Char): CharFilter.Result {
      return CharFilter.Result.ADD_TO_PREFIX
    }

    /**
     * The separator is searched only up to the offset, and the prefix also ends at the offset.
     * With "/a/bc" it is "bc". With no separator, or one just before the offset, it is empty.
     * Offsets stay valid because only the separator characters change.
     */
    override fun getPrefix(text: String, offset: Int): String {
      val separatorOffset =
        FileUtil.toSystemIndependentName(text).subSequence(0, offset).lastIndexOf('/')
      return if (separatorOffset >= 0 && separatorOffset < offset - 1) text.substring(
        separatorOffset + 1, offset) else StringUtil.EMPTY
    }

    override fun applyPrefixMatcher(result: CompletionResultSet,
                                    prefix: String): CompletionResultSet {
      var result = result
      val matcher = result.prefixMatcher
      // The matcher is replaced only when its prefix differs from the one getPrefix computed; in
      // both cases matching is then made case-insensitive.
      if (matcher.prefix != prefix) {
        result = result.withPrefixMatcher(prefix)
      }
      return result.caseInsensitive()
    }

    override fun fillCompletionVariants(parameters: CompletionParameters,
                                        prefix: String,
                                        result: CompletionResultSet) {
      val offset = parameters.offset
      val editor = parameters.editor
      val document = editor.document
      val text = document.text
      // Only the text before the caret forms the completion base, and anything after it is ignored
      // when listing candidates.
      val basePath = text.substring(0, offset)
      val tmpResult = FileTextFieldImpl.CompletionResult()
      val sep = myFinder.separator
      // Doubles each backslash so the separator can serve as a regex pattern: a "\" separator
      // becomes "\\", while "/" passes through unchanged.
      val sepPattern = sep.replace("\\\\".toRegex(), "\\\\\\\\")
      tmpResult.myCompletionBase = basePath
      FileTextFieldUtil.processCompletion(tmpResult, myFinder, myLookupFilter, sepPattern, HashMap())
      for (e in tmpResult.myToComplete) {
        result.addElement(createLookupBuilder(e, tmpResult)
                            .withIcon(e.getIcon())
                            .withInsertHandler(object : InsertHandler<LookupElement> {
                              override fun handleInsert(context: InsertionContext,
                                                        item: LookupElement) {
                                val myEditor = context.editor
                                val finder = EditorBasedDocumentOwner(myEditor, myFinder)
                                // The cast holds because createLookupBuilder stores the LookupFile
                                // itself as the lookup object.
                                val file = item.getObject() as FileLookup.LookupFile
                                // Whether Tab completed the item is passed to the helper as its
                                // own flag.
                                val tab = context.completionChar == '\t'
                                FileTextFieldUtil.processChosenFromCompletion(file, finder, myFinder, tab)
                                // After a directory is inserted, the member lookup pops up again,
                                // so the user can continue into that directory without invoking
                                // completion.
                                if (file.isDirectory) {
                                  val parentFile = parameters.originalFile
                                  AutoPopupController.getInstance(parentFile.project).autoPopupMemberLookup(myEditor, null)
                                }
                              }
                            }))
      }
      // No other completion contributors add variants after this one.
      result.stopHere()
    }

    private fun createLookupBuilder(e: FileLookup.LookupFile,
                                    tmpResult: FileTextFieldImpl.CompletionResult): LookupElementBuilder {
      val lookupString = FileTextFieldUtil.getLookupString(e, myFinder, tmpResult)
      return LookupElementBuilder.create(e, lookupString)
    }
  }

  /**
   * Adapts the editor's document and caret to the DocumentOwner interface that the
   * FileTextFieldUtil helpers write through. The finder is used only by setTextToFile.
   */
  class EditorBasedDocumentOwner(private val myEditor: Editor,
                                 finder: FileLookup.Finder) : FileTextFieldUtil.DocumentOwner {
    private val myDocument: Document
    private val myFinder: FileLookup.Finder

    init {
      myDocument = myEditor.document
      myFinder = finder
    }

    override fun getText(offset: Int, length: Int): String {
      val documentLength = myDocument.textLength
      // Reads are clamped to the document: an offset at or past the end gives an empty string, and
      // a range running past the end is cut short. For example, with a document of length 10,
      // offset 8 and length 5 read 8..10.
      if (offset >= documentLength) return StringUtil.EMPTY
      val endOffset: Int = Math.min(offset + length, documentLength)
      return myDocument.getText(TextRange(offset, endOffset))
    }

    override fun remove(offs: Int, len: Int) {
      myDocument.deleteString(offs, offs + len)
    }

    override fun insertString(offset: Int, str: String) {
      myDocument.insertString(offset, str)
    }

    override fun getLength(): Int {
      return myDocument.textLength
    }

    override fun getCaretPosition(): Int {
      return myEditor.caretModel.offset
    }

    override fun setText(text: String) {
      myDocument.setText(text)
    }

    override fun setTextToFile(file: FileLookup.LookupFile) {
      FileTextFieldUtil.setTextToFile(file, myFinder, this)
      // After the file's text is written, the caret moves to the end, so further typing continues
      // the path.
      myEditor.caretModel.moveToOffset(myDocument.textLength)
    }

    override fun setCaretPosition(position: Int) {
      myEditor.caretModel.moveToOffset(position)
    }

    override fun removeSelection() {
      myEditor.selectionModel.removeSelection()
    }
  }
}

/** A document whose path the lookup completes with the files the descriptor shows. */
private fun createDocument(descriptor: FileChooserDescriptor) =
  TextCompletionUtil.DocumentWithCompletionCreator(FilePathWithCompletionField.FilePathCompletionListProvider { file ->
    val vFile = LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(file.absolutePath))
    // A file counts only if it is found in the local file system under its system-independent path
    // and the descriptor shows it; a file that is not found is rejected.
    vFile != null && descriptor.isFileVisible(vFile, false)
  }, true)
