// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.scheme;

public class CssDescriptorsLoader {

  public void loadDescriptors(java.net.URL p0) {
  }

  public CssDescriptorsHolder getDescriptors() {
    return null;
  }

  public CssDescriptorsLoader() {
  }

  public CssDescriptorsLoader(com.intellij.openapi.progress.ProgressIndicator p0) {
  }
}
