/* Stand-in for the JuHe channel SDK's constants (an outside sign-in and billing SDK). */
package com.sjjh.utils;

public class JuHeConstants {
	public static final int JUHE_DATA_CREATE_ROLE = 1;
	public static final int JUHE_DATA_ROLE_LOGIN = 2;
	public static final int JUHE_DATA_ROLE_LEVELUP = 3;
}
