// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;

/** An element of a JSON file. */
public interface JsonElement extends PsiElement {
}
