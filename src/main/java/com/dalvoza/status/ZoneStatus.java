/*
 * Empty class with no fields or methods.
 */
package com.dalvoza.status;

public class ZoneStatus {
}
