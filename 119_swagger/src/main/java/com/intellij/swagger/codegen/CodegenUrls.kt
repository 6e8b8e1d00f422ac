/*
 * Pairs a display name with a Maven Central download URL for a fixed release of each codegen
 * command-line jar.
 */
package com.intellij.swagger.codegen

enum class CodegenUrls(val presentableName: String, val url: String) {
  CODEGEN_V2(
    "Swagger Codegen 2",
    "https://repo1.maven.org/maven2/io/swagger/swagger-codegen-cli/2.4.12/swagger-codegen-cli-2.4.12.jar",
  ),
  CODEGEN_V3(
    "Swagger Codegen 3",
    "https://repo1.maven.org/maven2/io/swagger/codegen/v3/swagger-codegen-cli/3.0.3/swagger-codegen-cli-3.0.3.jar",
  ),
}
