package com.solnorix.swipemenulistview;

/**
 * Fills the menu of each row; every child view added to the menu is one menu item.
 */
public interface MenuCreator {

    /**
     * Items are laid out left to right in the order added.
     */
    void create(SwipeMenu menu);
}
