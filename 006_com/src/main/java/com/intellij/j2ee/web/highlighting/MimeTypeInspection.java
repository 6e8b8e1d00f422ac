/*
 * Checks the mime type text of every mime-mapping in a web application descriptor against a
 * type/subtype shape and reports each value that does not fit. checkFileElement reads the mappings
 * from the root element and attaches each problem to the offending mime-type value itself.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.MimeMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class MimeTypeInspection extends DomElementsInspection<WebApp> {
  @NonNls
  private final Pattern myPattern = Pattern.compile("[^\\p{Cc}^\\s]+/[^\\p{Cc}^\\s]+");

  public MimeTypeInspection() {
    super(WebApp.class);
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.mime.type");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "MimeType";
  }

  public void checkFileElement(final DomFileElement<WebApp> webAppDomFileElement, final DomElementAnnotationHolder holder) {
    final WebApp webApp = webAppDomFileElement.getRootElement();
    final List<MimeMapping> mappings = webApp.getMimeMappings();
    for (MimeMapping mapping : mappings) {
      final GenericDomValue<String> mimeType = mapping.getMimeType();
      final String s = mimeType.getStringValue();
      // A mapping with no mime type text is skipped, and matches() requires the whole string to
      // fit the pattern, not just a part of it.
      if (s != null && !myPattern.matcher(s).matches()) {
        holder.createProblem(mimeType, J2EEBundle.message("inspection.javaee.web.xml.mime.type.message", s));
      }
    }
  }
}
