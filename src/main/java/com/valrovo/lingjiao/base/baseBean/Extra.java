package com.valrovo.lingjiao.base.baseBean;

/**
 * The paging part of a list reply. The screens take it but read none of its values.
 */
public class Extra {
}
