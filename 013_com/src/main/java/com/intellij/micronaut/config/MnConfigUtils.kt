package com.intellij.micronaut.config

import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.psi.PsiFile
import icons.MicronautIcons
import javax.swing.Icon

/**
 * Tells Micronaut's configuration files by their names: "application" and "application-ENV" (an environment's), of
 * any extension.
 */
object MnConfigUtils {
  /** The name without its extension is "application" or starts with "application-". */
  fun isConfigFileName(nameWithoutExtension: String): Boolean =
    nameWithoutExtension == MnConfigFileConstants.APPLICATION ||
    nameWithoutExtension.startsWith(MnConfigFileConstants.APPLICATION_ENV_SPECIFIC_PREFIX)

  /** The file (the original one, for a completion copy) is a configuration file. */
  fun isConfigFile(file: PsiFile?): Boolean {
    if (file == null) return false
    val name = file.originalFile.virtualFile?.nameWithoutExtension ?: FileUtilRt.getNameWithoutExtension(file.name)
    return isConfigFileName(name)
  }

  /** The Micronaut icon for a configuration file; null for other files. */
  fun getConfigFileIcon(file: PsiFile?): Icon? = if (isConfigFile(file)) MicronautIcons.MicronautLogo else null
}
