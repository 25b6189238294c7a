package com.ibm.websphere.runtime;

import java.util.Properties;

/**
 * Stand-in for the application server's custom-service interface (no registry serves it): the
 * server calls initialize with the service's properties when it starts and shutdown when it stops.
 */
public interface CustomService
{
	public void initialize(Properties props) throws Exception;

	public void shutdown() throws Exception;
}
