/*
 * Holds the item strings a pattern extracted from codegen output.
 */
package com.intellij.swagger.codegen.completion

data class ParsedResult(val items: List<String>)
