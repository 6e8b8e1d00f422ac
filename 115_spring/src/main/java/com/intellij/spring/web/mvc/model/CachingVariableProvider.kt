/*
 * Merges the variables of several VariableProviders into one collection cached on the Project and
 * rebuilt after any PSI change. Providers are read in the order given, variables without a name
 * are dropped, and only one variable per name is kept.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiVariable
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker

internal class CachingVariableProvider : VariableProvider {
  /**
   * Each instance creates its own key, so two instances never share a cached value even though
   * both store it on the same Project.
   */
  private val VAR_CACHE_KEY: Key<CachedValue<Iterable<PsiVariable>>> = Key.create("VAR_CACHE_KEY")

  val providers: Array<out VariableProvider>

  constructor(vararg providers: VariableProvider) : super() {
    this.providers = providers
  }

  override fun getVariables(project: Project): Iterable<PsiVariable> {
    return CachedValuesManager.getManager(project).getCachedValue(project, VAR_CACHE_KEY, {
      // variables are keyed by name, so a later provider replaces an earlier one's variable of the same name
      val set = HashMap<String, PsiVariable>()
      providers.asSequence().flatMap { it.getVariables(project).asSequence() }.forEach {
        val name = it.getName() ?: return@forEach
        set[name] = it
      }
      CachedValueProvider.Result.create(set.values, PsiModificationTracker.MODIFICATION_COUNT)
    }, false)
  }

}
