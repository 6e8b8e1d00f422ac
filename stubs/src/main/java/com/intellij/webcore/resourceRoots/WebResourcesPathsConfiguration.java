// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.List;

/** The project's web resource folders (a path written as "/x" starts in one of them), by the URL of their content root. */
public class WebResourcesPathsConfiguration {
  private MultiMap<String, String> myResourceRoots = new MultiMap<>();

  public static WebResourcesPathsConfiguration getInstance(Project project) {
    return ServiceManager.getService(project, WebResourcesPathsConfiguration.class);
  }

  /** The folders of the kept resource roots that exist. */
  public List<VirtualFile> getResourceDirectories() {
    List<VirtualFile> result = new ArrayList<>();
    for (String url : myResourceRoots.values()) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
      if (file != null) result.add(file);
    }
    return result;
  }

  /** A copy of the resource roots' URLs by their content root's URL. */
  public MultiMap<String, String> getResourceRoots() {
    MultiMap<String, String> copy = new MultiMap<>();
    for (String key : myResourceRoots.keySet()) copy.put(key, myResourceRoots.get(key));
    return copy;
  }

  public void setResourceRoots(MultiMap<String, String> roots) {
    myResourceRoots = new MultiMap<>();
    for (String key : roots.keySet()) myResourceRoots.put(key, roots.get(key));
  }
}
