// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils

import com.intellij.openapi.project.Project

/** A usage event of the endpoints view; the stand-in records none. */
class EndpointsUsageEvent(val id: String) {
  fun log(project: Project?) {}
}

val ENDPOINTS_HTTP_CLIENT_ACTIVATED_EVENT: EndpointsUsageEvent = EndpointsUsageEvent("http.client.activated")

val MQ_ID_NAVIGATE_EVENT: EndpointsUsageEvent = EndpointsUsageEvent("mq.id.navigate")

val MQ_ID_VARIANTS_EVENT: EndpointsUsageEvent = EndpointsUsageEvent("mq.id.variants")
