/*
 * Supplies icons for properties-language elements, but only in projects with the Micronaut
 * library. A property inside a recognized config file takes the icon of the meta config key that
 * its key resolves to. A whole properties file takes whatever config-file icon MnConfigUtils
 * gives.
 */
package com.intellij.micronaut.config

import com.intellij.ide.IconProvider
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.lang.properties.psi.impl.PropertyImpl
import com.intellij.micronaut.MicronautUtils
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiElement
import javax.swing.Icon

class MnIconProvider : IconProvider() {

  override fun getIcon(element: PsiElement, @Iconable.IconFlags flags: Int): Icon? {
    val project = element.project
    if (!MicronautUtils.hasMicronautLibrary(project)) return null

    if (element is PropertyImpl) {
      val containingFile = element.containingFile
      if (MnConfigUtils.isConfigFile(containingFile)) {
        val keyNode = element.keyNode ?: return null
        val configKey = MetaConfigKeyReference.getResolvedMetaConfigKey(keyNode.psi)
        // An unresolved key falls through to null, which leaves the icon to other providers or the
        // default.
        if (configKey != null) return configKey.getPresentation().getIcon()
      }
    } else if (element is PropertiesFile) {
      val containingFile = element.containingFile
      return MnConfigUtils.getConfigFileIcon(containingFile)
    }

    return null
  }

}
