/*
 * Finds the JSTL core import tags in a JSP file and reads or resolves their url attribute.
 * getImportTags keeps the search result in a cached value stored in the file's user data. The
 * cached value depends only on that file, so the tag scan in findImportTags runs again only after
 * the file changes. resolveImportTag and getImportFilePath both work on the same url attribute of
 * a tag found this way.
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
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JstlUtil {
  private static final Key<CachedValue<XmlTag[]>> IMPORT_TAGS_KEY = Key.create("IMPORT_TAGS_KEY");
  private static final Set<String> JSTL_CORE_URI_SET = new HashSet<>(Arrays.asList(XmlUtil.JSTL_CORE_URIS));
  @NonNls private static final String IMPORT_TAG_NAME = "import";
  @NonNls private static final String URL_ATTRIBUTE = "url";

  public static XmlTag[] getImportTags(@NotNull BaseJspFile file) {
    // The cached value object is made once per file and then reused; later calls only ask it for
    // its current content.
    CachedValue<XmlTag[]> value = file.getUserData(IMPORT_TAGS_KEY);
    if (value == null) {
      value = CachedValuesManager.getManager(file.getProject()).createCachedValue(
          () -> CachedValueProvider.Result.createSingleDependency(findImportTags(file), file), false);
      file.putUserData(IMPORT_TAGS_KEY, value);
    }
    return value.getValue();
  }

  private static XmlTag[] findImportTags(@NotNull final BaseJspFile file) {
    final List<XmlTag> tags = new ArrayList<>();
    XmlUtil.processXmlElements(file, new PsiElementProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element) {
        if (element instanceof XmlTag) {
          final XmlTag tag = (XmlTag)element;
          // A tag matches only on both tests, for example a tag named import bound to a namespace
          // outside the JSTL core URI set is skipped.
          if (IMPORT_TAG_NAME.equals(tag.getLocalName()) && JSTL_CORE_URI_SET.contains(tag.getNamespace())) {
            tags.add(tag);
          }
        }
        // Returning true never stops the walk, so every matching tag in the file is collected, not
        // just the first.
        return true;
      }
    }, true);
    // With no matches this gives an empty array, never null.
    return tags.toArray(XmlTag.EMPTY);
  }

  @Nullable
  public static PsiFile resolveImportTag(@NotNull XmlTag tag) {
    return JspUtil.resolvePsiFileReferenceInAttribute(tag, URL_ATTRIBUTE);
  }

  @Nullable
  public static String getImportFilePath(@NotNull XmlTag tag) {
    return tag.getAttributeValue(URL_ATTRIBUTE);
  }
}
