package com.intellij.javaee.oss.jboss.agent;

/**
 * Deployment agent for JBoss 7.1: the JBoss 7 agent as it is; the WildFly 11 agent builds on it.
 */
public class JBoss71Agent extends JBoss7Agent {
}
