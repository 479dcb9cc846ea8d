/*
 * Box subtype with no members of its own; only its type tells it apart from other Box kinds.
 */
package com.example.lxhz.bean.box;

public class Website extends Box {

}
