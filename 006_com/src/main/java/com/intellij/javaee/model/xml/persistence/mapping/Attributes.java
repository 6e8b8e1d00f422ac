package com.intellij.javaee.model.xml.persistence.mapping;

/** The attributes of an entity or embeddable in a mapping file (the {@code attributes} element). */
public interface Attributes extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<Basic> getBasics();

  EmbeddedId getEmbeddedId();

  Id addId();

  Version addVersion();

  Basic addBasic();

  Embedded addEmbedded();

  ManyToOne addManyToOne();

  OneToOne addOneToOne();

  OneToMany addOneToMany();

  ManyToMany addManyToMany();
}
