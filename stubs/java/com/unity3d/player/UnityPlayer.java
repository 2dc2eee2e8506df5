/*
 * Stand-in for the Unity player's message call into the game. Prints each message to stderr and keeps
 * it, as "gameObject.method(message)", for a run or test to read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    private static final List<String> RECEIVED = new ArrayList<String>();

    /**
     * Unity delivers this to the game object's method; this stub only prints and records it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        String line = gameObject + "." + method + "(" + message + ")";
        System.err.println("Unity game object received: " + line);
        synchronized (RECEIVED)
        {
            RECEIVED.add(line);
        }
    }

    /** What the game objects received so far, oldest first. */
    public static List<String> received()
    {
        synchronized (RECEIVED)
        {
            return new ArrayList<String>(RECEIVED);
        }
    }

    public static void clear()
    {
        synchronized (RECEIVED)
        {
            RECEIVED.clear();
        }
    }
}
