// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

/** Adds a scope that the usages of properties are searched in too (point com.intellij.customPropertyScopeProvider). */
public interface CustomPropertyScopeProvider {
  SearchScope getScope(Project project);
}
