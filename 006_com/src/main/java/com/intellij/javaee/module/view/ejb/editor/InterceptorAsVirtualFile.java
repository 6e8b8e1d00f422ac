/*
 * Lets the editor file of one interceptor give back the interceptor it stands for.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.project.Project;

/** The editor file of one interceptor. */
public interface InterceptorAsVirtualFile {
  Interceptor findElement(Project project);
}
