package com.syvavia.eko;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission string starts with the application ID.
     */
    public static final String C2D_MESSAGE = "com.ekocustom.pim.permission.C2D_MESSAGE";
  }
}
