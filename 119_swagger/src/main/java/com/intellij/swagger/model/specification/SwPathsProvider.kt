package com.intellij.swagger.model.specification

/**
 * Key names shared by Swagger and OpenAPI live here; the four abstract keys differ per
 * specification version and are supplied by subclasses.
 */
abstract class SwPathsProvider {
    // common keys currently supported in both Swagger and OpenAPI
    val DESCRIPTION = "description"
    val BASE_PATH = "basePath"
    val PATHS = "paths"
    val PARAMETERS = "parameters"
    val RESPONSES = "responses"
    val REQUIRED = "required"
    val TYPE = "type"
    val NAME = "name"
    val IN = "in"
    val URL = "url"

    abstract val SCHEMES: String

    /**
     * List of possible authentication schemes.
     */
    abstract val AUTHORITIES: String

    /**
     * List of definitions of reused components and their names.
     */
    abstract val OBJECT_DEFINITIONS: String

    abstract val COMPONENTS: String

    companion object {
        /**
         * Sentinel string standing for a path that is absent from the specification.
         */
        const val NO_SUCH_PATH = "<NoSuchPathPresent>"
    }
}
