/*
 * Top-level accessor returning the application-level Preferences service.
 */
@file:JvmName("PreferencesKt")

package com.intellij.recommenders.java.misc

import com.intellij.openapi.application.ApplicationManager

fun getPreferences(): Preferences = ApplicationManager.getApplication().getService(Preferences::class.java)
