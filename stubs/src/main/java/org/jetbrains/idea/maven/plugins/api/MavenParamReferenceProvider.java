// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.plugins.api;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.idea.maven.dom.model.MavenDomConfiguration;

/** Gives the references of a text in a Maven plug-in's configuration. */
public interface MavenParamReferenceProvider {
  PsiReference[] getReferencesByElement(PsiElement element, MavenDomConfiguration domCfg, ProcessingContext context);
}
