package com.dalnonia.app.beans;

/**
 * Verification (courier) part of the login reply. The app reads nothing from it.
 */
public class VerifyPO {
}
