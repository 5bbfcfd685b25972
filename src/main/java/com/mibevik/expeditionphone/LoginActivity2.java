package com.mibevik.expeditionphone;

/**
 * The login screen (issue "Account" fills it).
 */
public class LoginActivity2 extends BaseActivity {
}
