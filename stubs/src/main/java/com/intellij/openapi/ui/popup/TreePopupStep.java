// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public interface TreePopupStep<T> extends PopupStep<T> {
}
