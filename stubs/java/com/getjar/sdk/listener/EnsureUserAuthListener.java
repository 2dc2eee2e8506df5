/*
 * Stand-in for the GetJar SDK's sign-in listener: the user picked, or null when none was.
 */
package com.getjar.sdk.listener;

import com.getjar.sdk.User;

public interface EnsureUserAuthListener
{
    void userAuthCompleted(User user);
}
