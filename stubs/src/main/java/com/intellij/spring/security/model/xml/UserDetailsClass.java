// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

public enum UserDetailsClass {
  PERSON, INET_ORG_PERSON
}
