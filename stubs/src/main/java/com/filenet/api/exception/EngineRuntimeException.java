package com.filenet.api.exception;

/**
 * The unchecked error of the content engine (stand-in for the content engine API): an error code
 * with its parameters, and optionally the cause.
 */
public class EngineRuntimeException extends RuntimeException
{
    private final ExceptionCode m_code;

    public EngineRuntimeException(ExceptionCode code, Object... params)
    {
        super(code.name() + ": " + code.getMessage(params));
        m_code = code;
    }

    public EngineRuntimeException(Throwable cause, ExceptionCode code, Object[] params)
    {
        super(code.name() + ": " + code.getMessage(params) + (cause == null ? "" : " " + cause), cause);
        m_code = code;
    }

    public ExceptionCode getExceptionCode()
    {
        return m_code;
    }
}
