package com.ibm.websphere.management;

import java.util.Properties;

/**
 * Stand-in for the application server's interface of a service that it manages as an MBean (no
 * registry serves it).
 */
public interface JMXManageable
{
	public String getType();

	public Properties getMBeanProperties();

	public String getIdentification();
}
