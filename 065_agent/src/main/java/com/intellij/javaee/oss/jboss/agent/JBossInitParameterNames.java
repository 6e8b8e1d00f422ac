/*
 * Declares shared string constants: six dotted key names, and a semicolon separator for joining
 * several server names.
 */
package com.intellij.javaee.oss.jboss.agent;

public interface JBossInitParameterNames {

    String IS_LOCAL = "is.local";
    String IS_DOMAIN = "is.domain";
    String SERVER_GROUP = "server.group";
    String DOMAIN_HOST = "domain.host";
    String SERVER_NAMES = "server.names";
    String SERVER_NAMES_SEPARATOR = ";";
    String IS_SECURED = "is.secured";
}
