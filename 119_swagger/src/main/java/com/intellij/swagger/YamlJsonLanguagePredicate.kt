package com.intellij.swagger

import com.intellij.json.JsonLanguage
import com.intellij.lang.Language
import java.util.function.Predicate
import org.jetbrains.yaml.YAMLLanguage

/** The languages of specification files: YAML and JSON. */
internal object YamlJsonLanguagePredicate : Predicate<Language> {
  override fun test(language: Language): Boolean = language is YAMLLanguage || language is JsonLanguage
}
