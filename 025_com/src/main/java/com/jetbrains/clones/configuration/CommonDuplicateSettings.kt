package com.jetbrains.clones.configuration

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent

/**
 * The application's index settings of the languages without their own: one [DuplicateLanguageState] per language.
 */
class CommonDuplicateSettings : PersistentStateComponent<CommonDuplicateState> {
  private var languagesState = CommonDuplicateState()

  fun getOrRegister(language: String): DuplicateLanguageState = languagesState.getOrRegisterLanguage(language)

  /** Only the languages whose settings differ from their defaults are saved. */
  override fun getState(): CommonDuplicateState = languagesState.getStateWithoutDefaults()

  override fun loadState(state: CommonDuplicateState) {
    languagesState = state
  }

  companion object {
    fun getInstance(): CommonDuplicateSettings =
      ApplicationManager.getApplication().getService(CommonDuplicateSettings::class.java)
  }
}
