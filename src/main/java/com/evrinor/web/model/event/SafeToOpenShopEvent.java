package com.evrinor.web.model.event;

/**
 * Posted on the event bus once the user may open a shop; it carries no data.
 */
public class SafeToOpenShopEvent {
}
