// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

/** A field name in VM form: declaring type, a dot, the field name, a semicolon, then the field type, such as Lp/A.f;Lp/B. */
public class VmFieldName extends VmName implements IFieldName {
  protected VmFieldName(String identifier) {
    super(identifier);
  }

  public static VmFieldName of(String identifier) {
    return new VmFieldName(identifier);
  }

  public static VmFieldName of(ITypeName declaringType, String fieldName, ITypeName fieldType) {
    return new VmFieldName(declaringType.getIdentifier() + "." + fieldName + ";" + fieldType.getIdentifier());
  }

  private String head() {
    int semicolon = getIdentifier().indexOf(';');
    return semicolon < 0 ? getIdentifier() : getIdentifier().substring(0, semicolon);
  }

  public ITypeName getDeclaringType() {
    String head = head();
    return VmTypeName.of(head.substring(0, Math.max(head.lastIndexOf('.'), 0)));
  }

  public String getFieldName() {
    String head = head();
    return head.substring(head.lastIndexOf('.') + 1);
  }
}
