/*
 * Holds one string, versiones, which stays null until its setter is called.
 */
package com.mibevik.entity;

public class Versis {
    private String versiones;

    public String getVersiones() {
        return versiones;
    }

    public void setVersiones(String versiones) {
        this.versiones = versiones;
    }
}
