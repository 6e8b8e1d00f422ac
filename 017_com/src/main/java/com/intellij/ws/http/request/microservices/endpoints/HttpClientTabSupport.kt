package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.MethodSubstitutionStrategy
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.psi.HttpDynamicVariable
import com.intellij.ws.http.request.psi.HttpVariable

/** The URL targets of the selected endpoints that HTTP requests can be sent to. */
internal val DataContext.selectedHttpUrlTargetInfo: Sequence<UrlTargetInfo>
  get() = (getData(EndpointsViewProvider.URL_TARGET_INFO) ?: emptyList()).asSequence()
    .filter { target -> target.schemes.isEmpty() || target.schemes.any { it in UrlConstants.HTTP_SCHEMES } }

/** The places of the file's variables, `{{name}}` and `{{$name}}`, in the order of their offsets. */
internal fun findAllVariablesRanges(psiFile: HttpRequestPsiFile): List<TextRange> =
  (PsiTreeUtil.findChildrenOfType(psiFile, HttpVariable::class.java) + PsiTreeUtil.findChildrenOfType(psiFile, HttpDynamicVariable::class.java))
    .map<PsiElement, TextRange> { it.textRange }
    .distinctBy { it.startOffset to it.endOffset }
    .sortedBy { it.startOffset }

/** Each request is written with the first method of its path. */
internal object GenerateFirstMethodStrategy : MethodSubstitutionStrategy {
  override fun methodsToGenerate(pathInfo: HttpRequestUrlPathInfo): List<String?> = listOf(pathInfo.methods.first())
}
