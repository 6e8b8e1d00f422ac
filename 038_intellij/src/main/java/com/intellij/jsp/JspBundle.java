/*
 * Looks up JSP messages by key in the messages.JspBundle resources through one shared instance.
 */
package com.intellij.jsp;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** Messages of the JSP inspections, intentions and fixes. */
public class JspBundle extends DynamicBundle {
  @NonNls
  private static final String PATH_TO_BUNDLE = "messages.JspBundle";
  private static final JspBundle ourInstance = new JspBundle();

  private JspBundle() {
    super(PATH_TO_BUNDLE);
  }

  /**
   * The annotation ties keys to that bundle, and params fill the message's placeholders.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
    return ourInstance.getMessage(key, params);
  }
}
