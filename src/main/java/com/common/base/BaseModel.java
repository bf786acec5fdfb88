package com.common.base;

/**
 * Marker for a screen's model. The contracts' models add no methods: the presenters call
 * ApiManager themselves.
 */
public interface BaseModel {
}
