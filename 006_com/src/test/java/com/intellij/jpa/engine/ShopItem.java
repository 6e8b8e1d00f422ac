package com.intellij.jpa.engine;

import javax.persistence.Entity;
import javax.persistence.Id;

/** The one entity of the console server's test unit. */
@Entity
public class ShopItem {
  @Id
  private Long id;
  private String title;
  private int price;
}
