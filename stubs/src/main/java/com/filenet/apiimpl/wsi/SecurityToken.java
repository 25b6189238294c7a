package com.filenet.apiimpl.wsi;

/**
 * Stand-in for the content engine API: the security token carried by a web-service credential.
 */
public class SecurityToken
{
    public UsernameToken UsernameToken = new UsernameToken();
}
