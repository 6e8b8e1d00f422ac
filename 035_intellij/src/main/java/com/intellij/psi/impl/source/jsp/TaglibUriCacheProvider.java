/*
 * Works out the URI that a TLD file declares and caches it in the file's user data, so getUri
 * reparses only after the file changes.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.NanoXmlUtil;

import org.jetbrains.annotations.Nullable;

public class TaglibUriCacheProvider implements CachedValueProvider<String> {
  private static final Key<CachedValue<String>> TLD_URI_KEY = Key.create("tld uri key");

  private final XmlFile myTldFile;

  public TaglibUriCacheProvider(XmlFile tldFile) {
    myTldFile = tldFile;
  }

  @Override
  public Result<String> compute() {
    final TaglibUriXmlBuilder builder = new TaglibUriXmlBuilder();
    NanoXmlUtil.parseFile(myTldFile, builder);
    String uri = null;
    // A uri element alone is not enough: the root must also have been taglib or facelet-taglib,
    // otherwise the result is null.
    if (builder.isUriFound() && builder.isTagLib()) {
      uri = builder.getUri();
    }

    // Making the file itself the dependency drops the cached value whenever that file is modified.
    return Result.create(uri, myTldFile);
  }

  @Nullable
  public static String getUri(XmlFile tldFile) {
    CachedValue<String> value = tldFile.getUserData(TLD_URI_KEY);
    if (value == null) {
      final TaglibUriCacheProvider provider = new TaglibUriCacheProvider(tldFile);
      value = CachedValuesManager.getManager(tldFile.getProject()).createCachedValue(provider, false);
      tldFile.putUserData(TLD_URI_KEY, value);
    }
    return value.getValue();
  }

  static boolean isUpToDate(XmlFile tldFile) {
    CachedValue<String> value = tldFile.getUserData(TLD_URI_KEY);

    // A file whose URI has never been asked for counts as up to date, since there is nothing stale
    // to recompute.
    return value == null || value.hasUpToDateValue();
  }

}
