/*
 * Stand-in for the GetJar SDK's signed-in user.
 */
package com.getjar.sdk;

public class User
{
    final String mAccount;

    User(String account)
    {
        mAccount = account;
    }
}
