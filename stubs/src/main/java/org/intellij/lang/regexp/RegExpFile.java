// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp;

import com.intellij.psi.PsiFile;

/** A regular expression's own file, injected into a regular expression literal. */
public interface RegExpFile extends PsiFile {
}
