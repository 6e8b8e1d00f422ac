package com.intellij.lang.javascript.psi.resolve;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class a markup tag stands for in code that refers to it: in a Bindows application file (an XML file whose root
 * is {@code <Application>}) the tag {@code <Window>} is an instance of {@code BiWindow}; elsewhere a tag is of the
 * given default type ({@code HTMLElement}).
 */
public final class JSTagContextBuilder {
  public final @Nullable PsiElement element;
  public final @NotNull String typeName;

  public JSTagContextBuilder(@NotNull PsiElement context, @NotNull String defaultTypeName) {
    XmlTag tag = PsiTreeUtil.getParentOfType(context, XmlTag.class, false);
    typeName = tag != null && isBindowsXml(context.getContainingFile()) ? getTypeName(tag) : defaultTypeName;
    element = JSClassResolver.getInstance().findClassByQName(typeName, context);
  }

  /** Whether the file is a Bindows application: XML with {@code <Application>} at its root. */
  public static boolean isBindowsXml(@Nullable PsiFile file) {
    if (!(file instanceof XmlFile)) return false;
    XmlDocument document = ((XmlFile)file).getDocument();
    XmlTag root = document == null ? null : document.getRootTag();
    return root != null && "Application".equals(root.getLocalName());
  }

  /** The Bindows class of the tag, {@code Bi} and the tag's name. */
  public static @NotNull String getTypeName(@NotNull XmlTag tag) {
    return "Bi" + StringUtil.capitalize(tag.getLocalName());
  }
}
