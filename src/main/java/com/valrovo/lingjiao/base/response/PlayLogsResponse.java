package com.valrovo.lingjiao.base.response;

/**
 * Data of PlayLogService's reply; no screen calls that service.
 */
public class PlayLogsResponse {
}
