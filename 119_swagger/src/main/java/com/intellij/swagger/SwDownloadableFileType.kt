/*
 * Maps each kind of downloadable file to its subfolder under the download root.
 */
package com.intellij.swagger

enum class SwDownloadableFileType(val relativePath: String) {
    REMOTE_SPECIFICATION(SwaggerConstants.REMOTE_SPEC_FOLDER),
    SWAGGER_CODEGEN_JAR(SwaggerConstants.SWAGGER_CODEGEN_JAR_FOLDER),
    REMOTE_CODEGEN_SPECIFICATION(SwaggerConstants.REMOTE_CODEGEN_SPECIFICATION)
}
