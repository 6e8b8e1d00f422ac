/*
 * Lists the specification kinds; the two real ones print as their constant strings, while NONE
 * prints its own name.
 */
package com.intellij.swagger

enum class SpecificationType {
    OPENAPI_3 {
        override fun toString(): String {
            return SwaggerConstants.OPENAPI_3
        }
    },
    SWAGGER_2 {
        override fun toString(): String {
            return SwaggerConstants.SWAGGER_2
        }
    },
    NONE
}
