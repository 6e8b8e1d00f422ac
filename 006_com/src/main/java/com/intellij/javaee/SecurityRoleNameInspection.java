/*
 * Reports an error on security-role names in application, EJB and web descriptors when any
 * character falls outside Java identifier-part characters, '.' and '-'. The base inspection is
 * limited to those three root element types by the constructor, and it calls checkDomElement for
 * their elements. Only SecurityRole elements are examined, and at most one problem is reported per
 * role name.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.patterns.CharPattern;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SecurityRoleNameInspection extends BasicDomElementsInspection<JavaeeDomModelElement> {

  /**
   * Accepts one character at a time, so "admin-role.v2" passes while "admin role" fails on the
   * space.
   */
  private static final ElementPattern ROLE_NAME_PATTERN = StandardPatterns.or(CharPattern.javaIdentifierPartCharacter(), StandardPatterns.character().oneOf('.', '-'));


  @Override
  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    if (element instanceof SecurityRole) {
      final SecurityRole securityRole = (SecurityRole)element;
      final GenericDomValue<String> nameValue = securityRole.getRoleName();
      final XmlTag tag = nameValue.getXmlTag();
      // Role names with no XML tag, such as ones that are not written in the file, are skipped.
      if (tag != null) {
        final String text = nameValue.getStringValue();
        for (int i = 0; i < text.length(); i++) {
          if (!ROLE_NAME_PATTERN.accepts(text.charAt(i))) {
            holder.createProblem(nameValue, HighlightSeverity.ERROR, J2EEBundle.message("security.role.name.should.accord.to.nmtoken.pattern"));
            // Stops at the first bad character so a name gets a single error however many
            // characters are invalid.
            break;
          }
        }
      }
    }
  }

  public SecurityRoleNameInspection() {
    super(JavaeeApplication.class, EjbJar.class, WebApp.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.xml.display.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // Fixed identifier that the platform uses for this inspection's settings and suppression,
    // separate from the display name.
    return "SecurityRoles";
  }
}
