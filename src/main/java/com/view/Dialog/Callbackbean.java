/*
 * Holds a key and an id string, both defaulting to empty rather than null.
 */
package com.view.Dialog;

public class Callbackbean {
    public String key = "";
    public String id = "";

    public Callbackbean() {

    }

}
