/*
 * Turns each path into text with stars, drops repeated strings and joins the rest as "[a, b]"; an
 * empty list gives "[]".
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath

internal object StringBlockJoin : (List<UrlPath>) -> CharSequence {
  override fun invoke(block: List<UrlPath>): CharSequence {
    return block.map(UrlPath::toStringWithStars).distinct().joinToString(", ", "[", "]")
  }
}
