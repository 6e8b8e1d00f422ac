// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView;

public class PresentationData implements com.intellij.navigation.ItemPresentation {

  public PresentationData() {
  }

  public PresentationData(String presentableText, String locationString, javax.swing.Icon icon, Object textAttributesKey) {
  }
}
