/*
 * Callbacks for a tapped list item and for its menu.
 */
package com.example.lxhz.common.box;

public interface BoxItemLickListener<T> {

    void onItemClick(T t);

    void onItemMenuClick(T t);

}
