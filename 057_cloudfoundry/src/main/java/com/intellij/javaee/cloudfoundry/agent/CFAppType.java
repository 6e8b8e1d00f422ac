/*
 * String constants for the application types, with the same values CFDeploymentType uses.
 */
package com.intellij.javaee.cloudfoundry.agent;

public interface CFAppType {
  String JAVA_WEB = "java.web";
  String SPRING_WEB = "spring.Web";
  String GRAILS = "grails";
  String STANDALONE = "standalone";
}
