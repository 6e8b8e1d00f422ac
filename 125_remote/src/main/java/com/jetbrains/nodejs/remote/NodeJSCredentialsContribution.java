package com.jetbrains.nodejs.remote;

/**
 * Marks a connection type's contribution that Node.js remote interpreters support; {@code T} is the type's credentials.
 */
public interface NodeJSCredentialsContribution<T> {
}
