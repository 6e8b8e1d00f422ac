// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.documentation;

import com.selradex.psi.impl.GoPackage;

/** Gives the version of the module a package comes from, for its documentation. */
public interface GoDocumentationPackageVersionProvider {
  boolean isApplicable(GoPackage goPackage);

  default String getVersion(GoPackage goPackage) {
    return null;
  }
}
