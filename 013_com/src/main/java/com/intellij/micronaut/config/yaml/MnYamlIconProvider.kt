/*
 * Gives icons to Micronaut YAML config content when the project has the Micronaut library; the
 * flags argument is not used.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.ide.IconProvider
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiElement
import javax.swing.Icon
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue

internal class MnYamlIconProvider : IconProvider() {
  override fun getIcon(element: PsiElement, @Iconable.IconFlags flags: Int): Icon? {
    if (element is YAMLFile) {
      if (!MicronautUtils.hasMicronautLibrary(element.project)) return null
      // Which YAML files get an icon is decided by getConfigFileIcon.
      return MnConfigUtils.getConfigFileIcon(element)
    }

    if (element is YAMLKeyValue) {
      val containingFile = element.containingFile
      if (containingFile is YAMLFile && MicronautUtils.hasMicronautLibrary(element.project) && MnConfigUtils.isConfigFile(containingFile)) {
        // A pair in a config file shows the icon from its resolved meta key's presentation, and
        // none when the key does not resolve.
        return MetaConfigKeyReference.getResolvedMetaConfigKey(element)?.getPresentation()?.getIcon()
      }
    }
    return null
  }
}
