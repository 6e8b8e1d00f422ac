// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.stubs.index;

/** The interface method specs by name and arity ("Read/1"). The Go plug-in's stub indexes are not built here, so it finds nothing. */
public class GoMethodSpecFingerprintIndex {
  public static boolean process(String fingerprint, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope,
                                com.intellij.util.Processor<? super com.selradex.psi.GoMethodSpec> processor) {
    return true;
  }
}
