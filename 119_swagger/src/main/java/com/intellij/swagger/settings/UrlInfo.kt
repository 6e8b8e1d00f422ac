package com.intellij.swagger.settings

/** A remote specification's URL, as the settings keep it (a row of the settings' table). */
data class UrlInfo(var urlString: String? = null)
