/*
 * Declares an empty contract interface that has no methods or constants.
 */
package com.valrovo.lingjiao.ui.personCenter;

public interface PersonContract  {


}
