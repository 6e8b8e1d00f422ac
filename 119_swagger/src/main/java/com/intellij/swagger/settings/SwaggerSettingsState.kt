/*
 * Persisted state holding the list of remote specification URLs, serialized as an XML collection.
 */
package com.intellij.swagger.settings

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.XCollection

class SwaggerSettingsState : BaseState() {
  @get:XCollection(style = XCollection.Style.v2)
  var remoteSpecificationUrls: MutableList<UrlInfo> by list()
}
