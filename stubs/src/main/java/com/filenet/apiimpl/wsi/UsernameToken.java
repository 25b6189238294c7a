package com.filenet.apiimpl.wsi;

/**
 * Stand-in for the content engine API: the user name and password of a web-service credential.
 */
public class UsernameToken
{
    public String Username;
    public String Password;
}
