// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

public interface ConfigurableTemplateLanguageFileViewProvider extends TemplateLanguageFileViewProvider {
}
