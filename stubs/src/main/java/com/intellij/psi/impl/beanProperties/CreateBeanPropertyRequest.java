// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.beanProperties;

import com.intellij.lang.java.beans.PropertyKind;
import com.intellij.lang.jvm.actions.CreateMethodRequest;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiType;

/** A request to create a bean property's accessor of the kind, with its name and type. */
public class CreateBeanPropertyRequest implements CreateMethodRequest {
  private final String myPropertyName;
  private final PropertyKind myKind;
  private final PsiType myType;

  public CreateBeanPropertyRequest(Project project, String propertyName, PropertyKind propertyKind, PsiType type) {
    myPropertyName = propertyName;
    myKind = propertyKind;
    myType = type;
  }

  @Override
  public String getMethodName() {
    return myKind.prefix + Character.toUpperCase(myPropertyName.charAt(0)) + myPropertyName.substring(1);
  }
}
