/*
 * Suppresses the alphabetical-order inspection for a properties file only when the project has the
 * Micronaut library and the file is a Micronaut config file.
 */
package com.intellij.micronaut.config.properties

import com.intellij.codeInspection.unsorted.AlphaUnsortedPropertiesFileInspectionSuppressor
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigUtils

/**
 * Disables "Properties files are not sorted alphabetically" inspection for Micronaut configuration files.
 */
class MnAlphaUnsortedPropertiesFileInspectionSuppressor : AlphaUnsortedPropertiesFileInspectionSuppressor {
  override fun suppressInspectionFor(propertiesFile: PropertiesFile): Boolean {
    val project = propertiesFile.project

    // The library check runs first, so in projects without Micronaut the file check is skipped.
    return MicronautUtils.hasMicronautLibrary(project)
           && propertiesFile.containingFile.let { MnConfigUtils.isConfigFile(it) }
  }
}
