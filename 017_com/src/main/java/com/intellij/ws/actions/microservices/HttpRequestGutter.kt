package com.intellij.ws.actions.microservices

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.navigation.GotoRelatedItem
import com.intellij.openapi.application.AppUIExecutor
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.psi.PsiElement
import com.intellij.ws.actions.generation.DefaultHttpRequestGenerationStrategy
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.generate
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A click on the gutter icon writes the requests into the generated-requests scratch file. */
fun List<HttpRequestUrlsGenerationRequest>.gutterNavigationHandler(): GutterIconNavigationHandler<PsiElement> =
  GutterIconNavigationHandler { _, element ->
    CoroutineScope(AppUIExecutor.onUiThread().coroutineDispatchingContext()).launch {
      DefaultHttpRequestGenerationStrategy.generate(element.project, this@gutterNavigationHandler)
    }
  }

/** The gutter's related item: the element that the requests were generated from. */
@Suppress("unused")
fun List<HttpRequestUrlsGenerationRequest>.gutterPopupFactory(element: PsiElement): Supplier<Collection<GotoRelatedItem>> =
  Supplier { listOf(GotoRelatedItem(element)) }
