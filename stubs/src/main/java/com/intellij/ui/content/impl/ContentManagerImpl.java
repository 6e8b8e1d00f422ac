// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content.impl;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentUI;

public class ContentManagerImpl implements ContentManager {
  public ContentManagerImpl(ContentUI contentUI, boolean canCloseContents, Project project) {
  }
}
