/*
 * Box subtype that adds no members of its own, so it carries only what Box defines; its value lies
 * in the distinct type.
 */
package com.example.lxhz.bean.box;

public class Diary extends Box {

}
