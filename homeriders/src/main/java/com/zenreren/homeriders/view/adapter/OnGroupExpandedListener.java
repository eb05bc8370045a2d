/*
 * Declares an onGroupExpanded hook whose body is empty, so calling it does nothing.
 */
package com.zenreren.homeriders.view.adapter;

public class OnGroupExpandedListener  {
    void onGroupExpanded(int positoin){

    }
}
