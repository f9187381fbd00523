/* Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), written for this app: see the class comment. */
package com.turingtechnologies.materialscrollbar;

/**
 * Stand-in for MaterialScrollBar's nameable-adapter contract: the letter shown for an element.
 */
public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
