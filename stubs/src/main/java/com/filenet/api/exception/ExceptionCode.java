package com.filenet.api.exception;

/**
 * Error codes of the content engine (stand-in for the content engine API), each with its message
 * pattern; {0}, {1} are filled from the exception's parameters.
 */
public enum ExceptionCode
{
    API_INVALID_URI("The URI {0} is not a valid content engine URI."),
    API_PROPERTY_NOT_IN_CACHE("The property {0} is not in the property cache."),
    E_NOT_AUTHENTICATED("The user {0} is not authenticated: bad user name or password, or no user context."),
    E_OBJECT_NOT_FOUND("The requested item {0} was not found."),
    E_NOT_UNIQUE("The value {0} is not unique."),
    E_BAD_VALUE("A value is missing or not valid: {0}."),
    E_UNEXPECTED_EXCEPTION("An unexpected exception occurred: {0}."),
    EVENT_HANDLER_THREW("The event handler threw an exception."),
    SECURITY_INVALID_CREDENTIALS("The region {0} has no password set."),
    TRANSPORT_WSI_NETWORK_ERROR("The server at {0} cannot be reached.");

    private final String m_pattern;

    ExceptionCode(String pattern)
    {
        m_pattern = pattern;
    }

    public String getMessage(Object[] params)
    {
        return java.text.MessageFormat.format(m_pattern.replace("'", "''"), params == null ? new Object[0] : params);
    }
}
