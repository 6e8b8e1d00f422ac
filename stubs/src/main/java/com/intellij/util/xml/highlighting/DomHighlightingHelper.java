// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

/** The host's helper for the checks of DOM inspections. */
public class DomHighlightingHelper {
  /**
   * Reports the value's references that do not resolve: those that its converter, where it makes references
   * ({@link com.intellij.util.xml.CustomReferenceConverter}), gives on the value's XML, each one that is not soft; where it
   * makes none, a value that its converter (or its type) cannot read.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void checkResolveProblems(com.intellij.util.xml.GenericDomValue<?> element, DomElementAnnotationHolder holder) {
    com.intellij.util.xml.Converter<?> converter = element.getConverter();
    com.intellij.psi.xml.XmlElement xml = element.getXmlElement();
    String text = element.getStringValue();
    if (xml == null || text == null || text.isEmpty()) return;
    com.intellij.util.xml.ConvertContext context = new com.intellij.util.xml.ConvertContext() {
      @Override
      public com.intellij.util.xml.DomElement getInvocationElement() {
        return element;
      }
    };
    com.intellij.psi.PsiReference[] own = converter instanceof com.intellij.util.xml.CustomReferenceConverter custom
                                          ? custom.createReferences((com.intellij.util.xml.GenericDomValue)element, xml, context) : null;
    if (own == null || own.length == 0) {
      // no references of the converter's own: the value's generic one, which its converter resolves
      if (element.getValue() == null) {
        String message = converter instanceof com.intellij.util.xml.ResolvingConverter<?> resolving ? resolving.getErrorMessage(text, context) : null;
        holder.createProblem(element, message != null ? message : "Cannot resolve '" + text + "'");
      }
      return;
    }
    for (com.intellij.psi.PsiReference reference : own) {
      if (!reference.isSoft() && reference.resolve() == null) {
        holder.createProblem(element, "Cannot resolve '" + reference.getCanonicalText() + "'");
      }
    }
  }
}
