package app.tree.view;

import app.data.DataMapper;

/**
 * Maps each key to itself.
 */
class IdentityMapper extends DataMapper {
  /**
   * Returns the same object, never a copy; null maps to null.
   */
  public Object get(final Object key) {
    return key;
  }
}
