// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.codeInsight.lookup.LookupElementBuilder

object MetaConfigKeyLookupElementBuilder {
  /** A completion item of the key under the given text, with the key as its object. */
  @JvmStatic
  fun create(key: MetaConfigKey, lookupString: String): LookupElementBuilder =
    LookupElementBuilder.create(key, lookupString)
}
