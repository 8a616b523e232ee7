package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

/**
 * One riding log entry of GET /v1/log.
 */
public class RidingLog extends BaseDataObject {
}
