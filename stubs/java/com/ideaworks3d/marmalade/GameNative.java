/*
 * Stand-in for the game's native side (stubs/native/game.c, built as libgame): loads it and reads back
 * the native callbacks it has received, one line each.
 */
package com.ideaworks3d.marmalade;

public class GameNative
{
    static
    {
        System.loadLibrary("game");
    }

    public static void load()
    {
    }

    public static native String calls();

    public static native void clear();
}
