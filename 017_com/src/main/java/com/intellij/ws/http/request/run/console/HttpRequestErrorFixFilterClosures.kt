package com.intellij.ws.http.request.run.console

import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.ws.http.request.psi.HttpRequestBlock
import java.util.function.Predicate

/** The link of the "create an environment file" option. */
internal object HttpRequestErrorFixFilterApplyFilterClosure : (Int) -> HyperlinkInfo {
  override fun invoke(lineOffset: Int): HyperlinkInfo = HttpRequestErrorFixFilter.CreateNewEnvFileConsoleClickAction(lineOffset)
}

/** The link of the "add the variable to an environment" option. */
internal object HttpRequestErrorFixFilterApplyFilterClosure2 : (Int) -> HyperlinkInfo {
  override fun invoke(lineOffset: Int): HyperlinkInfo = HttpRequestErrorFixFilter.AddToExistingEnvConsoleClickAction(lineOffset)
}

/** The link of the "run with an environment" option. */
internal object HttpRequestErrorFixFilterApplyFilterClosure3 : (Int) -> HyperlinkInfo {
  override fun invoke(lineOffset: Int): HyperlinkInfo = HttpRequestErrorFixFilter.RunWithEnvAction(lineOffset)
}

/** The data of the new-environment-file action: the request file whose run failed, over the console's data. */
internal class HttpRequestErrorFixFilterCreateNewEnvFileConsoleClickActionExecuteEventClosure(
  private val virtualFile: VirtualFile,
  private val errorInfo: HttpRequestErrorFixFilter.VariablePosition,
  private val dataContext: DataContext
) : DataContext {
  override fun getData(dataId: String): Any? =
    if (CommonDataKeys.VIRTUAL_FILE.name == dataId) virtualFile else dataContext.getData(dataId)
}

/** The environment popup: the chosen environment gets the variable. */
internal class HttpRequestErrorFixFilterAddToExistingEnvConsoleClickActionExecuteClosure(
  private val action: HttpRequestErrorFixFilter.AddToExistingEnvConsoleClickAction,
  private val project: Project,
  private val errorInfo: HttpRequestErrorFixFilter.VariablePosition,
  private val psiFile: PsiFile,
  private val environments: List<String>,
  title: String,
  values: List<String>
) : BaseListPopupStep<String>(title, values) {
  override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? =
    doFinalStep { action.addVariable(project, selectedValue, errorInfo.variableName, psiFile) }
}

/** A variable name that is the missing one. */
internal class HttpRequestErrorFixFilterAddToExistingEnvConsoleClickActionGetEnvironmentsInlinedFilterLambda1(
  private val project: Project,
  private val context: PsiFile,
  private val variableName: String
) : Predicate<String> {
  override fun test(name: String): Boolean = name == variableName
}

/** A variable name that is the one the error names. */
internal class HttpRequestErrorFixFilterRunWithEnvActionExecuteInlinedFilterLambda1(
  private val project: Project,
  private val psiFile: PsiFile,
  private val errorInfo: HttpRequestErrorFixFilter.VariablePosition
) : Predicate<String> {
  override fun test(name: String): Boolean = name == errorInfo.variableName
}

/** The data of the run action: the request block to run, and its file, over the console's data. */
internal class HttpRequestErrorFixFilterRunWithEnvActionExecuteAnActionEventClosure(
  private val httpRequestBlock: HttpRequestBlock,
  private val dataContext: DataContext
) : DataContext {
  override fun getData(dataId: String): Any? = when (dataId) {
    CommonDataKeys.PSI_ELEMENT.name -> httpRequestBlock
    CommonDataKeys.PSI_FILE.name -> httpRequestBlock.containingFile
    else -> dataContext.getData(dataId)
  }
}
