/*
 * Stand-in for the Millennial Media SDK: a request's targeting (none is kept).
 */
package com.millennialmedia.android;

public class MMRequest
{
}
