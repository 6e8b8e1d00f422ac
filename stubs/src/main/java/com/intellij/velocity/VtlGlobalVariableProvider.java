// Stand-in for the host platform: only what the parts call.
package com.intellij.velocity;

import com.intellij.velocity.psi.VtlVariable;
import com.intellij.velocity.psi.files.VtlFile;

import java.util.Collection;
import java.util.List;

/** The Velocity plug-in's global variables of a template file. */
public abstract class VtlGlobalVariableProvider {
  public Collection<VtlVariable> getGlobalVariables(VtlFile file) {
    return List.of();
  }
}
