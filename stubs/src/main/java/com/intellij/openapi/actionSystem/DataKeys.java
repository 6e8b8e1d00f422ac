// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** The older name of the data keys; its keys are LangDataKeys'. */
public class DataKeys extends LangDataKeys {
}
