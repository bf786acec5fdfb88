package com.dalnonia.app.beans;

/**
 * Mall part of the login reply. The app reads nothing from it.
 */
public class MallData {
}
