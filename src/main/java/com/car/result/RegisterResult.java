package com.car.result;

/**
 * The result of registering a user: the server's code (0 = registered).
 */
public class RegisterResult extends WSResult {
}
