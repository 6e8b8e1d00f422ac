package com.intellij.swagger.codegen

import com.intellij.openapi.util.io.FileUtil

/** The words that start the generator jar, before its command. */
fun buildGeneratorLaunchCommand(codegenPath: String?): Array<String> = arrayOf("-jar", FileUtil.toSystemDependentName(codegenPath ?: ""))

/** The generator's command that prints its languages ("Available languages: [...]"). */
fun buildLanguagesRequest(): Array<String> = arrayOf("langs")

/** The generator's command that prints the options of a language (under "CONFIG OPTIONS"). */
fun buildConfigHelpRequest(language: String): Array<String> = arrayOf("config-help", "-l", language)
