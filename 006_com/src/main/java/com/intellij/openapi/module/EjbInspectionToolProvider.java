/*
 * Hands the inspection framework a fixed array of sixteen inspection classes: fifteen from the EJB
 * inspections package and the DOM inspection from the codeInspection package. Only class objects
 * are given, not instances. A new inspection reaches the framework only once its class is added to
 * this array.
 */
package com.intellij.openapi.module;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.ejb.EjbDomInspection;
import com.intellij.javaee.ejb.inspections.EjbClassBasicInspection;
import com.intellij.javaee.ejb.inspections.EjbClassWarningsInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityClassInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityHomeInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbEnvironmentInspection;
import com.intellij.javaee.ejb.inspections.EjbInterceptorInspection;
import com.intellij.javaee.ejb.inspections.EjbInterceptorWarningsInspection;
import com.intellij.javaee.ejb.inspections.EjbInterfaceMethodInspection;
import com.intellij.javaee.ejb.inspections.EjbInterfaceSignatureInspection;
import com.intellij.javaee.ejb.inspections.EjbProhibitedPackageUsageInspection;
import com.intellij.javaee.ejb.inspections.EjbRemoteRequirementsInspection;
import com.intellij.javaee.ejb.inspections.EjbSessionHomeInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbStaticAccessInspection;
import com.intellij.javaee.ejb.inspections.EjbThisExpressionInspection;

/** Registers the EJB inspections, of the bean classes and of the ejb-jar.xml descriptor, with the inspection framework. */
public class EjbInspectionToolProvider implements InspectionToolProvider {
  @Override
  public Class[] getInspectionClasses() {
    // A fresh array is built on each call, so a caller that alters the returned array cannot
    // change what later calls return. The order of the entries is the order the framework receives
    // them in.
    return new Class[]{EjbClassBasicInspection.class, EjbClassWarningsInspection.class, EjbEntityClassInspection.class,
      EjbEntityHomeInspection.class, EjbEntityInterfaceInspection.class, EjbEnvironmentInspection.class, EjbInterceptorInspection.class,
      EjbInterceptorWarningsInspection.class, EjbInterfaceMethodInspection.class, EjbInterfaceSignatureInspection.class,
      EjbProhibitedPackageUsageInspection.class, EjbRemoteRequirementsInspection.class, EjbSessionHomeInterfaceInspection.class,
      EjbStaticAccessInspection.class, EjbThisExpressionInspection.class, EjbDomInspection.class};
  }
}
