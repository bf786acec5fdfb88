package com.dalnonia.app.beans;

/**
 * Payload of the favourites list callbacks. Nothing reads its content.
 */
public class CollectionListInfo {
}
