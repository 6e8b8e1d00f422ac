/*
 * Builds and reads a file-based index that maps each taglib URI to a TaglibInfo, which holds the
 * short name, wrapping class and version found in a tag-library descriptor. The indexer runs
 * TaglibUriXmlBuilder over each accepted XML file and emits one entry per URI. Known facelets
 * library classes are expanded into the URIs they stand for. Both getTldFiles methods read the
 * index back for a module and pass the hits to the TldProcessorFactory chosen for the JSP context.
 * The namespace variant may also narrow the search to files that share a packaging artifact with
 * that JSP.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.xml.NanoXmlUtil;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.XmlIndex;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibIndex extends XmlIndex<TaglibIndex.TaglibInfo> {

  /**
   * Facelets library classes mapped to the URIs they stand for; a descriptor whose uri is one of
   * these keys is indexed under those URIs, with the class as the wrapping class.
   */
  @NonNls private static final MultiMap<String, String> WRAPPED_FACELETS_TAGLIBS = new MultiMap<String, String>();

  static {
    // put adds both URIs at once, so a descriptor whose uri is the JstlCoreLibrary class yields
    // two index keys; putValue adds a single URI.
    WRAPPED_FACELETS_TAGLIBS.put("com.sun.facelets.tag.jstl.core.JstlCoreLibrary",
                                 Arrays.asList("http://java.sun.com/jstl/core", "http://java.sun.com/jsp/jstl/core"));
    WRAPPED_FACELETS_TAGLIBS.put("com.sun.facelets.tag.jstl.fn.JstlFnLibrary",
                                 Arrays.asList("http://java.sun.com/jstl/functions", "http://java.sun.com/jsp/jstl/functions"));
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.ui.UILibrary",
                                      "http://java.sun.com/jsf/facelets");
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.jsf.html.HtmlLibrary",
                                      "http://java.sun.com/jsf/html");
    WRAPPED_FACELETS_TAGLIBS.putValue("com.sun.facelets.tag.jsf.core.CoreLibrary",
                                      "http://java.sun.com/jsf/core");
  }

  /**
   * Holds the index value for one descriptor; the constructor turns nulls into "", so equals,
   * hashCode and the externalizer never see a null field.
   */
  public static class TaglibInfo implements Comparable<TaglibInfo> {
    private final String shortName;
    private final String wrappingClass;
    private final String version;

    private TaglibInfo(String shortName, String wrappingClass, String version) {
      this.version = version == null ? "" : version;
      this.wrappingClass = wrappingClass == null ? "" : wrappingClass;
      this.shortName = shortName == null ? "" : shortName;
    }

    public String getShortName() {
      return shortName;
    }

    public String getWrappingClass() {
      return wrappingClass;
    }

    public String getVersion() {
      return version;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final TaglibInfo that = (TaglibInfo)o;

      if (!shortName.equals(that.shortName)) return false;
      if (!wrappingClass.equals(that.wrappingClass)) return false;
      if (!version.equals(that.version)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = shortName.hashCode();
      result = 31 * result + wrappingClass.hashCode();
      result = 31 * result + version.hashCode();
      return result;
    }

    /**
     * Orders by the version string alone, compared lexicographically, so "1.10" sorts before "1.2"
     * because '1' < '2'. Infos with equal versions compare as 0 even when equals is false.
     */
    @Override
    public int compareTo(@NotNull final TaglibInfo o) {
      return version.compareTo(o.getVersion());
    }
  }

  public static final ID<String, TaglibInfo> NAME = ID.create("taglibUris");

  /**
   * Returns the hits for one namespace in the module, sorted, after the context's processor
   * factory has processed them; a null context adds no artifact scope.
   */
  static List<IndexedRelevantResource<String, TaglibInfo>> getTldFiles(String namespace, @NotNull Module module, @Nullable JspFile context) {
    GlobalSearchScope module1 = computeAdditionalScope(module, context);

    List<IndexedRelevantResource<String, TaglibInfo>> resources =
      IndexedRelevantResource.getResources(NAME, namespace, module, module.getProject(), module1);
    Collections.sort(resources);

    TldProcessorFactory.getFactory(context).processResources(resources);

    return resources;
  }

  @Nullable
  private static GlobalSearchScope computeAdditionalScope(Module module, @Nullable JspFile context) {
    if (context == null) return null;

    final VirtualFile file = context.getVirtualFile();
    if (file == null) return null;

    final ArtifactBySourceFileFinder finder = ArtifactBySourceFileFinder.getInstance(module.getProject());
    final Collection<? extends Artifact> artifacts = finder.findArtifacts(file);
    if (artifacts.isEmpty()) return null;

    // Accepts a file when it shares at least one artifact with the JSP; the JSP's artifacts are
    // computed once and captured, while findArtifacts runs again for each file tested. The scope
    // claims every module's content and excludes libraries.
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        Collection<? extends Artifact> a = finder.findArtifacts(file);
        return ContainerUtil.intersects(artifacts, a);
      }

      @Override
      public boolean isSearchInModuleContent(@NotNull Module aModule) {
        return true;
      }

      @Override
      public boolean isSearchInLibraries() {
        return false;
      }
    };
  }

  /**
   * The lambda turns a list of hits into one: the processor runs first, then Collections.max picks
   * the greatest remaining resource, or null when the list is empty.
   */
  static List<IndexedRelevantResource<String, TaglibInfo>> getTldFiles(Module module, JspFile context) {
    return IndexedRelevantResource.getAllResources(NAME, module, module.getProject(), resources -> {
      TldProcessorFactory.getFactory(context).processResources(resources);
      return resources.isEmpty() ? null : Collections.max(resources);
    });
  }

  @Override
  @NotNull
  public ID<String, TaglibInfo> getName() {
    return NAME;
  }

  @NotNull
  @Override
  public DataIndexer<String, TaglibInfo, FileContent> getIndexer() {
    // Each file is parsed only until its uri element closes, so the short name and version come
    // only from elements that appear before it; a file with no uri contributes no keys.
    return inputData -> {
      final TaglibUriXmlBuilder builder = new TaglibUriXmlBuilder();
      NanoXmlUtil.parse(CharArrayUtil.readerFromCharSequence(inputData.getContentAsText()), builder);
      if (builder.isUriFound()) {
        final String uri = builder.getUri();
        final Collection<String> realUris = WRAPPED_FACELETS_TAGLIBS.get(uri);
        // A uri that is a wrapped facelets library class is indexed under the uris it stands for,
        // with the class as the wrapping class; an empty uri is still indexed, under the key "".
        if (realUris.isEmpty()) return Collections.singletonMap(uri, new TaglibInfo(builder.getShortName(),
                                                                                    null,
                                                                                    builder.getVersion()));
        final Map<String, TaglibInfo> result = new HashMap<String, TaglibInfo>();
        for (String realUri : realUris) {
          result.put(realUri, new TaglibInfo(builder.getShortName(), uri, builder.getVersion()));
        }
        return result;
      }

      return Collections.emptyMap();
    };
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(XmlFileType.INSTANCE) {
      @Override
      public boolean acceptInput(@NotNull VirtualFile file) {
        String name = file.getName();
        // && binds tighter than ||, so .tld and .taglib.xml names are accepted from any file
        // system, and other .xml names only from the local one. The base filter also requires the
        // XML file type.
        return name.endsWith(".tld") || name.endsWith(".taglib.xml") || name.endsWith(".xml") && file.isInLocalFileSystem();
      }
    };
  }

  @NotNull
  @Override
  public DataExternalizer<TaglibInfo> getValueExternalizer() {
    // The three strings are written and read in the same order (shortName, wrappingClass,
    // version), which matches the constructor's parameter order. writeUTF throws for a string
    // longer than 65535 encoded bytes.
    return new DataExternalizer<TaglibInfo>() {
      @Override
      public void save(@NotNull DataOutput out, TaglibInfo value) throws IOException {
        out.writeUTF(value.shortName);
        out.writeUTF(value.wrappingClass);
        out.writeUTF(value.version);
      }

      @Override
      public TaglibInfo read(@NotNull DataInput in) throws IOException {
        return new TaglibInfo(in.readUTF(), in.readUTF(), in.readUTF());
      }
    };
  }

  @Override
  public int getVersion() {
    // FileBasedIndex rebuilds stored data when this number changes, so raise it with any change to
    // the indexer output or the value layout.
    return 8;
  }

  public static boolean isFaceletsTaglib(VirtualFile file) {
    // Only the suffix is tested, so any .xml name counts, including .taglib.xml, and a .tld name
    // never does.
    return file.getName().endsWith(".xml");
  }
}
