/*
 * Two color-scheme keys for server tree entries, both in the default foreground with no background
 * or effect. IDEA_DEPLOYMENT entries are drawn plain and NON_IDEA_DEPLOYMENT entries in italics.
 */
package com.intellij.javaee.view.tool;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.ui.JBColor;

import java.awt.Font;

public class ServersTreeTextAttributes {
  public final static TextAttributesKey IDEA_DEPLOYMENT = TextAttributesKey
    .createTextAttributesKey("APP_SERVERS_TREE_IDEA_DEPLOYMENT", new TextAttributes(JBColor.foreground(), null, null, null, Font.PLAIN));
  public final static TextAttributesKey NON_IDEA_DEPLOYMENT = TextAttributesKey
    .createTextAttributesKey("APP_SERVERS_TREE_NON_IDEA_DEPLOYMENT", new TextAttributes(JBColor.foreground(), null, null, null, Font.ITALIC));
}
