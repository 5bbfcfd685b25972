package com.mibevik.entity;

/**
 * A car of Files' picture list (Files.picList); the files in the build use none of its members yet.
 */
public class Car {
}
