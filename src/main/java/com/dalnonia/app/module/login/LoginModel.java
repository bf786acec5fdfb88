/*
 * Empty model for the login contract; it holds no state.
 */
package com.dalnonia.app.module.login;

public class LoginModel implements LoginContract.Model {
}
