// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.dom;

import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.idea.maven.dom.model.MavenDomProjectModel;

public class MavenDomUtil {
  /** The project model of a pom: its root tag "project"; null for another file or model. */
  public static <T> T getMavenDomModel(PsiFile file, Class<T> clazz) {
    if (!(file instanceof XmlFile) || clazz != MavenDomProjectModel.class || ((XmlFile)file).getDocument() == null) return null;
    XmlTag root = ((XmlFile)file).getDocument().getRootTag();
    if (root == null || !"project".equals(root.getLocalName())) return null;
    return clazz.cast(new MavenDomProjectModel() {
      @Override
      public XmlTag getXmlTag() {
        return root;
      }
    });
  }
}
