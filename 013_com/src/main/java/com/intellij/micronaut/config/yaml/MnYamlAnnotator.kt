/*
 * Adds editor annotations to key-value pairs of Micronaut YAML config files, but only in projects
 * that have the Micronaut library. Each pair's key goes through annotateKey. Its value goes
 * through the inherited annotateValue, either directly for a scalar or once per scalar item of a
 * sequence. annotateKey shares state across calls by stamping ancestor pairs with the PSI
 * modification count. A pair found to hold a parameter while a descendant is processed is
 * italicized when it is itself visited at that same count.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigFileAnnotator
import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.micronaut.config.MnParametrizedConfigKey
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.microservices.config.yaml.ConfigYamlUtils
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.yaml.YAMLHighlighter
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

internal class MnYamlAnnotator : MnConfigFileAnnotator() {
  override fun annotate(element: PsiElement, holder: AnnotationHolder) {
    if (element !is YAMLKeyValue) return
    val file = holder.currentAnnotationSession.file as? YAMLFile ?: return
    if (!MicronautUtils.hasMicronautLibrary(file.project) || !MnConfigUtils.isConfigFile(file)) return

    val yamlKey = element.key ?: return
    annotateKey(element, yamlKey, holder)

    val value = element.value
    when (value) {
      is YAMLScalar -> annotateValue(value, holder)
      is YAMLSequence -> value.items.forEach { item -> (item.value as? YAMLScalar)?.let { annotateValue(it, holder) } }
    }
  }

  override val placeholderTextAttributesKey: TextAttributesKey get() = YAMLHighlighter.SCALAR_KEY

  private fun annotateKey(yamlKeyValue: YAMLKeyValue, yamlKey: PsiElement, holder: AnnotationHolder) {
    val paramMark = yamlKeyValue.getUserData(PARAMETER_MARK_KEY)
    val modificationTracker = PsiModificationTracker.SERVICE.getInstance(yamlKeyValue.project)
    // A missing or stale mark means this pair is not known to be a parameter at the current count,
    // so it searches upward for its own key's parameter instead. A matching mark skips the search
    // and only italicizes.
    if (paramMark == null || paramMark != modificationTracker.modificationCount) {
      val configKey = MetaConfigKeyReference.getResolvedMetaConfigKey(yamlKeyValue) ?: return
      val parametrizedConfigKey = MnParametrizedConfigKey.getParametrizedConfigKey(configKey.name) ?: return

      val keyName = ConfigYamlUtils.getQualifiedConfigKeyName(yamlKeyValue)
      val parameterRange = parametrizedConfigKey.getParameterRange(keyName) ?: return
      // For example, if the range covers default in datasources.default.url, the loop below climbs
      // from the url pair and marks the nearest enclosing pair whose key text is default.
      val parameter = parameterRange.substring(keyName)

      var currentYamlKeyValue = PsiTreeUtil.getParentOfType(yamlKeyValue, YAMLKeyValue::class.java)
      while (null != currentYamlKeyValue) {
        if (parameter == currentYamlKeyValue.keyText) {
          currentYamlKeyValue.putUserData(PARAMETER_MARK_KEY, PsiModificationTracker.SERVICE.getInstance(yamlKeyValue.project).modificationCount)
          return
        }
        currentYamlKeyValue = PsiTreeUtil.getParentOfType(currentYamlKeyValue, YAMLKeyValue::class.java)
      }
    }
    else {
      doAnnotateEnforced(holder, yamlKey.textRange, SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
    }
  }

  companion object {
    // Modification count at which a key was found to hold the value of a parametrized key's parameter
    private val PARAMETER_MARK_KEY = Key.create<Long>("PARAMETER_MARK")
  }
}
