/*
 * Lists hosting infrastructures as pairs of an infrastructure code, which toString returns, and a
 * domain.
 */
package com.intellij.javaee.cloudfoundry.agent;

public enum CFAppFogInfra {
  AWS_AP_SE("ap-aws", "ap01.aws.af.cm"),
  AWS_EU_W("eu-aws", "eu01.aws.af.cm"),
  AWS_US_E("aws", "aws.af.cm"),
  HP_AZ2("hp", "hp.af.cm");

  private final String myInfra;
  private final String myDomain;

  CFAppFogInfra(String infra, String domain) {
    myInfra = infra;
    myDomain = domain;
  }

  public String getInfra() {
    return myInfra;
  }

  public String getDomain() {
    return myDomain;
  }

  public String toString() {
    return getInfra();
  }
}
