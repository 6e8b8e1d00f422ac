/*
 * Supplies a reference for the text of a coordinate tag inside a Maven plugin parameter entry, so
 * that the text resolves to the matching dependency in the same POM and completes from the offline
 * Maven index. getReferencesByElement climbs from the text node to the entry tag, reads both
 * coordinates and hands them to MyReference, together with a flag for which tag holds the text.
 * The reference keeps only these strings and does its work on demand: resolve searches the file's
 * Maven model, and getVariants queries the offline search service.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.maven.dom.MavenDomUtil;
import org.jetbrains.idea.maven.dom.model.MavenDomConfiguration;
import org.jetbrains.idea.maven.dom.model.MavenDomDependency;
import org.jetbrains.idea.maven.dom.model.MavenDomProjectModel;
import org.jetbrains.idea.maven.indices.MavenProjectIndicesManager;
import org.jetbrains.idea.maven.navigator.MavenNavigationUtil;
import org.jetbrains.idea.maven.onlinecompletion.OfflineSearchService;
import org.jetbrains.idea.maven.onlinecompletion.model.MavenDependencyCompletionItem;
import org.jetbrains.idea.maven.plugins.api.MavenParamReferenceProvider;

public class AjMavenDependencyReferenceProvider implements MavenParamReferenceProvider {
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull MavenDomConfiguration domCfg,
                                               @NotNull ProcessingContext context) {
    // The text's parent is the id tag and its grandparent is the entry holding both groupId and
    // artifactId; any other shape yields no reference.
    if (element instanceof XmlText) {
      PsiElement idTag = element.getParent();
      if (idTag instanceof XmlTag) {
        PsiElement libraryTag = idTag.getParent();
        if (libraryTag instanceof XmlTag) {
          String groupId = ((XmlTag)libraryTag).getSubTagText("groupId");
          String artifactId = ((XmlTag)libraryTag).getSubTagText("artifactId");
          // Both coordinates are required, so an entry missing either sub-tag gets no reference at
          // all.
          if (groupId != null && artifactId != null) {
            // Any tag name other than groupId, including artifactId, makes the reference offer
            // artifact ids.
            boolean inGroup = "groupId".equals(((XmlTag)idTag).getName());
            return new PsiReference[]{new MyReference(element, groupId, artifactId, inGroup)};
          }
        }
      }
    }

    return PsiReference.EMPTY_ARRAY;
  }

  private static class MyReference extends PsiReferenceBase<PsiElement> {
    private final String myGroupId;
    private final String myArtifactId;
    private final boolean myInGroup;

    private MyReference(PsiElement element, String groupId, String artifactId, boolean inGroup) {
      super(element);
      myGroupId = groupId;
      myArtifactId = artifactId;
      myInGroup = inGroup;
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      // Resolution runs on every call against the Maven model of the containing file, and returns
      // null when that file has no model or has no dependency with both coordinates.
      MavenDomProjectModel projectModel = MavenDomUtil.getMavenDomModel(getElement().getContainingFile(), MavenDomProjectModel.class);
      if (projectModel != null) {
        MavenDomDependency dependency = MavenNavigationUtil.findDependency(projectModel, myGroupId, myArtifactId);
        if (dependency != null) {
          return dependency.getXmlTag();
        }
      }
      return null;
    }

    @Override
    @NotNull
    public Object[] getVariants() {
      OfflineSearchService service = MavenProjectIndicesManager.getInstance(getElement().getProject()).getOfflineSearchService();
      // The current coordinates act as a search template, with the version left null.
      MavenDependencyCompletionItem template = new MavenDependencyCompletionItem(myGroupId, myArtifactId, null);
      // For a groupId tag the candidates are reduced to their group ids, and otherwise to their
      // artifact ids.
      return myInGroup
                    ? ContainerUtil.map(service.findGroupCandidates(template), (item) -> item.getGroupId()).toArray()
                    : ContainerUtil.map(service.findArtifactCandidates(template), (item) -> item.getArtifactId()).toArray();
    }
  }
}
