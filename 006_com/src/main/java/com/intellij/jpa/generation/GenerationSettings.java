/*
 * Keeps the options for persistence code generation and saves them through the platform's state
 * mechanism under the name PersistenceGenerationSettings in other.xml. The platform calls getState
 * to write the public fields and loadState to copy saved values back onto the same object.
 * getInstance returns that shared service, so all callers read and change one object, and the
 * getters and setters only read and assign its fields.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

@State(name = "PersistenceGenerationSettings", storages = @Storage("other.xml"))
public class GenerationSettings implements PersistentStateComponent<GenerationSettings> {

  public String ENTITY_PREFIX = "";
  public String ENTITY_SUFFIX = "Entity";

  public boolean GENERATE_ANNOTATIONS = true;
  public boolean GENERATE_XML = false;
  public boolean GENERATE_SEPARATE_XML = false;
  public boolean GENERATE_COLUMN_PROPERTIES = false;
  public boolean ADD_TO_UNIT = false;
  public boolean PREFER_PRIMITIVE_TYPES = true;
  public boolean GENERATE_DEFAULT_RELATIONSHIPS = false;

  /**
   * Returns the live instance, so the serializer writes whatever the public fields hold at save
   * time.
   */
  public GenerationSettings getState() {
    return this;
  }

  public void loadState(@NotNull final GenerationSettings state) {
    // Copies the loaded values into this object rather than replacing it, so references already
    // obtained through getInstance keep seeing current settings.
    XmlSerializerUtil.copyBean(state, this);
  }

  public String getEntityPrefix() {
    return ENTITY_PREFIX;
  }

  public void setEntityPrefix(final String entityPrefix) {
    ENTITY_PREFIX = entityPrefix;
  }

  public String getEntitySuffix() {
    return ENTITY_SUFFIX;
  }

  public void setEntitySuffix(final String entitySuffix) {
    ENTITY_SUFFIX = entitySuffix;
  }

  /**
   * Obtains the object from the platform's service manager, the one whose state is saved and
   * restored.
   */
  public static GenerationSettings getInstance(){
    return ServiceManager.getService(GenerationSettings.class);
  }

  public boolean isGenerateAnnotations() {
    return GENERATE_ANNOTATIONS;
  }

  public void setGenerateAnnotations(boolean generateAnnotations) {
    this.GENERATE_ANNOTATIONS = generateAnnotations;
  }

  /**
   * The getter and setter use "single" while the field is GENERATE_XML; the saved state is written
   * from the fields, so the field name is what is stored.
   */
  public boolean isGenerateSingleXml() {
    return GENERATE_XML;
  }

  public void setGenerateSingleXml(boolean generateXml) {
    this.GENERATE_XML = generateXml;
  }

  public boolean isGenerateSeparateXml() {
    return GENERATE_SEPARATE_XML;
  }

  public void setGenerateSeparateXml(boolean generateXml) {
    this.GENERATE_SEPARATE_XML = generateXml;
  }

  public boolean isGenerateColumnProperties() {
    return GENERATE_COLUMN_PROPERTIES;
  }

  public void setGenerateColumnProperties(boolean generateProps) {
    this.GENERATE_COLUMN_PROPERTIES = generateProps;
  }

  public boolean isAddToUnit() {
    return ADD_TO_UNIT;
  }

  public void setAddToUnit(boolean addToUnit) {
    this.ADD_TO_UNIT = addToUnit;
  }

  public boolean isPreferPrimitiveTypes() {
    return PREFER_PRIMITIVE_TYPES;
  }

  public void setPreferPrimitiveTypes(boolean preferPrimitiveTypes) {
    this.PREFER_PRIMITIVE_TYPES = preferPrimitiveTypes;
  }

  public boolean isGenerateDefaultRelationships() {
    return GENERATE_DEFAULT_RELATIONSHIPS;
  }

  public void setGenerateDefaultRelationships(boolean generateDefaultRelationships) {
    this.GENERATE_DEFAULT_RELATIONSHIPS = generateDefaultRelationships;
  }
}
