/*
 * Builds a fixed ItemPresentation that returns the given location, icon and text, whatever flag
 * the icon is asked with.
 */
package com.intellij.swagger.ui

import com.intellij.navigation.ItemPresentation
import javax.swing.Icon

fun createItemPresentation(locationString: String, icon: Icon, presentableText: String): ItemPresentation =
  object : ItemPresentation {
    override fun getLocationString(): String = locationString

    override fun getIcon(unused: Boolean): Icon = icon

    override fun getPresentableText(): String = presentableText
  }
