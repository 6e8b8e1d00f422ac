package com.intellij.quarkus

import org.jetbrains.annotations.NonNls

@NonNls
object QuarkusConstants {
    /**
     * The class that is used to check whether the Quarkus library is present or not.
     */
    const val QUARKUS_MARKER_CLASS = "io.quarkus.runtime.Quarkus"

    /**
     * POST appears in both lists because these methods can both consume and produce a body.
     */
    val CONSUMES_ANNOTATIONS = listOf("javax.ws.rs.POST","javax.ws.rs.PUT", "javax.ws.rs.PATCH")
    /**
     * Every HTTP method annotation here may return a response body, so all of them count as
     * producers.
     */
    val PRODUCES_ANNOTATIONS = listOf("javax.ws.rs.GET", "javax.ws.rs.HEAD", "javax.ws.rs.DELETE", "javax.ws.rs.OPTIONS", "javax.ws.rs.POST",
        "javax.ws.rs.PUT", "javax.ws.rs.PATCH")
}
