package com.intellij.ws.http.request.actions;

import com.intellij.openapi.actionSystem.AnAction;

/**
 * The base of the actions that run requests.
 */
public abstract class HttpRequestBaseAction extends AnAction {
}
