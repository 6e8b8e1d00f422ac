// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.navigator;

import com.intellij.psi.xml.XmlTag;
import org.jetbrains.idea.maven.dom.model.MavenDomDependency;
import org.jetbrains.idea.maven.dom.model.MavenDomProjectModel;

public class MavenNavigationUtil {
  /** The pom's dependency (under "dependencies") with the group and artifact id; null where there is none. */
  public static MavenDomDependency findDependency(MavenDomProjectModel model, String groupId, String artifactId) {
    XmlTag dependencies = model.getXmlTag() == null ? null : model.getXmlTag().findFirstSubTag("dependencies");
    if (dependencies == null) return null;
    for (XmlTag tag : dependencies.findSubTags("dependency")) {
      String group = tag.getSubTagText("groupId");
      String artifact = tag.getSubTagText("artifactId");
      if (group != null && artifact != null && group.trim().equals(groupId.trim()) && artifact.trim().equals(artifactId.trim())) {
        return new MavenDomDependency() {
          @Override
          public XmlTag getXmlTag() {
            return tag;
          }
        };
      }
    }
    return null;
  }
}
