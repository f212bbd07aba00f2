// Stand-in for the customer-service SDK's message, which no registry serves.
package com.meiqia.core.bean;

/**
 * Stand-in for the customer-service SDK's message, which is not served: the app only counts them.
 */
public class MQMessage {
}
