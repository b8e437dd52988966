// Stand-in for the emulator maker's game list: only the values that the start JSON carries.
package com.papa91.arcapp;

public class GameListAct {
	public static final int START_MODE = 0;
	public static final String USERID = "0";
	public static final int PORDER = 0;
}
