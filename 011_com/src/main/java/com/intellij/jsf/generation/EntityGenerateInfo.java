/*
 * Holds the generation settings for one persistent entity and derives the names that page and
 * managed-bean templates need from the entity's name: action outcomes, bean and field names, EL
 * method expressions, primary key class and attribute, and an import line. Template file names
 * start at the defaults from FacesGenerationTemplateUtil and can be changed through setters.
 * Attributes are wrapped in AttributeGenerateInfo objects that point back here for the bean name,
 * module and model browser. getAttrs builds its array once and caches it, while getEmbeddedAttrs
 * builds a new array on each call.
 */
package com.intellij.jsf.generation;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EntityGenerateInfo {
  private final Module myModule;
  private final PersistenceModelBrowser myBrowser;
  private boolean myEnabled;
  private String myEditTemplate;
  private String myViewTemplate;
  private String myCreateTemplate;
  private String myListTemplate;
  private String myManagedBeanTemplate;
  private String myEditAction;
  private String myListAction;
  private String myViewAction;
  private String myCreateAction;
  private String myDeleteAction;
  /**
   * setEntity replaces this, but it does not clear myAttrs, so an array already built by getAttrs
   * keeps the earlier entity's attributes.
   */
  private PersistentEntity myEntity;

  public EntityGenerateInfo(PersistentEntity entity, Module module, PersistenceModelBrowser browser) {
    myEntity = entity;
    myModule = module;
    myBrowser = browser;
    // New infos start enabled and with the default template for each page kind and for the managed
    // bean.
    setEnabled(true);
    setEditTemplate(FacesGenerationTemplateUtil.getDefaultEditTemplate());
    setCreateTemplate(FacesGenerationTemplateUtil.getDefaultCreateTemplate());
    setViewTemplate(FacesGenerationTemplateUtil.getDefaultViewTemplate());
    setListTemplate(FacesGenerationTemplateUtil.getDefaultListTemplate());
    setManagedBeanTemplate(FacesGenerationTemplateUtil.getDefaultManagedBeanTemplate());
  }

  public String getName() {
    String name = getEntity().getName().getValue();
    // An unnamed entity yields "", so the derived names shrink to bare prefixes such as "edit" or
    // "my".
    return name == null ? "" : name;
  }

  public PersistentEntity getEntity() {
    return myEntity;
  }

  public PersistenceModelBrowser getBrowser() {
    return myBrowser;
  }

  /**
   * Null until the first getAttrs call fills it; myEmbeddedAttrs is never assigned here.
   */
  private AttributeGenerateInfo[] myAttrs;
  private AttributeGenerateInfo[] myEmbeddedAttrs;

  /**
   * Flattens the attribute list. Each embedded attribute is replaced by the attributes of its
   * embeddable target, and each of those takes the embedded attribute (flagged embedded) as its
   * parent. For example, embedded "address" with target attributes "street" and "city" yields
   * entries referenced as "address.street" and "address.city". The embedded attribute itself is
   * not added.
   */
  public AttributeGenerateInfo[] getAttrs() {
    if (myAttrs == null) {
      List<AttributeGenerateInfo> attrs = new ArrayList<>();
      Iterable<? extends PersistentAttribute> attributes = getEntity().getObjectModelHelper().getAttributes();
      for (PersistentAttribute attribute: attributes) {
        if (attribute instanceof PersistentEmbeddedAttribute) {
          final AttributeGenerateInfo parentEmbedded = new AttributeGenerateInfo(this, attribute);
          parentEmbedded.setEmbedded(true);
          // Only the first target object of the embedded attribute is used as the source of inner
          // attributes.
          Iterable<PersistentAttribute> targetAttributes = (myBrowser.queryAttributes((PersistentObject)myBrowser.queryTargetPersistentObjects((PersistentEmbeddedAttribute)attribute).findFirst()));
          for (PersistentAttribute attributeBase : targetAttributes) {
            attrs.add(new AttributeGenerateInfo(this, attributeBase, parentEmbedded, false));
          }
        } else {
          attrs.add(new AttributeGenerateInfo(this, attribute));
        }
      }
      // Cached, so later calls return this same array even if the persistence model changes
      // afterwards.
      myAttrs = attrs.toArray(new AttributeGenerateInfo[0]);
    }
    return myAttrs;
  }

  /**
   * Returns only the embedded attributes themselves, with no parent and the embedded flag set.
   */
  public AttributeGenerateInfo[] getEmbeddedAttrs() {
    final List<AttributeGenerateInfo> attrs = new ArrayList<>();
    final Iterable<? extends PersistentAttribute> targetAttributes = getEntity().getObjectModelHelper().getAttributes();
    for (PersistentAttribute attributeBase : targetAttributes) {
      if (attributeBase instanceof PersistentEmbeddedAttribute) {
        attrs.add(new AttributeGenerateInfo(this, attributeBase, null, true));
      }
    }
    return attrs.toArray(new AttributeGenerateInfo[0]);
  }

  public void setEntity(PersistentEntity entity) {
    myEntity = entity;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean selected) {
    myEnabled = selected;
  }

  public String getManagedBeanTemplate() {
    return myManagedBeanTemplate;
  }

  public void setManagedBeanTemplate(String managedBeanTemplate) {
    myManagedBeanTemplate = managedBeanTemplate;
  }

  public String getEditTemplate() {
    return myEditTemplate;
  }

  public void setEditTemplate(String template) {
    myEditTemplate = template;
  }

  public String getViewTemplate() {
    return myViewTemplate;
  }

  public void setViewTemplate(String template) {
    myViewTemplate = template;
  }

  public String getListTemplate() {
    return myListTemplate;
  }

  public void setListTemplate(String template) {
    myListTemplate = template;
  }

  public String getCreateTemplate() {
    return myCreateTemplate;
  }

  public void setCreateTemplate(String template) {
    myCreateTemplate = template;
  }

  public boolean isDefaultSettings() {
    return false;
  }

  public Module getModule() {
    return myModule;
  }

  public String getEditAction() {
    return "edit" + getName();
  }

  public String getListAction() {
    // For example, "Customer" gives "customerList"; the other actions keep the name's case, as in
    // "editCustomer".
    return StringUtil.decapitalize(getName()+"List");
  }

  public String getViewAction() {
    return "view" + getName();
  }

  public String getCreateAction() {
    return "create" + getName();
  }

  public String getDeleteAction() {
    return "delete" + getName();
  }

  public String getFieldName() {
    return "my" + getName();
  }

  public String getManagedBeanName() {
    // For example, "Customer" gives "customer", which the EL expressions below are built on, such
    // as "#{customer.allEntities}".
    return FacesGenerationTemplateUtil.getManagedBeanName(getName());
  }

  public String getAllEntitiesMethod() {
    return "#{" + getManagedBeanName() + ".allEntities}";
  }

  public String getStartCreateMethod() {
    return "#{" + getManagedBeanName() + ".startCreate}";
  }

  public String getStartViewMethod() {
    return "#{" + getManagedBeanName() + ".startView}";
  }

  public String getStartEditMethod() {
    return "#{" + getManagedBeanName() + ".startEdit}";
  }

  public String getDeleteMethod() {
    return "#{" + getManagedBeanName() + ".delete}";
  }

  public String getSaveMethod() {
    return "#{" + getManagedBeanName() + ".save}";
  }

  public String getCreateMethod() {
    return "#{" + getManagedBeanName() + ".create}";
  }


  /**
   * The declared IdClass comes first. Otherwise the type of the first id attribute is used, and
   * UNKNOWN_PK_CLASS covers both an id attribute with an unresolved type and an entity without
   * one.
   */
  public String getPkClass() {
    String value = getEntity().getIdClassValue().getStringValue();
    if (value != null) {
      return value;
    }
    for (PersistentAttribute attr : myBrowser.queryAttributes(getEntity())) {
      if (attr.getAttributeModelHelper().isIdAttribute()) {
        PsiType psiType = attr.getPsiType();
        return psiType == null ? UNKNOWN_PK_CLASS : psiType.getCanonicalText();
      }
    }
    return UNKNOWN_PK_CLASS;
  }

  @Nullable
  public String getPkAttribute() {
    // Returns the name of the first id attribute, which may be null when that attribute is
    // unnamed. UNKNOWN_PK is returned only when there is no id attribute.
    for (PersistentAttribute attr : myBrowser.queryAttributes(getEntity())) {
      if (attr.getAttributeModelHelper().isIdAttribute()) {
        return attr.getName().getStringValue();
      }
    }
    return UNKNOWN_PK;
  }

  public String getEntityImport() {
    String name = getEntity().getClazz().getValue().getQualifiedName();
    // With no qualified name, this yields "" so the template emits no import line.
    return name == null ? "" : "import "+name+";";
  }

  public String getEntityQualifiedName() {
    String qualifiedName = getEntity().getClazz().getValue().getQualifiedName();
    // Falls back to the short entity name when the class has no qualified name.
    return qualifiedName == null ? getName() : qualifiedName;
  }
  public String getPkInitializationCode() {
    return PkConverter.generateGetPKObject(getEntity(), myBrowser, "string", "id");
  }
  
  public String getPkToStringCode() {
    return PkConverter.generateGetPKString(getEntity(), myBrowser, "entity", "pk");
  }

  private static final String UNKNOWN_PK = "Unknown_PK";
  private static final String UNKNOWN_PK_CLASS = "Unknown_PK_Class";
}
