/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.mibevik.entity;

public class language {

}
