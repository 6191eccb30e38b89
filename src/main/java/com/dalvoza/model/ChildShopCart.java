/*
 * An empty class with no fields or methods.
 */
package com.dalvoza.model;

public class ChildShopCart {
}
