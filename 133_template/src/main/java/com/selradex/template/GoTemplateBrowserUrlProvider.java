/*
 * Lets the built-in web server produce browser URLs for Go template files, by accepting requests
 * only when the requested file is one.
 */
package com.selradex.template;

import com.selradex.template.psi.GoTemplateFile;
import com.intellij.ide.browsers.OpenInBrowserRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.builtInWebServer.BuiltInWebBrowserUrlProvider;

public class GoTemplateBrowserUrlProvider extends BuiltInWebBrowserUrlProvider {
  @Override
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    return request.getFile() instanceof GoTemplateFile;
  }
}
