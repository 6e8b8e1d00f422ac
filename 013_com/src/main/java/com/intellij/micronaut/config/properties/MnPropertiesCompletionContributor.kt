/*
 * Lets completion in Micronaut properties config files match parametrized keys after the user has
 * typed a concrete parameter value. When the caret is on a Micronaut property key reference, the
 * result set's matcher is wrapped in ParametrizedKeyPrefixMatcher and the remaining contributors
 * are run with it. For each lookup string that names a parametrized key, the matcher takes the
 * parameter from the typed prefix and rebuilds the name as prefix, parameter and suffix joined by
 * dots. It matches that name instead and stores the parameter on the lookup element under
 * PARAMETER_KEY.
 */
package com.intellij.micronaut.config.properties

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.micronaut.config.MnParametrizedConfigKey

/**
 * Allows to match keys with substituted parameter values (`collection.list[0].foo.<anything>.properties`).
 */
class MnPropertiesCompletionContributor : CompletionContributor() {

  private class ParametrizedKeyPrefixMatcher(prefix: String, delegate: PrefixMatcher) : PrefixMatcher(prefix) {
    /**
     * The delegate is cloned with this matcher's prefix, so both compare against the same typed
     * text.
     */
    private val delegate: PrefixMatcher = delegate.cloneWithPrefix(prefix)

    constructor(delegate: PrefixMatcher) : this(delegate.prefix, delegate)

    override fun prefixMatches(element: LookupElement): Boolean {
      for (name in element.allLookupStrings) {
        val key = MnParametrizedConfigKey.getParametrizedConfigKey(name)

        // This is the parameter's range within the typed prefix. It is null when the name isn't
        // parametrized or the prefix doesn't fit it.
        val range = (key?.getParameterRange(prefix))
        if (range != null) {
          val parameter = range.substring(prefix)
          // The candidate is rebuilt with the typed parameter in place, so the delegate compares
          // the prefix against a concrete key.
          val convertedName = key.prefix + '.' + parameter + '.' + key.suffix
          if (delegate.prefixMatches(convertedName)) {
            element.putUserData(MnPropertyKeyMetaConfigKeyReference.PARAMETER_KEY, parameter)
            return true
          }
        }
        else if (delegate.prefixMatches(name)) return true
      }

      return false
    }

    override fun prefixMatches(name: String): Boolean {
      return delegate.prefixMatches(name)
    }

    override fun cloneWithPrefix(prefix: String): PrefixMatcher {
      // For the same prefix the matcher returns this instance instead of building a new wrapper.
      return if (prefix == this.prefix) this else ParametrizedKeyPrefixMatcher(prefix, delegate)
    }
  }

  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    var psiFile = parameters.originalFile
    if (psiFile !is PropertiesFile) return

    val project = psiFile.project
    if (!MicronautUtils.hasMicronautLibrary(project) || !MnConfigUtils.isConfigFile(psiFile)) return

    val file = parameters.position.containingFile
    val reference = file.findReferenceAt(parameters.offset)

    // Only on such a reference are the remaining contributors re-run through the wrapped matcher;
    // elsewhere this contributor adds nothing.
    if (reference is MnPropertyKeyMetaConfigKeyReference) {

      val oldMatcher = result.prefixMatcher
      val resultToUse = result.withPrefixMatcher(ParametrizedKeyPrefixMatcher(oldMatcher))
      resultToUse.runRemainingContributors(parameters, true)
    }
  }
}
