/*
 * Turns the numbered quick-fix lines printed after an HTTP request error in the run console into
 * clickable links, and carries out the chosen fix. applyFilter matches a whole console line
 * against one of three option texts. It wraps that option's message in a hyperlink built by a
 * factory, which is given the option's distance in lines from the error-information line. On
 * click, ConsoleClickAction maps the screen point to a document offset. Each subclass then steps
 * up to the error line, reads the file position and the quoted variable name, and finds the file.
 * It then creates an environment file, adds the variable to an existing environment, or runs the
 * request with an environment that defines it.
 */
package com.intellij.ws.http.request.run.console

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.template.TemplateBuilderFactoryImpl
import com.intellij.execution.filters.FileHyperlinkRawData
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.filters.HyperlinkInfoBase
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenFileAction
import com.intellij.json.JsonUtil
import com.intellij.json.psi.JsonElementGenerator
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.json.psi.JsonProperty
import com.intellij.json.psi.JsonStringLiteral
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.ex.temp.TempFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.ui.awt.RelativePoint
import com.intellij.ws.http.request.environment.HttpRequestEnvironment
import com.intellij.ws.http.request.environment.HttpRequestIndex
import com.intellij.ws.http.request.psi.HttpRequestBlock
import com.intellij.ws.http.request.run.HttpRequestActionsProvider
import com.intellij.ws.http.request.run.HttpRequestExecutorExtensionFactory
import com.intellij.ws.rest.client.RestClientBundle

import org.jetbrains.annotations.Nls
import org.jetbrains.io.LocalFileFinder

internal class HttpRequestErrorFixFilter : Filter {
  /**
   * Option texts include their number prefix, so a console line matches only when it equals this
   * text exactly once trailing whitespace is trimmed; leading whitespace is not trimmed.
   */
  private val addEnvFileOption = "1. " + RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix")
  private val addVariableToEnvOption = "2. " + RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix")
  private val runWithEnvOption = "3. " + RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix")

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    // entireLength counts text up to the end of this line, so subtracting the line length gives
    // the line's start offset in the console. trimEnd drops the line break so the comparison below
    // can be exact.
    val begin = entireLength - line.length
    val provider = QuickFixProvider(begin, line.trimEnd())
    return when (provider.currentLine) {
      // The number passed is how many lines above the clicked option the error-information line
      // sits: option 1 is two lines below it and option 3 is four.
      addEnvFileOption -> provider.addQuickFix(RestClientBundle.message("http.client.request.error.message.add.env.file.quickfix"), 2, HttpRequestErrorFixFilterApplyFilterClosure)
      addVariableToEnvOption -> provider.addQuickFix(RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix"), 3, HttpRequestErrorFixFilterApplyFilterClosure2)
      runWithEnvOption -> provider.addQuickFix(RestClientBundle.message("http.client.request.error.message.run.with.env.quickfix"), 4, HttpRequestErrorFixFilterApplyFilterClosure3)
      else -> null
    }
  }

  private class QuickFixProvider(private val lineBegin: Int, val currentLine: String) {
    /**
     * Links only the message part and skips the number prefix. For a line starting at console
     * offset 100 that reads "1. " plus a 20-character message, indexOf gives 3 and the link spans
     * 103 to 123. The message is always found, because currentLine was matched as prefix plus
     * message.
     */
    fun addQuickFix(@Nls message: String, lineOffset: Int, quickFixFactory: (lineOffset: Int) -> HyperlinkInfo): Filter.Result {
      val startIndex = currentLine.indexOf(message)
      return Filter.Result(lineBegin + startIndex, lineBegin + startIndex + message.length, quickFixFactory(lineOffset))
    }
  }

  /**
   * Shared click handling works out where in the console document the user clicked and hands that
   * offset to the concrete fix.
   */
  internal abstract class ConsoleClickAction : HyperlinkInfoBase() {
    abstract fun execute(project: Project, editor: Editor, offset: Int)

    override fun navigate(project: Project, hyperlinkLocationPoint: RelativePoint?) {
      if (hyperlinkLocationPoint == null) {
        LOG.warn("hyperlink location is null")
        return
      }

      // The click point only carries a Swing component, so the console editor is found by
      // comparing each open editor's content component with it. If none matches, the click is
      // ignored with a warning.
      val editor = EditorFactory.getInstance().allEditors.firstOrNull { it.contentComponent == hyperlinkLocationPoint.originalComponent }
      if (editor == null) {
        LOG.warn("Cannot find editor")
        return
      }

      // Converts the screen point to a visual position, then a logical position, then a document
      // offset, so subclasses can tell which console line was clicked.
      val visualPosition = editor.xyToVisualPosition(hyperlinkLocationPoint.originalPoint)
      val logicalPosition = editor.visualToLogicalPosition(visualPosition)
      val offset = editor.logicalPositionToOffset(logicalPosition)

      execute(project, editor, offset)
    }
  }

  internal class CreateNewEnvFileConsoleClickAction(private val lineOffset: Int) : ConsoleClickAction() {
    private val actionId = "HTTPClientNewEnvironmentFile"

    override fun execute(project: Project, editor: Editor, offset: Int) {
      // Steps back from the clicked option line to the error-information line. If parsing or the
      // file lookup yields null, the click ends silently.
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      val (errorInfo: VariablePosition, virtualFile: VirtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return

      // Runs the registered new-environment-file action with an event whose data context is built
      // from the located file, the error info and the console's own context.
      val action = ActionManager.getInstance().getAction(actionId)
      val dataContext = DataManager.getInstance().getDataContext(editor.component)
      val event = AnActionEvent.createFromDataContext("unknown", null,
                                                      HttpRequestErrorFixFilterCreateNewEnvFileConsoleClickActionExecuteEventClosure(virtualFile, errorInfo, dataContext))
      action.actionPerformed(event)
    }
  }

  internal class AddToExistingEnvConsoleClickAction(private val lineOffset: Int) : ConsoleClickAction() {
    override fun execute(project: Project, editor: Editor, offset: Int) {
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      val (errorInfo: VariablePosition, virtualFile: VirtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return
      val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return
      val environments = getEnvironments(project, editor, psiFile, errorInfo.variableName)
      // getEnvironments has already shown a balloon explaining why nothing fits, so an empty list
      // just ends the click.
      if (environments.isEmpty()) return

      // A single candidate is applied directly. Several candidates open a list popup, headed with
      // the environment prompt, so the user picks one.
      if (environments.size == 1) {
        addVariable(project, environments.first(), errorInfo.variableName, psiFile)
      }
      else {
        JBPopupFactory.getInstance().createListPopup(
          HttpRequestErrorFixFilterAddToExistingEnvConsoleClickActionExecuteClosure(this, project, errorInfo, psiFile, environments,
                                                                                  RestClientBundle.message("rest.client.request.execute.environment.popup.header"),
                                                                                  environments)
        ).showInBestPositionFor(editor)
      }
    }

    /**
     * Returns the environments that can take the variable. If there are none, it returns an empty
     * list after showing a balloon that says either that no environment exists or that every one
     * already defines the variable.
     */
    private fun getEnvironments(project: Project, editor: Editor, context: PsiFile, variableName: String): List<String> {
      val allEnvironments = HttpRequestIndex.getAllEnvironments(project, context)
      if (allEnvironments.isEmpty()) {
        showMessage(editor, RestClientBundle.message("http.client.request.error.message.add.to.env.no.env.error"))
        return emptyList()
      }

      // only environments that do not define the variable yet
      val filteredEnvironments = allEnvironments.filter {
        HttpRequestIndex
          .getAllVariables(project, it, context)
          .noneMatch(HttpRequestErrorFixFilterAddToExistingEnvConsoleClickActionGetEnvironmentsInlinedFilterLambda1(project, context, variableName))
      }
      if (filteredEnvironments.isEmpty()) {
        showMessage(editor, RestClientBundle.message("http.client.request.error.message.add.to.env.already.has.var.error", variableName))
        return emptyList()
      }
      return filteredEnvironments
    }

    /**
     * Edits only the first file found for the environment, and only when it is a JSON file whose
     * top-level object holds an object under the environment name; otherwise nothing happens. The
     * file is opened first because the template editing at the end needs the selected text editor.
     */
    internal fun addVariable(project: Project, envName: String, variableName: String, context: PsiFile) {
      val files = HttpRequestIndex.getEnvironmentFiles(project, envName, context)
      val file = files.firstOrNull() ?: return
      val envFile = PsiManager.getInstance(project).findFile(file) as? JsonFile ?: return
      val topLevelObject = JsonUtil.getTopLevelObject(envFile) ?: return
      val envObject = JsonUtil.getPropertyValueOfType(topLevelObject, envName, JsonObject::class.java) ?: return

      OpenFileAction.openFile(envFile.virtualFile, project)
      val editor: Editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
      // All PSI changes run inside one named write command, so they form a single undoable step.
      WriteCommandAction.writeCommandAction(project)
        .withName(RestClientBundle.message("http.client.request.error.message.add.to.env.quickfix"))
        .run {
          val generator = JsonElementGenerator(project)
          val literal = generator.createStringLiteral(VARIABLE_VALUE)
          val property = generator.createProperty(variableName, literal.text)
          val propertyList = envObject.propertyList
          if (propertyList.isNotEmpty()) {
            // add a separating comma unless the last property is already followed by one
            val comma = generator.createComma()
            val lastChild = envObject.lastChild
            val prevElement = PsiTreeUtil.skipWhitespacesBackward(lastChild.prevSibling)
            // Checks the token before the closing brace, skipping whitespace, so a trailing comma
            // that is already present is not doubled.
            if (prevElement?.elementType != comma.elementType) {
              envObject.addBefore(comma, envObject.lastChild)
            }
          }
          // Inserting before lastChild places the new property just before the closing brace, e.g.
          // {"a": "1"} becomes {"a": "1", "x": "value"}.
          val addedProperty = envObject.addBefore(property, envObject.lastChild) as JsonProperty
          // Flushes pending PSI changes into the document and unblocks it, so the template started
          // next can edit the document text.
          PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.document)
          val jsonStringLiteral: JsonStringLiteral = addedProperty.value as JsonStringLiteral

          changeValue(envObject, jsonStringLiteral, editor)
        }
    }

    private fun changeValue(envObject: JsonObject, jsonStringLiteral: JsonStringLiteral, editor: Editor) {
      val templateBuilder = TemplateBuilderFactoryImpl.getInstance().createTemplateBuilder(envObject)
      // The range 1 to length minus 1 leaves out the surrounding quotes, so only the placeholder
      // text becomes the editable template field.
      templateBuilder.replaceElement(jsonStringLiteral, TextRange(1, jsonStringLiteral.textLength - 1), VARIABLE_VALUE)
      templateBuilder.run(editor, true)
    }

    companion object {
      private const val VARIABLE_VALUE = "value"
    }
  }

  internal class RunWithEnvAction(private val lineOffset: Int) : ConsoleClickAction() {
    override fun execute(project: Project, editor: Editor, offset: Int) {
      val fileInfoLineNumber = editor.document.getLineNumber(offset) - lineOffset
      val (errorInfo: VariablePosition, virtualFile: VirtualFile) = getVariablePositionAndFileFromEditor(editor, fileInfoLineNumber, project) ?: return
      val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return
      val document = PsiDocumentManager.getInstance(project).getDocument(psiFile) ?: return
      // The error position holds a line and column in the request file. They are turned into an
      // offset there to find the element, and from it the enclosing request block.
      val requestOffset = document.getLineStartOffset(errorInfo.position.documentLine) + errorInfo.position.documentColumn
      val element =  psiFile.findElementAt(requestOffset) ?: return

      val httpRequestBlock = PsiTreeUtil.getParentOfType(element, HttpRequestBlock::class.java) ?: return
      val allEnvironments = HttpRequestIndex.getAllEnvironments(project, psiFile)
      // only environments that define the missing variable
      val environments = allEnvironments.filter {
        HttpRequestIndex
          .getAllVariables(project, it, psiFile)
          .anyMatch(HttpRequestErrorFixFilterRunWithEnvActionExecuteInlinedFilterLambda1(project, psiFile, errorInfo))
      }
      if (environments.isEmpty()) {
        showMessage(editor, RestClientBundle.message("http.client.request.error.message.run.with.env.no.env.error", errorInfo.variableName))
        return
      }


      // Builds the run-with-environment actions for this request, limited to the environments that
      // define the variable, and runs the first one.
      val list = HttpRequestActionsProvider.wrapToActionOrGroup(
        HttpRequestActionsProvider.getRunWithEnvActionsProvider(),
        HttpRequestExecutorExtensionFactory.getRunExtension()
      ).provideActions(httpRequestBlock.request, environments)
      val runAction = list.first()

      val dataContext = DataManager.getInstance().getDataContext(editor.component)
      val anActionEvent = AnActionEvent.createFromDataContext("unknown", null,
                                                              HttpRequestErrorFixFilterRunWithEnvActionExecuteAnActionEventClosure(httpRequestBlock, dataContext))

      HttpRequestEnvironment.setDefaultEnvName(project, null)
      runAction.actionPerformed(anActionEvent)
    }
  }

  /**
   * Pairs the error's file position with the variable name read from its message.
   */
  internal data class VariablePosition(val position: FileHyperlinkRawData, val variableName: String)

  companion object {
    private val LOG = Logger.getInstance(HttpRequestErrorFixFilter::class.java)
    private const val variableSeparator = "'"

    private fun getVariablePositionFromEditor(editor: Editor, lineNumber: Int, project: Project): VariablePosition? {
      val document = editor.document
      val fileInfoLine = document.charsSequence.subSequence(editor.document.getLineStartOffset(lineNumber),
                                                            editor.document.getLineEndOffset(lineNumber)).toString()
      // The line is parsed by the error file filter. A line it does not recognize yields null,
      // which stops every fix.
      val errorInformation = HttpRequestErrorFileFilter.getInstance(project).getErrorInformation(fileInfoLine)
      if (errorInformation != null) {
        // the variable name is quoted in the error message
        val variableName = errorInformation.message.substringAfter(variableSeparator).substringBefore(variableSeparator)
        return VariablePosition(errorInformation.position, variableName)
      }
      else {
        return null
      }
    }

    private fun getVariablePositionAndFileFromEditor(editor: Editor, lineNumber: Int, project: Project): Pair<VariablePosition, VirtualFile>? {
      val errorInfo = getVariablePositionFromEditor(editor, lineNumber, project) ?: return null
      val path = errorInfo.position.filePath
      // A path not found on the local file system is also looked up in the temporary file system.
      // If neither has it, the fix stops.
      val file = LocalFileFinder.findFile(path)
                 ?: TempFileSystem.getInstance().refreshAndFindFileByPath(path)
                 ?: return null
      return errorInfo to file
    }

    private fun showMessage(editor: Editor, @NlsContexts.HintText message: String) {
      val label = HintUtil.createInformationLabel(message)
      // The hint fades out after 3000 ms and is shown above the editor's best popup location.
      val balloon = JBPopupFactory.getInstance().createBalloonBuilder(label)
        .setFadeoutTime(3000)
        .setFillColor(HintUtil.getInformationColor())
        .createBalloon()
      val point = JBPopupFactory.getInstance().guessBestPopupLocation(editor)
      balloon.show(point, Balloon.Position.above)
    }
  }
}
