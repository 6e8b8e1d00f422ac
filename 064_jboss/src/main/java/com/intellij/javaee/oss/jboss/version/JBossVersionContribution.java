package com.intellij.javaee.oss.jboss.version;

/** What a model or editor does differently for one line of server versions (registered by the line's handler id). */
public interface JBossVersionContribution {
}
