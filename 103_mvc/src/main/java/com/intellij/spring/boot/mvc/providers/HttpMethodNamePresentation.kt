package com.intellij.spring.boot.mvc.providers

import com.intellij.spring.web.mvc.jam.RequestMethod
import com.intellij.util.Function

/**
 * Shows a request method by its name, such as "GET".
 */
internal object HttpMethodNamePresentation : Function<RequestMethod, String> {
  override fun `fun`(method: RequestMethod): String = method.name
}
