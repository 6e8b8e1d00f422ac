/*
 * Holds the plugin's fixed strings: specification kinds, reference syntax, annotation names and
 * parameter keys, download folder names, build tool names and an HTTP method.
 */
package com.intellij.swagger

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

@NonNls
object SwaggerConstants {

    const val SWAGGER = "swagger"
    const val OPENAPI = "openapi"
    /**
     * These two strings are what SpecificationType.toString returns.
     */
    const val OPENAPI_3 = "openapi3"
    const val SWAGGER_2 = "swagger2"

    @Nls
    const val NOT_SPECIFIED = "Not specified"
    const val DEFAULT_PATH = "/"
    const val FILE_ROOT = "#"
    const val SLASH_SEPARATOR = "/"
    /**
     * Prefix of a local reference, and the key that carries a reference.
     */
    const val REFERENCE_ROOT = "#/"
    const val REFERENCE_MARKER = "\$ref"

    /**
     * Fully qualified names of the annotations, followed by the attribute keys read from them.
     */
    const val API_ANNOTATION_FQN = "io.swagger.annotations.Api"
    const val API_OPERATION_ANNOTATION_FQN = "io.swagger.annotations.ApiOperation"
    const val API_PARAM_ANNOTATION_FQN = "io.swagger.annotations.ApiParam"
    const val VALUE = "value"
    const val REQUIRED = "required"
    const val NAME = "name"
    const val TYPE = "type"
    const val IN = "in"

    /**
     * Folder names used by SwDownloadManager and SwDownloadableFileType to build download paths.
     */
    const val OPENAPI_FOLDER = "openapi"
    const val REMOTE_SPEC_FOLDER = "remoteSpec"
    const val SWAGGER_CODEGEN_JAR_FOLDER = "codegen"
    const val REMOTE_CODEGEN_SPECIFICATION = "remoteCodegenSpec"
    const val SWAGGER_CODEGEN = "SwaggerCodegen"
    const val GRADLE = "Gradle"
    const val MAVEN = "Maven"

    const val GET = "GET"
}
