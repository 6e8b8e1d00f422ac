/*
 * Adds references to the text inside a tag of a Maven plugin's configuration, so that an AspectJ
 * library's groupId or artifactId value can be resolved and completed. getReferencesByElement
 * climbs two levels from the text to find the enclosing entry and reads both coordinates from it.
 * The MyReference it returns resolves them against the dependencies of the containing POM and
 * offers completion variants from the Maven project indices.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.maven.dom.MavenDomUtil;
import org.jetbrains.idea.maven.dom.model.MavenDomConfiguration;
import org.jetbrains.idea.maven.dom.model.MavenDomDependency;
import org.jetbrains.idea.maven.dom.model.MavenDomProjectModel;
import org.jetbrains.idea.maven.indices.MavenProjectIndicesManager;
import org.jetbrains.idea.maven.navigator.MavenNavigationUtil;
import org.jetbrains.idea.maven.plugins.api.MavenParamReferenceProvider;

public class AjMavenDependencyReferenceProvider implements MavenParamReferenceProvider {

	@Override
	public PsiReference[] getReferencesByElement(
			@NotNull PsiElement element, @NotNull MavenDomConfiguration domCfg,
			@NotNull ProcessingContext context) {
		// The expected shape is the text inside a groupId or artifactId tag, whose parent tag
		// holds both coordinates as sub-tags; any other shape, or an entry missing either
		// coordinate, yields no reference.
		if (element instanceof XmlText) {
			final PsiElement csTag = element.getParent();
			if (csTag instanceof XmlTag) {
				final PsiElement dep = csTag.getParent();
				if (dep instanceof XmlTag) {
					final String groupId = ((XmlTag) dep).getSubTagText("groupId");
					final String artifactId = ((XmlTag) dep).getSubTagText("artifactId");
					if (groupId != null && artifactId != null) {
						// Only a groupId tag switches completion to group ids; text in any other
						// child of the entry completes artifact ids of the entry's group.
						boolean inGroup = "groupId".equals(((XmlTag)csTag).getName());
						return new PsiReference[] {new MyReference(element, groupId, artifactId, inGroup)};
					}
				}
			}
		}
		return PsiReference.EMPTY_ARRAY;
	}

	/**
	 * Both coordinates are captured when the reference is created, so editing the sibling tag
	 * takes effect only once references are rebuilt.
	 */
	private static class MyReference extends PsiReferenceBase<PsiElement> {

		private final String myGroupId;
		private final String myArtifactId;
		private final boolean myInGroup;

		private MyReference(final PsiElement element, final String groupId, final String artifactId, boolean inGroup) {
			super(element);
			myGroupId = groupId;
			myArtifactId = artifactId;
			myInGroup = inGroup;
		}

		@Override
		public @Nullable PsiElement resolve() {
			// Resolution returns null when the file has no Maven project model or no dependency
			// there matches both coordinates.
			final MavenDomProjectModel projectModel = MavenDomUtil.getMavenDomModel(getElement().getContainingFile(), MavenDomProjectModel.class);
			if (projectModel != null) {
				final MavenDomDependency dependency = MavenNavigationUtil.findDependency(projectModel, myGroupId, myArtifactId);
				if (dependency != null) {
					return dependency.getXmlTag();
				}
			}
			return null;
		}

		@Override
		public @NotNull Object[] getVariants() {
			final MavenProjectIndicesManager manager = MavenProjectIndicesManager.getInstance(getElement().getProject());
			// For example, text inside artifactId under groupId "org.aspectj" lists the indexed
			// artifact ids of "org.aspectj".
			return myInGroup
					? manager.getGroupIds().toArray()
					: manager.getArtifactIds(myGroupId).toArray();
		}
	}
}
