/*
 * Exposes one permission name as a static constant in a nested class.
 */
package com.fentetro.nastarecipe;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.recipe.hamburg.permission.C2D_MESSAGE";
  }
}
