package com.dalnonia.app.beans;

/**
 * User profile part of the login reply. The app reads nothing from it.
 */
public class UserProfilePO {
}
