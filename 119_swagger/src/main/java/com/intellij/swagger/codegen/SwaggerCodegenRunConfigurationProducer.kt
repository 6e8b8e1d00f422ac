/*
 * Creates and recognizes codegen run configurations from where the user is in the editor. A
 * location qualifies only if its file is a specification according to
 * OpenapiSpecificationContentIndex. Setup stores that file's path and names the configuration
 * after it. Matching compares the stored path with the path of the current location. Both use the
 * same helper, so the two paths are in the same system-dependent form.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.LazyRunConfigurationProducer
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.index.OpenapiSpecificationContentIndex

class SwaggerCodegenRunConfigurationProducer : LazyRunConfigurationProducer<SwaggerCodegenRunConfiguration>() {
  override fun getConfigurationFactory(): ConfigurationFactory {
    return SwaggerCodegenConfigurationType.instance
  }

  override fun setupConfigurationFromContext(
    configuration: SwaggerCodegenRunConfiguration,
    context: ConfigurationContext,
    sourceElement: Ref<PsiElement>
  ): Boolean {
    val specificationFilePath = getSpecificationFilePathOrNull(sourceElement.get())
    specificationFilePath?.also {
      configuration.setSpecificationPath(specificationFilePath)
      // The name is set after the path because suggestedName builds the name from the stored
      // specification path.
      configuration.name = configuration.suggestedName()
      return true
    }

    return false
  }

  override fun isConfigurationFromContext(configuration: SwaggerCodegenRunConfiguration, context: ConfigurationContext): Boolean {
    val specificationFilePath = getSpecificationFilePathOrNull(context.psiLocation)
    specificationFilePath?.also {
      // An existing configuration matches only if its stored path equals this file's path exactly;
      // a location outside any specification never matches.
      return configuration.getSpecificationPath() == specificationFilePath
    }

    return false
  }

  private fun getSpecificationFilePathOrNull(psiElement: PsiElement?): String? {
    // Elements with no containing file, or whose file has no virtual file, give null, which means
    // the context is not offered.
    val virtualFile = psiElement?.containingFile?.virtualFile ?: return null
    val psiFile = psiElement.containingFile

    return if (OpenapiSpecificationContentIndex.getSpecificationKind(virtualFile, psiFile.project) == SpecificationType.NONE) {
      null
    } else {
      // The path is converted to system-dependent form so it compares equal to paths set through
      // the setters.
      virtualFile.path.toSystemDependentPath()
    }
  }
}
