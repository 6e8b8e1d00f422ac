package com.selradex.psi;

/** The types of a multi-value result. */
public interface GoTypeList extends GoType {
  default java.util.List<GoType> getTypeList() {
    return java.util.List.of();
  }
}
