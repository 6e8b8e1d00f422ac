/*
 * An empty project-level Disposable service, looked up per project through getInstance, that code
 * can use as a parent tied to that project's lifetime.
 */
package com.intellij.javascript.protractor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

@Service
public final class ProtractorDisposable implements Disposable {
  @Override
  public void dispose() {}

  public static ProtractorDisposable getInstance(Project project) {
    return ServiceManager.getService(project, ProtractorDisposable.class);
  }
}
