package com.wellevo.app.data;

import java.io.Serializable;

/**
 * Base of the models, so that DataMgr can store them serialized.
 */
public class BaseDataObject implements Serializable {
}
