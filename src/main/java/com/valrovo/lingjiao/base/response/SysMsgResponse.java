package com.valrovo.lingjiao.base.response;

/**
 * Data of SysMsgService's reply; no screen calls that service.
 */
public class SysMsgResponse {
}
