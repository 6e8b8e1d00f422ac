// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.LanguageExtension;

/** The view provider factories registered per language. */
public final class LanguageFileViewProviders extends LanguageExtension<FileViewProviderFactory> {
  public static final LanguageFileViewProviders INSTANCE = new LanguageFileViewProviders();

  private LanguageFileViewProviders() {
    super("com.intellij.lang.fileViewProviderFactory");
  }
}
