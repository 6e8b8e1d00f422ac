package com.intellij.ws.http.request.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpHeaderFieldValue extends HttpRequestCompositeElement {
  @NotNull
  List<HttpDynamicVariable> getDynamicVariableList();

  @NotNull
  List<HttpVariable> getVariableList();

  /**
   * The value of an option of the header, such as name in "form-data; name=file"; null when absent.
   */
  @Nullable
  String getHeaderFieldOption(@NotNull String optionName);
}
