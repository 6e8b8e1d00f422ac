/*
 * Gives IDE presentations of URL path segment targets a localized type label and the web service
 * icon, the same for every target.
 */
package com.intellij.microservices.url.references

import com.intellij.icons.AllIcons
import com.intellij.ide.presentation.PresentationProvider
import com.intellij.microservices.MicroservicesBundle
import com.intellij.pom.PomTarget
import javax.swing.Icon

internal class UrlPathSegmentPresentationProvider : PresentationProvider<PomTarget>() {
  /**
   * The target argument is never read.
   */
  override fun getTypeName(t: PomTarget): String? = MicroservicesBundle.message("microservices.url.path.segment")
  override fun getIcon(t: PomTarget): Icon? = AllIcons.Javaee.WebService
}
