package com.valrovo.lingjiao.base.request;

/**
 * Data of OrderQueryService's reply; no screen calls that service.
 */
public class OrderResult {
}
