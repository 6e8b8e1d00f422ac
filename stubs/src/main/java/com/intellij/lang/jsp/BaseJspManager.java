// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.openapi.project.Project;

public class BaseJspManager implements IBaseJspManager {
  public static IBaseJspManager getInstance(Project project) {
    IBaseJspManager manager = host.Registry.service(IBaseJspManager.class);
    return manager != null ? manager : new BaseJspManager();
  }
}
