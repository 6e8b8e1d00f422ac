/*
 * Supplies the JPA inspection classes to the IDE's inspection framework by implementing
 * InspectionToolProvider, whose single method returns every inspection this module contributes as
 * an array of class objects.
 */
package com.intellij.jpa;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.jpa.highlighting.JpaDataSourceORMDomInspection;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.highlighting.JpaDomInspection;
import com.intellij.jpa.highlighting.JpaOrmDomInspection;
import com.intellij.jpa.highlighting.JpaQlInspection;
import com.intellij.jpa.highlighting.JpaQueryApiInspection;
import com.intellij.jpa.inspections.JpaAttributeMemberSignatureInspection;
import com.intellij.jpa.inspections.JpaAttributeTypeInspection;
import com.intellij.jpa.inspections.JpaEntityListenerInspection;
import com.intellij.jpa.inspections.JpaEntityListenerWarningsInspection;
import com.intellij.jpa.inspections.JpaMissingIdInspection;
import com.intellij.jpa.inspections.JpaModelReferenceInspection;
import com.intellij.jpa.inspections.JpaObjectClassSignatureInspection;

import org.jetbrains.annotations.NotNull;

public class JpaInspectionToolProvider implements InspectionToolProvider {
  @Override
  @NotNull
  public Class[] getInspectionClasses() {
    // A fresh array is built on each call, so a caller that alters the returned array cannot
    // change later results; a new inspection needs both its import and an entry here.
    return new Class[]{
      JpaAttributeMemberSignatureInspection.class,
      JpaAttributeTypeInspection.class,
      JpaObjectClassSignatureInspection.class,
      JpaMissingIdInspection.class,
      JpaModelReferenceInspection.class,
      JpaEntityListenerInspection.class,
      JpaEntityListenerWarningsInspection.class,
      JpaDomInspection.class,
      JpaDomFacetInspection.class,
      JpaOrmDomInspection.class,
      JpaDataSourceORMInspection.class,
      JpaDataSourceORMDomInspection.class,
      JpaQlInspection.class,
      JpaQueryApiInspection.class
    };
  }
}
