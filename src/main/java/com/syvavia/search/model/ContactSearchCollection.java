/*
 * Subclasses ListAdapteeCollection and adds only a no-argument constructor.
 */
package com.syvavia.search.model;

import com.pedrogomez.renderers.ListAdapteeCollection;

public class ContactSearchCollection extends ListAdapteeCollection {

   public ContactSearchCollection(){}
}
