/*
 * Three-way classification: OpenAPI 3 specification, Swagger 2 specification, or neither.
 */
package com.intellij.swagger

enum class SpecificationFileKind { OPENAPI_3, SWAGGER_2, NONE }
