/*
 * Stand-in for the PlayHaven SDK: a configuration failure.
 */
package com.playhaven.android;

public class PlayHavenException extends Exception
{
    PlayHavenException(String message)
    {
        super(message);
    }
}
