package com.intellij.database.console.client;

import com.intellij.database.run.session.Session;

/** A client that runs scripts (statements of a file) in its session. */
public interface ScriptingSessionClient<T, S extends Session<T, S>> extends VisibleSessionClient<T, S> {
}
