/*
 * Holds the single binding variable id, 0, named "_all".
 */
package com.zalrelin.usbcontroller;

public class BR {
  public static final int _all = 0;
}
