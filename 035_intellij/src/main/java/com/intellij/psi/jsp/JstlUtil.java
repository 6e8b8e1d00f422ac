/*
 * Finds JSTL core import tags in a JSP file and resolves their url attribute to a file.
 * getImportTags stores the scan result as a CachedValue in the file's user data and recomputes it
 * when the file changes. Resolution goes through JspUtil's attribute resolution, so it follows the
 * same candidate rules as include directives.
 */
package com.intellij.psi.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JstlUtil {
  private static final Key<CachedValue<XmlTag[]>> IMPORT_TAGS_KEY = Key.create("IMPORT_TAGS_KEY");
  private static final Set<String> JSTL_CORE_URI_SET = ContainerUtil.set(XmlUtil.JSTL_CORE_URIS);
  @NonNls private static final String IMPORT_TAG_NAME = "import";
  @NonNls private static final String URL_ATTRIBUTE = "url";

  /**
   * The cached value is created on first use and depends only on jspFile, so any change to the
   * file invalidates the list.
   */
  public static XmlTag[] getImportTags(final @NotNull BaseJspFile jspFile) {
    CachedValue<XmlTag[]> value = jspFile.getUserData(IMPORT_TAGS_KEY);
    if (value == null) {
      value = CachedValuesManager.getManager(jspFile.getProject()).createCachedValue(() -> {
        XmlTag[] result = findImportTags(jspFile);
        return CachedValueProvider.Result.createSingleDependency(result, jspFile);
      }, false);
      jspFile.putUserData(IMPORT_TAGS_KEY, value);
    }
    return value.getValue();
  }

  private static XmlTag[] findImportTags(final @NotNull BaseJspFile jspFile) {
    final List<XmlTag> tags = new ArrayList<>();

    XmlUtil.processXmlElements(jspFile, new PsiElementProcessor() {
      @Override
      public boolean execute(@NotNull final PsiElement element) {
        if (element instanceof XmlTag) {
          XmlTag tag = (XmlTag)element;
          // Tags are matched by local name and namespace URI, so the prefix does not matter: any
          // prefix bound to a JSTL core URI matches.
          if (IMPORT_TAG_NAME.equals(tag.getLocalName()) && JSTL_CORE_URI_SET.contains(tag.getNamespace())) {
            tags.add(tag);
          }
        }
        return true;
      }

    }, true);

    // Gives an empty array when the file has no import tags.
    return tags.toArray(XmlTag.EMPTY);
  }

  @Nullable
  public static PsiFile resolveImportTag(@NotNull final XmlTag tag) {
    return JspUtil.resolvePsiFileReferenceInAttribute(tag, URL_ATTRIBUTE);
  }

  @Nullable
  public static String getImportFilePath(@NotNull final XmlTag tag) {
    return tag.getAttributeValue(URL_ATTRIBUTE);
  }
}
