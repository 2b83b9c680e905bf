/*
 * Declares an empty class with no fields or behaviour.
 */
package com.eltevan.bs.bean;

public class Login_bean {
}
